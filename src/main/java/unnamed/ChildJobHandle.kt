/*
 * Links a child job to a job node: parent cancellation reaches the child through parentCancelled,
 * and child cancellation is passed up to the node's job.
 */
package unnamed

class ChildJobHandle(@JvmField val childJob: ParentJob) : JobNode(), CancellableJob {
    override val parent: Job get() = job
    override fun invoke(cause: Throwable?) { childJob.parentCancelled(job) }
    override fun childCancelled(cause: Throwable): Boolean = job.childCancelled(cause)
}
