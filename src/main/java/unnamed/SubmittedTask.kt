/*
 * Runs a Runnable as an AbstractTask and resets its Counter context afterwards, even when the
 * block throws.
 */
package unnamed

/**
 * 任务执行完毕后，会调用上下文的reset
 *
 */
class SubmittedTask(@JvmField val block: Runnable, submissionTime: Long, taskContext: Counter) :
    AbstractTask(submissionTime, taskContext) {
    override fun run() {
        try {
            block.run()
        } finally {
            taskContext.reset()
        }
    }

    override fun toString() = "Task[${simpleClassName(block)}@${hexAddress(block)}, $submissionTime, $taskContext]"
}
