package unnamed;

/** Kind 0 ignores a failed store check: the patch flow goes on without it. */
public final class FailureHandler {
    public final int kind;

    public FailureHandler(final int kind) {
        this.kind = kind;
    }

    public final void onFailure(final Exception e) {
    }
}
