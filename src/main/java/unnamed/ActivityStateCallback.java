package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatDelegate;

import com.dranotix.mobile.GameActivity;

/**
 * Kind 0 restores fragment state; any other kind runs the appcompat delegate restore.
 */
public final class ActivityStateCallback implements ActivityCallback {

    public final int kind;
    public final FragmentHostActivity host;

    public ActivityStateCallback(FragmentHostActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onAvailable(ContextHolder context) {
        int currentKind = this.kind;
        FragmentHostActivity hostActivity = this.host;
        switch (currentKind) {
            case 0:
                FragmentHostState fragmentHostState = hostActivity.mFragments.host;
                // The fragment manager must be attached before its saved state is restored.
                fragmentHostState.fragmentManager.attach(fragmentHostState, fragmentHostState, null);
                // The bundle is handed out once and later calls get null. Null means there is
                // nothing to restore.
                Bundle savedFragments = hostActivity.getSavedStateRegistry().consumeRestoredStateForKey("android:support:fragments");
                if (savedFragments != null) {
                    Parcelable parcelable = savedFragments.getParcelable("android:support:fragments");
                    hostActivity.mFragments.host.fragmentManager.restoreState(parcelable);
                    return;
                }
                return;
            default:
                // Non-zero kinds need the host to be a GameActivity, or this cast throws.
                GameActivity appCompatActivity = (GameActivity) hostActivity;
                AppCompatDelegate delegate = appCompatActivity.getDelegate();
                delegate.installViewFactory();
                // The appcompat bundle is consumed but not read, between the delegate's two steps.
                appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(null);
                return;
        }
    }
}
