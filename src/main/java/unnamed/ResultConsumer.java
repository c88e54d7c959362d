package unnamed;

/** Receives a result that DispatchWrapper.dispatch hands on for kind 5. */
public interface ResultConsumer {

    void handleResult(Object result);
}
