package unnamed;

import android.view.View;

import com.dranotix.mobile.NativeBridge;

/** The chat field's focus tells the engine whether the player is typing. */
public final class ChatFocusListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        NativeBridge.INSTANCE.chatPisanie(hasFocus);
    }
}
