package unnamed;

public final class ThrowingHandler implements PairAction {
    public static final ThrowingHandler INSTANCE = new ThrowingHandler();

    @Override
    public final void apply(Object A, Object B) {
        // Never returns normally; the exception is built from A alone, and B is ignored.
        throw ReflectionHelper.createException(A);
    }
    static {
        ReflectionHelper.register(
                ReflectionHelper.createMapping(MarkerType.class,
                                               new ValueMapper(1)));
    }
}
