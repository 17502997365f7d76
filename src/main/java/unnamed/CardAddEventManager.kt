/*
 * Singleton that inserts cards into the locally stored card sets and syncs the result.
 * addCardWithFlush wraps the insertion in a job whose provider builds two maps: the card sets
 * after insertion, and the operated cards keyed by operate type. The overrides then act on those
 * maps. Smart-space operate types subscribe just the operated cards. Other types upload the full
 * set map. On success the pending operate records are deleted; on failure the cards are stamped
 * with their operate type and saved again.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.opreate.BaseCardOperateEventManager
import com.hihonor.servicecore.utils.Logger

class CardAddEventManager private constructor() : BaseCardOperateEventManager() {

    init {
        // Runs once, because the private constructor is only called from InstanceHolder.
        PermanentManagerHolder.getInstance().register(this)
    }

    override suspend fun handleUploadAllCardRecordResultAsync(
        uploadResult: Boolean,
        cardSetMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateCardMap: LinkedHashMap<String, List<IPermanent>>
    ) {
        super.handleUploadAllCardRecordResultAsync(uploadResult, cardSetMap, operateCardMap)
        // On failure each Permanent card takes its map key as operateDesc and is saved again. For
        // example, {"add" -> [A, B]} sets the operateDesc of both A and B to "add". Cards that are
        // not Permanent are dropped by filterIsInstance and are not saved.
        if (!uploadResult) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadMyPermanents failure")
            operateCardMap.forEach { (operate, operateCards) ->
                permanentUseCase.get().updateCards(
                    operateCards.filterIsInstance<Permanent>().onEach { card ->
                        card.operateDesc = operate
                    }
                )
            }
            return
        }
        Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadMyPermanents success")
        // On success the pending operate records for every key in the map are deleted.
        operateCardMap.forEach { (operate, cards) ->
            permanentUseCase.get().deleteOperatePermanents(operate, cards)
        }
    }

    override suspend fun uploadCardRecordAsync(
        cardSetMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateCardMap: LinkedHashMap<String, List<IPermanent>>,
        cardOperateJobInfo: CardOperateJobInfo
    ) {
        super.uploadCardRecordAsync(cardSetMap, operateCardMap, cardOperateJobInfo)
        val operate = cardOperateJobInfo.operateType
        if (isSmartSpaceOperate(operate)) {
            // A missing key is treated as an empty list, so the method returns without calling the
            // use case.
            val operateCards = operateCardMap[operate].orEmpty()
            if (operateCards.isEmpty()) {
                Logger.i(simpleClassName, "uploadCardRecord operateCards is empty")
                return
            }
            // The Boolean result chooses between deleting the pending records and stamping the
            // cards with the operate type and saving them again, the same split as in the
            // full-upload result handling.
            val cardSubscribe = permanentUseCase.get().updateCardsByType(
                operateDesc = cardOperateJobInfo.insertCardIndex,
                cards = operateCards
            )
            if (cardSubscribe) {
                Logger.d(simpleClassName, "uploadCardRecord cardSubscribe success")
                permanentUseCase.get().deleteOperatePermanents(operate, operateCards)
            } else {
                Logger.d(simpleClassName, "uploadCardRecord cardSubscribe failure")
                permanentUseCase.get().updateCards(
                    operateCards.filterIsInstance<Permanent>().onEach { card ->
                        card.operateDesc = operate
                    }
                )
            }
        } else {
            // Any operate type that is not smart-space uploads the whole card-set map rather than
            // only the operated cards.
            uploadAllCardRecord(cardSetMap, operateCardMap)
        }
    }

    /**
     * 添加一张卡片，并且上传卡片全量关系数据
     */
    fun addCardWithFlush(
        operateCardList: List<IPermanent>,
        cardIndex: Int,
        operate: String,
        fromSource: String,
        callback: (() -> Unit)?
    ) {
        Logger.d(
            simpleClassName,
            "addCardWithFlush cardIndex: $cardIndex, operate: $operate, fromSource $fromSource, operateCardList \n ${CardHelperUtils.joinPermanents(operateCardList)}"
        )
        // Both maps are built inside the provider rather than here, so the local card sets are
        // only loaded when the job calls getCardSet.
        val jobInfo = CardOperateJobInfo(
            fromSource = fromSource,
            insertCardIndex = cardIndex,
            operateType = operate,
            jobProvider = object : DragJobProvider {
                override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
                    val resultMap = PermanentOperationHandleHelper.instance.addCards(
                        operateCardList = operateCardList,
                        // The helper types the sets' lists as mutable; the loaded lists are the same lists.
                        permanentMap = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
                            as LinkedHashMap<IPermanent, MutableList<IPermanent>>,
                        cardIndex = cardIndex
                    )
                    Logger.d(
                        simpleClassName,
                        "addCardWithFlush resultMap \n ${CardHelperUtils.joinPermanentMapEntries(resultMap)}"
                    )
                    // The copy keeps insertion order and retypes the values as List. It is
                    // shallow, so its keys and lists are the same objects as in resultMap.
                    return LinkedHashMap<IPermanent, List<IPermanent>>(resultMap)
                }

                override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
                    // A single-entry map keyed by the operate string. For example, operate "add"
                    // with [A] gives {"add" -> [A]}.
                    return LinkedHashMap<String, List<IPermanent>>().apply {
                        put(operate, operateCardList)
                    }
                }
            },
            callback
        )
        executeCardOperateJob(jobInfo)
    }

    companion object {
        /**
         * The holder object is initialised on first access, so the instance and its registration
         * are created lazily. JVM class initialisation runs that only once.
         */
        fun getInstance(): CardAddEventManager {
            return InstanceHolder.instance
        }
    }

    /**
     * 单例持有者类
     */
    private object InstanceHolder {
        val instance = CardAddEventManager()
    }
}
