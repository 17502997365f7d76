/*
 * Adapts ItemRepository calls to ComposeCardUseCase for multi-card items. Each method keeps only
 * items whose relatedItem is a MultiCardInfoData and passes them on. When none remain, it returns
 * false or does nothing. isUpdated first tags removed cards and re-adds their permanent cards on
 * the delay dispatcher, then asks the use case to delete the cards.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import kotlinx.coroutines.withContext

class ComposeCardOperationManager(private val multiCardCase: ComposeCardUseCase) : ItemRepository {

    override suspend fun insertAll(items: List<RelatableItem>) {
        val multiCards = items.mapNotNull { (it.relatedItem as? MultiCardInfoData)?.cardInfo }
        // An empty list skips the use case call.
        if (multiCards.isNotEmpty()) {
            multiCardCase.countMultiCards(multiCards)
        }
    }

    override suspend fun insert(item: RelatableItem) {
        multiCardCase.saveMultiCard(item.relatedItem as? MultiCardInfoData ?: return)
    }

    override suspend fun hasAll(items: List<RelatableItem>): Boolean {
        var hasAll = false

        val itemDataList = items.mapNotNull { it.relatedItem as? MultiCardInfoData }
        // With no multi-card items, the result stays false and the use case is not called.
        if (itemDataList.isNotEmpty()) {
            hasAll = multiCardCase.updateMultiCards(itemDataList)
        }

        return hasAll
    }

    override suspend fun has(item: RelatableItem): Boolean {
        return multiCardCase.updateMultiCard(item.relatedItem as? MultiCardInfoData ?: return false)
    }

    override suspend fun isEnabled(item: RelatableItem): Boolean {
        return multiCardCase.deleteMultiCard(item.relatedItem as? MultiCardInfoData ?: return false)
    }

    override suspend fun isVisible(item: RelatableItem): Boolean {
        return multiCardCase.saveMultiCard(item.relatedItem as? MultiCardInfoData ?: return false)
    }

    override suspend fun isUpdated(cardsHolder: Pair<CardItem2?, List<RelatableItem>>): Boolean {
        // withContext suspends until the preparation finishes, so the cards reach deleteCards
        // already carrying the removal extras.
        withContext(DispatcherHolder.delayDispatcher) {
            prepareRemovedCards(cardsHolder)
        }
        return multiCardCase.deleteCards(cardsHolder)
    }

    private fun prepareRemovedCards(cardsHolder: Pair<CardItem2?, List<RelatableItem>>) {
        // 卡片被移走的缘由上报
        cardsHolder.second.forEach {
            val data = it.relatedItem as? MultiCardInfoData
            if (data != null) {
                data.cardInfo.addExtras("removeReasons", data.feedbackData)
                // Stored as the string "1" when the card must not be shown again, and as "0"
                // otherwise.
                val neverShowAgain = if (data.getNeverShowAgain()) {
                    "1"
                } else {
                    "0"
                }
                data.cardInfo.addExtras("neverShowAgain", neverShowAgain)
            }
        }
        // 更新发生移走的卡片状态
        cardsHolder.first?.collectCards()?.forEach {
            val data = it.relatedItem as? MultiCardInfoData
            // Cards without multi-card data, or without a permanent for their relateKey, are
            // skipped.
            val iPer = data?.getPermanent(it.relateKey)
            if (iPer != null) {
                CardFactoryRegistry.getCardAdapter(it)?.addCard(iPer)
            }
        }
    }

}
