package unnamed;

/** A font family made of font files. */
public final class FilesFontFamilyEntry implements FontFamilyEntry {
    public final FontFileEntry[] entries;

    public FilesFontFamilyEntry(FontFileEntry[] entries) {
        this.entries = entries;
    }
}
