package unnamed;

/** Which media a pick asks for: ImageMediaSpec or NonMediaSpec (see MimeTypeResolver). */
public interface MediaSpec {
}
