package unnamed

import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse
import kotlin.coroutines.Continuation
import java.util.function.Consumer

internal class GetBoothCardsCallback<T>(private val cont: Continuation<PromoteResponse?>) : Consumer<Any?> {

    /**
     * Resumes only while the job is active. Any result that is not a PromoteResponse resumes with
     * null.
     */
    override fun accept(t: Any?) {
        if (cont.context.isActiveJob()) {
            cont.resumeSafely(t as? PromoteResponse)
        }
    }
}
