package unnamed;

import android.graphics.SurfaceTexture;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/**
 * A new video frame: the texture is updated on the GL thread (it belongs to the GL context) and its
 * transform goes to the engine.
 */
public final class TextureFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    public final GameActivity activity;
    // Reused for every frame; only the GL thread writes it.
    public final float[] matrix;

    public TextureFrameListener(GameActivity activity, float[] matrix) {
        this.activity = activity;
        this.matrix = matrix;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        final GameActivity host = activity;
        host.getSurfaceView$app_playstoreRelease().queueEvent(() -> {
            SurfaceTexture texture = host.getVideoSurfaceTexture$app_playstoreRelease();
            if (texture == null) {
                return;
            }
            texture.updateTexImage();
            texture.getTransformMatrix(matrix);
            NativeBridge.INSTANCE.videoSetTransform(matrix);
        });
    }
}
