package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows the keyboard over the hidden field with the engine's input type, length limit (none when
 * maxLength is 0 or less) and starting text, or hides it.
 */
public final class TextFieldTask implements Runnable {
    public final boolean show;
    public final TextFieldHost host;
    public final EditText editText;
    public final int inputType;
    public final int maxLength;
    public final String text;

    public TextFieldTask(boolean show, TextFieldHost host, EditText et, int inputType, int maxLength, String text) {
        this.show = show;
        this.host = host;
        this.editText = et;
        this.inputType = inputType;
        this.maxLength = maxLength;
        this.text = text;
    }

    @Override
    public final void run() {
        TextFieldHost host = this.host;
        EditText et = editText;
        InputMethodManager imm = (InputMethodManager) host.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // Changing the input type can set the old text again (password or single-line
            // transformation), so it is inside the no-echo window as well.
            host.settingText = true;
            et.setInputType(inputType);
            // The filter is set before the text, so a longer starting text is cut to the limit.
            et.setFilters(maxLength > 0
                    ? new InputFilter[] { new InputFilter.LengthFilter(maxLength) }
                    : new InputFilter[0]);
            et.setText(text);
            host.settingText = false;
            et.setSelection(et.getText().length());
            host.open = true;
            et.requestFocus();
            imm.showSoftInput(et, 0);
        } else {
            // Closed before the focus goes, so the focus listener does not cancel as well.
            host.open = false;
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
            et.clearFocus();
        }
    }
}
