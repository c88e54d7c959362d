/*
 * Drives the game activity's platform-facing services under Robolectric and checks both the
 * intents they launch and the engine calls they record. Each test starts a fresh GameActivity
 * through the shared start helper and triggers a service method. It then inspects Robolectric
 * shadows for started activities, dialogs, toasts and permission requests, or waits for a recorded
 * call with await. Several flows take two steps, such as a permission request followed by its
 * result, or an install attempt followed by the settings screen, so the order of calls within each
 * test matters.
 */
package com.dranotix.mobile;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.Permission;
import java.util.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;
import unnamed.MicPermission;

public class ServicesTest extends AppTest {
    /**
     * Expected permission array, used both for the recorded request and for the faked
     * onRequestPermissionsResult callbacks.
     */
    private static final String[] MIC = {RECORD_AUDIO};

    private static Intent next(GameActivity a) {
        // Pops the oldest activity intent the shadow recorded, or null when none was started, so
        // each call consumes one launch.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void microphone() {
        GameActivity a = start(GameActivity.class);
        a.requestMicrophone();
        assertArrayEquals(MIC, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // The request also sets mic_asked in the voice preferences, and isMicBlocked depends on
        // that flag.
        assertTrue(a.getSharedPreferences("voice", 0).getBoolean("mic_asked", false));
        // A granted result (0) yields exactly one mic_granted message to the engine.
        a.onRequestPermissionsResult(22017, MIC, new int[] {0});
        assertEquals(1, calls("pokazKomunikat mic_granted 2600 0").size());
        // A denial (-1) after mic_asked is set, with no rationale pending, counts as a blocked
        // microphone, so the blocked prompt appears.
        a.onRequestPermissionsResult(22017, MIC, new int[] {-1});
        await("voiceShowMicBlocked");
        a.openAppSettings();
        Intent i = next(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        // The settings screen is opened for this app's own package URI.
        assertEquals("package:" + a.getPackageName(), i.getDataString());
    }

    @Test
    public void micBlockedOnlyWhenAskedWithoutRationale() {
        GameActivity a = start(GameActivity.class);
        MicPermission m = a.getVoiceChatHelper$app_playstoreRelease();
        // Blocked needs all three conditions: mic_asked set, no rationale to show and the
        // permission still denied. A fresh start has no flag, so the result is false.
        assertFalse(m.isMicBlocked());
        m.voicePrefs().edit().putBoolean("mic_asked", true).commit();
        assertTrue(m.isMicBlocked());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, true);
        // While the system would still show a rationale the user can be asked again, so the
        // microphone is not blocked, and a denial then only shows the denied toast.
        assertFalse(m.isMicBlocked());
        a.onRequestPermissionsResult(22017, MIC, new int[] {-1});
        assertEquals(1, calls("pokazKomunikat mic_denied_toast 2600 0").size());
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(RECORD_AUDIO, false);
        // A granted permission clears the blocked state even with mic_asked set and no rationale.
        shadowOf(a.getApplication()).grantPermissions(RECORD_AUDIO);
        assertFalse(m.isMicBlocked());
    }

    /**
     * Runs the emblem picker round trip: the activity starts a picker for result, and the shadow
     * answers it with RESULT_OK (-1) and the file's URI.
     */
    private static void pick(GameActivity a, File f) {
        a.pickGuildEmblem();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(picker, -1, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void guildEmblem() throws IOException {
        GameActivity a = start(GameActivity.class);
        File f = new File(a.getCacheDir(), "e.png");
        try (OutputStream out = new FileOutputStream(f)) {
            // A 1000 by 600 source, larger than the emblem in both dimensions, exercises the
            // downscale.
            Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(a, f);
        // The picked emblem reaches the engine as a hex string of PNG bytes after the call name.
        byte[] png = HexFormat.of().parseHex(calls("guildEmblemPicked").get(0).split(" ")[1]);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The emblem comes out 64 by 32 even though the source is 5:3, so the output size is fixed
        // rather than proportional.
        assertEquals(64, b.getWidth());
        assertEquals(32, b.getHeight());
        f.delete();
        // Picking a file that no longer exists shows a load-failure toast.
        pick(a, f);
        assertEquals("guild_emblem_load_failed", ShadowToast.getTextOfLatestToast());
    }

    private static void assertNewTask(GameActivity a, Class<?> type) {
        Intent i = next(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // Both the target activity and the new-task flag are checked, since the clients run in
        // separate tasks.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void clients() {
        GameActivity a = start(GameActivity.class);
        a.openSecondClient();
        assertNewTask(a, AltClientActivity.class);
        a.switchToSecond();
        assertNewTask(a, AltClientActivity.class);
        a.switchToMain();
        // With no existing task for the main client, switchToMain starts it afresh.
        assertNewTask(a, GameActivity.class);
        // Fakes a recent app task whose base activity is GameActivity, so that switchToMain can
        // find it.
        ActivityManager.AppTask main = ShadowAppTask.newInstance();
        ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
        info.baseActivity = new ComponentName(a, GameActivity.class);
        shadowOf(main).setTaskInfo(info);
        shadowOf(a.getSystemService(ActivityManager.class)).setAppTasks(List.of(main));
        a.switchToMain();
        assertTrue(shadowOf(main).hasMovedToFront());
        // The existing task is brought to the front, and no new activity is started.
        assertNull(next(a));
        a.onWindowFocusChanged(true);
        List<String> hud = calls("setHudClients");
        // Only the first and the latest recorded HUD states are checked; after focus returns with
        // the faked task list, the latest state is true false.
        assertEquals("setHudClients false false", hud.get(0));
        assertEquals("setHudClients true false", hud.get(hud.size() - 1));
    }

    @Test
    public void browserStoreChangelog() throws IOException {
        GameActivity a = start(GameActivity.class);
        a.openBrowser("https://example.org/");
        assertEquals("https://example.org/", next(a).getDataString());
        a.openStore();
        // Without activity checking every intent starts, so the market URI is tried first.
        assertEquals("market://details?id=com.dranotix.mobile.playstore", next(a).getDataString());
        String web = "https://play.google.com/store/apps/details?id=com.dranotix.mobile.playstore";
        shadowOf(a.getApplication()).checkActivities(true); // no market app: only the web page resolves
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            new android.content.pm.ResolveInfo());
        // The market intent has no resolver now, so openStore falls back to the Play Store web
        // page.
        a.openStore();
        assertEquals(web, next(a).getDataString());
        a.showChangelog();
        await("changelogShow");
        await("changelogFailed"); // nothing serves OLD2_CHANGELOG_URL yet
        // Listens on loopback at the port taken from the OLD2_CHANGELOG_URL environment variable,
        // which must be set for this test.
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1",
            URI.create(System.getenv("OLD2_CHANGELOG_URL")).getPort()), 0);
        srv.createContext("/", x -> {
            // The declared length 9 matches the body's byte count.
            x.sendResponseHeaders(200, 9);
            x.getResponseBody().write("<p>v2</p>".getBytes());
            x.close();
        });
        srv.start();
        try {
            a.showChangelog();
            await("changelogSetHtml 3c703e76323c2f703e");
        } finally {
            // Stopped in finally so that the port is released even when await fails.
            srv.stop(0);
        }
    }

    @Test
    public void quitAndTaskRemoval() {
        GameActivity a = start(GameActivity.class);
        List<Integer> exits = new ArrayList<>();
        SecurityManager old = System.getSecurityManager();
        // Installs a security manager that records each System.exit status and then throws, so an
        // exit never ends the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // All other permission checks pass, including the one for restoring the old manager in
            // finally.
            @Override
            public void checkPermission(Permission p) {}

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit");
            }
        });
        try {
            a.quitGame();
            // quitGame exits once with status 0, finishes the activity and makes exactly one
            // disconnect call.
            assertEquals(List.of(0), exits);
            assertTrue(a.isFinishing());
            assertEquals(1, calls("disconnect").size());
            ExitOnTaskRemovedService s = Robolectric.setupService(ExitOnTaskRemovedService.class);
            // Removing a task whose component is the second client does not exit.
            s.onTaskRemoved(new Intent().setComponent(new ComponentName(a, AltClientActivity.class)));
            assertEquals(1, exits.size());
            Intent game = new Intent().setComponent(new ComponentName(a, GameActivity.class));
            // Removing the main game task exits with 0, and the throw from checkExit propagates
            // out of onTaskRemoved.
            assertThrows(SecurityException.class, () -> s.onTaskRemoved(game));
            assertEquals(List.of(0, 0), exits);
        } finally {
            // Restored so that later tests run under the previous manager.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void installAfterPermissionScreen() throws IOException {
        GameActivity a = start(GameActivity.class);
        File apk = new File(a.getFilesDir(), "u.apk");
        // A one-byte file is enough, since only its path and URI are checked.
        Files.write(apk.toPath(), new byte[1]);
        a.setPendingApk$app_playstoreRelease(apk);
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        pm.setCanRequestPackageInstalls(true);
        // A RESULT_OK result for request 1001, while installs are allowed, starts the installer
        // for the pending APK.
        a.onActivityResult(1001, -1, null);
        Intent install = shadowOf(a).getNextStartedActivityForResult().intent;
        // The APK is shared through the app's FileProvider content URI rather than a file URI.
        assertEquals("content://com.dranotix.mobile.playstore.fileprovider/files/u.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        pm.setCanRequestPackageInstalls(false);
        // Without install permission, the same result shows a dialog instead.
        a.onActivityResult(1001, -1, null);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before reading the started activity.
        idle();
        ShadowActivity.IntentForResult setting = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.intent.getAction());
        // The settings screen uses request code 1001, so its result returns to the same install
        // check.
        assertEquals(1001, setting.requestCode);
    }
}
