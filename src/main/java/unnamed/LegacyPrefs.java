package unnamed;

import android.content.SharedPreferences;

/** Reads the settings flags that older versions kept in SharedPreferences. */
public abstract class LegacyPrefs {

    /**
     * The flag as 1f or 0f. Old versions did not always store it as a boolean: a number counts as
     * true when it is not 0, a String "true"/"1" as true and "false"/"0" as false. An absent key,
     * or a value that is none of these, gives the default.
     */
    public static float bool(SharedPreferences prefs, String key, boolean def) {
        Object value = prefs.getAll().get(key);
        boolean on = def;
        if (value instanceof Boolean) {
            on = (Boolean) value;
        } else if (value instanceof Number) {
            on = ((Number) value).floatValue() != 0f;
        } else if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.equalsIgnoreCase("true") || s.equals("1")) {
                on = true;
            } else if (s.equalsIgnoreCase("false") || s.equals("0")) {
                on = false;
            }
        }
        return on ? 1f : 0f;
    }
}
