package unnamed;

/** Receives a result that DispatchWrapper.dispatch hands on for kinds other than 0, 4, 5 and 6. */
public interface ResultObserver {

    void handleResult(Object result);
}
