/*
 * Declares the steps a BaseTask subclass must supply; onFinish defaults to doing nothing.
 */
package unnamed

abstract class AbstractOperation : BaseTask() {
    open fun onFinish() {
    }

    abstract fun complete()

    abstract fun takeResult(): Any?

    abstract fun process(closedChannel: ClosedChannel<*>)

    abstract fun merge(otherOp: BaseTask.TaskOperation?): BracketedName?
}
