package unnamed;

import android.content.Intent;

import com.dranotix.mobile.AltExitOnTaskRemovedService;
import com.dranotix.mobile.ExitOnTaskRemovedService;
import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/** Quits the game the way ExitOnTaskRemovedService ends it when the task is swiped away. */
public final class GameExit {

    public final GameActivity activity;

    public GameExit(final GameActivity activity) {
        this.activity = activity;
    }

    public final void exit() {
        final GameActivity activity = this.activity;
        // The native session is closed first; once the process halts it gets no chance to.
        try {
            NativeBridge.INSTANCE.disconnect();
        } catch (Throwable ignored) {
        }
        activity.finishAndRemoveTask();
        // The exit service this client started in onCreate.
        try {
            activity.stopService(new Intent(activity, activity.isGuestClient$app_playstoreRelease()
                ? AltExitOnTaskRemovedService.class
                : ExitOnTaskRemovedService.class));
        } catch (Throwable ignored) {
        }
        System.exit(0);
    }
}
