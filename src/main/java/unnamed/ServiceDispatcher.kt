/*
 * Runs coroutine work by submitting each runnable to TaskExecutor at NORMAL priority, and
 * dispatchYield passes true as the last submit argument where dispatch passes false.
 */
package unnamed

object ServiceDispatcher : BaseDispatcher2() {
    override fun dispatch(context: CoroutineContextBase, runnable: Runnable) {
        TaskExecutor.instance.submit(runnable, TaskPriority.NORMAL, false)
    }

    override fun dispatchYield(context: CoroutineContextBase, runnable: Runnable) {
        TaskExecutor.instance.submit(runnable, TaskPriority.NORMAL, true)
    }
}
