package unnamed;

/** LifecycleEvent.Companion; it has no members of its own. */
public final class EventCompanion {
}
