/*
 * Reads the store's update answer (passed in by SuccessHandler) and marks a pending update on the
 * activity, which the login screen shows.
 */
package unnamed;

import com.dranotix.mobile.GameActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.UpdateAvailability;

/** Takes the store's answer; an available update is shown on the login screen. */
public final class UpdateInfoListener {
    public final AppUpdateManager manager;
    public final GameActivity activity;

    public UpdateInfoListener(final AppUpdateManager manager, final GameActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public final void onUpdateInfo(final AppUpdateInfo info) {
        // Only UPDATE_AVAILABLE sets the flag. Any other availability leaves it as it was, and
        // nothing here sets it back to false.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) activity.setPlayUpdatePending$app_playstoreRelease(true);
    }
}
