/*
 * Drives GameActivity's login-screen support. This covers accounts and the last server read from
 * legacy shared preferences, the one-time import of legacy settings when GL becomes ready, and the
 * looping login video. Preferences are written before the activity starts, so it finds them while
 * starting, and engine calls are checked by name through calls(). Because the video path hops
 * between the GL and UI threads, gl() waits for the GL queue to reach a marker and then runs the
 * UI looper.
 */
package com.dranotix.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoginTest extends AppTest {
    static SharedPreferences.Editor prefs(String name) {
        // Mode 0 is private, and callers must commit the returned editor themselves.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0).edit();
    }

    /** Waits until the GL thread ran what was queued before, then runs what it posted to the UI thread. */
    static void gl(GameActivity a) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The GL thread runs queued events in order, so this latch only opens after everything
        // queued before it.
        a.getSurfaceView$app_playstoreRelease().queueEvent(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        // idle then runs what those events posted to the UI thread.
        idle();
    }

    @Test
    public void loginData() {
        prefs("old2_login").putString("username", "bob").putString("password", "pw")
                .putString("eu_slot_0_label", "L").putString("eu_slot_0_username", "cat")
                .putString("eu_slot_2_username", "ann").putString("eu_slot_2_password", "a").commit();
        GameActivity a = start(GameActivity.class);
        // The result has twelve fields, three for each of four slots; a slot without a label shows
        // its username in the label field, as for bob and ann.
        assertEquals("bob,bob,pw,,,,,,,,,", String.join(",", a.loginAccountsLoad("")));
        assertEquals("L,cat,,,,,ann,ann,,,,", String.join(",", a.loginAccountsLoad("eu")));
        // Without a saved lastServer the result is the empty string, not null.
        assertEquals("", a.loginLastServerLoad());
        prefs("old2_login").putString("lastServer", "s1").commit();
        assertEquals("s1", a.loginLastServerLoad());
    }

    @Test
    public void singleAccountIsNotMigratedOverSavedSlots() {
        prefs("old2_login").putString("username", "bob").putString("password", "pw")
                .putString("slot_3_username", "zed").commit();
        // A saved slot 3 stops the single account from being migrated into slot 0, so only fields
        // 9 to 11 are filled.
        assertEquals(",,,,,,,,,zed,zed,", String.join(",", start(GameActivity.class).loginAccountsLoad("")));
    }

    @Test
    public void legacySettingsImportOnGlReady() {
        // The values are stored with mixed types, including strings, a long and floats, yet the
        // import yields one call with the comma-joined list compared below.
        prefs("old2_settings").putString("showDamage", "false").putInt("showPlayerNames", 0)
                .putString("followBehindCamera", "1").putLong("leftHanded", 5).putString("showMinimap", "x")
                .putBoolean("terrainFx", false).putFloat("viewDistance", 500).putFloat("charViewDist", 100)
                .putInt("shadowQuality", 2).putInt("dropLabelMode", 7).putInt("uiLang", 3)
                .putInt("dayNightMode", 0).putFloat("targetFps", 60).commit();
        GameActivity a = start(GameActivity.class);
        a.getSurfaceView$app_playstoreRelease().getOnGLReady().onGLReady();
        assertEquals(List.of("settingsImportLegacy 0,0,1,1,12000,8000,2,2,1,3000,1,1,3000,1,1,1,1,0.6,"
                + "1,1,1,1,0.3,0,1,1,3,1,1,60,1,1,0,0,0"), calls("settingsImportLegacy"));
        // The first GL ready with settings to import does not load the race models.
        assertTrue(calls("loadPlayerRaceModels").isEmpty());
        // The engine's settings file now exists.
        a.getSurfaceView$app_playstoreRelease().getOnGLReady().onGLReady();
        // Still one call, so the import ran only once.
        assertEquals(1, calls("settingsImportLegacy").size());
    }

    @Test
    public void glReadyPastThePatchScreenWithoutOldSettings() {
        GameActivity a = start(GameActivity.class);
        // After entering screen 1 with no legacy settings, GL ready loads the race models and
        // imports nothing.
        a.onScreen(1, true);
        a.getSurfaceView$app_playstoreRelease().getOnGLReady().onGLReady();
        assertTrue(calls("settingsImportLegacy").isEmpty());
        assertEquals(1, calls("loadPlayerRaceModels").size());
    }

    @Test
    public void loginVideo() throws Exception {
        GameActivity a = start(GameActivity.class);
        a.onScreen(1, true);
        gl(a);
        // Entering the login screen creates the texture on GL, but no player is made while
        // login.mp4 is absent.
        assertNotNull(a.getVideoSurfaceTexture$app_playstoreRelease());
        assertFalse(calls("videoCreateTexture").isEmpty());
        assertNull(a.getVideoPlayer$app_playstoreRelease());

        File video = new File(a.getAssetDir$app_playstoreRelease(), "login.mp4");
        Files.write(video.toPath(), new byte[1]);
        // ShadowMediaPlayer needs media info registered for the file's path before it can prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.onScreen(1, true);
        gl(a);
        MediaPlayer player = a.getVideoPlayer$app_playstoreRelease();
        assertTrue(player.isPlaying() && player.isLooping());
        // The player is muted: both volumes are zero.
        assertEquals(0f, shadowOf(player).getLeftVolume() + shadowOf(player).getRightVolume(), 0f);
        // Entering again replaces the player.
        a.onScreen(1, true);
        gl(a);
        assertNotSame(player, a.getVideoPlayer$app_playstoreRelease());
        // The replaced player was released, which the shadow reports as state END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        // A frame, as the platform posts it.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative", ClassParameter.from(
                WeakReference.class, new WeakReference<>(a.getVideoSurfaceTexture$app_playstoreRelease())));
        // idle delivers the posted frame, then gl waits for the work it queued on the GL thread.
        idle();
        gl(a);
        assertEquals(1, calls("videoSetTransform").size());
    }

    @Test
    public void noVideoTextureOffTheLoginScreen() throws Exception {
        GameActivity a = start(GameActivity.class);
        // With the flag false, no video texture exists even after the GL queue drains.
        a.onScreen(1, false);
        gl(a);
        assertNull(a.getVideoSurfaceTexture$app_playstoreRelease());
    }
}
