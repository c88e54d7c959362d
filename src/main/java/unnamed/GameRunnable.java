package unnamed;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

import org.json.JSONException;

/** Kind 17 loads the race models (queued on the GL thread); kind 18 is the update watcher thread. */
public final class GameRunnable implements Runnable {
    public final GameActivity activity;
    public final int kind;

    public GameRunnable(final GameActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                activity.loadRaceModels$app_playstoreRelease();
                return;
            case 18:
                // Checks now and then every 5 minutes. It ends once the update window is shown: from
                // then on the window's own snooze (snoozeUpdate) brings it back. A manifest that fails
                // to parse only skips that check.
                try {
                    while (true) {
                        try {
                            if (PatchUpdater.isUpdateWaiting(activity)) {
                                activity.getSurfaceView$app_playstoreRelease().queueEvent(NativeBridge.INSTANCE::pokazOknoAktualizacji);
                                return;
                            }
                        } catch (JSONException ignored) {}
                        Thread.sleep(5 * 60 * 1000L);
                    }
                } catch (InterruptedException e) {
                    return;
                }
        }
    }
}
