/*
 * A singleton encoder that supports no values: encode always throws the exception
 * Descriptors.unsupported builds for the value. When the class loads, its static block registers a
 * ConfigAnnotation descriptor nested seven levels deep.
 */
package unnamed;

public final class TypeCheckStubSix implements ValueEncoder {
    public static final TypeCheckStubSix INSTANCE = new TypeCheckStubSix();

    static {
        // The innermost level is ConfigDescriptor(1); each nestConfig wraps the level before it
        // with the next number, up to 7 at the outermost. Registration runs once, on first use of
        // the class, for example through INSTANCE.
        Descriptors.register(Descriptors.bindConfig(ConfigAnnotation.class,
                Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class,
                        Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class,
                                Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class,
                                        Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class,
                                                Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class,
                                                        Descriptors.nestConfig(Descriptors.bindConfig(ConfigAnnotation.class, new ConfigDescriptor(1)), 2)), 3)), 4)), 5)), 6)), 7)));
    }

    @Override
    public final void encode(final Object value, final Object target) {
        throw Descriptors.unsupported(value);
    }
}
