package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent

/**
 * A link of the chain that checks whether a card may be added or removed directly: each link
 * answers with a code or hands the card on to the next one; "0" when the chain ends.
 * resolve, doResolve and resolvePermanentCode are the same step, so a link may override any one.
 */
abstract class PermanentCardBaseResolver {

    private var nextLink: PermanentCardBaseResolver? = null

    val next: PermanentCardBaseResolver?
        get() = nextLink

    fun setNext(resolver: PermanentCardBaseResolver?) {
        nextLink = resolver
    }

    fun nextResolver(): PermanentCardBaseResolver? = next

    open fun resolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        requestCard: List<IPermanent>? = null
    ): String = doResolve(permanent, permanentCardAndSetCards, requestCard)

    open fun doResolve(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        cardList: List<IPermanent>?
    ): String = resolvePermanentCode(permanent, permanentCardAndSetCards, cardList)

    open fun resolvePermanentCode(
        permanent: IPermanent,
        permanentCardAndSetCards: List<IPermanent>,
        list: List<IPermanent>?
    ): String = next?.resolve(permanent, permanentCardAndSetCards, list) ?: "0"
}
