package unnamed;

/** The one "nothing" result DispatchWrapper.handleResult returns. */
public final class EmptyResult {

    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
