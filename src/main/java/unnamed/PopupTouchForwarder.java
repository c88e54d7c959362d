package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

/** Forwards a view's touches to a popup, which is shown as forwarding starts. */
public final class PopupTouchForwarder extends TouchForwarder {
    public final ListPopupWindow popup;

    public PopupTouchForwarder(View view, ListPopupWindow popup) {
        super(view);
        this.popup = popup;
    }

    @Override
    public final boolean startForwarding() {
        if (!popup.isShowing()) {
            popup.show();
        }
        return true;
    }
}
