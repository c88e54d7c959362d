package unnamed;

/** Gives an activity's fragment host. */
public final class FragmentController {

    public final FragmentHostState host;

    public FragmentController(FragmentHostState host) {
        this.host = host;
    }
}
