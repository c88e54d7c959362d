package unnamed;

/** Told when a container's animation has ended. */
public interface AnimationCallback {

    void onAnimationEnd();
}
