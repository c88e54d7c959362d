/*
 * A singleton encoder that supports no values: encode always throws. When the class loads, it
 * registers a RecordType descriptor nested three levels deep.
 */
package unnamed;

public final class TypeCheckStubOne implements ValueEncoder {
    public static final TypeCheckStubOne INSTANCE = new TypeCheckStubOne();

    static {
        // Levels are numbered 1 at the innermost RecordDescriptor up to 3 at the outermost
        // nestRecord.
        Descriptors.register(Descriptors.bindRecord(RecordType.class,
                Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class,
                        Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class, new RecordDescriptor(1)), 2)), 3)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
