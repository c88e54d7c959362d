package unnamed;

import android.os.Bundle;

/** A fragment's saved-state fields (copied by FragmentState); the class name comes from the subclass. */
public class FragmentNode {
    public String who;
    public boolean fromLayout;
    public int index;
    public int id;
    public String tag;
    public boolean retainInstance;
    public boolean removing;
    public boolean detached;
    public Bundle arguments;
    public boolean hidden;
    /** The furthest state the fragment may reach; RESUMED unless limited. */
    public LifecycleState maxLifecycle = LifecycleState.RESUMED;
}
