/*
 * Child handle whose dispose cancels the wrapped future without interrupting a task that is
 * already running.
 */
package unnamed

import java.util.concurrent.Future

class DisposableFutureHandle(private val future: Future<*>) : ChildHandle {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String {
        return "DisposableFutureHandle[$future]"
    }
}
