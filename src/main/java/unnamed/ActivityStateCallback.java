package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Kind 0 restores fragment state; any other kind runs the appcompat delegate restore.
 */
public final class ActivityStateCallback implements OnContextAvailableListener {

    public final int kind;
    public final FragmentHostActivity host;

    public ActivityStateCallback(FragmentHostActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        switch (kind) {
            case 0:
                FragmentHostState fragmentHostState = host.mFragments.host;
                // The fragment manager must be attached before its saved state is restored.
                fragmentHostState.fragmentManager.attach(fragmentHostState, fragmentHostState, null);
                // The bundle is handed out once and later calls get null. Null means there is
                // nothing to restore.
                Bundle savedFragments = host.getSavedStateRegistry().consumeRestoredStateForKey("android:support:fragments");
                if (savedFragments != null) {
                    host.mFragments.host.fragmentManager.restoreState(savedFragments.getParcelable("android:support:fragments"));
                    return;
                }
                return;
            default:
                AppCompatDelegate delegate = host.getDelegate();
                delegate.installViewFactory();
                // The appcompat bundle is consumed but not read, between the delegate's two steps.
                host.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
                delegate.onCreate(null);
                return;
        }
    }
}
