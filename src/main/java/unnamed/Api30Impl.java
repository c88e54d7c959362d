package unnamed;

import android.view.Surface;

import androidx.annotation.RequiresApi;

/** Surface frame-rate hints, which exist from API 30. */
@RequiresApi(30)
public final class Api30Impl {

    public static void setFrameRate(final Surface surface, final float fps) {
        surface.setFrameRate(fps, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }

    /** A rate of 0 removes the hint. */
    public static void clearFrameRate(final Surface surface) {
        surface.setFrameRate(0f, Surface.FRAME_RATE_COMPATIBILITY_DEFAULT);
    }
}
