package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import com.dranotix.mobile.GameActivity;

import java.io.File;

/**
 * Plays the login video (login.mp4 in the asset dir) looping and muted into the video texture.
 * Without the file nothing plays.
 */
public final class TextureAttachTask implements Runnable {
    public final GameActivity activity;
    public final SurfaceTexture surfaceTexture;
    public final int width;
    public final int height;

    public TextureAttachTask(GameActivity activity, SurfaceTexture st, int w, int h) {
        this.activity = activity;
        this.surfaceTexture = st;
        this.width = w;
        this.height = h;
    }

    @Override
    public final void run() {
        GameActivity host = activity;
        // Each entry to the login screen makes a new texture; a player from before still feeds the
        // old one, so it is released and only the newest plays.
        MediaPlayer previous = host.getVideoPlayer$app_playstoreRelease();
        if (previous != null) {
            host.setVideoPlayer$app_playstoreRelease(null);
            previous.release();
        }
        File video = new File(host.getAssetDir$app_playstoreRelease(), "login.mp4");
        if (!video.isFile()) {
            return;
        }
        MediaPlayer player = new MediaPlayer();
        Surface surface = new Surface(surfaceTexture);
        try {
            player.setDataSource(video.getAbsolutePath());
            player.setSurface(surface);
            player.setLooping(true);
            player.setVolume(0f, 0f);
            player.prepare();
            player.start();
        } catch (Exception e) {
            // An unreadable video plays nothing.
            player.release();
            return;
        } finally {
            // setSurface takes its own reference to the texture's buffer queue; this one is done.
            surface.release();
        }
        host.setVideoPlayer$app_playstoreRelease(player);
    }
}
