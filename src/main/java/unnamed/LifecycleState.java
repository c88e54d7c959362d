package unnamed;

/** The lifecycle states in order; FragmentState saves the ordinal, so the order must stay. */
public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
