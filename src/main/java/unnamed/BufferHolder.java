package unnamed;

/** Something that holds a buffer of pending items (DequeHolder.queue). */
public interface BufferHolder {
}
