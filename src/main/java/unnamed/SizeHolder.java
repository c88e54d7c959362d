package unnamed;

import com.dranotix.mobile.NativeBridge;

/** The engine's guild emblem size (guildMarkSize, int[] {width, height}), asked once, on first getValue. */
public final class SizeHolder {

    private int[] value;

    public final synchronized Object getValue() {
        if (this.value == null) {
            this.value = NativeBridge.INSTANCE.guildMarkSize();
        }
        return this.value;
    }
}
