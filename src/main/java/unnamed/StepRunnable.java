package unnamed;

/** Kind 6 runs a patch result step; it is posted with runOnUiThread. */
public final class StepRunnable implements Runnable {
    public final int kind;
    public final ResultStep step;

    public StepRunnable(final int kind, final ResultStep step) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                step.run();
                return;
        }
    }
}
