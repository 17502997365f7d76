/*
 * Deletes cards through a singleton that registers itself with PermanentManagerHolder when it is
 * created. delCard wraps the operate and its cards in a DelCardJobInfo and passes it to
 * executeCardOperateJob from the base class. The job info supplies the operate-to-cards map and,
 * through getCardSet, the locally loaded card-and-set map with the deleted cards removed by
 * PermanentOperationHandleHelper; set and group deletes also remove the cards from
 * StackPermanentManager. Each overridden hook calls its base version first, then reports cards,
 * deletes commercial cards from the database, or, depending on the upload or check result, deletes
 * the card contents and records or writes the cards back.
 */
package unnamed

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.opreate.BaseCardOperateEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片删除操作实现类
 */
class CardDeleteOperateEventManager private constructor() : BaseCardOperateEventManager() {

    /**
     * Registration happens once, because the constructor is private and only SingletonHolder
     * creates an instance.
     */
    init {
        PermanentManagerHolder.getInstance().register(this)
    }

    /**
     * 设置操作时间与操作描述后上报卡片
     */
    override suspend fun checkAndReportNfb(operateCards: LinkedHashMap<String, List<IPermanent>>) {
        super.checkAndReportNfb(operateCards)
        val useCase = permanentUseCase.get()
        val nonFoldList = mutableListOf<Permanent>()
        // The index keeps counting across all operate entries, so with entries of two cards and
        // one card the added offsets are 0, 1 and 2, on top of the current millis read for each
        // card.
        var index = 0
        operateCards.forEach { (operate, cards) ->
            val nonFoldCards = cards.filterIsInstance<Permanent>()
            nonFoldCards.forEach {
                // 时间戳逐个递增，使每张卡片的操作时间各不相同
                it.operateTime = System.currentTimeMillis() + index++
                it.operateDesc = operate
            }
            nonFoldList.addAll(nonFoldCards)
        }
        useCase.checkAndReportNfb(nonFoldList, false)
    }

    /**
     * 删除数据库中必现卡数据
     */
    override fun deleteDatabaseCommercialCard(operateCards: LinkedHashMap<String, List<IPermanent>>) {
        super.deleteDatabaseCommercialCard(operateCards)
        operateCards.forEach { (_, cards) ->
            cards.filter {
                // Only cards with commercial() equal to 1 that are not permanent cards are
                // deleted, and each match makes its own deleteCardByCardId call.
                it.commercial() == 1 && !it.isPermanentCard()
            }.forEach {
                permanentUseCase.get()
                    .deleteCardByCardId(it.cardId())
            }
        }
    }

    /**
     * 处理卡片履历上传后结果
     * @param success 是否成功
     * @param operateCards 操作卡
     */
    override suspend fun handleUploadAllCardRecordResultAsync(
        success: Boolean,
        map: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateCards: LinkedHashMap<String, List<IPermanent>>
    ) {
        super.handleUploadAllCardRecordResultAsync(success, map, operateCards)
        // When the upload fails the cards are not deleted. Each entry's Permanent cards are
        // written back through updateCards with operateDesc set to that entry's operate key.
        if (!success) {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadMyPermanents failure")
            operateCards.forEach { (operate, cards) ->
                permanentUseCase.get()
                    .updateCards(cards.filterIsInstance<Permanent>().toMutableList().apply {
                        forEach {
                            it.operateDesc = operate
                        }
                    })
            }
        } else {
            Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadMyPermanents success")
            // When the upload succeeds, each operate entry has its card contents deleted first and
            // then its permanent records, keyed by the same operate.
            operateCards.forEach { (operate, cards) ->
                cardMessageUseCase.get()
                    .deleteCardContents(cards)
                // 删除卡片
                permanentUseCase.get().deleteOperatePermanents(operate, cards)
            }
        }
    }

    /**
     * 上报卡片履历
     */
    override suspend fun uploadCardRecordAsync(
        permanentMap: LinkedHashMap<IPermanent, List<IPermanent>>,
        operateCards: LinkedHashMap<String, List<IPermanent>>,
        jobInfo: CardOperateJobInfo
    ) {
        super.uploadCardRecordAsync(permanentMap, operateCards, jobInfo)
        val operateType = jobInfo.operateType
        // Any operate type other than smart_space_card_delete goes through uploadAllCardRecord
        // with both full maps and skips the check below.
        if ("smart_space_card_delete" != operateType) {
            uploadAllCardRecord(permanentMap, operateCards)
            return
        }
        // Only the list stored under smart_space_card_delete is handled here. Other keys in
        // operateCards are ignored on this path.
        val operateCardList = operateCards[operateType]
        if (operateCardList.isNullOrEmpty()) {
            Logger.i(simpleClassName, "uploadCardRecord operateCards is empty")
            return
        }
        // The result of checkPermanentCards picks between the same two outcomes as the
        // upload-result handler: delete contents and records, or write the Permanent cards back
        // with operateDesc set to the operate type.
        val isSuccess = permanentUseCase.get().checkPermanentCards(operateCardList)
        if (isSuccess) {
            Logger.d(simpleClassName, "uploadCardRecord cardUnSubscribe success")
            cardMessageUseCase.get().deleteCardContents(operateCardList)
            permanentUseCase.get().deleteOperatePermanents(operateType, operateCardList)
        } else {
            Logger.d(simpleClassName, "uploadCardRecord cardUnSubscribe failure")
            permanentUseCase.get()
                .updateCards(operateCardList.filterIsInstance<Permanent>().toMutableList().apply {
                    forEach {
                        it.operateDesc = operateType
                    }
                })
        }
    }

