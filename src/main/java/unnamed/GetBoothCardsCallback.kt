/*
 * Resumes the waiting coroutine with the value cast to PromoteResponse, so null or any other type
 * resumes it with null; if the context's job is no longer active, it is not resumed at all.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse
import kotlin.coroutines.Continuation
import java.util.function.Consumer
import kotlinx.coroutines.isActive

internal class GetBoothCardsCallback<T>(private val cont: Continuation<PromoteResponse?>) : Consumer<Any?> {

    override fun accept(t: Any?) {
        if (cont.context.isActive) {
            cont.resumeSafely(t as? PromoteResponse)
        }
    }
}
