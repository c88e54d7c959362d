package unnamed;

public final class ThrowStubMarkerAltDepth3Alt implements PairAction {
    public static final ThrowStubMarkerAltDepth3Alt INSTANCE = new ThrowStubMarkerAltDepth3Alt();

    static {
        // Builds a four-link MarkerTypeAlt chain numbered 1 to 4 at class load. apply ignores
        // target and always throws.
        MarkerChains.finish(MarkerChains.attachAlt(MarkerTypeAlt.class,
                MarkerChains.nextAlt(MarkerChains.attachAlt(MarkerTypeAlt.class,
                MarkerChains.nextAlt(MarkerChains.attachAlt(MarkerTypeAlt.class,
                MarkerChains.nextAlt(MarkerChains.attachAlt(MarkerTypeAlt.class, new MarkerValueAlt(1)), 2)), 3)), 4)));
    }

    @Override
    public final void apply(Object value, Object target) {
        throw MarkerChains.unsupported(value);
    }
}
