package unnamed;

import java.util.List;

/** What to ask a font provider for; certificates holds one list of certificate bytes per set. */
public final class ProviderFontRequest {
    public final String authority;
    public final String packageName;
    public final String query;
    public final List certificates;

    public ProviderFontRequest(String authority, String packageName, String query, List certificates) {
        this.authority = authority;
        this.packageName = packageName;
        this.query = query;
        this.certificates = certificates;
    }
}
