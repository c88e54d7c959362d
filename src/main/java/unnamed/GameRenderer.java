package unnamed;

import android.opengl.GLSurfaceView;

import com.dranotix.mobile.NativeBridge;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL surface's renderer: starts the engine on the first surface and resizes it on later ones.
 * The engine draws at the surface's own size, so viewWidth/viewHeight are the surface size.
 */
public final class GameRenderer implements GLSurfaceView.Renderer {

    public final GameGlSurfaceView view;

    public GameRenderer(final GameGlSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        // No size is passed here; the surface has the view's size.
        this.surfaceSized(this.view.getWidth(), this.view.getHeight());
    }

    @Override
    public final void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        this.surfaceSized(width, height);
    }

    @Override
    public final void onDrawFrame(final GL10 gl) {
        NativeBridge.INSTANCE.processNetwork();
        NativeBridge.INSTANCE.renderFrame();
    }

    private void surfaceSized(final int width, final int height) {
        final GameGlSurfaceView view = this.view;
        view.viewWidth = width;
        view.viewHeight = height;
        if (view.ready.get()) {
            NativeBridge.INSTANCE.resize(width, height);
            return;
        }
        NativeBridge.INSTANCE.initialize(width, height);
        view.ready.set(true);
        final GlReadyListener listener = view.onGLReadyListener;
        if (listener != null) {
            listener.onGLReady();
        }
    }
}
