package unnamed;

import com.dranotix.mobile.NativeBridge;

/** Patch settings from the engine's policy array. */
public abstract class RemoteConfig {
    /** Entry index when the policy has it and it is positive, else def. */
    public static final int getInt(final int index, final int def) {
        final int[] policy = NativeBridge.INSTANCE.patchPolicy();
        return index < policy.length && policy[index] > 0 ? policy[index] : def;
    }
}
