/*
 * Turns the Play Core success callback of an update check into a call on UpdateInfoListener, with
 * the kind picking what to do.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/** Kind 0 hands the store's update answer to an UpdateInfoListener. */
public final class SuccessHandler implements OnSuccessListener<AppUpdateInfo> {
    public final int kind;
    public final UpdateInfoListener listener;

    public SuccessHandler(final int kind, final UpdateInfoListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final AppUpdateInfo info) {
        // Any kind other than 0 falls through, and the update answer is dropped.
        switch (kind) {
            case 0:
                listener.onUpdateInfo(info);
                return;
        }
    }
}
