package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

/** The rationale query on API 31, through AndroidX's ActivityCompat. */
public final class RationaleApi31 {

    public static boolean shouldShowRationale(final Activity activity, final String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
