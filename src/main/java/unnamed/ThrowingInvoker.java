package unnamed;

public final class ThrowingInvoker implements PairAction {
    public static final ThrowingInvoker INSTANCE = new ThrowingInvoker();

    static {
        Class<ConfigAnnotation> localClass = ConfigAnnotation.class;
        Class<ConfigAnnotation> localClass2 = ConfigAnnotation.class;
        Class<ConfigAnnotation> localClass3 = ConfigAnnotation.class;
        Class<ConfigAnnotation> localClass4 = ConfigAnnotation.class;
        // Runs once at class load: four nested binds on ConfigAnnotation tagged 2 to 5, then
        // sealed. The result is not kept.
        Utils.seal(Utils.bind(ConfigAnnotation.class, Utils.tag(Utils.bind(localClass4, Utils.tag(Utils.bind(localClass3, Utils.tag(Utils.bind(localClass2, Utils.tag(Utils.bind(localClass, new IntMarker2(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void apply(Object object, Object s) {
        // Always throws; apply never returns normally.
        throw Utils.failure(object);
    }
}
