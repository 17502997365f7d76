/*
 * Moves a card into a card group by packaging the move as a job for the inherited
 * executeCardOperateJob. dragToGroup builds a CardOperateJobInfo, and its DragToGroupJobInfo
 * supplies both the moved card, keyed by "card_to_card_group_move", and the new card sets: it
 * loads the local sets and passes them to addCardToGroup. When the upload fails,
 * handleUploadAllCardRecordResultAsync writes that key back as each card's operateDesc before the
 * base handling runs. The single shared instance is created on first access to InstanceHolder and
 * registers itself with PermanentManagerHolder.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

class CardDragToGroupOperateEventManager : CardMoveEventManager() {

    companion object {
        val instance: CardDragToGroupOperateEventManager
            get() = InstanceHolder.instance
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        result: Boolean,
        resultMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        map: LinkedHashMap<String, List<IPermanent>>
    ) {
        if (!result) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult failure")
            // 上传失败时按分组键回写卡片的操作描述并保存
            map.forEach { (desc, cards) ->
                permanentUseCase.get().updateCards(cards.filterIsInstance<Permanent>().onEach {
                    // Only Permanent elements are kept; other IPermanent implementations are
                    // filtered out before updateCards. For example, a failed move stores
                    // "card_to_card_group_move" as the card's description.
                    it.operateDesc = desc
                })
            }
        }
        // The base handling runs on success and on failure, after any failure write-back.
        super.handleUploadAllCardRecordResultAsync(result, resultMap, map)
    }

    init {
        // Each construction registers itself, so the shared instance is registered when
        // InstanceHolder is first touched.
        PermanentManagerHolder.instance.register(this)
    }

    fun dragToGroup(
        operateCard: IPermanent,
        targetGroupId: String,
        insertIndex: Int
    ) {
        Logger.d(
            simpleClassName,
            "dragToGroup targetGroupId $targetGroupId insertIndex $insertIndex operateCard $operateCard"
        )
        // The third argument repeats the key used by getOperateCardMap.
        val cardOperateJobInfo = CardOperateJobInfo(
            "card_drag_card_group",
            insertIndex,
            "card_to_card_group_move",
            DragToGroupJobInfo(operateCard, targetGroupId, insertIndex, this),
        )
        executeCardOperateJob(cardOperateJobInfo)
    }


    class DragToGroupJobInfo(
        private val operateCard: IPermanent,
        private val targetGroupId: String,
        private val insertIndex: Int,
        private val parent: CardDragToGroupOperateEventManager
    ) : DragJobProvider {
        /**
         * Returns exactly one entry, so the failure path tags only the dragged card.
         */
        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            return linkedMapOf<String, List<IPermanent>>().apply {
                put("card_to_card_group_move", listOf(operateCard))
            }
        }

        /**
         * Computes the post-move sets from the freshly loaded local sets.
         */
        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            // 实现拖拽逻辑
            // The helper types the sets' lists as mutable; the loaded lists are the same lists.
            val cardSet = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
                as LinkedHashMap<IPermanent, MutableList<IPermanent>>

            val resultMap =
                PermanentOperationHandleHelper.instance.addCardToGroup(
                    operateCard,
                    cardSet,
                    targetGroupId,
                    insertIndex
                )

            Logger.d(
                parent.simpleClassName,
                "dragToGroup:result = \n ${CardHelperUtils.joinPermanentMapEntries(resultMap)}"
            )
            // Tracking runs only after the result has been computed and logged, using the label
            // "diy".
            PermanentTrackHelper.instance.trackCardSetEvent(operateCard, targetGroupId, "diy")

            // Casts the result back to the read-only list type the base contract expects.
            return resultMap as LinkedHashMap<IPermanent, List<IPermanent>>
        }
    }

    object InstanceHolder {
        val instance = CardDragToGroupOperateEventManager()
    }
}
