package unnamed;

/** Receives a result that DispatchWrapper.dispatch hands on for kind 6. */
public interface ResultSink {

    void handleResult(Object result);
}
