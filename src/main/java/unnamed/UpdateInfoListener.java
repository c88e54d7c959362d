package unnamed;

import com.dranotix.mobile.GameActivity;

/** Takes the store's answer; an available update is shown on the login screen. */
public final class UpdateInfoListener {
    public final fn0 manager;
    public final GameActivity activity;

    public UpdateInfoListener(final fn0 manager, final GameActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    public final void onUpdateInfo(final UpdateInfo info) {
        if (info.updateAvailable) activity.setPlayUpdatePending$app_playstoreRelease(true);
    }
}
