package unnamed;

public final class ThrowStubMarkerDepth6 implements PairAction {
    public static final ThrowStubMarkerDepth6 INSTANCE = new ThrowStubMarkerDepth6();

    static {
        // Builds a seven-link MarkerType chain numbered 1 to 7 at class load. The result from
        // finish is not kept, and apply always throws.
        MarkerChains.finish(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class, new MarkerValue(1)),
                2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
