package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Delete and forward delete go to KeyEventHelper first. Other keys, and deletes the helper
 * declines, go to the delegate.
 */
public final class MetaKeyAwareKeyListener implements KeyListener {

    public final KeyListener delegate;

    public MetaKeyAwareKeyListener(KeyListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void clearMetaKeyState(View view, Editable editable, int states) {
        delegate.clearMetaKeyState(view, editable, states);
    }

    @Override
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override
    public final boolean onKeyDown(View view, Editable editable, int keyCode, KeyEvent event) {
        boolean processed;
        // Forward delete passes true and backspace passes false; no other key reaches the helper.
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            processed = keyCode == KeyEvent.KEYCODE_FORWARD_DEL && KeyEventHelper.handleDelete(editable, event, true);
        } else {
            processed = KeyEventHelper.handleDelete(editable, event, false);
        }
        if (processed) {
            // After a handled delete, one-shot meta states are cleared as the platform listener
            // does after a keypress.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }
        return delegate.onKeyDown(view, editable, keyCode, event);
    }

    @Override
    public final boolean onKeyOther(View view, Editable editable, KeyEvent event) {
        return delegate.onKeyOther(view, editable, event);
    }

    @Override
    public final boolean onKeyUp(View view, Editable editable, int keyCode, KeyEvent event) {
        return delegate.onKeyUp(view, editable, keyCode, event);
    }
}
