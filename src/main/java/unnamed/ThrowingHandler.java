package unnamed;

public final class ThrowingHandler implements PairAction {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    @Override
    public final void apply(Object value, Object target) {
        // Never returns normally; the exception is built from value alone, and target is ignored.
        throw ReflectionHelper.createException(value);
    }
    static {
        ReflectionHelper.register(
                ReflectionHelper.createMapping(MarkerType.class,
                                               new ValueMapper(1)));
    }
}
