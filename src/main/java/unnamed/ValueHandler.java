package unnamed;

/** Takes a value and hands it on. */
public interface ValueHandler {

    void dispatch(Object value);
}
