package unnamed;

import com.dranotix.mobile.GameActivity;

/**
 * What follows the patch, run on the UI thread: kind 5 offline with packs on disk, kind 6 nothing
 * to fetch, kind 7 after downloading. Each goes on the same way.
 */
public final class ResultStep {
    public final GameActivity activity;
    public final int kind;

    public ResultStep(final GameActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public final void run() {
        switch (kind) {
            case 5:
            case 6:
            case 7:
                PatchUpdater.startWatchers(activity);
                return;
        }
    }
}
