package unnamed;

import android.content.Context;

/** What emoji loading needs from the app. */
public final class EmojiLoaderConfig {

    public final Context context;

    public EmojiLoaderConfig(Context context) {
        this.context = context;
    }
}
