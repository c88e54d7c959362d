package unnamed;

import android.view.SurfaceHolder;

/** Applies the view's target frame rate to each new or changed surface (added on API 30 and up). */
public final class FrameRateSurfaceCallback implements SurfaceHolder.Callback {

    public final GameGlSurfaceView view;

    public FrameRateSurfaceCallback(final GameGlSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        this.view.applyFrameRate(holder.getSurface());
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        this.view.applyFrameRate(holder.getSurface());
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
