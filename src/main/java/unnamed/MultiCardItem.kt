/*
 * Wraps a master card together with an optional related sub card and a card list supplied from
 * outside. getNextCard builds a new item from the master card's MultiCardInfoData at size "2x4".
 * It does so only while isAnimating() is true and either the feature flag is off or the compose
 * style is "intent". isLastCard becomes true once setCards runs, even with an empty list.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData

class MultiCardItem(private val masterCard: CardInfoWrapper) : CardItem2 {
    private var subCard: CardInfoWrapper? = null
    private var cards: List<CardInfoWrapper>? = null
    private var cardsSet: Boolean = false
    override fun getNextCard(): CardItem2? {
        if (!isAnimating()) {
            return null
        }
        var costCard: CardInfoWrapper? = null
        // If the master card's data is not MultiCardInfoData, no next card is built and null is
        // returned.
        if (!FeatureFlags3.isEnabled() || masterCard.composeStyle == "intent") {
            val masterCardCardInfoData = masterCard.cardInfoData as? MultiCardInfoData
            if (masterCardCardInfoData != null) {
                costCard = CardInfoWrapper.create(masterCardCardInfoData, cardViewSize = "2x4")
            }
        }
        return if (costCard != null) {
            MultiCardItem(costCard)
        } else {
            null
        }
    }

    override fun getCardInfo(): CardInfoWrapper {
        return masterCard
    }

    override fun getRelateCard(): CardInfoWrapper? {
        return subCard
    }

    override fun getCardInfoList(): List<CardInfoWrapper>? {
        return cards
    }

    override fun isLastCard(): Boolean {
        return cardsSet
    }

    /** The group's identity: the ids of the cards it shows, in order. */
    override fun cardKey(): String = allCardInfos().joinToString("-") { it.cardId }

    override fun allCardInfos(): List<RelatableItem> = collectCards()

    /** A group counts as selected once its master card has been clicked or long-pressed. */
    override fun isSelected(): Boolean = masterCard.isClickOrLongPressed()

    fun setCards(cards: List<CardInfoWrapper>) {
        // Marks the list as set before storing it; isLastCard reports this flag.
        cardsSet = true
        this.cards = cards
    }

    fun setSubCard(subCard: CardInfoWrapper?) {
        this.subCard = subCard
    }
}
