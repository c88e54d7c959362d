package unnamed;

/** Handles a result and returns what handling it gave. */
public interface ResultHandler {

    Object handleResult(Object result);
}
