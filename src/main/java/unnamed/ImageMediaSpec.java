package unnamed;

/** Images only ("image/*"). */
public final class ImageMediaSpec implements MediaSpec {
}
