package unnamed;

public final class ThrowStubMarkerAltDepth3 implements PairAction {
    public static final ThrowStubMarkerAltDepth3 INSTANCE = new ThrowStubMarkerAltDepth3();

    static {
        // Builds a four-link MarkerTypeAlt chain numbered 1 to 4 at class load; apply always
        // throws from value.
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
