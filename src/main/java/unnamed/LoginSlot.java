package unnamed;

/** One saved login slot (0 to 3) as loginAccountsLoad reads it; the password is already decoded. */
public final class LoginSlot {
    public final int slot;
    public final String label;
    public final String username;
    public final String password;

    public LoginSlot(int slot, String label, String username, String password) {
        this.slot = slot;
        this.label = label;
        this.username = username;
        this.password = password;
    }
}
