package unnamed;

/**
 * The UI scale worked out once per process from the first attached context (GameActivity's
 * attachBaseContext): its density, dpi and pixel size, and the engine's scale for them.
 */
public final class UiScale {
    public static boolean done;
    public static float density;
    public static int dpi;
    public static int width;
    public static int height;
    public static float scale;
}
