/*
 * Adapts ItemRepository calls onto MultiCardUseCase. Each method unwraps a RelatableItem's
 * relatedItem as MultiCardInfoData, ignores items of any other type and forwards the rest to a
 * use-case call. isUpdated runs applyRemovalState on DispatcherHolder.delayDispatcher and calls
 * deleteCard only after that finishes.
 */
package unnamed

import com.hihonor.assistant.cardmgrsdk.model.CardInfo
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import kotlinx.coroutines.withContext

class CardOperationManager(
    private val caseManager: MultiCardUseCase,
) : ItemRepository {

    /**
     * Gathers the CardInfo of every matching item into one countCards call. For example, three
     * items of which one is not MultiCardInfoData give a two-element list, and no matching items
     * give no call at all.
     */
    override suspend fun insertAll(cards: List<RelatableItem>) {
        val list = ArrayList<CardInfo>()
        val iterator = cards.iterator()
        while (iterator.hasNext()) {
            val models = iterator.next().relatedItem as? MultiCardInfoData
            if (models != null) {
                list.add(models.cardInfo)
            }
        }

        if (list.size > 0) {
            caseManager.countCards(list)
        }
    }

    override suspend fun insert(card: RelatableItem) {
        (card.relatedItem as? MultiCardInfoData)?.let { caseManager.saveCards(it) }
    }

    /**
     * Returns false without calling the use case when no item matches; otherwise it returns what
     * deleteCardInfos returns.
     */
    override suspend fun hasAll(cards: List<RelatableItem>): Boolean {
        val infoList = mutableListOf<MultiCardInfoData>().apply {
            cards.forEach {
                (it.relatedItem as? MultiCardInfoData)?.let(::add)
            }
        }

        return if (infoList.isNotEmpty()) {
            caseManager.deleteCardInfos(infoList)
        } else {
            false
        }
    }

    /**
     * An item that does not match yields false here, as it does in isEnabled and isVisible.
     */
    override suspend fun has(card: RelatableItem): Boolean {
        return (card.relatedItem as? MultiCardInfoData)?.let { caseManager.removeCardInfo(it) }
            ?: false
    }

    override suspend fun isEnabled(card: RelatableItem): Boolean {
        return (card.relatedItem as? MultiCardInfoData)?.let { caseManager.updateCardInfo(it) }  ?: false
    }

    override suspend fun isVisible(card: RelatableItem): Boolean {
        return (card.relatedItem as? MultiCardInfoData)?.let { caseManager.isCardRemovable(it) }  ?: false
    }

    override suspend fun isUpdated(pair: Pair<CardItem2?, List<RelatableItem>>): Boolean {
        // withContext suspends until the extras are written, so deleteCard receives cards that are
        // already tagged.
        withContext(DispatcherHolder.delayDispatcher) {
            applyRemovalState(pair)
        }
        return caseManager.deleteCard(pair)
    }

    fun applyRemovalState(pair: Pair<CardItem2?, List<RelatableItem>>) {
        pair.second.forEachIndexed { _, itemModel ->
            val data = itemModel.relatedItem as? MultiCardInfoData
            data?.cardInfo?.apply {
                // Stores feedbackData under removeReasons and the never-show-again choice as "1"
                // or "0", changing each CardInfo in place.
                this.addExtras("removeReasons", data.feedbackData)
                this.addExtras(
                    "neverShowAgain",
                    if (data.getNeverShowAgain()) "1" else "0"
                )
            }
        }

        // When a CardItem2 is present, each collected card whose data gives a permanent entry for
        // its relateKey has that entry added through its registered adapter. A null entry or
        // adapter is skipped.
        pair.first?.let { stack ->
            stack.collectCards()?.forEachIndexed { index, wc ->
                (
                        (wc.relatedItem as? MultiCardInfoData)?.getPermanent(wc.relateKey)
                            ?.let { data ->
                                CardFactoryRegistry.getCardAdapter(wc)?.addCard(data)
                            })
            }
        }
    }

}
