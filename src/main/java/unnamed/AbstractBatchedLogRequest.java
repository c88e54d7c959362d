package unnamed;

/** A batch of log requests; BatchedLogRequest is the one kind. */
public abstract class AbstractBatchedLogRequest {
}
