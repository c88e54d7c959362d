/*
 * Runs the pack patcher end to end against a local HTTP server, listed as the second mirror after
 * an unreachable one. Tests build a manifest and pack bodies in memory, start GameActivity, wait
 * for the logged patchState and screen calls, and compare files in game_assets with what was
 * served. The server logs each path with its Range header and can swap a body after the first
 * request, which exercises resumed parts, restarts on a 200, retries and mirror switching. Other
 * tests call PatchUpdater directly for manifest checks, wrong download sizes and the
 * update-waiting rules. MirrorHosts is static, so restore puts it back and stops the server after
 * each test.
 */
package com.dranotix.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.*;

public class PatchTest extends AppTest {
    /**
     * Saved so restore can undo the mirror list that serve replaces.
     */
    private static final List<String> HOSTS = MirrorHosts.hosts;
    /**
     * The log line expected when no mirror can be reached.
     */
    private static final String OFFLINE = "patchState 12 patch_connect_fail  0 0 0 0";
    // path -> body; "then" replaces the body after its first request (none: 404)
    private final Map<String, byte[]> files = new ConcurrentHashMap<>(), then = new ConcurrentHashMap<>();
    /**
     * Holds each request as its path plus Range header, or null, in arrival order; a concurrent
     * list is used because the server handles requests on its own threads.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Volatile, since server threads read it while the test thread changes it.
     */
    private volatile boolean ranges = true;
    private HttpServer srv;

    @After
    public void restore() {
        MirrorHosts.hosts = HOSTS;
        MirrorHosts.current = "";
        if (srv != null) srv.stop(0);
    }

