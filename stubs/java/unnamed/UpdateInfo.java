package unnamed;

/** A stand-in for the app store's update answer, which can't be had here (see UpdateManagerFactory). */
public final class UpdateInfo {
    public final boolean updateAvailable;

    public UpdateInfo(final boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }
}
