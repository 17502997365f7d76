/*
 * Adapts BaseDispatcher2 to Executor; dispatcher must be assigned before execute or toString, or
 * lateinit access throws.
 */
package unnamed

import java.util.concurrent.Executor

class DispatcherExecutor : Executor {
    lateinit var dispatcher: BaseDispatcher2
    override fun execute(runnable: Runnable) {
        dispatcher.dispatch(we2.a, runnable)
    }

    override fun toString(): String {
        return dispatcher.toString()
    }
}
