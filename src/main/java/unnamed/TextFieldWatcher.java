/*
 * Forwards user edits of the hidden text field to the engine.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dranotix.mobile.NativeBridge;

/** Hands each edit of the hidden field to the engine, except the text TextFieldTask puts in. */
public final class TextFieldWatcher implements TextWatcher {
    public final TextFieldHost host;
    public final EditText editText;

    public TextFieldWatcher(TextFieldHost host, EditText et) {
        this.host = host;
        this.editText = et;
    }

    /**
     * Both are left empty because the engine is only sent the text after a change, not the change
     * itself.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextFieldTask raises this flag around setInputType and setText, so the engine's own
        // starting text returns here and is not sent back to it.
        if (host.settingText) {
            return;
        }
        // Each call sends the whole current text and its length, already cut by any LengthFilter.
        NativeBridge.INSTANCE.textFieldInput(s.toString(), s.length());
    }
}
