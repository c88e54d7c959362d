package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/**
 * Hands the display's refresh rate to the engine. GameActivity starts the ticker on the game screen
 * and stops it on leaving: the ticker runs update() and posts itself again each second while
 * enabled.
 */
public final class PanelRate {

    public final GameActivity activity;
    public boolean enabled;
    public final Handler handler;
    public final Runnable ticker;

    public PanelRate(final GameActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper());
        this.ticker = this::tick;
    }

    private void tick() {
        this.update();
        if (this.enabled) {
            this.handler.postDelayed(this.ticker, 1000L);
        }
    }

    public final void update() {
        final Display display = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
            ? this.activity.getDisplay()
            : this.activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            NativeBridge.INSTANCE.setPanelHz(display.getRefreshRate());
        }
    }
}
