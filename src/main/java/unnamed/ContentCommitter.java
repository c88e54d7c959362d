package unnamed;

/** Hands content to a receiver. */
public abstract class ContentCommitter {

    /** Returns what the receiver did not take, or null when it took everything. */
    public static ContentInfoProvider performReceiveContent(ContentReceiver receiver, ContentInfoProvider content) {
        return receiver.onReceiveContent(content);
    }
}
