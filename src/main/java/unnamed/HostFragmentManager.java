package unnamed;

import android.os.Parcelable;

/** A host's fragment manager: attached to its host, then given the host's saved fragment state. */
public final class HostFragmentManager {

    public FragmentHostState host;
    public FragmentHostState container;
    // Null for an activity's own manager; set for a fragment's child manager.
    public FragmentNode parent;
    // The saved state last restored, or null.
    public Parcelable restoredState;

    public final void attach(FragmentHostState host, FragmentHostState container, FragmentNode parent) {
        this.host = host;
        this.container = container;
        this.parent = parent;
    }

    public final void restoreState(Parcelable state) {
        this.restoredState = state;
    }
}
