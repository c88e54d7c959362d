/*
 * An Executor that posts each task to the main looper's queue.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainExecutors implements Executor {
    /** Runs each task on the main looper. */
    public static final MainExecutors MAIN = new MainExecutors();

    @Override
    public final void execute(final Runnable task) {
        // A fresh Handler is made on each call; the task runs later and never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }
}
