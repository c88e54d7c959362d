/*
 * Holds one patch state and, when run, passes all seven values to NativeBridge.patchState in
 * constructor order.
 */
package unnamed;

import com.dranotix.mobile.NativeBridge;

/** One patch state for the engine, queued on the GL thread. */
public final class ProgressEvent implements Runnable {
    public final int state;
    public final String detail;
    public final String note;
    public final long cur;
    public final long total;
    public final int attempt;
    public final int speed;

    public ProgressEvent(final int state, final String detail, final String note, final long cur,
                         final long total, final int attempt, final int speed) {
        this.state = state;
        this.detail = detail;
        this.note = note;
        this.cur = cur;
        this.total = total;
        this.attempt = attempt;
        this.speed = speed;
    }

    @Override
    public final void run() {
        // The fields are final, so the engine gets exactly the values set when the event was made,
        // however late it runs.
        NativeBridge.INSTANCE.patchState(state, detail, note, cur, total, attempt, speed);
    }
}
