package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * Supplies a card operation job with the card sets to write, computed when the job runs, and the
 * cards it operates on, keyed by the operation.
 */
interface DragJobProvider {
    suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>>

    fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>>
}
