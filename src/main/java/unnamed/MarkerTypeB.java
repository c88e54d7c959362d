package unnamed;

/** A marker annotation type, bound to marker values as the type of a chain link (see MarkerChains). */
public @interface MarkerTypeB {
}
