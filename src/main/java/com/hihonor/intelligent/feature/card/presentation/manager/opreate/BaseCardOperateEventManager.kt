/*
 * Runs a card operation as a collapse job, then saves and reports the resulting card-set map.
 * executeCardOperateJob wraps the CardOperateJobInfo in a LoadPermanentCardSetJobInfo. The job's
 * callback fetches the new card sets, sets the fold attribute, notifies permanent observers and
 * calls saveCardSetAndUploadRecord before it returns the map. A second lambda invokes the optional
 * drag-expand callback. saveCardSetAndUploadRecord calls the commercial-card deletion hook and
 * reports the full set to permanentUseCase. Record upload and the NFB check then run on a
 * background coroutine. The open hooks here only log, so subclasses supply the real behaviour.
 * They can use uploadAllCardRecord to check every uploaded card with checkCardsExist.
 */
package com.hihonor.intelligent.feature.card.presentation.manager.opreate

import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.job.IGetPermanentCardSetCallBack
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BaseCardUseCaseHolder
import unnamed.CardHelperUtils
import unnamed.CardOperateJobInfo
import unnamed.DependencyRegistry2
import unnamed.LoadPermanentCardSetJobInfo
import unnamed.copyMap
import unnamed.resetCardSetId

/**
 * 卡片操作事件管理基类，执行卡片操作任务，并保存、上报操作后的卡片集。
 */
abstract class BaseCardOperateEventManager : BaseCardUseCaseHolder() {
    protected fun executeCardOperateJob(cardOperateJobInfo: CardOperateJobInfo) {
        Logger.d(simpleClassName, "executeCardOperateJob notifyPermanentAfterOperateJobInfo $cardOperateJobInfo")
        val job = LoadPermanentCardSetJobInfo(
            cardOperateJobInfo.fromSource,
            object : IGetPermanentCardSetCallBack {
                // fetchPermanentCardSet yields the map that is sent to observers, saved and
                // returned. getCardSetMap yields the operated cards, keyed by String, that are
                // used for deletion and record upload. The fold attribute is set from operateType
                // before observers are notified.
                override suspend fun getPermanentCardSet(scope: CoroutineScope): LinkedHashMap<IPermanent, List<IPermanent>> {
                    val deleteCommercialPermanentCard = cardOperateJobInfo.fetchPermanentCardSet()
                    val operateCards = cardOperateJobInfo.getCardSetMap()
                    CardHelperUtils.setFoldAttrValue(cardOperateJobInfo.operateType)
                    // Observers receive null first, then the new card-set map, then a copy of the
                    // current initPermanents value; an empty map is used when that value is null.
                    DependencyRegistry2.getPermanentObserverManager().notifyPermanentChange(
                        null, deleteCommercialPermanentCard,
                        DependencyRegistry2.getPermanentManager().initPermanents().value?.copyMap() ?: LinkedHashMap()
                    )
                    //执行完任务上报永久卡片集
                    saveCardSetAndUploadRecord(deleteCommercialPermanentCard, operateCards, cardOperateJobInfo)
                    return deleteCommercialPermanentCard
                }
            },
            {
                cardOperateJobInfo.expandForDragExistCallback?.invoke()
            })
        // Only handing over the job happens synchronously here; the fetch, notify and save steps
        // happen whenever the permanent manager invokes the callback.
        DependencyRegistry2.getPermanentManager().executeCollapseCardJob(job)
    }

    /**
     * Runs inside the job callback, so saving and reporting finish before the map is returned to
     * the job.
     */
    private fun saveCardSetAndUploadRecord(cardSetMap: LinkedHashMap<IPermanent, List<IPermanent>>,
                                           operateCards: LinkedHashMap<String, List<IPermanent>>,
                                           cardOperateJobInfo: CardOperateJobInfo) {
        // 删除商业化卡片的持久化数据
        deleteDatabaseCommercialCard(operateCards)
        //刷新全量卡片集
        // The use case types the sets' lists as mutable; they are the same lists.
        permanentUseCase.get().reportCardSetChange(
            cardSetMap as LinkedHashMap<IPermanent, MutableList<IPermanent>>, cardOperateJobInfo.fromSource
        ) {
            //使用带序号的全量卡片集刷新指示器缓存数据
            StackPermanentManager.instance.updateOrderedStackCardsMap(cardSetMap.keys.toMutableList())
        }
        // The two steps run one after the other on a new coroutine, so checkAndReportNfb starts
        // only after uploadCardRecordAsync finishes; neither step delays the job callback.
        CoroutineScope(Dispatchers.Default).launch {
            //异步上报记录
            uploadCardRecordAsync(cardSetMap, operateCards, cardOperateJobInfo)
            checkAndReportNfb(operateCards)
        }
    }

