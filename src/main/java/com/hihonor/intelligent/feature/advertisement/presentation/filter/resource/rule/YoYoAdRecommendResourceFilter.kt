/*
 * Picks the permanent resource for the card-ad scene, choosing between a YoYo recommendation and a
 * cached ad recommendation, and reports the choice through FilterCallback.onFilterResult. When
 * filterType is "1", filterResource reuses the ad list already stored on adRecommend. Otherwise it
 * fetches YoYo and ad recommendations together and hands both to dealResult. dealResult stores the
 * ads and registers a remote-asking observer; only when that observer reports the remote query
 * finished does analyzeRecommendPermanentResult run. That method prefers a frequency-controlled
 * YoYo pick and falls back to the first ad.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.filter.resource.rule

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.permanent.IPermanentAskingRemoteObserver
import com.hihonor.intelligent.feature.advertisement.domain.model.RecommendPermanent
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import recall.AskingRemoteState
import recall.DispatcherProvider
import recall.FilterCallback
import unnamed.FreqCtrlManager
import recall.ListMapper
import recall.PermanentSelector
import recall.RecommendGate
import recall.ResourceFilter
import recall.ResourceFilterChain.FilterInfo
import recall.ServiceIds
import recall.YoYoSource.YoYoResult

class YoYoAdRecommendResourceFilter : ResourceFilter {
    override fun getSceneId(): String {
        return "scene_cardad_card"
    }

    override fun dependencies(): List<String> {
        return listOf("non_standard_card")
    }

    override fun filterResource(
        resourceFilterInfo: FilterInfo,
        filterRecommendResourceCallBack: FilterCallback
    ) {
        // The coroutine lives in the owner's lifecycleScope, so it is cancelled if that lifecycle
        // is destroyed, and the callback may then never be called.
        resourceFilterInfo.lifecycleOwner().lifecycleScope.launch {
            // No fetch happens on this path; it relies on the ad list that an earlier dealResult
            // stored with setRecommends.
            if ("1" == resourceFilterInfo.filterType()) {
                val isNotEmptyAdRecommend = resourceFilterInfo.adRecommend().adRecommendPermanents().isNotEmpty()
                LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter filterResource isNotEmptyAdRecommend $isNotEmptyAdRecommend")
                if (isNotEmptyAdRecommend) {
                    // Drops the currently shown permanent from the cached list. For example, with
                    // [A, B] and current A, the list becomes [B] and B is offered. With [A] the
                    // list becomes empty and the next branch reports no result.
                    resourceFilterInfo.adRecommend().adRecommendPermanents().remove(resourceFilterInfo.recommendPermanent())
                    if (resourceFilterInfo.adRecommend().adRecommendPermanents().size == 0) {
                        filterRecommendResourceCallBack.onFilterResult(
                            false,
                            false,
                            null
                        )
                        return@launch
                    }
                    val adRecommendPermanent = resourceFilterInfo.adRecommend().adRecommendPermanents()[0]
                    LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter filterResource adRecommendPermanent $adRecommendPermanent")
                    // The skip flag is set before onFilterResult, so the receiver already sees it
                    // while handling this result.
                    filterRecommendResourceCallBack.setSkipAdCheck(true)
                    filterRecommendResourceCallBack.onFilterResult(false, true, adRecommendPermanent)
                } else {
                    filterRecommendResourceCallBack.onFilterResult(false, false, null)
                }
            } else {
                // Both requests run in parallel and are awaited in order
                val result = async {
                    resourceFilterInfo.yoyoSource().fetch(
                        "",
                        resourceFilterInfo.permanentManager().getLocalPermanents()
                    )
                }
                val adResult = async {
                    resourceFilterInfo.adRecommend().queryAdRecommends(
                        resourceFilterInfo.needRefresh()
                    )
                }
                // The YoYo result is awaited first, then the ad result, so dealResult only runs
                // once both fetches have finished.
                val yoyoResult = result.await()
                dealResult(yoyoResult, adResult.await(), resourceFilterInfo, filterRecommendResourceCallBack)
            }
        }
    }

    private suspend fun analyzeRecommendPermanentResult(
        yoyoResult: YoYoResult,
        serviceIds: List<String>,
        resourceFilterInfo: FilterInfo,
        filterRecommendResourceCallBack: FilterCallback
    ) {
        when (yoyoResult) {
            is YoYoResult.Success -> {
                // Each YoYo recommendation is recorded with the frequency-control manager, and the
                // trigger results collected here are what the selector chooses from.
                val freqCtrlTriggerResultList = ListMapper.instance.mapSuspend(yoyoResult.getRecommends(),{recommendPermanent, freqCtrlTriggerResult ->
                        FreqCtrlManager.instance.get().record(recommendPermanent, freqCtrlTriggerResult)})
                // The selector also gets the service ids of the local permanents and the gate
                // config; null means no YoYo recommendation passed.
                val recommendPermanent = PermanentSelector.instance.select(freqCtrlTriggerResultList, serviceIds, RecommendGate.context.getConfig(true))
                LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter analyzeRecommendPermanentResult serviceIds $serviceIds recommendPermanent $recommendPermanent")
                if (recommendPermanent != null) {
                    filterRecommendResourceCallBack.onFilterResult(false, true, recommendPermanent)
                } else {
                    // The fallback reads the ad list stored by dealResult and offers its first
                    // entry.
                    if (resourceFilterInfo.adRecommend().adRecommendPermanents().isNotEmpty()) {
                        val adRecommendPermanent = resourceFilterInfo.adRecommend().adRecommendPermanents()[0]
                        LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter analyzeRecommendPermanentResult adRecommendPermanent $adRecommendPermanent")
                        filterRecommendResourceCallBack.onFilterResult(false, true, adRecommendPermanent)
                    } else {
                        filterRecommendResourceCallBack.onFilterResult(false, false, null)
                    }
                }
            }
            is YoYoResult.Error -> {
                // A failed YoYo fetch falls back in the same way as a Success with no selected
                // recommendation.
                if (resourceFilterInfo.adRecommend().adRecommendPermanents().isNotEmpty()) {
                    val adRecommendPermanent = resourceFilterInfo.adRecommend().adRecommendPermanents()[0]
                    LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter analyzeRecommendPermanentResult adRecommendPermanent $adRecommendPermanent")
                    filterRecommendResourceCallBack.onFilterResult(false, true, adRecommendPermanent)
                } else {
                    filterRecommendResourceCallBack.onFilterResult(false, false, null)
                }
            }
        }
    }

    private fun dealResult(
        yoyoResult: YoYoResult,
        adRecommends: ArrayList<RecommendPermanent>,
        resourceFilterInfo: FilterInfo,
        filterRecommendResourceCallBack: FilterCallback
    ) {
        // The ad list is stored before the early return below, so the filterType "1" path can
        // still use it even when this call reports nothing.
        resourceFilterInfo.adRecommend().setRecommends(adRecommends)
        val isEmptyAdRecommends = adRecommends.isEmpty()
        val isCheckAdRecommendPermanent = resourceFilterInfo.recommendPermanent()?.isCheckAdRecommendPermanent()
        LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter dealResult isCheckAdRecommendPermanent $isCheckAdRecommendPermanent isEmptyAdRecommends $isEmptyAdRecommends")
        // If the current permanent was flagged for an ad check and no ads came back, the flag is
        // cleared and no callback is made. A null current permanent gives null here, which is not
        // true, so it continues.
        if (isCheckAdRecommendPermanent == true && isEmptyAdRecommends) {
            resourceFilterInfo.recommendPermanent()?.setCheckAdRecommendPermanent(false)
            return
        }

        resourceFilterInfo.recommendPermanent()?.setCheckAdRecommendPermanent(false)
        // Unregistering first leaves at most one observer under this key.
        resourceFilterInfo.permanentManager().unRegisterAskingRemotePermanent(
            "FROM_RECOMMEND_PERMANENT"
        )
        resourceFilterInfo.permanentManager().registerAskingRemotePermanent(
            "FROM_RECOMMEND_PERMANENT",
            object : IPermanentAskingRemoteObserver {
                override fun isAskingRemote(isRegisterResult: Boolean, isAskingRemote: Boolean) {
                    LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter dealResult isRegisterResult $isRegisterResult isAskingRemote $isAskingRemote isWaitingRemote ${AskingRemoteState.context.isWaitingRemote()}")
                    // While the remote query is running, the waiting flag is set and the analysis
                    // is put off until a later call reports false.
                    if (isAskingRemote) {
                        AskingRemoteState.context.setWaitingRemote(true)
                    } else {
                        // Analysis runs when this is the registration result or when an earlier
                        // call set the waiting flag. A false/false call with no pending wait does
                        // nothing, and the observer stays registered.
                        if (isRegisterResult || AskingRemoteState.context.isWaitingRemote()) {
                            AskingRemoteState.context.setWaitingRemote(false)
                            // Service ids are read only after the remote query ends, so they
                            // reflect the local permanents as they stand then; this work runs on
                            // the background dispatcher.
                            resourceFilterInfo.lifecycleOwner().lifecycleScope.launch(DispatcherProvider.background()) {
                                val serviceIds =
                                    ServiceIds.instance.toServiceIds(resourceFilterInfo.permanentManager().getLocalPermanents())
                                LogUtils.i("RecommendPermanent YoYoAdRecommendResourceFilter dealResult newServiceIds $serviceIds")
                                analyzeRecommendPermanentResult(
                                    yoyoResult,
                                    serviceIds,
                                    resourceFilterInfo,
                                    filterRecommendResourceCallBack
                                )
                            }
                            // The observer is unregistered right after the analysis is launched,
                            // not after it completes, so later notifications do not start it a
                            // second time.
                            resourceFilterInfo.permanentManager().unRegisterAskingRemotePermanent(
                                "FROM_RECOMMEND_PERMANENT"
                            )
                        }
                    }
                }
            }
        )
    }
}
