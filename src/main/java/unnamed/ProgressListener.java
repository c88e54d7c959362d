package unnamed;

import com.dranotix.mobile.GameActivity;

/** Reports the download of one pack to the engine as state 8, once per buffer read. */
public final class ProgressListener {
    public final GameActivity activity;
    public final ProgressCounter counter;
    // runPatch's planBytes: the size of all planned packs, the progress total.
    public final long total;

    public ProgressListener(final GameActivity activity, final ProgressCounter counter, final long total) {
        this.activity = activity;
        this.counter = counter;
        this.total = total;
    }

    /** positionInFile counts the bytes of this pack on disk, resumed ones included. */
    public final void onProgress(final long positionInFile) {
        // Flags 0b1100110 default detail, note, ctIdx and ctTot, keeping bytes so far and the total
        // (as state 9 does).
        PatchUpdater.postProgress(activity, 8, null, null, counter.bytes + positionInFile, total, 0, 0, 0b1100110);
    }
}
