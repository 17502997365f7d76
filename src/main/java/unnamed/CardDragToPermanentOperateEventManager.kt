/*
 * Handles dropping a card onto the permanent floor. dragToPermanentFloor wraps a
 * DragToPermanentJobInfo in a CardOperateJobInfo and submits it through the inherited
 * executeCardOperateJob. The job info rebuilds the card-set map by taking the card out of its
 * group, its set or the floor, then inserting it at cardIndex. It also reports the card under the
 * operate key. When the async upload reports failure, the cards of every changed group are saved
 * with that group's key as operateDesc, and then the base handling runs.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

/**
 *  @Description 负责管理卡片拖拽到常驻楼层的事件操作
 */
class CardDragToPermanentOperateEventManager private constructor() : BaseCardManager() {

    companion object {
        fun getInstance(): CardDragToPermanentOperateEventManager {
            return SingletonHolder.instance
        }
    }

    /**
     * The instance is built on the first getInstance call, so the event bus registration in init
     * runs once.
     */
    private object SingletonHolder {
        val instance = CardDragToPermanentOperateEventManager()
    }

    init {
        EventBusHolder2.manager.register(this)
    }

    /**
     * On failure, each group's list is narrowed to Permanent cards, their operateDesc is set to
     * the group key, and they are saved. For example, {"x": [a, b]} leaves a and b with
     * operateDesc "x". The base handler runs on both success and failure.
     */
    override suspend fun handleUploadAllCardRecordResultAsync(
        success: Boolean,
        changedCardSet: LinkedHashMap<IPermanent, List<IPermanent>>,
        changedCardGroup: LinkedHashMap<String, List<IPermanent>>
    ) {
        //如果上传失败
        if (!success) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult failure")
            for ((key, value) in changedCardGroup) {
                permanentUseCase.get().updateCards(value.filterIsInstance<Permanent>().onEach {
                    it.operateDesc = key
                })
            }
        }
        super.handleUploadAllCardRecordResultAsync(success, changedCardSet, changedCardGroup)
    }

    /**
     * 卡片拖拽到常驻楼层事件触发
     * @param operate  操作描述，会作为卡片的 operateDesc
     * @param operateCard 拖拽过程中，本身的卡片数据
     * @param cardIndex 常驻楼层卡片的 位置索引
     * @param callback  拖拽处理时的回调
     */
    fun dragToPermanentFloor(
        operate: String,
        operateCard: IPermanent,
        cardIndex: Int,
        callback: (() -> Unit)?
    ) {
        Logger.i(
            simpleClassName,
            "dragToPermanentFloor: operate $operate cardIndex $cardIndex operateCard $operateCard"
        )
        executeCardOperateJob(
            CardOperateJobInfo(
                "card_set_or_group_drag_card",
                cardIndex,
                operate,
                DragToPermanentJobInfo(operateCard, cardIndex, callback, operate)
            )
        )
    }

    /**
     *  @Description 拖拽到常驻楼层事件的 DragJob实现
     */
    class DragToPermanentJobInfo(
        private val operateCard: IPermanent,
        private val cardIndex: Int,
        private val callback: (() -> Unit)?,
        private val operate: String
    ) : DragJobProvider {
        /**
         * Builds the map after the drag, and group membership wins over set membership. A card
         * with both a group id and a set id goes only through delCardFromGroup and keeps its
         * commercial value. The callback fires after the removal and before addCards reinserts the
         * card at cardIndex.
         */
        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            val permanentManager =
                PermanentEventManager.instance
            // 获取到所有的卡片集合
            // The helper types the sets' lists as mutable; the loaded lists are the same lists.
            val cardSetMap = permanentManager.loadLocalPermanentCardAndSetCards()
                as LinkedHashMap<IPermanent, MutableList<IPermanent>>
            // 获取到操作卡片的 所属的组Id 或者 卡片集Id
            val cardSetId = operateCard.cardSetId()
            val cardGroupId = operateCard.cardGroupId()
            val stackId = operateCard.getStackId()
            // A non-empty stack id sends a click track event before any change to the map.
            if (!stackId.isNullOrEmpty()) {
                //上报
                PermanentTrackHelper.instance.trackCardClickEvent(operateCard)
            }
            // 给操作的卡片标记一下当前的位置
            (operateCard as? Permanent)?.cardIndex = cardIndex
            // 拖拽后，需要重新生成一个新的 卡片集和卡片组的Map
            val newCardSetMap: LinkedHashMap<IPermanent, MutableList<IPermanent>>
            // 卡片有所属组，则从组中删除操作的卡片
            if (!cardGroupId.isNullOrEmpty()) {
                newCardSetMap = PermanentOperationHandleHelper.instance.delCardFromGroup(
                    listOf(operateCard), cardSetMap, cardGroupId
                )
                // 当前卡片没有组，则查看是卡片集中的卡片，则从卡片集中删除
            } else if (!cardSetId.isNullOrEmpty()) {
                //重置卡片的商业化属性
                (operateCard as? Permanent)?.commercial = "0"
                //置空卡片数据的频次控制数据
                (operateCard as? Permanent)?.frequencyCtrlInfoList = arrayListOf()
                // Only this branch resets commercial to "0" and clears the frequency-control list
                // before removing the card from its set.
                newCardSetMap = PermanentOperationHandleHelper.instance.delCardFromSet(
                    listOf(operateCard), cardSetMap, cardSetId
                )
                // 该卡片不是来自卡片集和卡片组，则直接从常驻楼层中删除
            } else {
                // 从常驻楼层中删除卡片
                newCardSetMap = PermanentOperationHandleHelper.instance.delCard4PermanentFloor(
                    listOf(operateCard), cardSetMap
                )
            }
            //执行拖拽回调
            callback?.invoke()
            // 将数据添加到新的卡片集合中
            return PermanentOperationHandleHelper.instance.addCards(
                listOf(operateCard),
                newCardSetMap,
                cardIndex
            ) as LinkedHashMap<IPermanent, List<IPermanent>>
        }

        /**
         * Each call builds a new single-entry map from operate to the dragged card.
         */
        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            val operateCardMap = LinkedHashMap<String, List<IPermanent>>()
            operateCardMap[operate] = listOf(operateCard)
            return operateCardMap
        }
    }
}
