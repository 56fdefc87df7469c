/*
 * Callback applied to a finished bolts Task; it computes the next result and may throw.
 */
package unnamed;

import bolts.Task;

public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
