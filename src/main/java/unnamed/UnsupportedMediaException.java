package unnamed;

/** A media spec that has no MIME type mapping. */
public class UnsupportedMediaException extends IllegalArgumentException {
    public UnsupportedMediaException() {
        super();
    }

    public UnsupportedMediaException(String message) {
        super(message);
    }
}
