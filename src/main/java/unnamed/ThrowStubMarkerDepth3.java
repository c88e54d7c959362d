package unnamed;

/**
 * Stateless singleton; apply always throws.
 */
public final class ThrowStubMarkerDepth3 implements PairAction {
    public static final ThrowStubMarkerDepth3 INSTANCE = new ThrowStubMarkerDepth3();

    static {
        // Builds a four-link MarkerType chain numbered 1 to 4 once at class load. The value from
        // finish is not kept.
        MarkerChains.finish(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class, new MarkerValue(1)), 2)), 3)), 4)));
    }

    @Override
    public final void apply(Object value, Object target) {
        // The exception is built from value; target is never read.
        throw MarkerChains.unsupported(value);
    }
}
