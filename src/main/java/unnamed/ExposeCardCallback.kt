package unnamed

import kotlin.coroutines.Continuation
import java.util.function.Consumer

internal class ExposeCardCallback<T>(private val cont: Continuation<Int>): Consumer<Any?> {

    /**
     * Resumes only while the job is active. A non-Int result resumes with 0.
     */
    override fun accept(t: Any?) {
        if (cont.context.isActiveJob()) {
            cont.resumeSafely((t as? Int) ?: 0)
        }
    }
}
