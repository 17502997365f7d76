/*
 * Carries the caller tag and optional callbacks for a job that loads the permanent card set.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import kotlinx.coroutines.CoroutineScope

data class LoadPermanentCardSetAndPostDataJobInfo(
    val invokeFrom: String,
    private val getPermanentCardSetCallBack: IGetPermanentCardSetCallBack? = null,
    val expandForDragExistCallback: (() -> Unit)? = null
) {
    /**
     * Returns null when no callback was given. Otherwise the result is cast without a type check
     * on the map's keys and values.
     */
    suspend fun loadPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>>? {
        @Suppress("UNCHECKED_CAST")
        return getPermanentCardSetCallBack?.getPermanentCardSet(scope) as LinkedHashMap<IPermanent, List<IPermanent>>?
    }
}
