package unnamed;

public final class ThrowStubMarkerDepth2 implements PairAction {
    public static final ThrowStubMarkerDepth2 INSTANCE = new ThrowStubMarkerDepth2();

    static {
        // Builds a three-link MarkerType chain numbered 1 to 3 at class load. apply always throws
        // from value.
        MarkerChains.finish(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class, new MarkerValue(1)), 2)), 3)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
