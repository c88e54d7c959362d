package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The tags of requests that have completed. */
public abstract class RequestTracker {

    public static final Set<String> completed = ConcurrentHashMap.newKeySet();
}
