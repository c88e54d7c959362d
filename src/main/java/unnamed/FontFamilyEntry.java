package unnamed;

/** A parsed font family: a list of font files or a provider request. */
public interface FontFamilyEntry {
}
