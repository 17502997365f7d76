/*
 * Runs an action and returns its result; if it throws an Exception, logs the tag and error and
 * returns null instead.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

object SafelyUtil2 {
    private fun <T> runSafelyInternal(tag: String, action: () -> T): T? {
        return try {
            action()
        } catch (e: Exception) {
            Logger.i("SafelyUtil", "toDoActionSafely->%s->e:%s", tag, e.message)
            Logger.e("SafelyUtil", e)
            null
        }
    }

    fun <T : Any?> runSafely(tag: String, action: () -> T): T? = runSafelyInternal(tag, action)
}
