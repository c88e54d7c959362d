package unnamed;

/** Emoji from a downloadable font, loaded by metadataLoader. */
public final class EmojiFontConfig {

    public final FontMetadataLoader metadataLoader;

    public EmojiFontConfig(FontMetadataLoader metadataLoader) {
        this.metadataLoader = metadataLoader;
    }
}
