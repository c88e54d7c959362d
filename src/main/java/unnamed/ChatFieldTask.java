/*
 * A Runnable, chosen by kind, that acts on the chat EditText and reaches the input method service
 * through the helper's activity. Only kind 1 is handled; other kinds do nothing.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Kind 1 shows the chat field, focuses it and opens the keyboard. */
public final class ChatFieldTask implements Runnable {
    public final ChatHelper helper;
    public final int kind;
    public final EditText editText;

    public ChatFieldTask(ChatHelper helper, int kind, EditText et) {
        this.helper = helper;
        this.kind = kind;
        this.editText = et;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                EditText et = editText;
                // The field is made visible and focused before showSoftInput, because the keyboard
                // is shown for the view that has input focus. Flag 0 asks for no special show
                // mode.
                et.setVisibility(View.VISIBLE);
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) helper.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
                return;
            }
        }
    }
}
