package unnamed;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/**
 * Kind 20 is the patch worker. Kind 11 shows the engine's store window and kind 19 the update
 * prompt again; both are posted on the UI thread and queue the engine call on the GL thread.
 */
public final class ActivityTask implements Runnable {
    public final GameActivity activity;
    public final int kind;

    public ActivityTask(final GameActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 11:
                activity.getSurfaceView$app_playstoreRelease().queueEvent(NativeBridge.INSTANCE::pokazOknoSklepuPlay);
                return;
            case 19:
                activity.getSurfaceView$app_playstoreRelease().queueEvent(NativeBridge.INSTANCE::pokazOknoAktualizacji);
                return;
            case 20:
                try {
                    PatchUpdater.runPatch(activity);
                } catch (Exception e) {
                    // State 12 is the failure (runPatch uses 0, 1 and 5 to 11); the message goes as
                    // the detail, every other value is left at its default.
                    PatchUpdater.postProgress(activity, 12, e.getMessage(), null, 0, 0, 0, 0, 0b1111100);
                }
                return;
        }
    }
}