    /**
     * Called synchronously before reportCardSetChange; the base version only logs the operated
     * cards.
     */
    protected open fun deleteDatabaseCommercialCard(operateCards: LinkedHashMap<String, List<IPermanent>>) {
        Logger.d(simpleClassName, "deleteDatabaseCommercialCard operateCards \n ${CardHelperUtils.joinPermanentMap(operateCards)}")
    }

    protected open suspend fun checkAndReportNfb(operateCards: LinkedHashMap<String, List<IPermanent>>) {
        Logger.d(simpleClassName, "checkAndReportNfb operateCards \n ${CardHelperUtils.joinPermanentMap(operateCards)}")
    }

    /**
     * Base hook only logs; subclasses can call uploadAllCardRecord from here.
     */
    protected open suspend fun uploadCardRecordAsync(result: LinkedHashMap<IPermanent, List<IPermanent>>,
                                                     operateCards: LinkedHashMap<String, List<IPermanent>>,
                                                     cardOperateJobInfo: CardOperateJobInfo) {
        Logger.d(simpleClassName, "uploadCardRecord cardOperateJobInfo $cardOperateJobInfo")
    }

    protected suspend fun uploadAllCardRecord(result: LinkedHashMap<IPermanent, List<IPermanent>>,
                                              operateCards: LinkedHashMap<String, List<IPermanent>>) {
        // From each set it collects only the cards whose isPermanentCard() is true. When the set
        // has a non-empty cardSetId but no anchor card, it also adds the key's resetCardSetId()
        // result. Example: key K with id "A" holding permanent P1 and P2 and no anchor gives P1,
        // P2 and the reset K; the same set with an anchor gives only P1 and P2.
        val allPermanents = mutableListOf<IPermanent>()
        result.entries.forEach { map ->
            var uploadPermanents = mutableListOf<IPermanent>()
            map.value.forEach { Permanent ->
                if (Permanent.isPermanentCard()) {
                    uploadPermanents.add(Permanent)
                }
            }
            // 卡片集有cardSetId但没有锚点卡片时，补充上报重置cardSetId后的卡片集
            val cardSetId = map.key.cardSetId()
            if (!cardSetId.isNullOrEmpty() && map.value.none { it.isAnchorCard() }) {
                // Only keys that are concrete Permanent instances can be reset; any other
                // IPermanent key adds just its filtered cards.
                val resetCardSetIdPermanent = (map.key as? Permanent)?.resetCardSetId()
                if (resetCardSetIdPermanent != null) {
                    uploadPermanents = uploadPermanents.toMutableList().apply {
                        add(resetCardSetIdPermanent)
                    }
                }
            }
            allPermanents.addAll(uploadPermanents)
        }
        // The whole list, which may be empty, is checked in one call; the single Boolean result is
        // passed on together with the original maps.
        val checkCardsExist = permanentUseCase.get().checkCardsExist(allPermanents)
        handleUploadAllCardRecordResultAsync(checkCardsExist, result, operateCards)
    }

    /**
     * The base version only logs the check result.
     */
    protected open suspend fun handleUploadAllCardRecordResultAsync(uploadAllCardResult: Boolean,
                                                                    result: LinkedHashMap<IPermanent, List<IPermanent>>,
                                                                    operateCards: LinkedHashMap<String, List<IPermanent>>){
        Logger.d(simpleClassName, "handleUploadAllCardRecordResult uploadAllCardResult $uploadAllCardResult")
    }
}
