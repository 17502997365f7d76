/*
 * Routes card operations (adding, deleting, dragging, moving, building groups and inserting
 * recommended cards) to a separate event manager for each operation, and most entry points first
 * drop empty input. The drag methods first look up the passed card in the current permanent map
 * with PermanentOperationHandleHelper, so stack, group and set ids are read from that copy.
 * dragToGroup and dragToSet share dispatchDrop, which decides between reordering inside the target
 * stack and a cross-stack manager. insertRecommendDialogPermanent reads local cards on the IO
 * dispatcher, keeps the total within 50 and then adds the chosen cards through addCardsWithFlush.
 * Callers reach the one instance through the companion object.
 */
package unnamed

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.toPermanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * Used only as the tag for Logger messages in this file.
 */
private const val TAG = "PermanentOperateManager"

/**
 * 卡片管理器，负责分发各种卡片操作动作
 *
 */
class PermanentOperateManager private constructor() {

    /**
     * 负责插入/添加卡片
     *
     * @param operateCardList 待插入的卡片集合
     * @param index 卡片插入的位置
     * @param operate 操作类型
     * @param fromSource 插入操作的来源
     * @param callback 插入操作完成回调函数
     */
    fun addCardsWithFlush(
        operateCardList: List<IPermanent>,
        index: Int,
        operate: String,
        fromSource: String,
        callback: (() -> Unit)? = null
    ) {
        // An empty list returns before the manager is called, so callback never runs; callers that
        // wait on callback must handle the empty case themselves.
        if (operateCardList.isEmpty()) {
            Logger.i(TAG, "addCardWithFlush operateCardList is Empty.")
            return
        }
        CardAddEventManager.getInstance().addCardWithFlush(operateCardList, index, operate, fromSource, callback)
    }

    /**
     * 负责删除卡片
     *
     * @param fromSource 来源类型
     * @param operate 操作类型
     * @param operateCardList 待删除的卡片集合
     */
    fun deleteCards(fromSource: String, operate: String, operateCardList: List<IPermanent>) {
        // An empty list is logged and ignored, so the delete manager is never called with nothing
        // to delete.
        if (operateCardList.isEmpty()) {
            Logger.i(TAG, "delCard operateCardList is empty")
            return
        }
        CardDeleteOperateEventManager.getInstance().delCard(
            fromSource,
            operate,
            operateCardList
        )
    }

    /**
     * 卡片的拖拽
     *
     * @param fromSource 来源类型
     * @param operateCard      [IPermanent] 拖动的卡片
     * @param dropIndex  拖动的位置，来源为卡片集合/卡片组拖拽时为增量参数
     * @param callback   拖拽操作完成回调函数
     */
    fun dragCard(
        fromSource: String,
        operateCard: IPermanent,
        dropIndex: Int = -2,
        callback: (() -> Unit)? = null
    ) {
        // Falls back to an empty LinkedHashMap when initPermanents() holds no value yet, so the
        // lookup below always gets a map.
        val permanentMap = DependencyRegistry2.permanentManager.initPermanents().value ?: LinkedHashMap()
        val realOperateCard =
            PermanentOperationHandleHelper.instance.findPermanentFromPermanentMap(operateCard, permanentMap)
        // Group membership is checked first, so a card with both a group id and a set id gets
        // "card_from_card_group_move". A set id counts only when isPermanentCard() is true, and
        // every other card gets "drag_card_set_add".
        val opType = if (realOperateCard.cardGroupId().isNullOrEmpty().not()) {
            "card_from_card_group_move"
        } else if (realOperateCard.cardSetId().isNullOrEmpty().not() && realOperateCard.isPermanentCard()) {
            "card_from_card_set_move"
        } else {
            "drag_card_set_add"
        }
        // For drags out of a set or group, dropIndex is relative. Adding the position of the
        // card's stack among the map keys makes it absolute: a stack at key position 3 with
        // dropIndex 1 gives 4. If no key has the same stack id, -1 is sent. Other sources pass
        // dropIndex unchanged, including the default -2.
        if (fromSource == "card_set_or_group_drag_card") {
            val offsetIndex = permanentMap.keys.indexOfFirst {
                it.getStackId() == realOperateCard.getStackId()
            }.takeIf {
                it != -1
            }?.let {
                dropIndex + it
            } ?: -1
            CardDragToPermanentOperateEventManager.getInstance().dragToPermanentFloor(opType, operateCard, offsetIndex, callback)
        } else {
            CardDragToPermanentOperateEventManager.getInstance()
                .dragToPermanentFloor(opType, operateCard, dropIndex, callback)
        }
    }

