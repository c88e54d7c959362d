/*
 * Holds a ReferenceQueue and a synchronized HashSet, each created once. Single calls on refSet are
 * synchronized, but iterating over it needs a synchronized block on the set.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ReferenceTracker {

    public final ReferenceQueue referenceQueue = new ReferenceQueue();
    public final Set refSet = Collections.synchronizedSet(new HashSet());
}
