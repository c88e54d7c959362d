package unnamed;

import android.widget.EditText;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/** The chat field and chat translation. */
public final class ChatHelper {
    public final GameActivity activity;
    public EditText editText;

    public ChatHelper(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Translates on a worker thread and hands the result to the engine on the GL thread. A failed
     * translation hands back the original text.
     */
    public final void translate(final int id, final String text, final String targetLang) {
        new Thread(() -> {
            String result;
            try {
                result = TranslateCacheHolder.getService().translate(text, targetLang);
            } catch (Exception e) {
                result = text;
            }
            final String done = result;
            activity.getSurfaceView$app_playstoreRelease().queueEvent(
                    () -> NativeBridge.INSTANCE.translationDone(id, done));
        }, "translate").start();
    }
}
