package unnamed;

/**
 * A task posted for a target chosen by kind. Kind 4 tells a ContainerAnimationListener's callback
 * that the animation ended.
 */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaggedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                ((ContainerAnimationListener) target).callback.onAnimationEnd();
                return;
        }
    }
}
