/*
 * Each call passes straight to the wrapped InputContentInfo, so every getter answers from that one
 * object and nothing is cached here.
 */
package unnamed;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

/** Content committed by an input method, over the platform InputContentInfo. */
public final class InputContentHolder {
    public final InputContentInfo info;

    public InputContentHolder(InputContentInfo info) {
        this.info = info;
    }

    /**
     * Asks the platform for access to the committed content; this wrapper adds no check of its
     * own.
     */
    public final void requestPermission() {
        info.requestPermission();
    }

    public final InputContentInfo getInputContentInfo() {
        return info;
    }

    public final ClipDescription getDescription() {
        return info.getDescription();
    }

    public final Uri getContentUri() {
        return info.getContentUri();
    }

    public final Uri getLinkUri() {
        return info.getLinkUri();
    }
}
