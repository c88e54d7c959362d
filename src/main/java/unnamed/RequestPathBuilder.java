/*
 * Builds the request target from a parsed URL: the encoded path up to any '?' or '#', then '?' and
 * the encoded query when there is one.
 */
package unnamed;

public abstract class RequestPathBuilder {
    public static String getRequestTarget(final ParsedUrl httpUrl) {
        // The path starts at the first '/' after "scheme://".
        final int pathStart = httpUrl.url.indexOf('/', httpUrl.scheme.length() + 3);
        String path = httpUrl.url.substring(pathStart, HttpUtil.delimiterOffset(httpUrl.url, pathStart, httpUrl.url.length(), "?#"));
        final String query = httpUrl.encodedQuery();
        if (query != null) {
            path = path + '?' + query;
        }
        return path;
    }
}
