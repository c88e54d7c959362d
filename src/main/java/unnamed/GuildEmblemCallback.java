package unnamed;

import android.net.Uri;

/** Kind 1: the picked guild emblem image goes to DispatchWrapper kind 1 for the helper. */
public final class GuildEmblemCallback implements ImagePickCallback {

    public final int kind;
    public final EmblemHelper helper;

    public GuildEmblemCallback(final int kind, final EmblemHelper helper) {
        this.kind = kind;
        this.helper = helper;
    }

    @Override
    public final void onResult(final Uri uri) {
        switch (this.kind) {
            case 1:
                new DispatchWrapper(1, this.helper).handleResult(uri);
                return;
        }
    }
}
