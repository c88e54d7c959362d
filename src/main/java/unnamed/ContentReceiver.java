package unnamed;

/** Takes what it can of some content. */
public interface ContentReceiver {

    /** Returns the part of the content not taken, or null when all of it was taken. */
    ContentInfoProvider onReceiveContent(ContentInfoProvider content);
}
