/*
 * A marker interface that extends Executor and adds no members.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {}
