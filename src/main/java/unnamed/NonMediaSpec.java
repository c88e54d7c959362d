package unnamed;

/** No media type restriction (no MIME type). */
public final class NonMediaSpec implements MediaSpec {
}
