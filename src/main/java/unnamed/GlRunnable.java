package unnamed;

import com.dranotix.mobile.NativeBridge;

/** Kind 5, on the GL thread: the engine indexes the packs on disk again. */
public final class GlRunnable implements Runnable {
    public final int kind;

    public GlRunnable(final int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5:
                NativeBridge.INSTANCE.reindexPaks();
                return;
        }
    }
}
