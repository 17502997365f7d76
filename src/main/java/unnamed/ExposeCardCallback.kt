/*
 * Resumes the waiting coroutine with the Int passed to accept, using 0 for null or non-Int values;
 * if the context's job is no longer active, nothing is resumed.
 */
package unnamed

import kotlin.coroutines.Continuation
import java.util.function.Consumer
import kotlinx.coroutines.isActive

internal class ExposeCardCallback<T>(private val cont: Continuation<Int>): Consumer<Any?> {

    override fun accept(t: Any?) {
        if (cont.context.isActive) {
            cont.resumeSafely((t as? Int) ?: 0)
        }
    }
}
