/*
 * An annotation that carries a field index and a mode, which defaults to FieldMode.DEFAULT.
 */
package unnamed;

public @interface ConfigAnnotation {

    int index();

    FieldMode mode() default FieldMode.DEFAULT;
}
