/*
 * Starts the second client as a guest and checks that it stays apart from the main client. It
 * starts its task-removal service, reports itself as guest, reads its own login preferences,
 * disables voice once and reaches the first screen.
 */
package com.dranotix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Runs in its own JVM with OLD2_GUEST=1 (pom.xml), as the guest client runs in its own process. */
public class GuestClientTest extends AppTest {
    @Test
    public void secondClientStartsAsGuestWithItsOwnFiles() {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("old2_login", Context.MODE_PRIVATE).edit().putString("lastServer", "main").commit();
        // Both preference files hold a server, so the loaded value shows which file the guest
        // reads.
        app.getSharedPreferences("old2_login_alt", Context.MODE_PRIVATE).edit().putString("lastServer", "alt").commit();

        AltClientActivity activity = start(AltClientActivity.class);

        // The first service started must be the guest's task-removal service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AltExitOnTaskRemovedService.class.getName(), service.getComponent().getClassName());
        assertTrue(activity.isGuestClient$app_playstoreRelease());
        assertEquals("alt", activity.loginLastServerLoad());
        assertEquals(1, calls("voiceSetAllowed false").size());
        // Screen index 0 is PATCH, the first screen.
        await("onScreen 0");
    }
}