    /**
     * 卡片拖入卡片组
     *
     * @param operateCard      [IPermanent] 拖动的卡片
     * @param targetGroupId 目标卡片组id
     * @param index  拖动的位置
     */
    fun dragToGroup(operateCard: IPermanent, targetGroupId: String, index: Int) {
        // Without a target group id the drop is logged and dropped, so dispatchDrop never compares
        // against an empty stack id.
        if (targetGroupId.isEmpty()) {
            Logger.i(TAG, "dragToGroup targetGroupId is empty")
            return
        }
        dispatchDrop(
            operateCard = operateCard,
            targetStackId = targetGroupId,
            index = index,
            onStackMatch = { realOperateCard, stackLast ->
                // 同卡片组内拖拽
                moveCardInOpenStack(
                    stackId = targetGroupId,
                    operateCard = realOperateCard,
                    clickedCard = stackLast
                )
            },
            onOtherStack = { realOperateCard ->
                // 跨卡片组/卡片集合拖拽
                CardDragToGroupOperateEventManager.instance.dragToGroup(
                    realOperateCard, targetGroupId, index
                )
            }
        )
    }

    /**
     * 卡片拖入卡片集合
     *
     * @param operateCard [IPermanent] 拖动的卡片
     * @param targetSetId   目标卡片集合id
     * @param index  拖动的位置
     */
    fun dragToSet(operateCard: IPermanent, targetSetId: String, index: Int, isWorkingType: Boolean) {
        // Same guard as dragToGroup. isWorkingType only reaches CardDragToSetManager, and only in
        // the cross-stack branch.
        if (targetSetId.isEmpty()) {
            Logger.i(TAG, "dragToSet targetSetId is empty")
            return
        }
        dispatchDrop(
            operateCard = operateCard,
            targetStackId = targetSetId,
            index = index,
            onStackMatch = { realOperateCard, stackLast ->
                // 同卡片集合内拖拽
                moveCardInOpenStack(
                    stackId = targetSetId,
                    operateCard = realOperateCard,
                    clickedCard = stackLast
                )
            },
            onOtherStack = { realOperateCard ->
                // 跨卡片组/卡片集合拖拽
                CardDragToSetManager.getInstance().dragToSet(realOperateCard, targetSetId, index, isWorkingType)
            }
        )
    }

    /**
     * 卡片已在目标堆叠中时交给 [onStackMatch]（附带目标位置前一张卡片），否则交给 [onOtherStack]
     */
    private fun dispatchDrop(
        operateCard: IPermanent,
        targetStackId: String,
        index: Int,
        onStackMatch: (realOperate: IPermanent, stackLast: IPermanent?) -> Unit,
        onOtherStack: (realOperate: IPermanent) -> Unit
    ) {
        // Uses the same empty-map fallback as dragCard, so the stack-id comparison always works on
        // the looked-up card.
        val map = DependencyRegistry2.permanentManager.initPermanents().value ?: LinkedHashMap()
        val realOperateCard =
            PermanentOperationHandleHelper.instance.findPermanentFromPermanentMap(operateCard, map)
        // Compares the stack id of the looked-up card, not the passed one, with the target. An
        // equal id means the card is being reordered inside its own stack.
        if (realOperateCard.getStackId() == targetStackId) {
            // Takes the card just before the drop position in the target stack: index 2 gives the
            // entry at 1. Index 0, an index past the end, or a missing stack gives null.
            val cardGroup = PermanentEventManager.instance.findEntryByStackId(targetStackId, map)
                ?.value
                ?.getOrNull(index - 1)
            onStackMatch(realOperateCard, cardGroup)
        } else {
            onOtherStack(realOperateCard)
        }
    }


    /**
     * 负责卡片移动
     */
    fun moveCards(moveCards: Map<IPermanent, MutableList<IPermanent>>) {
        // Empty input is logged and not forwarded to CardMoveManager.
        if (moveCards.isEmpty()) {
            Logger.i(TAG, "moveCard moveCards is Empty.")
            return
        }
        CardMoveManager.getInstance().moveCard(moveCards)
    }

    /**
     * 卡片展开组内卡片的拖动交换
     *
     * @param stackId 卡片组ID
     * @param operateCard 拖动的卡片
     * @param clickedCard 被替换的卡片
     */
    fun moveCardInOpenStack(
        stackId: String,
        operateCard: IPermanent,
        clickedCard: IPermanent?
    ) {
        // An empty stack id stops the swap here. dispatchDrop never hits this guard, because its
        // callers already reject empty ids.
        if (stackId.isEmpty()) {
            Logger.i(TAG, "moveCardInOpenStack stackId is empty")
            return
        }
        CardStackMoveOperateEventManager.getInstance()
            .moveCardInOpenStack(stackId, operateCard, clickedCard)
    }

