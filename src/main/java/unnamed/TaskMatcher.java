package unnamed;

import android.content.ComponentName;

import com.dranotix.mobile.AltClientActivity;
import com.dranotix.mobile.GameActivity;

/** Kind 4 accepts the main client's activity (GameActivity), kind 5 the second's (AltClientActivity). */
public final class TaskMatcher {

    public final int kind;

    public TaskMatcher(final int kind) {
        this.kind = kind;
    }

    /** A task's base activity; null (no base activity) is never accepted. */
    public final boolean accepts(final ComponentName baseActivity) {
        if (baseActivity == null) {
            return false;
        }
        switch (this.kind) {
            case 4:
                return baseActivity.getClassName().equals(GameActivity.class.getName());
            case 5:
                return baseActivity.getClassName().equals(AltClientActivity.class.getName());
            default:
                return false;
        }
    }
}
