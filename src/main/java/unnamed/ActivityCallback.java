package unnamed;

/** Called once the activity's context is available. */
public interface ActivityCallback {

    void onAvailable(ContextHolder context);
}