    /**
     * 卡片组卡片拖拽合成新的卡片组
     *
     * @param operateCard 拖动的卡片
     * @param targetCard 目标卡片
     */
    fun moveCardToCard(operateCard: IPermanent, targetCard: IPermanent, dropIndex: Int) {
        // Unlike the other entry points, this one has no guard and forwards its arguments
        // directly.
        val manager = CardDragGenerateGroupEventManager.instance
        manager.dragGenerateGroup(operateCard, targetCard, dropIndex)
    }

    /**
     * 插入推荐的卡片
     *
     * @param recommendDialogPermanents 推荐的服务卡片
     * @param onFinish 完成回调，0 表示已发起插入，1 表示卡片总数已达上限
     */
    fun insertRecommendDialogPermanent(
        recommendDialogPermanents: List<IPermanent>,
        onFinish: (state: Int, cardIds: List<String>, serviceIds: List<String>) -> Unit,
    ) {
        // Runs in the service lifecycle scope, so the work is cancelled with that lifecycle. The
        // state-1 result is reported from this IO coroutine, not from the launchOnMain block
        // below.
        DependencyRegistry2.serviceLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val permanentCardAndSetCards = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
            val targetCards = permanentCardAndSetCards.values.flatten()
            val existServiceIds = CardUtils.getServiceIds(targetCards)
            // The cap counts every card in every loaded entry. With 48 cards there is room for 2,
            // and with 50 or more onFinish gets 1 and empty lists.
            if (50 - targetCards.size <= 0) {
                onFinish(1, arrayListOf(), arrayListOf())
            } else {
                // Recommendations whose service id is already present are skipped. The rest are
                // converted with toPermanent and flagged isRecommendDialogAdd.
                val notExistList = recommendDialogPermanents.filterNot {
                    existServiceIds.contains(it.serviceId())
                }.map {
                    it.toPermanent().apply {
                        isRecommendDialogAdd = true
                    }
                }
                // Keeps candidates in their original order up to the remaining room: 5 candidates
                // with 48 stored cards keep the first 2.
                val targetLatterCards = notExistList.subList(0, min(notExistList.size, 50 - targetCards.size))
                val groupCards = LinkedHashMap<IPermanent, List<IPermanent>>()
                // Each chosen card becomes its own single-card entry, keyed by itself, in the
                // loaded map and in groupCards.
                targetLatterCards.map {
                    permanentCardAndSetCards[it] = mutableListOf<IPermanent>(it)
                    groupCards.put(it, mutableListOf<IPermanent>(it))
                }
                // Card ids are collected in order, one per card with a non-null id. Service ids
                // skip nulls and repeats, so two cards of one service add that service id once.
                val cardIds = arrayListOf<String>()
                val serviceIds = arrayListOf<String>()
                targetLatterCards.map {
                    it.cardId?.let { cardId -> cardIds.add(cardId) }
                    it.serviceId?.let { serviceId ->
                        if (!serviceIds.contains(serviceId)) {
                            serviceIds.add(serviceId)
                        }
                    }
                }
                BackgroundExecutor.launchOnMain {
                    // If every recommendation was filtered out, this list is empty and
                    // addCardsWithFlush would return before its callback, so onFinish is reported
                    // here directly with empty id lists.
                    if (targetLatterCards.isEmpty()) {
                        onFinish(0, cardIds, serviceIds)
                        return@launchOnMain
                    }
                    // Index -2 matches the default drop index used by dragCard. onFinish reports
                    // state 0 only when the add manager calls back.
                    addCardsWithFlush(
                        targetLatterCards,
                        -2,
                        "recommend_dialog_add",
                        "recommend_dialog_add_card"
                    ) {
                        onFinish(0, cardIds, serviceIds)
                    }
                }
            }
        }
    }

    /**
     * getInstance() serves Java callers as a static method. The property getter is renamed to
     * instanceValue because its default name would clash with getInstance().
     */
    companion object {
        @JvmStatic
        fun getInstance(): PermanentOperateManager = instance

        @get:JvmName("instanceValue")
        val instance: PermanentOperateManager
            get() = Singles.instance
    }

    /**
     * Holder object created on first access to Singles. Together with the private constructor, it
     * makes instance the only PermanentOperateManager.
     */
    private object Singles {
        val instance: PermanentOperateManager = PermanentOperateManager()
    }
}
