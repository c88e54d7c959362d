package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/** Kind 0 ignores a failed store check: the patch flow goes on without it. */
public final class FailureHandler implements OnFailureListener {
    public final int kind;

    public FailureHandler(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(final Exception e) {
    }
}
