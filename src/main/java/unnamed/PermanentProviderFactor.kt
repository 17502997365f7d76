/*
 * One link in a resolver chain for permanent cards: if the card's id is already in the local list
 * it answers "4", otherwise it hands the same arguments to nextResolver() and returns that answer,
 * or "0" when there is no next resolver. requestCard is only passed along.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.servicecore.utils.Logger

/**
 * PermanentProviderFactor, 固定卡是否存在处理，存在则返回"4",否则处理下一个
 *
 */
class PermanentProviderFactor : PermanentCardBaseResolver() {
    companion object {
        private const val TAG = "PermanentExistProviderFactor"
    }

    override fun resolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        requestCard: List<IPermanent>?
    ): String {
        if (isNewPermanent(permanent, permanentCardAndSetCards)) {
            val resolver = nextResolver()
            return resolver?.resolve(permanent, permanentCardAndSetCards, requestCard) ?: "0"
        }
        return "4"
    }

    /**
     * Compares by cardId() alone and stops at the first match; an empty cache makes every card
     * new, so e.g. an id absent from the list gives true and the call moves down the chain.
     */
    private fun isNewPermanent(card: IPermanent, cache: List<IPermanent>): Boolean {
        cache.forEach {
            if (it.cardId() == card.cardId()) {
                Logger.d(TAG, "local permanents exist add permanent ${card.cardId()}")
                return false
            }
        }
        return true
    }
}
