package unnamed;

/**
 * Stateless singleton whose apply always throws an exception built from value.
 */
public final class ThrowStubMarkerDepth9 implements PairAction {
    public static final ThrowStubMarkerDepth9 INSTANCE = new ThrowStubMarkerDepth9();

    static {
        // Builds a ten-link MarkerType chain numbered 1 to 10 once at class load. The value from
        // finish is discarded.
        MarkerChains.finish(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class, new MarkerValue(1)),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
