package unnamed;

public final class ThrowStubMarkerBDepth3Alt implements PairAction {
    public static final ThrowStubMarkerBDepth3Alt INSTANCE = new ThrowStubMarkerBDepth3Alt();

    static {
        // Builds a four-link MarkerTypeB chain numbered 1 to 4 at class load; apply always throws
        // from value.
        MarkerChains.finish(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class,
                MarkerChains.nextB(MarkerChains.attachB(MarkerTypeB.class, new MarkerValueB(1)), 2)), 3)), 4)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
