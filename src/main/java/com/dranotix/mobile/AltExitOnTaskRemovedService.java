/*
 * Reuses the task-removal exit service, but the process now exits when AltClientActivity's task is
 * removed.
 */
package com.dranotix.mobile;

public final class AltExitOnTaskRemovedService extends ExitOnTaskRemovedService {

    @Override
    public final String getMainActivityName() {
        return AltClientActivity.class.getName();
    }
}
