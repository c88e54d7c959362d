/*
 * A delayed action for a TouchForwarder, selected by kind. Kind 0 stops the view's parent from
 * intercepting touches. Any other kind clears the forwarder's pending callbacks, and then, if the
 * view is enabled, not long-clickable and forwarding starts, cancels the view's own touch and
 * marks the forwarder as forwarding.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class LongPressRunnable implements Runnable {
    public final int kind;
    public final TouchForwarder forwarder;

    public LongPressRunnable(final TouchForwarder forwarder, final int kind) {
        this.kind = kind;
        this.forwarder = forwarder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final ViewParent parent = this.forwarder.view.getParent();
                // A view with no parent has no one to stop intercepting, so nothing happens.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                    return;
                }
                return;
            }
            default: {
                // Cancel the view's own touch handling and start forwarding events.
                final TouchForwarder forwarder = this.forwarder;
                forwarder.clearCallbacks();
                final View view = forwarder.view;
                // Because of the && order, startForwarding runs only for an enabled view that is
                // not long-clickable.
                if (view.isEnabled() && !view.isLongClickable() && forwarder.startForwarding()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    final long uptimeMillis = SystemClock.uptimeMillis();
                    // A cancel makes the view drop its pressed state before events go elsewhere.
                    final MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                    // The flag is set only on this path; if any check fails, it keeps its old
                    // value.
                    forwarder.forwarding = true;
                }
                return;
            }
        }
    }
}
