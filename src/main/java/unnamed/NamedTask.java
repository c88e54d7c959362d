package unnamed;

import java.util.Locale;

/** A task that names the thread it runs on while runTask runs, then gives the old name back. */
public abstract class NamedTask implements Runnable {
    public final String name;

    public NamedTask(String format, Object[] args) {
        this.name = String.format(Locale.US, format, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            runTask();
        } finally {
            thread.setName(oldName);
        }
    }

    public abstract void runTask();
}
