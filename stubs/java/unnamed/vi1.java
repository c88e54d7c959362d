package unnamed;

import java.util.concurrent.Executor;

/**
 * A stand-in for the app store's pending update check, which can't be had here (see
 * UpdateManagerFactory). It always succeeds.
 */
public final class vi1 {
    public final UpdateInfo answer;

    public vi1(final UpdateInfo answer) {
        this.answer = answer;
    }

    /** Hands the answer to the handler on the executor. */
    public void b(final Executor executor, final SuccessHandler handler) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                handler.onSuccess(answer);
            }
        });
    }

    /** The check never fails, so the handler is never called. */
    public void a(final Executor executor, final FailureHandler handler) {
    }
}
