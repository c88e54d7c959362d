/*
 * Exercises the game surface and its activity under Robolectric: touch scaling from view pixels to
 * engine coordinates, back handling, picture-in-picture entry with HUD hiding, frame-rate settings
 * with the panel refresh ticker, and screen changes woken from the engine. Pip replaces the real
 * PiP entry so that the parameters the activity builds can be inspected. Tests feed events or
 * callbacks directly, then compare the engine calls recorded in order.
 */
package com.dranotix.mobile;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Rational;
import android.view.*;
import com.dranotix.mobile.playstore.R;
import java.time.Duration;
import org.junit.Test;
import unnamed.*;

public class SurfaceTest extends AppTest {
    /** Keeps the PiP params (Robolectric drops them). */
    public static class Pip extends GameActivity {
        /**
         * Last params passed on PiP entry; null until the activity enters PiP.
         */
        PictureInPictureParams params;

        @Override
        public boolean enterPictureInPictureMode(PictureInPictureParams p) {
            params = p;
            return true;
        }
    }

    /**
     * Builds an event with one pointer per x,y pair, each pointer id matching its index; an odd
     * trailing value is ignored.
     */
    static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        // All remaining fields are zero except the x and y precision, which are 1.
        return obtain(0, 0, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchesScaled() {
        GameGlSurfaceView v = start(GameActivity.class).getSurfaceView$app_playstoreRelease();
        v.layout(0, 0, 200, 100);
        // The engine size is half the 200 by 100 view, so coordinates are halved: (10,20) becomes
        // 5,10 and (40,60) becomes 20,30.
        v.viewWidth = 100;
        v.viewHeight = 50;
        // Encodes pointer index 1 into the action for the secondary down and up.
        int second = 1 << ACTION_POINTER_INDEX_SHIFT;
        v.dispatchTouchEvent(ev(ACTION_DOWN, 10, 20));
        v.dispatchTouchEvent(ev(ACTION_POINTER_DOWN | second, 10, 20, 40, 60));
        v.dispatchTouchEvent(ev(ACTION_MOVE, 12, 22, 42, 62));
        v.dispatchTouchEvent(ev(ACTION_POINTER_UP | second, 12, 22, 42, 62));
        v.dispatchTouchEvent(ev(ACTION_UP, 12, 22));
        v.dispatchTouchEvent(ev(ACTION_CANCEL, 12, 22));
        assertEquals("[touchDown 0 5 10, touchDown 1 20 30]", calls("touchDown").toString());
        assertEquals("[touchMove 0 6 11, touchMove 1 21 31]", calls("touchMove").toString());
        // The pointer-up releases id 1 first, and the final up then releases id 0.
        assertEquals("[touchUp 1 21 31, touchUp 0 6 11]", calls("touchUp").toString());
        assertEquals(1, calls("touchCancel").size());
        v.viewWidth = 0; // engine size not known yet: view pixels
        v.dispatchTouchEvent(ev(ACTION_DOWN, 10, 20));
        // Only x falls back to view pixels; y is still scaled by viewHeight 50 over the height of
        // 100, so (10,20) becomes 10,10.
        assertEquals("touchDown 0 10 10", calls("touchDown").get(2));
    }

    @Test
    public void backToEngineThenFinish() {
        GameActivity a = start(GameActivity.class);
        // A single back press is forwarded to the engine and also finishes the activity.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, calls("screenBack").size());
        assertTrue(a.isFinishing());
    }

    private static Pip pip(boolean inWorld) {
        Pip a = start(Pip.class);
        // PiP support is declared after start and before onUserLeaveHint reads it.
        shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // Screen 5 counts as in the world for PiP; the engine call is queued, and idle delivers
        // it.
        if (inWorld) NativeBridge.INSTANCE.screenShow(5);
        idle();
        return a;
    }

    @Test
    public void pipHidesAndRestoresHud() {
        Pip a = pip(true);
        View gl = a.getSurfaceView$app_playstoreRelease();
        gl.layout(0, 0, 3200, 1080);
        a.onUserLeaveHint();
        // Android only allows PiP ratios between 1:2.39 and 2.39:1, so a 3200 by 1080 surface is
        // clamped to 2581/1080.
        assertEquals(new Rational(2581, 1080), a.params.getAspectRatio());
        View chat = a.findViewById(R.id.etChatInput), field = a.findViewById(R.id.etHiddenInput), added = new View(a);
        a.onPictureInPictureModeChanged(true, a.getResources().getConfiguration());
        // A view added after entering PiP is hidden as well.
        a.getGlContainer$app_playstoreRelease().addView(added);
        assertEquals(View.GONE, chat.getVisibility());
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.GONE, added.getVisibility());
        assertTrue(gl.isShown());
        a.onPictureInPictureModeChanged(false, a.getResources().getConfiguration());
        // Leaving PiP restores the chat as invisible rather than visible.
        assertEquals(View.INVISIBLE, chat.getVisibility());
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(View.VISIBLE, added.getVisibility());
        assertEquals("[setPipActive true, setPipActive false]", calls("setPipActive").toString());
    }

    @Test
    public void pipInWorldOnlyClampedBothWays() {
        Pip a = pip(false);
        a.onUserLeaveHint();
        // Outside the world screen the activity does not enter PiP.
        assertNull(a.params);
        a = pip(true);
        View gl = a.getSurfaceView$app_playstoreRelease();
        gl.layout(0, 0, 1080, 3200);
        a.onUserLeaveHint();
        // A tall surface is clamped the other way, to 1080/2581.
        assertEquals(new Rational(1080, 2581), a.params.getAspectRatio());
        gl.layout(0, 0, 2400, 1080);
        a.onUserLeaveHint();
        // A ratio within the limits passes through unchanged.
        assertEquals(new Rational(2400, 1080), a.params.getAspectRatio());
    }

    @Test
    public void frameRateAndPanelTicker() {
        GameActivity a = start(GameActivity.class);
        a.onSettingsChanged(60f, true);
        assertEquals(60f, a.getSurfaceView$app_playstoreRelease().getTargetFps(), 0);
        // The chosen rate is also requested from the window.
        assertEquals(60f, a.getWindow().getAttributes().preferredRefreshRate, 0);
        a.onScreen(5, true);
        // Repeating the same screen does not start a second ticker, so there is only one immediate
        // setPanelHz.
        a.onScreen(5, true);
        assertEquals(1, calls("setPanelHz").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The ticker repeats every second while screen 5 is shown.
        assertEquals(2, calls("setPanelHz").size());
        a.onScreen(3, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Switching to screen 3 stops the ticker, so three more seconds add no calls.
        assertEquals(2, calls("setPanelHz").size());
    }

    @Test
    public void wakeUiAndSlotHaptics() {
        GameActivity a = start(GameActivity.class);
        NativeBridge.INSTANCE.screenShow(3); // the engine queues it and calls wakeUi(0)
        idle();
        assertEquals(Screen.SCREEN_3, a.getCurrentScreen$app_playstoreRelease());
        a.onSlotHold(2);
        // Holding a slot plays a long-press haptic on the GL container.
        assertEquals(HapticFeedbackConstants.LONG_PRESS,
            shadowOf(a.getGlContainer$app_playstoreRelease()).lastHapticFeedbackPerformed());
    }
}