    fun delCard(fromSource: String, operate: String, operateCardList: List<IPermanent>) {
        Logger.d(simpleClassName, "delCard fromSource $fromSource operate $operate operateCards \n " +
                CardHelperUtils.joinPermanents(operateCardList)
        )
        // The operate string is passed both to CardOperateJobInfo and to DelCardJobInfo. In
        // DelCardJobInfo it becomes the only key of the card map and selects the branch in
        // getCardSet.
        executeCardOperateJob(
            CardOperateJobInfo(
                fromSource, -2, operate,
                DelCardJobInfo(operate, operateCardList, this@CardDeleteOperateEventManager)
            )
        )
    }

    /**
     * 删除堆叠管理器中堆叠卡片
     */
    private fun removeStackCards(
        stackId: String?,
        list: List<IPermanent>,
        operate: String?
    ) {
        // A null stack id, which happens for an empty list or a first card without a set or group
        // id, leaves the stack manager untouched.
        if (stackId != null && list.isNotEmpty()) {
            // Deleting a whole group or set removes it in one call with the full list. Every other
            // operate removes the cards from the stack one at a time.
            if (operate == "card_group_delete" || operate == "card_set_delete") {
                StackPermanentManager.instance.deleteStackPermanentSet(stackId, list)
            } else {
                list.forEach {
                    StackPermanentManager.instance.deleteStackPermanent(it)
                }
            }
        }
    }

    companion object {
        /**
         * SingletonHolder is a Kotlin object, so the instance is created on first access and the
         * registration in init runs then.
         */
        val instance: CardDeleteOperateEventManager
            get() = SingletonHolder.instance

        /**
         * The property getter already compiles to getInstance on the JVM, so this function is
         * exposed as instanceOf to avoid a signature clash.
         */
        @JvmName("instanceOf")
        fun getInstance(): CardDeleteOperateEventManager = instance
    }

    private object SingletonHolder {
        val instance = CardDeleteOperateEventManager()
    }

    class DelCardJobInfo(
        private val operate: String,
        private val operateCardList: List<IPermanent>,
        private val eventManager: CardDeleteOperateEventManager
    ) :
        DragJobProvider {

        /**
         * Each call builds a new map with exactly one entry, from operate to the job's card list.
         */
        override fun getOperateCardMap(): LinkedHashMap<String, List<IPermanent>> {
            val operateCards: LinkedHashMap<String, List<IPermanent>> = LinkedHashMap()
            operateCards[operate] = operateCardList
            return operateCards
        }

        override suspend fun getCardSet(): LinkedHashMap<IPermanent, List<IPermanent>> {
            // The helper types the sets' lists as mutable; the loaded lists are the same lists.
            var tmpMap = PermanentEventManager.instance.loadLocalPermanentCardAndSetCards()
                as LinkedHashMap<IPermanent, MutableList<IPermanent>>
            var stackId: String? = null
            when (operate) {
                "smart_space_card_delete", "card_delete" -> {
                    tmpMap =
                        PermanentOperationHandleHelper.InstanceProvider.instance
                            .delCard4PermanentFloor(
                                operateCardList,
                                tmpMap
                            )
                }

                "card_set_delete", "card_from_set_delete" -> {
                    // The first card's set id stands for the whole list, so the list is assumed to
                    // come from one set.
                    stackId = operateCardList.getOrNull(0)?.cardSetId()
                    eventManager.removeStackCards(
                        stackId,
                        operateCardList,
                        operate
                    )
                    tmpMap =
                        PermanentOperationHandleHelper.InstanceProvider.instance.delCardFromSet(
                            operateCardList,
                            tmpMap,
                            stackId
                        )
                }

                "card_group_delete", "card_from_group_delete" -> {
                    // As with sets, the first card's group id is used for the whole list, and an
                    // empty list gives null.
                    stackId = operateCardList.getOrNull(0)?.cardGroupId()
                    eventManager.removeStackCards(
                        stackId,
                        operateCardList,
                        operate
                    )
                    tmpMap =
                        PermanentOperationHandleHelper.InstanceProvider.instance
                            .delCardFromGroup(
                                operateCardList, tmpMap,
                                targetGroupId = stackId
                            )
                }

                else -> {
                    // For an unknown operate the loaded map is returned without changes and no
                    // stack cards are removed.
                    Logger.i(eventManager.simpleClassName, "delCard unknown operate $operate")
                }
            }
            // foldAttrValue is set to the operate on every branch, the unknown one included.
            CardHelperUtils.foldAttrValue = operate
            Logger.d(eventManager.simpleClassName, "delCard operate $operate resultMap \n " +
                    CardHelperUtils.joinPermanentMapEntries(
                        tmpMap
                    )
            )
            // Casts the map back to the read-only list type declared by DragJobProvider.
            return tmpMap as LinkedHashMap<IPermanent, List<IPermanent>>
        }
    }
}
