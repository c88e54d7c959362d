package unnamed;

/** The activity that hosts fragments, with its fragment manager. */
public final class FragmentHostState {

    public final FragmentHostActivity activity;
    public final HostFragmentManager fragmentManager = new HostFragmentManager();

    public FragmentHostState(FragmentHostActivity activity) {
        this.activity = activity;
    }
}
