package unnamed;

public abstract class UpdateSnooze {
    /** The engine's policy value at index (RemoteConfig), else the default: (8, 300000) is 5 minutes by default. */
    public static final long delayMillis(final int index, final int defaultMillis) {
        return RemoteConfig.getInt(index, defaultMillis);
    }
}
