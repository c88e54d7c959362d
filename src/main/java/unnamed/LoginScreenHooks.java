package unnamed;

import com.dranotix.mobile.GameActivity;

/** What the app does when the engine enters the login screen. */
public abstract class LoginScreenHooks {

    /**
     * Default buffer size of the login video's texture. The decoder sets the real frame size on
     * the buffers it queues, so this only matters until the first frame.
     */
    public static final int VIDEO_WIDTH = 1280;
    public static final int VIDEO_HEIGHT = 720;

    /**
     * Starts the login video: the texture is made on the GL thread, which then attaches a player on
     * the UI thread. A player left from an earlier entry is replaced there (TextureAttachTask).
     */
    public static void onShown(GameActivity activity) {
        activity.getSurfaceView$app_playstoreRelease().queueEvent(
                new VideoTextureInitializer(activity, VIDEO_WIDTH, VIDEO_HEIGHT));
    }
}
