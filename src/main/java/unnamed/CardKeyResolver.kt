package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * One link in a chain of resolvers; each step either answers or hands the card on to next.
 */
class CardKeyResolver : PermanentCardBaseResolver() {
    /**
     * Returns "5" when the card is not enabled; otherwise defers to the next resolver, falling back to "0".
     */
    override fun doResolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        cardList: List<IPermanent>?
    ): String {
        val checker = CardHelperUtils.isCardEnabled(permanent)
        // "0" also covers the case where no next resolver is set.
        return if (checker) next?.doResolve(permanent, permanentCardAndSetCards, cardList) ?: "0" else "5"
    }

}
