package unnamed;

import android.view.View;

/**
 * Forwards a view's touches elsewhere once a long press starts it. The view runs the two
 * LongPressRunnables: kind 0 stops the parent intercepting, kind 1 starts forwarding.
 */
public abstract class TouchForwarder {
    public final View view;
    public boolean forwarding;
    public final LongPressRunnable disallowIntercept;
    public final LongPressRunnable triggerLongPress;

    public TouchForwarder(View view) {
        this.view = view;
        this.disallowIntercept = new LongPressRunnable(this, 0);
        this.triggerLongPress = new LongPressRunnable(this, 1);
    }

    /** Drops the long-press tasks still waiting on the view. */
    public final void clearCallbacks() {
        view.removeCallbacks(triggerLongPress);
        view.removeCallbacks(disallowIntercept);
    }

    /** Called as forwarding starts; returns whether it may. */
    public abstract boolean startForwarding();
}
