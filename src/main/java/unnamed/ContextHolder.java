package unnamed;

import android.content.Context;

/** The context handed to an ActivityCallback. */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
