package com.dranotix.mobile;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

// Ends the whole process as soon as the task of the game activity is
// removed (swiped away from recents). Subclassed once per variant, which
// only names its own activity.
public class ExitOnTaskRemovedService extends Service {
    public static final int STABILITY = 0;

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate this service after the process is killed, so System.exit
        // below stays final.
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    // Class name of the activity whose task removal ends the process.
    public String getMainActivityName() {
        return GameActivity.class.getName();
    }

    // Only exit when the game activity itself (or an unknown component) is
    // removed; any other activity of this app closes normally.
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        ComponentName component;
        // A missing intent or component counts as the game activity, so the process still exits.
        String removedClass = (rootIntent == null || (component = rootIntent.getComponent()) == null)
            ? null
            : component.getClassName();
        if (removedClass == null || removedClass.equals(getMainActivityName())) {
            // Disconnect the native session before the process goes away.
            try {
                // Disconnect runs before stopSelf and exit; once the process halts, the native
                // session gets no chance to close.
                NativeBridge.INSTANCE.disconnect();
            } catch (Throwable ignored) {
                // Ignored, including UnsatisfiedLinkError.
            }
            super.onTaskRemoved(rootIntent);
            try {
                // Failures here are swallowed so System.exit is always reached.
                stopSelf();
            } catch (Throwable ignored) {
            }
            System.exit(0);
            // Exit should not return; the throw ensures this branch never falls through.
            throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
        else {
            super.onTaskRemoved(rootIntent);
        }
    }
}
