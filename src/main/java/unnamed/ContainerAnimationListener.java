package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Posts a follow-up task onto the container once the animation ends.
 */
public final class ContainerAnimationListener implements Animation.AnimationListener {
    public final ViewGroup container;
    public final AnimationCallback callback;

    public ContainerAnimationListener(ViewGroup container, AnimationCallback callback) {
        this.container = container;
        this.callback = callback;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting runs the task later from the container's queue, not inside the animation-end
        // callback.
        TaggedRunnable task = new TaggedRunnable(4, this);
        container.post(task);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // no implementation
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        // no implementation
    }
}
