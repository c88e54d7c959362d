package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.dranotix.mobile.GameActivity;

/** The two clients' tasks, for switching between them. */
public final class ClientTasks {

    /** Turns PiP auto-enter off, so leaving for the other client doesn't drop this one into PiP. */
    public static void prepare(final GameActivity activity) {
        activity.disarmAutoPipForClientSwitch$app_playstoreRelease();
    }

    /** The app's task whose base activity the matcher accepts, or null when none runs. */
    public static ActivityManager.AppTask find(final GameActivity activity, final TaskMatcher matcher) {
        final ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.AppTask task : manager.getAppTasks()) {
            if (matcher.accepts(task.getTaskInfo().baseActivity)) {
                return task;
            }
        }
        return null;
    }
}
