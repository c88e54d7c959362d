package unnamed;

public final class ThrowStubMarkerBDepth4 implements PairAction {
    public static final ThrowStubMarkerBDepth4 INSTANCE = new ThrowStubMarkerBDepth4();

    static {
        // Builds a five-link MarkerTypeB chain numbered 1 to 5 at class load. apply always throws
        // from value.
        MarkerChains.finish(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class, new MarkerValueB(1)),
                2)), 3)), 4)), 5)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
