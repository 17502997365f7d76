/*
 * A singleton that builds a card group by dropping one card onto another, using the base class's
 * card-operation job. dragGenerateGroup wraps a DragGroupJobInfo in a CardOperateJobInfo and
 * passes it to executeCardOperateJob. The provider loads the local cards and their sets, finds the
 * stored instances of both cards and picks a group id. It then fills the shared operate map and
 * returns the regrouped set. When the upload fails, the override writes each entry's operate type
 * into its Permanent cards before delegating to the base class.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

class CardDragGenerateGroupEventManager private constructor() : CardMoveEventManager() {
    companion object {
        val instance: CardDragGenerateGroupEventManager
            get() = InstanceHolder.instance
    }

    /**
     * Kotlin initializes this nested object on first access, so the single instance is created
     * lazily when instance is first read.
     */
    private object InstanceHolder {
        val instance = CardDragGenerateGroupEventManager()
    }

    init {
        // This runs once per construction, and the private constructor leaves one instance, so the
        // manager is injected once.
        PermanentManagerHolder.getManager().inject(this)
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        uploadAllCardResult: Boolean, optMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateMap: LinkedHashMap<String, List<IPermanent>>
    ) {
        // 上报失败时把操作类型写入卡片并更新
        if (!uploadAllCardResult) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult failure")
            // Each key is an operate type such as "card_to_card_group_move". Only the Permanent
            // entries in its list get that key as operateDesc before updateCards saves them. Other
            // IPermanent types are dropped from the update.
            operateMap.forEach {
                permanentUseCase.get()
                    .updateCards(it.value.filterIsInstance<Permanent>().onEach { permanent ->
                        permanent.operateDesc = it.key
                    })
            }
        }
        // This delegation happens on both success and failure, so the base handling always runs
        // after any operateDesc stamping.
        super.handleUploadAllCardRecordResultAsync(uploadAllCardResult, optMap, operateMap)
    }

    /**
     将操作卡片拖拽到目标卡片上生成卡片组
     */
    fun dragGenerateGroup(operateCard: IPermanent, targetCard: IPermanent, insertIndex: Int) {
        Logger.d(simpleClassName, "dragGenerateGroup targetCard = $targetCard insertIndex = $insertIndex operateCard = $operateCard")
        // The map starts empty and is shared with the provider. getCardSet fills it and
        // getOperateCardMap returns the same object, so it is empty until getCardSet has run.
        val operateMap = LinkedHashMap<String, List<IPermanent>>()
        this.executeCardOperateJob(
            CardOperateJobInfo(
                fromSource = "card_drag_card_group",
                insertCardIndex = insertIndex,
                operateType = "card_to_card_group_move",
                jobProvider = DragGroupJobInfo(
                    operateCard = operateCard,
                    targetCard = targetCard,
                    operateMap = operateMap,
                    manager = this,
                    insertIndex = insertIndex
                )
            )
        )
    }

    private class DragGroupJobInfo(
        private val operateCard: IPermanent,
        private val targetCard: IPermanent,
        private val operateMap: LinkedHashMap<String, List<IPermanent>>,
        private val manager: CardDragGenerateGroupEventManager,
        private val insertIndex: Int
    ) :
        DragJobProvider {
        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            val permanentManager = PermanentEventManager.instance
            // The helper types the sets' lists as mutable; the loaded lists are the same lists.
            val originSet = permanentManager.loadLocalPermanentCardAndSetCards()
                as LinkedHashMap<IPermanent, MutableList<IPermanent>>
            // The passed cards are resolved to the matching instances inside originSet, so later
            // lookups and regrouping work on the loaded objects.
            val realOperateCard =
                PermanentOperationHandleHelper.instance.findPermanentFromPermanentMap(operateCard, originSet)
            val realTargetCard =
                PermanentOperationHandleHelper.instance.findPermanentFromPermanentMap(targetCard, originSet)

            // A target that already has a group id keeps it, so the operate card joins that group;
            // otherwise a random id starts a new group.
            val groupId = realTargetCard.cardGroupId() ?: ManualStackUi.instance.generateRandomId()
            // The key matches the operateType given in dragGenerateGroup, and the list is ordered
            // with the operate card first, then the target.
            operateMap["card_to_card_group_move"] = listOf(realOperateCard, realTargetCard)
            Logger.d(
                manager.simpleClassName,
                "dragGenerateGroup: groupId $groupId realOperateCard = $realOperateCard realTargetCard = $realTargetCard"
            )
            return PermanentOperationHandleHelper.instance.drag2GenerateCardGroup(
                realOperateCard,
                realTargetCard,
                groupId,
                insertIndex,
                originSet
            ) as LinkedHashMap<IPermanent, List<IPermanent>>
        }

        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            return operateMap
        }

    }
}
