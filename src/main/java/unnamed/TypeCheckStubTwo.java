/*
 * A singleton encoder that supports no values: encode always throws the exception
 * Descriptors.unsupported builds for the value. When the class loads, it registers a RecordType
 * descriptor nested five levels deep.
 */
package unnamed;

public final class TypeCheckStubTwo implements ValueEncoder {
    public static final TypeCheckStubTwo INSTANCE = new TypeCheckStubTwo();

    static {
        // Levels are numbered 1 at the innermost RecordDescriptor, and each nestRecord wraps the
        // level before it, up to 5 at the outermost.
        Descriptors.register(Descriptors.bindRecord(RecordType.class,
                Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class,
                        Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class,
                                Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class,
                                        Descriptors.nestRecord(Descriptors.bindRecord(RecordType.class, new RecordDescriptor(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
