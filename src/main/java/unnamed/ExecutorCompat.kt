/*
 * Enables remove-on-cancel on a ScheduledThreadPoolExecutor through reflection, looking the method
 * up once and reporting whether the call worked.
 */
package unnamed

import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledThreadPoolExecutor

internal object ExecutorCompat {
    // Capture a reference to call the method reflectively when it is available
    private val setRemoveOnCancelPolicyMethod: Method? = try {
        ScheduledThreadPoolExecutor::class.java.getMethod(
            "setRemoveOnCancelPolicy",
            Boolean::class.javaPrimitiveType
        )
    } catch (e: Throwable) {
        null // ignore
    }

    /**
     * Returns false for other executor types, when the lookup failed, or when invoke throws; it
     * returns true only after a successful invoke with true.
     */
    fun trySetRemoveOnCancelPolicy(executor: Executor): Boolean = try {
        if ((executor as? ScheduledThreadPoolExecutor) != null && setRemoveOnCancelPolicyMethod != null) {
            setRemoveOnCancelPolicyMethod.invoke(executor, true)
            true
        } else {
            false
        }
    } catch (e: Throwable) {
        false
    }
}
