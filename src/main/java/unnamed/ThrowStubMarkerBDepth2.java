package unnamed;

public final class ThrowStubMarkerBDepth2 implements PairAction {
    public static final ThrowStubMarkerBDepth2 INSTANCE = new ThrowStubMarkerBDepth2();

    static {
        // Builds a three-link MarkerTypeB chain numbered 1 to 3 at class load; apply always throws
        // from value.
        MarkerChains.finish(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class, new MarkerValueB(1)), 2)), 3)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
