package unnamed;

import java.io.IOException;

/**
 * Kind 0 writes a window update for a stream; any other kind writes a ping with the two payload words.
 */
public final class AsyncPingOrWindowTask extends NamedTask {

    public final int kind;
    public final StreamConnection connection;
    public final int payload1;
    public final int payload2;

    public AsyncPingOrWindowTask(StreamConnection connection, Object[] args, int payload1, int payload2, int kind) {
        // Kind 1 names the thread as a ping with two 8-digit hex words; other kinds use a stream
        // id format.
        super(kind == 1 ? "OkHttp %s ping %08x%08x" : "OkHttp %s stream %d", args);
        this.kind = kind;
        this.connection = connection;
        this.payload1 = payload1;
        this.payload2 = payload2;
    }

    @Override
    public final void runTask() {
        switch (kind) {
            case 0:
                try {
                    // IOExceptions are dropped, so a failed write ends the task quietly.
                    connection.writer.writeWindowUpdate(payload1, payload2);
                } catch (IOException ignored) {
                }
                return;
            default:
                try {
                    // The ping is written while holding the writer's monitor.
                    synchronized (connection.writer) {
                        connection.writer.writePing(payload1, payload2);
                    }
                } catch (IOException ignored) {
                }
                return;
        }
    }
}
