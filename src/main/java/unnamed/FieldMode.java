package unnamed;

/** How a ConfigAnnotation field is written. */
public enum FieldMode {
    DEFAULT
}
