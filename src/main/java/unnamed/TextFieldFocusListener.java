package unnamed;

import android.view.View;

import com.dranotix.mobile.NativeBridge;

/**
 * The hidden field losing focus while the engine's field is open cancels it. A commit or a hide
 * closes the field first, so their focus loss cancels nothing.
 */
public final class TextFieldFocusListener implements View.OnFocusChangeListener {
    public final TextFieldHost host;

    public TextFieldFocusListener(TextFieldHost host) {
        this.host = host;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && host.open) {
            host.open = false;
            NativeBridge.INSTANCE.textFieldCancel();
        }
    }
}
