package unnamed;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/**
 * Runs only while the host shows the LOGIN screen; on any other screen it returns without creating
 * a texture.
 */
public final class VideoTextureInitializer implements Runnable {

    public final GameActivity activity;
    public final int width;
    public final int height;

    public VideoTextureInitializer(GameActivity activity, int w, int h) {
        this.activity = activity;
        this.width = w;
        this.height = h;
    }

    @Override
    public final void run() {
        GameActivity host = activity;
        int w;
        int h;
        if (host.getCurrentScreen$app_playstoreRelease() != Screen.LOGIN) {
            return;
        }
        int texId = 0;
        try {
            // If the native call throws, texId stays 0 and the block below is skipped, so nothing
            // is attached.
            texId = NativeBridge.INSTANCE.videoCreateTexture();
        } catch (Throwable ignored) {
        }
        SurfaceTexture surfaceTexture;
        if (texId != 0) {
            surfaceTexture = new SurfaceTexture(texId);
            w = width;
            h = height;
            surfaceTexture.setDefaultBufferSize(w, h);
            float[] transformMatrix = new float[16];
            // Frame callbacks are delivered on the main looper.
            surfaceTexture.setOnFrameAvailableListener(
                    new TextureFrameListener(host, transformMatrix),
                    new Handler(Looper.getMainLooper())
            );
            // The host holds the SurfaceTexture before the attach task is queued on the UI thread.
            host.setVideoSurfaceTexture$app_playstoreRelease(surfaceTexture);
            host.runOnUiThread(new TextureAttachTask(host, surfaceTexture, w, h));
        }
    }
}
