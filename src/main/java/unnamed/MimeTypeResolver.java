package unnamed;

public abstract class MimeTypeResolver {

    public static String getMimeType(MediaSpec spec) {
        if (spec instanceof ImageMediaSpec) {
            return "image/*";
        }
        if (spec instanceof NonMediaSpec) {
            return null;
        }
        throw new UnsupportedMediaException();
    }
}
