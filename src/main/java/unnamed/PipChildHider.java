package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.dranotix.mobile.GameActivity;

/**
 * Set on the HUD groups while in picture-in-picture: a child added there is hidden at once, its
 * visibility saved for the restore. The GL surface is never hidden.
 */
public final class PipChildHider implements ViewGroup.OnHierarchyChangeListener {

    public final GameActivity activity;

    public PipChildHider(final GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChildViewAdded(final View parent, final View child) {
        final GameActivity activity = this.activity;
        if (!activity.pipActive || child == activity.getSurfaceView$app_playstoreRelease()) {
            return;
        }
        activity.preservedHudVisibility.put(child, child.getVisibility());
        child.setVisibility(View.GONE);
    }

    @Override
    public final void onChildViewRemoved(final View parent, final View child) {
    }
}
