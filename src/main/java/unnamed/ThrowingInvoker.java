package unnamed;

public final class ThrowingInvoker implements PairAction {
    public static final ThrowingInvoker INSTANCE = new ThrowingInvoker();

    static {
        // Runs once at class load: five nested binds on ConfigAnnotation tagged 1 to 5, then
        // sealed. The result is not kept.
        Utils.seal(Utils.bind(ConfigAnnotation.class, Utils.tag(Utils.bind(ConfigAnnotation.class, Utils.tag(Utils.bind(ConfigAnnotation.class, Utils.tag(Utils.bind(ConfigAnnotation.class, Utils.tag(Utils.bind(ConfigAnnotation.class, new IntMarker2(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void apply(Object value, Object target) {
        // Always throws; apply never returns normally.
        throw Utils.failure(value);
    }
}
