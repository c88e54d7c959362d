/*
 * A singleton encoder whose encode always throws; loading the class registers one single-level
 * RecordType descriptor.
 */
package unnamed;

public final class TypeCheckStubFour implements ValueEncoder {
    public static final TypeCheckStubFour INSTANCE = new TypeCheckStubFour();

    static {
        Descriptors.register(Descriptors.bindRecord(RecordType.class, new RecordDescriptor(1)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
