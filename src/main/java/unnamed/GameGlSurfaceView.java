/*
 * An OpenGL ES 3 surface view that draws continuously through a GameRenderer. It forwards touches
 * to the native engine, rescaling coordinates from view size to the viewWidth and viewHeight size.
 * On API 30 and up it gives the surface a frame-rate hint taken from targetFps, which starts at
 * 120 and is applied again on each setTargetFps call. On those levels a FrameRateSurfaceCallback
 * is also added to the holder. Touch scaling is used only when both the stored size and the view's
 * own size are positive.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.MotionEvent;
import android.view.Surface;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GameGlSurfaceView extends GLSurfaceView {

    /**
     * It is volatile, so a read on the touch thread sees the latest write from any thread.
     */
    public volatile int viewHeight;
    public GlReadyListener onGLReadyListener;
    /**
     * A value of zero or less clears any frame rate set on the surface instead of setting one.
     */
    public float targetFps;
    public final AtomicBoolean ready;
    public volatile int viewWidth;

    public GameGlSurfaceView(final GameActivity gameActivity) {
        super(gameActivity);
        final GameRenderer renderer = new GameRenderer(this);
        this.targetFps = 120f;
        this.setEGLContextClientVersion(3);
        // Preserving the EGL context on pause keeps GL state across pause and resume when the
        // device allows it.
        this.setPreserveEGLContextOnPause(true);
        this.setRenderer(renderer);
        // Frames are drawn continuously, without explicit render requests.
        this.setRenderMode(RENDERMODE_CONTINUOUSLY);
        // Surface.setFrameRate exists only from API 30, so the callback is added only on those
        // levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.getHolder().addCallback(new FrameRateSurfaceCallback(this));
        }
        this.ready = new AtomicBoolean(false);
    }

    /**
     * Applies targetFps to the given surface. It does nothing for a null surface or below API 30.
     */
    public final void applyFrameRate(final Surface surface) {
        if (surface == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        try {
            final float targetFps = this.targetFps;
            if (targetFps <= 0.0f) {
                Api30Impl.clearFrameRate(surface);
                return;
            }
            Api30Impl.setFrameRate(surface, targetFps);
        }
        catch (Throwable ignored) {
            // The frame rate is only a hint; failures are ignored.
        }
    }

    public final float getTargetFps() {
        return this.targetFps;
    }

    public final GlReadyListener getOnGLReady() {
        return this.onGLReadyListener;
    }

    /**
     * Maps a view x to render x by the ratio viewWidth / getWidth(). With viewWidth 1280 and width
     * 2560, x 1000 becomes 500. If either width is not positive, x is returned unchanged.
     */
    public final float scaleX(final float n) {
        if (this.viewWidth <= 0) {
            return n;
        }
        if (this.getWidth() <= 0) {
            return n;
        }
        return n * this.viewWidth / this.getWidth();
    }

    /**
     * Maps y the same way, using viewHeight and getHeight().
     */
    public final float scaleY(final float n) {
        if (this.viewHeight <= 0) {
            return n;
        }
        if (this.getHeight() <= 0) {
            return n;
        }
        return n * this.viewHeight / this.getHeight();
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // Down and pointer-down, up and pointer-up, move and cancel are forwarded. Other actions
        // are consumed without being forwarded.
        final int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN and ACTION_POINTER_DOWN leave this block and report a touch-down below.
        pointerDown: {
            if (actionMasked != MotionEvent.ACTION_DOWN) {
                int index;
                if (actionMasked != MotionEvent.ACTION_UP) {
                    if (actionMasked != MotionEvent.ACTION_MOVE) {
                        if (actionMasked != MotionEvent.ACTION_CANCEL) {
                            if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                                // A pointer-up lifts only the pointer at the action index; the
                                // other fingers stay down.
                                if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                    index = motionEvent.getActionIndex();
                                    NativeBridge.INSTANCE.touchUp(motionEvent.getPointerId(index), this.scaleX(motionEvent.getX(index)), this.scaleY(motionEvent.getY(index)));
                                }
                            }
                            else {
                                break pointerDown;
                            }
                        }
                        else {
                            NativeBridge.INSTANCE.touchCancel();
                        }
                    }
                    else {
                        // A move event carries every active pointer, so all of them are sent, not
                        // just the one at the action index.
                        for (int pointerCount = motionEvent.getPointerCount(), i = 0; i < pointerCount; ++i) {
                            NativeBridge.INSTANCE.touchMove(motionEvent.getPointerId(i), this.scaleX(motionEvent.getX(i)), this.scaleY(motionEvent.getY(i)));
                        }
                    }
                }
                else {
                    index = motionEvent.getActionIndex();
                    NativeBridge.INSTANCE.touchUp(motionEvent.getPointerId(index), this.scaleX(motionEvent.getX(index)), this.scaleY(motionEvent.getY(index)));
                }
                // Every path returns true, so the view keeps receiving the rest of each gesture
                // after its down event.
                return true;
            }
        }
        final int actionIndex = motionEvent.getActionIndex();
        // The action index is 0 for ACTION_DOWN and points at the newly added finger for
        // ACTION_POINTER_DOWN.
        NativeBridge.INSTANCE.touchDown(motionEvent.getPointerId(actionIndex), this.scaleX(motionEvent.getX(actionIndex)), this.scaleY(motionEvent.getY(actionIndex)));
        return true;
    }

    public final void setOnGLReady(final GlReadyListener onGLReadyListener) {
        this.onGLReadyListener = onGLReadyListener;
    }

    /**
     * The new rate goes at once to the holder's current surface. If that surface is null, only the
     * field changes.
     */
    public final void setTargetFps(final float targetFps) {
        this.targetFps = targetFps;
        this.applyFrameRate(this.getHolder().getSurface());
    }
}
