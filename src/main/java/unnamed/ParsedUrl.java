package unnamed;

/** An absolute URL such as "https://host/path?query#fragment", with its scheme. */
public final class ParsedUrl {
    public final String url;
    public final String scheme;

    public ParsedUrl(String url) {
        this.url = url;
        this.scheme = url.substring(0, url.indexOf(':'));
    }

    /** The query between the first '?' and the fragment, as written; null when there is no '?'. */
    public String encodedQuery() {
        // The scheme and authority hold no '?' or '#', so the first of them ends the path.
        int q = HttpUtil.delimiterOffset(url, 0, url.length(), "?#");
        if (q == url.length() || url.charAt(q) != '?') {
            return null;
        }
        return url.substring(q + 1, HttpUtil.delimiterOffset(url, q + 1, url.length(), "#"));
    }
}
