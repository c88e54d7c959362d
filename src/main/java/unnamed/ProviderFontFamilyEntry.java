/*
 * Holds a provider font request with its fetch strategy, timeout and system family name in final
 * fields; it does no fetching itself.
 */
package unnamed;

/** A font family fetched from a font provider. */
public final class ProviderFontFamilyEntry implements FontFamilyEntry {
    public final ProviderFontRequest request;
    public final int strategy;
    public final int timeout;
    public final String systemFontFamilyName;

    public ProviderFontFamilyEntry(ProviderFontRequest request, int strategy, int timeout, String systemFontFamilyName) {
        this.request = request;
        this.strategy = strategy;
        this.timeout = timeout;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
