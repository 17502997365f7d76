/*
 * Extends Job with a property exposing a child job's cancellation cause.
 */
package unnamed

import java.util.concurrent.CancellationException

interface ChildJobAware : Job {
    /**
     * 子job的取消原因
     */
    val childJobCancellationCause: CancellationException
}
