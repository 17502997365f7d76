/*
 * A lazily created singleton that moves a card into a card set by dragging, and handles the upload
 * result for such moves. dragToSet packs the move into a CardOperateJobInfo whose
 * CardSetJobProvider is passed to executeCardOperateJob. The provider loads the local cards and
 * sets, inserts the card into the target set and returns the new map. It also reports the moved
 * card under the key "card_to_card_set_move". When an upload fails, the cards inserted for each
 * operation are written back with that operation as their operateDesc, before the base class
 * handles the result.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.servicecore.utils.Logger

class CardDragToSetManager : BaseCardManager() {

    /**
     * Registration runs once per instance; with InstanceHolder, this is on the first access to
     * instance.
     */
    init {
        PermanentManagerHolder.get().register(this)
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        isSuccess: Boolean,
        resultMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        tempInsertMap: LinkedHashMap<String, List<IPermanent>>,
    ) {
        if (!isSuccess) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult failure")
            // Each key is an operation type and its value is the list of cards it inserted. Cards
            // that are not Permanent are dropped by the safe cast. For example, the entry
            // "card_to_card_set_move" to [A] sets A.operateDesc to "card_to_card_set_move" and
            // then calls updateCards([A]).
            tempInsertMap.forEach { permanentMap ->
                permanentUseCase.get().updateCards(
                    permanentMap.value.mapNotNull {
                        it as? Permanent
                    }.onEach {
                        it.operateDesc = permanentMap.key
                    }
                )
            }
        }
        // The base handling runs on both success and failure, after any write-back above.
        super.handleUploadAllCardRecordResultAsync(isSuccess, resultMap, tempInsertMap)
    }

    /**
     * 拖动卡片至卡片堆内
     */
    fun dragToSet(
        operateCard: IPermanent,
        targetSetId: String,
        insertIndex: Int,
        expanded: Boolean,
    ) {
        Logger.d(
            simpleClassName,
            "dragToSet targetSetId $targetSetId insertIndex $insertIndex expanded $expanded operateCard $operateCard",
        )
        // The second operation string must match the key that getOperateCardMap uses.
        executeCardOperateJob(
            CardOperateJobInfo(
                "card_drag_card_set",
                insertIndex,
                "card_to_card_set_move",
                CardSetJobProvider(operateCard, targetSetId, insertIndex, expanded, this),
            ),
        )
    }

    companion object {
        val instance: CardDragToSetManager
            get() = InstanceHolder.INSTANCE

        /**
         * The property instance already compiles to a JVM getter named getInstance(), so this
         * function is renamed to instanceOf for Java to avoid a signature clash.
         */
        @JvmName("instanceOf")
        fun getInstance(): CardDragToSetManager = instance
    }

    /**
     * The JVM initialises this holder on its first use, so the single instance is built lazily,
     * and class initialisation makes that happen only once.
     */
    private object InstanceHolder {
        val INSTANCE = CardDragToSetManager()
    }

    private class CardSetJobProvider(
        private val permanent: IPermanent,
        private val targetSetId: String,
        private val insertIndex: Int,
        private val expanded: Boolean,
        private val manager: CardDragToSetManager,
    ) : DragJobProvider {
        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            // The helper types the sets' lists as mutable; the loaded lists are the same lists.
            val threeLevelCardSetData = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
                as LinkedHashMap<IPermanent, MutableList<IPermanent>>
            // addCardToSet receives the mutable view of the loaded map, and its result becomes the
            // provider's answer.
            val resultMap = PermanentOperationHandleHelper.instance.addCardToSet(
                permanent,
                threeLevelCardSetData,
                targetSetId,
                insertIndex,
                expanded
            )
            Logger.d(
                manager.simpleClassName, "dragToSet:resultMap = \n " + CardHelperUtils.joinPermanentMapEntries(resultMap)
            )
            // A track event is sent on every call of getCardSet, not once per drag.
            PermanentTrackHelper.instance.trackCardSetEvent(permanent, targetSetId, "operation")
            // The cast back to read-only list types is unchecked and relies on generic erasure.
            return resultMap as LinkedHashMap<IPermanent, List<IPermanent>>
        }

        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            // A new one-entry map is built on each call.
            return LinkedHashMap<String, List<IPermanent>>().also {
                it["card_to_card_set_move"] = listOf(permanent)
            }
        }
    }
}