    /** Serves files (Range with 206 unless ranges is off); the mirrors are a dead one, then this. */
    private String serve() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below.
        srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", x -> {
            String p = x.getRequestURI().getPath(), r = x.getRequestHeaders().getFirst("Range");
            asked.add(p + " " + r);
            // Removing from then makes the swap happen only once, after this request has already
            // taken the old body.
            byte[] b = files.get(p), t = then.remove(p);
            if (t != null) files.put(p, t);
            int code = b == null ? 404 : 200;
            if (b != null && r != null && ranges) {
                // Stripping every non-digit turns bytes=1000- into 1000, the offset to serve from.
                b = Arrays.copyOfRange(b, Integer.parseInt(r.replaceAll("\\D", "")), b.length);
                code = 206;
            }
            // A length of -1 sends no body, as for a 404.
            x.sendResponseHeaders(code, b == null ? -1 : b.length);
            if (b != null) x.getResponseBody().write(b);
            x.close();
        });
        srv.start();
        String url = "http://127.0.0.1:" + srv.getAddress().getPort();
        // Nothing from this test listens on port 9, so the downloader has to move on to the second
        // mirror.
        MirrorHosts.hosts = Arrays.asList("http://127.0.0.1:9", url);
        MirrorHosts.current = "";
        return url;
    }

    private void manifest(String json) {
        files.put("/manifest.json", json.getBytes());
    }

    private static String pack(String name, byte[] b) {
        // The hash is h plus the name, so a part tag of hb.pak matches b.pak.
        return "{name:'" + name + "',size:" + b.length + ",hash:'h" + name + "'}";
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        // Seeding with the length makes the same size give the same bytes on every run.
        new Random(n).nextBytes(b);
        return b;
    }

    private static File dir() {
        File d = new File(RuntimeEnvironment.getApplication().getFilesDir(), "game_assets");
        d.mkdirs();
        return d;
    }

    private static byte[] read(String name) throws IOException {
        return Files.readAllBytes(new File(dir(), name).toPath());
    }

    @Test
    public void patchFetchesMissingPacksResumingAPartThenShowsLogin() throws Exception {
        byte[] a = bytes(3000), b = bytes(5000);
        serve();
        files.put("/packs/a.pak", a);
        files.put("/packs/b.pak", b);
        manifest("{packs:[" + pack("a.pak", a) + "," + pack("b.pak", b) + "]}");
        // A 1000-byte part of b.pak whose tag matches its hash should be resumed rather than
        // restarted.
        Files.write(new File(dir(), "b.pak.part").toPath(), Arrays.copyOf(b, 1000));
        Files.write(new File(dir(), "b.pak.part.tag").toPath(), "hb.pak\n".getBytes());
        start(GameActivity.class);
        await("patchState 11   0 0 0 0");
        await("onScreen 1");
        assertArrayEquals(a, read("a.pak"));
        assertArrayEquals(b, read("b.pak"));
        assertTrue(asked.contains("/packs/b.pak bytes=1000-"));
        List<String> states = new ArrayList<>();
        for (String l : calls("patchState")) {
            String s = l.split(" ")[1];
            // Every 12 and each consecutive repeat is dropped, leaving only the sequence of
            // distinct states.
            if (!s.equals("12") && !s.equals(states.isEmpty() ? "" : states.get(states.size() - 1))) states.add(s);
        }
        assertEquals(Arrays.asList("0", "6", "7", "8", "7", "8", "11"), states);
    }

    @Test
    public void watcherStoreAndSnoozeShowTheUpdatePrompts() throws Exception {
        serve();
        // The first manifest only announces a newer store version, and the next fetch lists a
        // missing pack.
        manifest("{play_version:446,packs:[]}");
        then.put("/manifest.json", "{packs:[{name:'n.pak',hash:'h'}]}".getBytes());
        GameActivity act = start(GameActivity.class);
        await("onScreen 1");
        await("pokazOknoAktualizacji");
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The store prompt follows the update prompt within the 600 ms run here.
        main.idleFor(Duration.ofMillis(600));
        await("pokazOknoSklepuPlay");
        act.onScreen(1, true);
        act.snoozeUpdate();
        // One millisecond short of 300000 ms the snooze still holds, so no second prompt appears
        // until the millisecond run below.
        main.idleFor(Duration.ofMillis(299999));
        // glSync first, so the prompt calls queued on GL have run before counting.
        glSync(act, 1);
        assertEquals(1, calls("pokazOknoAktualizacji").size());
        main.idleFor(Duration.ofMillis(1));
        glSync(act, 2);
        assertEquals(2, calls("pokazOknoAktualizacji").size());
        // The store prompt is not shown again.
        assertEquals(1, calls("pokazOknoSklepuPlay").size());
    }

    /** The GL thread runs in order: once the marker is logged, the calls queued before it were too. */
    private void glSync(GameActivity act, int n) {
        // The half value keeps each marker distinct from any other setPanelHz call.
        act.getSurfaceView$app_playstoreRelease().queueEvent(() -> NativeBridge.INSTANCE.setPanelHz(n + 0.5f));
        await("setPanelHz " + n + ".5");
    }

    @Test
    public void offlineFailsWithoutPacksAndGoesOnWithThem() throws Exception {
        start(GameActivity.class);
        // With no packs on disk and no mirror reachable, patching fails.
        await(OFFLINE);
        Files.write(new File(dir(), "p.pak").toPath(), new byte[1]);
        start(GameActivity.class);
        // With any pack on disk, the offline patcher goes on to the login screen instead.
        await("patchState 1   0 0 0 0");
        await("onScreen 1");
    }

    @Test
    public void manifestMustBeJsonWithoutHtml() {
        // Whitespace before the opening brace is allowed.
        assertTrue(PatchUpdater.isManifestJson(" \n\t{packs:[]}"));
        // Null, blank or non-JSON text is refused, and so is an HTML marker, in any case, right
        // after the first bracket.
        for (String s : new String[] {null, " \n ", "packs", "<html>", "{<!DOCTYPE html>", "[<HTML>", "{<head>", "{<body>"}) {
            assertFalse(s, PatchUpdater.isManifestJson(s));
        }
    }

    @Test
    public void partsRestartOnAnotherTagOrA200AndWrongSizesAreRefused() throws Exception {
        GameActivity act = start(GameActivity.class);
        String url = serve() + "/p";
        byte[] p = bytes(2000);
        files.put("/p", p);
        File f = new File(dir(), "p.pak"), part = new File(dir(), "p.pak.part"), tag = new File(dir(), "p.pak.part.tag");
        ProgressListener l = new ProgressListener(act, new ProgressCounter(), 0);
        Files.write(part.toPath(), new byte[500]);
        // The tag "old" differs from the expected hash h, so the part is discarded and the whole
        // file is fetched.
        Files.write(tag.toPath(), "old".getBytes());
        PatchUpdater.downloadFile(url, f, 2000, "h", l);
        assertArrayEquals(p, read("p.pak"));
        // From here on, the server ignores Range and answers 200 with the full body.
        ranges = false;
        Files.write(part.toPath(), new byte[500]);
        Files.write(tag.toPath(), "h".getBytes());
        PatchUpdater.downloadFile(url, f, 2000, "h", l);
        // The matching tag made the downloader ask from byte 500; on the 200 reply it started
        // over, so the file is still exact.
        assertTrue(asked.contains("/p bytes=500-"));
        assertArrayEquals(p, read("p.pak"));
        for (long size : new long[] {1999, 2001}) {
            try {
                // The server always sends 2000 bytes, so expecting 1999 gives a Bad download error
                // and expecting 2001 a Short download one.
                PatchUpdater.downloadFile(url, new File(dir(), size + ".pak"), size, "h", l);
                fail();
            } catch (IOException e) {
                assertEquals((size < 2000 ? "Bad" : "Short") + " download: " + size + ".pak", e.getMessage());
            }
        }
    }

    @Test
    public void aFailedPackIsRetriedAndADeadMirrorPassed() throws Exception {
        String url = serve();
        // Starting on the dead mirror forces the download to switch to the live one.
        MirrorHosts.current = "http://127.0.0.1:9";
        byte[] p = bytes(100);
        // Only then holds the pack, so its first request gets a 404 and the retry gets the body.
        then.put("/packs/p.pak", p);
        manifest("{packs:[" + pack("p.pak", p) + "]}");
        start(GameActivity.class);
        await("patchState 10 p.pak  0 0 1 5");
        await("patchState 11   0 0 0 0");
        assertEquals(url, MirrorHosts.current);
        assertArrayEquals(p, read("p.pak"));
    }

    @Test
    public void aPackNameOutsideTheAssetDirIsRefused() throws Exception {
        serve();
        manifest("{packs:[{name:'../x',size:1,hash:'h'}]}");
        start(GameActivity.class);
        // A name leading out of the asset directory fails the patch with this error.
        await("patchState 12 Bad pack name: ../x  0 0 0 0");
    }

    @Test
    public void updateWaitsForAMissingPackOrAStoreVersion() throws Exception {
        GameActivity act = start(GameActivity.class);
        await(OFFLINE);
        serve();
        manifest("{packs:[{name:'n.pak',hash:'h'}]}");
        // A manifest listing a pack not on disk means an update is waiting, but not a store one.
        assertTrue(PatchUpdater.isUpdateWaiting(act));
        assertFalse(act.getPlayUpdatePending$app_playstoreRelease());
        manifest("{play_version:446,packs:[]}");
        // A play_version of 446 counts as newer, so a store update is also pending.
        assertTrue(PatchUpdater.isUpdateWaiting(act));
        assertTrue(act.getPlayUpdatePending$app_playstoreRelease());
        manifest("{play_version:445}");
        // A play_version of 445 does not count as newer, so nothing is waiting.
        assertFalse(PatchUpdater.isUpdateWaiting(act));
    }
}
