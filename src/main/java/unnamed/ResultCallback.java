package unnamed;

/** Receives a result that DispatchWrapper.dispatch hands on for kind 0. */
public interface ResultCallback {

    void handleResult(Object result);
}
