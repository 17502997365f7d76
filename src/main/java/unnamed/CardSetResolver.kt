package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * The link of the add-card chain that checks room on the board: with [MAX_PERMANENT_CARDS] cards
 * (the standing cards and those of card sets) the card can't be added and "3" is the answer (the
 * providers then hand back the limit); otherwise the next link decides, "0" at the chain's end.
 */
class CardSetResolver : PermanentCardBaseResolver() {
    override fun doResolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        cardList: List<IPermanent>?
    ): String {
        if (permanentCardAndSetCards.size >= MAX_PERMANENT_CARDS) {
            return "3"
        }
        return next?.doResolve(permanent, permanentCardAndSetCards, cardList) ?: "0"
    }

    companion object {
        /** The most cards the board holds, as the providers report with code "3". */
        const val MAX_PERMANENT_CARDS = 50
    }
}
