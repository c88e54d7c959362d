package unnamed;

import android.view.ViewGroup;
import android.widget.EditText;

/**
 * Puts the chat field on the engine's rectangle, taken as pixels of the screen. Width and height go
 * in the layout params; the position is set with setX/setY, which are screen pixels here because
 * the field sits at the top left of the full-screen FrameLayout (no gravity, no margins).
 */
public final class ChatRectTask implements Runnable {
    public final float width;
    public final float height;
    public final EditText editText;
    public final float x;
    public final float y;

    public ChatRectTask(float width, float height, EditText et, float x, float y) {
        this.width = width;
        this.height = height;
        this.editText = et;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        EditText et = editText;
        ViewGroup.LayoutParams params = et.getLayoutParams();
        params.width = Math.round(width);
        params.height = Math.round(height);
        et.setLayoutParams(params);
        et.setX(x);
        et.setY(y);
    }
}
