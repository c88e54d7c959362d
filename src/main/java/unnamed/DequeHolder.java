/*
 * Holds a single public ArrayDeque, which is null until assigned, and implements both
 * QueueProvider and BufferHolder.
 */
package unnamed;

import java.util.ArrayDeque;

public final class DequeHolder implements QueueProvider, BufferHolder {
    public ArrayDeque queue;
}
