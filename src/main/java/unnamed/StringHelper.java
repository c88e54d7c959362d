package unnamed;

public abstract class StringHelper {
    public static final boolean contains(final String text, final String part) {
        return text.contains(part);
    }

    /** The content of a .part.tag file, trimmed, to compare with a pack's hash. */
    public static final String trim(final String text) {
        return text.trim();
    }
}
