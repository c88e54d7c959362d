package unnamed;

import java.util.Arrays;
import java.util.List;

/** Base URLs of the patch mirrors and the one in use ("" until a manifest came from one). */
public abstract class MirrorHosts {
    public static String current = "";
    // The system property old2.mirrors (comma-separated base URLs) replaces the code's own list.
    public static List<String> hosts = hostList(System.getProperty("old2.mirrors"));

    private static List<String> hostList(final String property) {
        if (property == null) return Arrays.asList("https://patcher.example", "https://203.0.113.10");
        return Arrays.asList(property.trim().split("\\s*,\\s*"));
    }
}
