package unnamed;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PatchUpdater {
    /** Nagłówki żądania; dla adresu IP dodatkowo nagłówek Host. */
    public static final void applyHeaders(HttpURLConnection c, String url) {
        // The same headers go on manifest, text and pack requests; Accept-Encoding identity keeps
        // the body byte-for-byte as sent, so counted bytes match the file.
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36");
        c.setRequestProperty("Accept", "*/*");
        c.setRequestProperty("Accept-Language", "pl-PL,pl;q=0.9,en;q=0.8");
        c.setRequestProperty("Accept-Encoding", "identity");
        c.setRequestProperty("Cache-Control", "no-cache, no-store");
        c.setRequestProperty("Pragma", "no-cache");
        c.setRequestProperty("Connection", "close");
        // Host header tylko dla bezpośredniego IP
        if (StringHelper.contains(url, "203.0.113.10")) {
            c.setRequestProperty("Host", "patcher.example");
        }
    }

    /**
     * Pobiera manifest, wyznacza brakujące paczki, pobiera je z ponawianiem
     * i rotacją mirrorów, a na końcu sprząta cache i przechodzi do kolejnego kroku na wątku UI.
     */
    public static final void runPatch(GameActivity act) throws IOException, InterruptedException, JSONException {
        NativeBridge eng = NativeBridge.INSTANCE;
        // Bez manifestu można kontynuować tylko wtedy, gdy jakieś paczki są już na dysku.
        boolean havePacks = eng.patchHaveCount() > 0;
        postProgress(act, 0, null, null, 0, 0, 0, 0, 0b1111110);
        String mf = fetchManifest();
        if (mf == null) {
            if (!havePacks) throw new IOException(eng.tekst("patch_connect_fail"));
            postProgress(act, 1, null, null, 0, 0, 0, 0, 0b1111110);
            Thread.sleep(500);
            act.runOnUiThread(new StepRunnable(6, new ResultStep(act, 5)));
            return;
        }
        // ▸ Parse manifest
        JSONObject m = new JSONObject(mf);
        int playVersion = m.optInt("play_version", 0);
        // A play_version above 445 only marks the store update; the pack download still continues.
        if (playVersion > 445) act.setPlayUpdatePending$app_playstoreRelease(true);
        JSONArray packs = m.getJSONArray("packs");

        int packCount = packs.length();
        String[] packNames = new String[packCount];
        for (int i = 0; i < packCount; i++) packNames[i] = packs.getJSONObject(i).getString("name");
        long[] packSizes = new long[packCount];
        for (int i = 0; i < packCount; i++) packSizes[i] = packs.getJSONObject(i).getLong("size");
        String[] packHashes = new String[packCount];
        for (int i = 0; i < packCount; i++) packHashes[i] = packs.getJSONObject(i).getString("hash");

        // Indeksy paczek do pobrania i łączny rozmiar planu.
        int[] indices = eng.patchPlan(packNames, packSizes, packHashes);
        long planBytes = eng.patchPlanBytes();

        if (indices.length == 0) {
            // Wszystko na dysku — nic do pobrania
            postProgress(act, 5, null, null, 0, 0, 0, 0, 0b1111110);
            Thread.sleep(400);
            act.runOnUiThread(new StepRunnable(6, new ResultStep(act, 6)));
            return;
        }

        // Flags 0b1001110 default detail, note, cur and ctTot but keep planBytes and the number of
        // packs to fetch.
        postProgress(act, 6, null, null, 0, planBytes, indices.length, 0, 0b1001110);

        ProgressCounter bytesReceived = new ProgressCounter();

        for (int bi = 0; bi < indices.length; bi++) {
            int mi = indices[bi];
            String fn  = packNames[mi];
            long   sz  = packSizes[mi];
            String sha = packHashes[mi];

            postProgress(act, 7, fn, null, bytesReceived.bytes, planBytes, bi+1, indices.length, 0b100);

            File assetDir = act.getAssetDir$app_playstoreRelease();
            File finalFile = new File(assetDir, fn);
            // Canonical paths stop names with ".." or absolute paths from writing outside the
            // asset directory.
            if (!isWithinDir(assetDir, finalFile)) throw new IOException("Bad pack name: " + fn);

            boolean skipPack = eng.patchHave(fn, sz, sha);
            // The pack's size still counts toward bytesReceived, so later progress totals stay
            // consistent.
            if (skipPack) {
                // paczka już jest — tylko przesuń licznik bajtów
                postProgress(act, 9, null, null, bytesReceived.bytes += sz, planBytes, 0, 0, 0b1100110);
                continue;
            }

            // The counter and limit reset per pack, but a rotated mirror stays current for later
            // packs.
            int maxRetry  = RemoteConfig.getInt(0, 5);
            int attempt = 0;

            while (true) {
                // po odpowiedniej liczbie nieudanych prób cyklicznie przechodzimy do następnego mirrora
                if (attempt >= RemoteConfig.getInt(1, 2)) {
                    // If current is empty or not in the list, indexOf gives -1, so (-1+1) % size
                    // picks the first host.
                    MirrorHosts.current = MirrorHosts.hosts.get((MirrorHosts.hosts.indexOf(MirrorHosts.current)+1) % MirrorHosts.hosts.size());
                }
                String url = MirrorHosts.current + "/packs/" + fn;
                try {
                    downloadFile(url, finalFile, sz, sha, new ProgressListener(act, bytesReceived, planBytes));
                } catch (IOException e) {
                    // With the default 5, the fifth failure of one pack ends the whole patch.
                    if (++attempt >= maxRetry) throw e; // wyczerpane
                    postProgress(act, 10, fn, null, 0, 0, attempt, maxRetry, 0b11100);
                    // Linear backoff, cast to long before multiplying: with the default 2000, the
                    // waits are 2000 ms, 4000 ms, 6000 ms, 8000 ms.
                    Thread.sleep((long) RemoteConfig.getInt(2, 2000) * attempt);
                    continue;
                }
                // Added only after downloadFile returns, so a failed attempt never counts its
                // size.
                bytesReceived.bytes += sz;
                break;
            }
        }
        postProgress(act, 11, null, null, 0, 0, 0, 0, 0b1111110);

        // ▸ Sprzątanie cache
        try {
            // Any cleanup error is swallowed so the move to the main menu still happens.
            File[] fs = act.getCacheDir().listFiles(new CacheFilter());
            if (fs != null) for (File f : fs) f.delete();
        } catch (Throwable ignore) {}

        Thread.sleep(400);
        act.runOnUiThread(new StepRunnable(6, new ResultStep(act, 7)));
    }

    /**
     * Próbuje bieżący mirror, a gdy zawiedzie — kolejno wszystkie mirrory.
     * Zwraca treść manifestu albo null, gdy żaden nie odpowiedział poprawnie.
     */
    public static final String fetchManifest() {
        if (MirrorHosts.current.length() > 0) {
            String b1 = fetchText(MirrorHosts.current + "/manifest.json");
            if (isManifestJson(b1)) return b1;
            // Cleared so a failing mirror isn't kept; the loop below retries every host, this one
            // included.
            MirrorHosts.current = "";
        }
        for (String h : MirrorHosts.hosts) {
            String b = fetchText(h + "/manifest.json");
            if (isManifestJson(b)) { MirrorHosts.current = h; return b; }
        }
        return null;
    }

    /**
     * Pobiera paczkę do pliku `<name>.part` obok pliku docelowego, wznawiając przez Range,
     * po czym przekazuje go do NativeBridge.patchTake. Rzuca IOException przy błędzie.
     */
    public static final void downloadFile(String urlStr, File finalFile, long expectedSize, String expectedSha, ProgressListener progress) throws IOException {
        File part = new File(finalFile.getParentFile(), finalFile.getName() + ".part");
        File partHashTag = new File(finalFile.getParentFile(), finalFile.getName() + ".part.tag");

        // `.part.tag` trzyma hash, dla którego pobierano `.part`; inny hash albo zbyt duży
        // plik oznacza pobieranie od zera.
        String prevTag = "";
        if (part.exists()) {
            try {
                if (partHashTag.exists()) {
                    try (FileInputStream fis = new FileInputStream(partHashTag);
                         InputStreamReader r = new InputStreamReader(fis, StandardCharsets.UTF_8)) {
                        prevTag = StringHelper.trim(ReaderUtils.readFully(r));
                    }
                }
            } catch (Exception ignored) {}
            boolean tagMismatch = !TagChecks.matches(prevTag, expectedSha);
            // A part of exactly the expected size also restarts, as resuming would ask for a range
            // starting at its end.
            boolean partTooBig = part.length() >= expectedSize;
            if (tagMismatch || partTooBig) {
                part.delete();
                partHashTag.delete();
            }
        }
        if (!part.exists()) {
            // The tag is written only for a fresh part, so it names the hash that part is
            // downloaded for; write errors are ignored.
            try { FileWriters.write(partHashTag, expectedSha); } catch (Exception ignored) {}
        }

        long resumeFrom = part.exists() ? part.length() : 0;
        URL url = new URL(urlStr);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        // Dla bezpośredniego IP własna weryfikacja nazwy hosta.
        if (c instanceof HttpsURLConnection) {
            HttpsURLConnection huc = (HttpsURLConnection) c;
            if (StringHelper.contains(urlStr, "203.0.113.10")) {
                huc.setHostnameVerifier(new PatcherHostnameVerifier());
            }
        }
        c.setConnectTimeout(RemoteConfig.getInt(3, 8000));
        c.setReadTimeout(RemoteConfig.getInt(4, 30000));

        applyHeaders(c, urlStr);

        if (resumeFrom > 0) {
            // Open-ended range from the bytes already held, e.g. 1048576 bytes on disk gives
            // "bytes=1048576-".
            c.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
        }

        int code = c.getResponseCode();
        // 200 = pełna treść, 206 = resume Range accepted.
        if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) { c.disconnect(); throw new IOException(ReflectionHelper.formatStatus(code, "HTTP ")); }

        // Jeśli resumeFrom>0 a server zwrócił 200 (nie obsłużył Range) — zacznij od zera
        boolean append = (code == HttpURLConnection.HTTP_PARTIAL);
        // A 200 carries the full body, so the old partial data is dropped and the tag rewritten.
        if (resumeFrom > 0 && !append) {
            part.delete();
            try { FileWriters.write(partHashTag, expectedSha); } catch (Exception ignored) {}
        }

        // Progress reports the position in the whole file, not the bytes of this response.
        long totalRead = append ? resumeFrom : 0;

        InputStream is = c.getInputStream();
        FileOutputStream fos = new FileOutputStream(part, append);
        // Buffer size is remote-configurable; the default is 131072 bytes.
        byte[] buf = new byte[RemoteConfig.getInt(6, 131072)];
        int n;
        try {
            while ((n = is.read(buf)) >= 0) {
                fos.write(buf, 0, n);
                totalRead += n;
                progress.onProgress(totalRead);
            }
        } finally {
            try { fos.close(); } catch (Exception ignored) {}
            try { is.close(); }  catch (Exception ignored) {}
             // Closing and disconnecting in finally runs whether the read ends normally or throws.
             c.disconnect();
        }

        // patchTake: 0 = ok, 1 = za krótki plik, inne = błąd.
        int rc = NativeBridge.INSTANCE.patchTake(finalFile.getName(), expectedSize, expectedSha, part.getAbsolutePath());
        if (rc == 1) throw new IOException("Short download: " + finalFile.getName());
        if (rc != 0) throw new IOException("Bad download: " + finalFile.getName());
    }

    public static final void startWatchers(GameActivity act) {
        // Sprawdzenie aktualizacji w sklepie; błędy są ignorowane.
        try {
            // Any failure of the store check, even at setup, leaves the patch flow unaffected.
            AppUpdateManager mgr = AppUpdateManagerFactory.create(act);
            Task<AppUpdateInfo> t = mgr.getAppUpdateInfo();
            UpdateInfoListener onInfo = new UpdateInfoListener(mgr, act);
            SuccessHandler handler = new SuccessHandler(0, onInfo);
            t.addOnSuccessListener(MainExecutors.MAIN, handler);
            t.addOnFailureListener(MainExecutors.MAIN, new FailureHandler(0));
        } catch (Throwable ignored) {}

        act.getSurfaceView$app_playstoreRelease().queueEvent(new GlRunnable(5));

        act.getSurfaceView$app_playstoreRelease().queueEvent(new GameRunnable(act, 17));

        // Wątek obserwujący uruchamiany tylko raz.
        if (!act.getUpdateWatchStarted$app_playstoreRelease()) {
            // Set before starting, so a later call in the same activity doesn't start a second
            // watcher.
            act.setUpdateWatchStarted$app_playstoreRelease(true);
            Thread bt = new Thread(new GameRunnable(act, 18));
            // A daemon thread doesn't keep the process alive on exit.
            bt.setDaemon(true);
            bt.start();
        }

        try { NativeBridge.INSTANCE.screenShow(1); } catch (Throwable ignored) {}
    }

    /** GET: treść odpowiedzi przy kodzie 200, w przeciwnym razie lub przy wyjątku null. */
    public static final String fetchText(String urlStr) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(urlStr).openConnection();
            if (c instanceof HttpsURLConnection) {
                HttpsURLConnection huc = (HttpsURLConnection) c;
                if (StringHelper.contains(urlStr, "203.0.113.10"))
                    huc.setHostnameVerifier(new PatcherHostnameVerifier());
            }
            c.setConnectTimeout(RemoteConfig.getInt(3, 8000));
            // Uses read-timeout key 5, default 15000 ms, unlike pack downloads.
            c.setReadTimeout(RemoteConfig.getInt(5, 15000));
            applyHeaders(c, urlStr);
            // Any status but 200, including 206 or redirects left unfollowed, yields null.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) { c.disconnect(); return null; }
            InputStream in = c.getInputStream();
            InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
            String body = ReaderUtils.readFully(new BufferedReader(isr, 8192));
            c.disconnect();
            return body;
        } catch (Exception e) { if (c != null) c.disconnect(); return null; }
    }

    /** true, gdy czeka aktualizacja w sklepie albo paczki z manifestu różnią się od lokalnych. */
    public static final boolean isUpdateWaiting(GameActivity act) throws JSONException {
        String mf = fetchManifest();
        if (mf == null) return false;
        JSONObject obj = new JSONObject(mf);
        if (obj.optInt("play_version", 0) > 445) {
            act.setPlayUpdatePending$app_playstoreRelease(true);
            return true; // Play update-ready
        }
        JSONArray arr = obj.optJSONArray("packs");
        // A missing packs array counts as "no update" here, while runPatch throws on it.
        if (arr == null) return false;
        int ct = arr.length();
        NativeBridge eng = NativeBridge.INSTANCE;
        String[] pn = new String[ct]; for (int i = 0; i < ct; i++) pn[i] = arr.getJSONObject(i).getString("name");
        String[] ph = new String[ct]; for (int i = 0; i < ct; i++) ph[i] = arr.getJSONObject(i).getString("hash");
        return eng.patchUpdateWaiting(pn, ph);
    }

    /** true, gdy plik leży wewnątrz podanego katalogu (po rozwinięciu ścieżek). */
    private static boolean isWithinDir(File dir, File f) throws IOException {
        String base = dir.getCanonicalPath();
        // The trailing separator keeps "/data/assets2" from counting as inside "/data/assets".
        if (!base.endsWith(File.separator)) base = base + File.separator;
        return f.getCanonicalPath().startsWith(base);
    }

    /** Walidator — heurystyka JSON (obj/array start ([,{) + brak sygnatur HTML). */
    public static final boolean isManifestJson(String s) {
        if (s == null || s.length() == 0) return false;
        // pomiń początkowe białe znaki
        int start = 0;
        while (start < s.length() && (Character.isWhitespace(s.charAt(start)) || Character.isSpaceChar(s.charAt(start)))) start++;
        String trimmed = s.substring(start);
        if (trimmed.length() == 0) return false;
        char c0 = trimmed.charAt(0);
        if (c0 != '{' && c0 != '[') return false;
        // Only the first 2048 characters are searched for HTML markers.
        String low = trimmed.substring(0, Math.min(trimmed.length(), 2048)).toLowerCase(Locale.ROOT);
        if (StringHelper.contains(low, "<!doctype") || StringHelper.contains(low, "<html") || StringHelper.contains(low, "<head") || StringHelper.contains(low, "<body")) return false;
        return true;
    }

    /**
     * Wysyła zdarzenie postępu na wątek GL.
     * Ustawiony bit w flags zastępuje argument wartością domyślną:
     * 0x2 detail, 0x4 note, 0x8 cur, 0x10 total, 0x20 ctIdx, 0x40 ctTot.
     */
    public static void postProgress(GameActivity act, int state, String detail, String note,
                                    long cur, long total, int ctIdx, int ctTot, int flags) {
        // Bit 0x1 is never read; 0b1111110 resets all six values to defaults.
        String n = (flags & 2) != 0 ? "" : detail;
        String s = (flags & 4) != 0 ? "" : note;
        long   t = (flags & 8) != 0 ? 0 : cur;
        long   i = (flags & 0x10) != 0 ? 0 : total;
        int    k = (flags & 0x20) != 0 ? 0 : ctIdx;
        int    d = (flags & 0x40) != 0 ? 0 : ctTot;
        act.getSurfaceView$app_playstoreRelease().queueEvent(new ProgressEvent(state, n, s, t, i, k, d));
    }
}
