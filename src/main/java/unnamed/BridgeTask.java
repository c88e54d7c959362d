/*
 * Runs one NativeBridge call chosen by kind: 0 shows the changelog, 1 shows the patch window, 4
 * invalidates GL only, and 8 shows the mic-blocked notice.
 */
package unnamed;

import com.dranotix.mobile.NativeBridge;

/** One engine call, queued on the GL thread. */
public final class BridgeTask implements Runnable {
    public final int kind;

    public BridgeTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind not listed here falls through the switch, and the task does nothing.
        switch (kind) {
            case 0:
                NativeBridge.INSTANCE.changelogShow();
                return;
            case 1:
                NativeBridge.INSTANCE.patchShow();
                return;
            case 4:
                // Refresh after a screen change.
                NativeBridge.INSTANCE.invalidateGLOnly();
                return;
            case 8:
                NativeBridge.INSTANCE.voiceShowMicBlocked();
                return;
        }
    }
}
