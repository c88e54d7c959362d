/*
 * Exception that only carries a message, passed unchanged to UnsupportedMediaException.
 */
package unnamed;

public final class MessageContainer extends UnsupportedMediaException {
    public MessageContainer(String message) {
        super(message);
    }
}
