package unnamed;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0 (a worker thread) fetches the changelog page and hands it to the engine on the GL thread,
 * after the changelogShow queued there before. Kind 1 (UI thread) is the client-switcher refresh:
 * it tells the engine whether the main client's task and the second client's task run.
 */
public final class ActivityJob implements Function0<Unit> {

    public final GameActivity activity;
    public final int kind;

    public ActivityJob(final GameActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Unit invoke() {
        final GameActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                final String url = NativeBridge.INSTANCE.changelogUrl();
                byte[] body = null;
                if (url != null && !url.isEmpty()) {
                    try {
                        body = get(url);
                    } catch (Exception ignored) {
                        // Any failure of the fetch is reported to the engine as changelogFailed.
                    }
                }
                final byte[] html = body;
                final GameGlSurfaceView view = activity.getSurfaceView$app_playstoreRelease();
                if (html == null) {
                    view.queueEvent(() -> NativeBridge.INSTANCE.changelogFailed());
                } else {
                    view.queueEvent(() -> NativeBridge.INSTANCE.changelogSetHtml(html));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // hq: the main client (GameActivity) has a task; fps30: the second (AltClientActivity) has one.
                final boolean mainRuns = ClientTasks.find(activity, new TaskMatcher(4)) != null;
                final boolean secondRuns = ClientTasks.find(activity, new TaskMatcher(5)) != null;
                NativeBridge.INSTANCE.setHudClients(mainRuns, secondRuns);
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    /** The body of an HTTP GET; an error status throws from getInputStream. */
    private static byte[] get(final String url) throws Exception {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
