package unnamed;

public abstract class TagChecks {
    /** True when a .part was downloaded for the hash the pack has now. */
    public static final boolean matches(final String prevTag, final String expectedSha) {
        return prevTag.equals(expectedSha);
    }
}
