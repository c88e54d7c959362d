package unnamed;

/** A stand-in for the app store's update manager, which can't be had here (see UpdateManagerFactory). */
public final class fn0 {
    /** Starts an update check; its answer is fixed when the check starts. */
    public vi1 a() {
        return new vi1(new UpdateInfo(UpdateManagerFactory.updateAvailable));
    }
}
