package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dranotix.mobile.NativeBridge;

/** Kind 1: the hidden field's IME action (or Enter) commits the engine's field and hides the keyboard. */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final int kind;
    public final TextFieldHost host;

    public EditorActionHandler(int kind, TextFieldHost host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 1: {
                // A hardware Enter arrives twice, on key down and key up: only the down commits.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Closed before the commit, so losing focus afterwards does not cancel.
                    host.open = false;
                    NativeBridge.INSTANCE.textFieldCommit();
                    InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        }
        return false;
    }
}
