package unnamed;

public abstract class HttpUtil {
    /** The index of the first char of input in [pos, limit) that is one of delimiters, or limit. */
    public static int delimiterOffset(String input, int pos, int limit, String delimiters) {
        for (int i = pos; i < limit; i++) {
            if (delimiters.indexOf(input.charAt(i)) != -1) {
                return i;
            }
        }
        return limit;
    }
}
