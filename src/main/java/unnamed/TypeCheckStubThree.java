/*
 * A singleton encoder that supports no values: encode always throws. When the class loads, it
 * registers an EntryType descriptor nested four levels deep.
 */
package unnamed;

public final class TypeCheckStubThree implements ValueEncoder {
    public static final TypeCheckStubThree INSTANCE = new TypeCheckStubThree();

    static {
        // Levels are numbered 1 at the innermost EntryDescriptor up to 4 at the outermost
        // nestEntry.
        Descriptors.register(Descriptors.bindEntry(EntryType.class,
                Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class,
                        Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class,
                                Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class, new EntryDescriptor(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
