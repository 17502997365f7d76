/*
 * Caches bubble card data added through addCard, and on checkAndDeleteView releases cards no
 * longer shown on screen. With an empty cache, each controller only dismisses cards that match the
 * UI set. Otherwise the cache is taken and cleared under one lock, and type-4 compose cards are
 * expanded. Cards whose cardId is on screen are kept. For the rest, their factory's permanents are
 * released through PermanentFactory, together with each controller's multi-size permanents, and
 * then every controller dismisses its card. Controllers are the non-null config states of registry
 * factories that implement ConfigurationListener.
 */
package unnamed

import com.hihonor.intelligent.feature.multi.scene.data.card.ScenePermanent

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.multi.scene.data.multi.MultiCardInfoData
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

object CardCacheManager {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: CardCacheManager
        get() = this

    private const val TAG = "DeleteViewCache"
    private val cards = CopyOnWriteArrayList<MultiCardInfoData>()

    @Synchronized
    fun addCard(card: MultiCardInfoData) {
        cards.add(card)
    }

    @Synchronized
    fun clearCards() {
        cards.clear()
    }

    /**
     * 消息卡片是否依然在UI上
     * 是：不删除
     * 否：UI上对应删除
     */
    fun checkAndDeleteView(cardListInUI: Set<CardEntity2>) {
        // 满足cacheCard为空，cardInfo->controller
        if (cards.isEmpty()) {
            // Nothing is released through PermanentFactory on this path. A controller only
            // dismisses, with the count of matches as its reason text.
            forEachBubbleController {
                val matching = it.toPermanentList(cardListInUI)
                if (matching.isNotEmpty()) {
                    it.dismissCard("remove ${matching.size} for multiSize")
                }
            }
            return
        }
        // 满足cacheCard不为空，cardInfo->cacheCard,cacheCard->cardInfo
        val deepCards = synchronized(this) {
            // The snapshot and the clear happen under the same lock; clearCards is @Synchronized
            // on this same object, and the lock is reentrant.
            CardCacheManager.cards.toList().also { clearCards() }
        }.expandComposeCards().toMutableList()
        val listToDelete = deepCards.map {
            // Names fall back to business when serviceName is empty; the list is only logged.
            it.serviceName.ifEmpty {
                it.business
            }
        }
        Logger.i(TAG, "HIBOARD_SCENE_DATA checkAndDeleteView, listToDelete=$listToDelete")
        val cardIdByCardList =
            cardListInUI.map { it.cardId }.toSet() //根据内存缓存去找，没办法找到非缓存的卡(data)
        // Example: the cache holds cards A and B, and the UI holds A. A is removed from deepCards
        // below, so only B is released.
        val cardsInUI = deepCards.filter { cardIdByCardList.contains(it.cardId) }
        val businessInUI =
            cardsInUI.map { "${it.serviceName}/${it.cardInfo.getBusinessKey()}" }
        if (businessInUI.isNotEmpty()) {
            Logger.i(TAG, "HIBOARD_SCENE_DATA checkAndDeleteView, $businessInUI still in UI, not delete now")
            deepCards -= cardsInUI
        }
        val remainPermanents: MutableList<IPermanent> = mutableListOf()
        val multiSizePermanents: MutableList<IPermanent> = mutableListOf()
        deepCards.forEach { multiCardInfoData ->
            val serviceName = multiCardInfoData.serviceName
            // Only the first factory whose cardType equals the display type is used. Without one,
            // or without a non-null config state, the card releases nothing.
            CardFactoryRegistry.getAllFactories()
                .firstOrNull { it.cardType == multiCardInfoData.cardDisplayType }
                ?.let {
                    Logger.i(
                        TAG,
                        "HIBOARD_SCENE_DATA checkAndDeleteView, $serviceName not in UI, delete all size"
                    )
                    // 需求：不在UI上，全部删除
                    (it as? ConfigurationListener)?.getConfigState()?.let {
                        it.toPermanents(multiCardInfoData)?.let(remainPermanents::addAll)
                    }
                }
        }
        // 需求：在UI上，不在缓存中，个数对不上，删一条
        forEachBubbleController {
            // Runs for every controller, whatever the cache held.
            multiSizePermanents.addAll(it.toPermanentList(cardListInUI))
        }
        if (remainPermanents.isNotEmpty() || multiSizePermanents.isNotEmpty()) {
            // Permanents are released before any controller dismisses its card.
            deleteRenderCallback(remainPermanents + multiSizePermanents)
            val remainCards =
                remainPermanents.map { "${it.serviceName()}/${(it as? ScenePermanent)?.cardInfoSize}" }
            val multiSizeCards =
                multiSizePermanents.map { "${it.serviceName()}/${(it as? ScenePermanent)?.cardInfoSize}" }
            Logger.i(
                TAG,
                "HIBOARD_SCENE_DATA checkAndDeleteView, remove ${remainCards.size} for data: $remainCards, " +
                    "remove ${multiSizeCards.size} for multiSize: $multiSizeCards"
            )
            forEachBubbleController {
                it.dismissCard("after checkAndDeleteView")
            }
        }
    }

    private fun deleteRenderCallback(
        cards: List<IPermanent>?
    ) {
        // A null list releases nothing.
        cards?.let { list ->
            Logger.d(
                TAG,
                "deleteRenderCallback, cards=%s",
                list.map { "${it.serviceName()}/${(it as? ScenePermanent)?.cardInfoSize}" })
            list.forEach {
                PermanentFactory.releaseItem(it)
            }
        }
    }

    /**
     * Factories that are not ConfigurationListener, or whose config state is null, are skipped.
     */
    private fun forEachBubbleController(ek: (AppOperationContract) -> Unit) {
        CardFactoryRegistry.getAllFactories()
            .mapNotNull { (it as? ConfigurationListener)?.getConfigState() }
            .forEach(ek)
    }

    /**
     * 将气泡中的组合卡数据进行展开
     */
    private fun List<MultiCardInfoData>.expandComposeCards(): List<MultiCardInfoData> {
        val cards = this

        return buildList {
            cards.forEachIndexed { _, cardInfoData ->
                val cardType = cardInfoData.cardDisplayType
                // A type-4 entry is replaced by its compose cards, each built with the parent's
                // cardRequestId and true. If getComposeCards is null, the entry is dropped.
                // Example: a type-4 entry with two compose cards plus a type-1 entry gives three
                // entries.
                if (cardType == 4) {
                    // 气泡卡数据
                    val composeCards = cardInfoData.getComposeCards()
                    if (composeCards != null) {
                        // 将气泡中的单个卡片数据加入结果列表
                        val containerCardList = composeCards.map { composeCardInfo ->
                            MultiCardInfoData.createMultiCardInfoData(
                                composeCardInfo,
                                cardInfoData.cardRequestId,
                                true
                            )
                        }
                        addAll(containerCardList)
                    }
                } else {
                    // 非气泡卡数据
                    add(cardInfoData)
                }
            }
        }
    }
}
