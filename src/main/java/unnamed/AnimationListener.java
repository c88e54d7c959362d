package unnamed;

/** Follows a visibility animation: dismiss when it ends, freeze while it must not, thaw to go on. */
public interface AnimationListener {

    void dismiss();

    void freeze();

    void thaw();
}
