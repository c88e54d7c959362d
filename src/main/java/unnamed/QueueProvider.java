package unnamed;

/** Something that provides a queue (DequeHolder.queue). */
public interface QueueProvider {
}
