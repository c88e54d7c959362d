package unnamed;

public final class ThrowStubMarkerDepth1 implements PairAction {
    public static final ThrowStubMarkerDepth1 INSTANCE = new ThrowStubMarkerDepth1();

    static {
        // Builds a two-link MarkerType chain numbered 1 to 2; apply always throws.
        MarkerChains.finish(MarkerChains.attach(MarkerType.class,
                MarkerChains.next(MarkerChains.attach(MarkerType.class, new MarkerValue(1)), 2)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
