/*
 * Builds and shows a dialog chosen by kind, with every text taken from the engine by key through
 * tekst. Only kind 13 is handled; other kinds show nothing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.mobile.GameActivity;
import com.dranotix.mobile.NativeBridge;

/**
 * Kind 13: package installs are not allowed. Its button opens the app's install-permission setting
 * for result 1001, on whose return GameActivity.onActivityResult offers the package again.
 */
public final class Dialogs {

    public static void show(final GameActivity activity, final int kind) {
        switch (kind) {
            case 13: {
                final NativeBridge engine = NativeBridge.INSTANCE;
                // AlertDialog buttons dismiss the dialog when clicked, so the cancel button's null
                // listener just closes it.
                new AlertDialog.Builder(activity)
                    .setTitle(engine.tekst("install_blocked_title"))
                    .setMessage(engine.tekst("install_blocked_text"))
                    .setPositiveButton(engine.tekst("install_blocked_settings"), (dialog, which) -> {
                        // The package: URI opens the setting for this app itself, not the list of
                        // all apps.
                        final Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName()));
                        try {
                            // Started for result, so that request code 1001 identifies the return
                            // in onActivityResult. The click listener does nothing more after
                            // launching.
                            activity.startActivityForResult(intent, 1001);
                        } catch (ActivityNotFoundException ignored) {
                            // The setting exists from API 26.
                        }
                    })
                    .setNegativeButton(engine.tekst("install_blocked_cancel"), null)
                    .show();
                return;
            }
        }
    }
}
