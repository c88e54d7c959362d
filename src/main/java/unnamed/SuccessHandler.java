package unnamed;

/** Kind 0 hands the store's update answer to an UpdateInfoListener. */
public final class SuccessHandler {
    public final int kind;
    public final UpdateInfoListener listener;

    public SuccessHandler(final int kind, final UpdateInfoListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    public final void onSuccess(final UpdateInfo info) {
        switch (kind) {
            case 0:
                listener.onUpdateInfo(info);
                return;
        }
    }
}
