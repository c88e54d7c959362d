/*
 * A singleton encoder that supports no values: encode always throws the exception
 * Descriptors.unsupported builds for the value. When the class loads, its static block registers a
 * single EntryType descriptor nested five levels deep.
 */
package unnamed;

public final class TypeCheckStubFive implements ValueEncoder {
    public static final TypeCheckStubFive INSTANCE = new TypeCheckStubFive();

    static {
        // Nesting is numbered 1 at the innermost EntryDescriptor, and each nestEntry wraps the
        // level before it, up to 5 at the outermost.
        Descriptors.register(Descriptors.bindEntry(EntryType.class,
                Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class,
                        Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class,
                                Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class,
                                        Descriptors.nestEntry(Descriptors.bindEntry(EntryType.class, new EntryDescriptor(1)), 2)), 3)), 4)), 5)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
