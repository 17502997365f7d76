package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * One source's step of the icon service card's assembly (cold, recommended, native, recent or
 * preset cards): adds up to [count] of the source's cards to the chain's pool, in the list's
 * order. A card marked filtered is reported to the source's [callback] and skipped, a card already
 * in the pool is skipped, and once the pool is full the chain is marked done so that the later
 * steps add nothing. [pool] is the pool of a commercial refresh, which only hands it on.
 */
class CardListAssembler(
    private val cards: List<ServiceCard>,
    private val count: Int,
    private val type: CardType2,
    private val callback: ExposureListener4?,
    private val pool: IconServicePool? = null
) : StatusCardView {

    override fun setCallback(callback: StatusCardView.StatusCardCallback) {
        if (!callback.isEnabled) {
            assemble(callback)
        }
        callback.onClick()
    }

    private fun assemble(chain: StatusCardView.StatusCardCallback) {
        val scope = chain.scope
        var added = 0
        for (card in cards) {
            if (added >= count) {
                return
            }
            if (card.isFilterData()) {
                callback?.onExposeFailed(card)
                continue
            }
            if (scope.findService(card) != null) {
                continue
            }
            if (!scope.addService(card)) {
                Logger.d(TAG, "pool full at %s", type)
                chain.isEnabled = true
                return
            }
            added++
        }
    }

    companion object {
        private const val TAG = "CardListAssembler"
    }
}
