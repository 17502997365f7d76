/*
 * Picks a permanent recommendation card for the card-ad scene and reports it through a
 * FilterRecommendResourceCallBack. The entry point is filterResource. For scene type "1" it serves
 * the next ad recommendation already held. For any other scene type it fetches a YoyoResult and
 * fresh ad recommendations in parallel and passes both to dealResult. dealResult stores the ads,
 * then waits on a permanent-manager observer until remote asking ends, and then runs
 * analyzeRecommendPermanentResult. That method prefers a frequency-filtered Yoyo selection, then
 * the first stored ad, and otherwise reports no resource; the holder's list and PermanentState's
 * waiting-remote flag are the shared state between these steps.
 */
package com.hihonor.intelligent.feature.card.presentation.filter.recommend.resource.rule

import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.contract.card.permanent.IPermanentAskingRemoteObserver
import com.hihonor.intelligent.feature.card.domain.model.recommend.RecommendPermanent
import com.hihonor.servicecore.utils.Logger
import hiboard.FilterRecommendResourceCallBack
import hiboard.FreqCtrlRecorder
import hiboard.PermanentFreqFilter
import hiboard.PermanentSelector
import hiboard.PermanentState
import hiboard.ResourceFilter
import hiboard.ResourceFilterManager.ResourceFilterInfo
import hiboard.SelectMode
import hiboard.ServiceIdConverter
import hiboard.YoyoSource.YoyoResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class YoYoAdRecommendResourceFilter : ResourceFilter {

    override fun scene(): String = Companion.SCENE

    override fun dependencies(): MutableList<String> = mutableListOf("non_standard_card")

    /**
     * Suspends so it can run inside the IO coroutine that dealResult launches. Success and Empty
     * results each lead to exactly one onResult call. Any other YoyoResult subtype returns without
     * calling the callback at all.
     */
    suspend fun analyzeRecommendPermanentResult(
        yoyoResult: YoyoResult,
        serviceIds: List<String>,
        resourceFilterInfo: ResourceFilterInfo,
        filterRecommendResourceCallBack: FilterRecommendResourceCallBack
    ) {
        when (yoyoResult) {
            is YoyoResult.Success -> {
                // The lambda passes each (item, target) pair that filterWithFreq hands it to the
                // shared FreqCtrlRecorder instance.
                val finalFilterResult = PermanentFreqFilter.filterWithFreq(yoyoResult.items()) { item, target ->
                    FreqCtrlRecorder.instance().record(item, target)
                }
                // serviceIds come from the local permanents read just before this call, so the
                // selection is made against what is currently stored; a null result means nothing
                // was selected.
                val recommendPermanent = PermanentSelector.select(
                    finalFilterResult,
                    serviceIds,
                    SelectMode.create(true)
                )
                Logger.i(Companion.TAG, "${Companion.RECOMMEND_PERMANENT} " +
                        "analyzeRecommendPermanentResult serviceIds $serviceIds recommendPermanent $recommendPermanent")
                if (recommendPermanent != null) {
                    filterRecommendResourceCallBack.onResult(
                        isStopClean = false,
                        hasResource = true,
                        resource = recommendPermanent
                    )
                } else {
                    // Falls back to the first ad recommendation that dealResult stored in the
                    // holder before this analysis was launched.
                    if (resourceFilterInfo.adRecommendHolder().recommendPermanents().isNotEmpty()) {
                        val adRecommendPermanent =
                            resourceFilterInfo.adRecommendHolder().recommendPermanents()[0]
                        Logger.i(Companion.TAG, "${Companion.RECOMMEND_PERMANENT} " +
                                "analyzeRecommendPermanentResult adRecommendPermanent $adRecommendPermanent")
                        filterRecommendResourceCallBack.onResult(
                            false,
                            true, adRecommendPermanent
                        )
                    } else {
                        filterRecommendResourceCallBack.onResult(false, false, null)
                    }
                }
            }

            else -> {
                // Only Empty gets the ad fallback; any other non-success result ends here with no
                // callback.
                if (yoyoResult is YoyoResult.Empty) {
                    if (resourceFilterInfo.adRecommendHolder().recommendPermanents()
                            .isNotEmpty()
                    ) {
                        val adRecommendPermanent =
                            resourceFilterInfo.adRecommendHolder().recommendPermanents()[0]
                        Logger.i(Companion.TAG, "${Companion.RECOMMEND_PERMANENT} " +
                                "analyzeRecommendPermanentResult adRecommendPermanent $adRecommendPermanent")
                        filterRecommendResourceCallBack.onResult(false, true, adRecommendPermanent)
                    } else {
                        filterRecommendResourceCallBack.onResult(false, false, null)
                    }
                }
            }
        }
    }

    private fun dealResult(
        yoyoResult: YoyoResult,
        adRecommends: ArrayList<RecommendPermanent>,
        resourceFilterInfo: ResourceFilterInfo,
        filterRecommendResourceCallBack: FilterRecommendResourceCallBack
    ) {
        // The holder list is replaced before the early return below, so later scene-type "1" calls
        // to filterResource see these ads even when no observer is registered.
        resourceFilterInfo.adRecommendHolder().replaceRecommendPermanents(adRecommends)
        val isCheckAdRecommendPermanent = resourceFilterInfo.recommendPermanent()?.isCheckAdRecommendPermanent
        val isEmptyAdRecommends = adRecommends.isEmpty()
        Logger.i(Companion.TAG, "${Companion.RECOMMEND_PERMANENT} " +
                "dealResult isCheckAdRecommendPermanent $isCheckAdRecommendPermanent isEmptyAdRecommends $isEmptyAdRecommends")
        // Example: flag true and zero ads means the flag is cleared and the method returns with no
        // callback and no observer. In every other case the flag is also cleared, so this skip
        // happens at most once each time the flag is set.
        if (isCheckAdRecommendPermanent == true && isEmptyAdRecommends) {
            resourceFilterInfo.recommendPermanent()?.isCheckAdRecommendPermanent = false
            return
        } else {
            resourceFilterInfo.recommendPermanent()?.isCheckAdRecommendPermanent = false
            // Unregistering first keeps at most one observer under this tag, even if an earlier
            // registration is still active.
            resourceFilterInfo.permanentManager().unRegisterAskingRemotePermanent(
                Companion.FROM_RECOMMEND_PERMANENT
            )
            resourceFilterInfo.permanentManager().registerAskingRemotePermanent(
                fromTag = Companion.FROM_RECOMMEND_PERMANENT,
                observer = object : IPermanentAskingRemoteObserver {
                    override fun isAskingRemote(registerResult: Boolean, isAskingRemote: Boolean) {
                        Logger.i(Companion.TAG, "${Companion.RECOMMEND_PERMANENT} " +
                                "dealResult isRegisterResult $registerResult " +
                                "isAskingRemote $isAskingRemote isWaitingRemote ${PermanentState.isWaitingRemote()}")
                        // While remote asking is in progress, only the waiting flag is set and the
                        // observer waits for a later notification.
                        if (isAskingRemote) {
                            PermanentState.setWaitingRemote(true)
                        } else if (registerResult || PermanentState.isWaitingRemote()) {
                            PermanentState.setWaitingRemote(false)
                            // Runs on the IO dispatcher in the owner's lifecycle scope, and
                            // re-reads local permanents here because remote asking may have
                            // changed them since fetchResult ran.
                            resourceFilterInfo.lifecycleOwner().lifecycleScope.launch(Dispatchers.IO) {
                                val serviceIds = ServiceIdConverter.convert(
                                    resourceFilterInfo.permanentManager().getLocalPermanents()
                                )
                                Logger.i(TAG, "${Companion.RECOMMEND_PERMANENT} " +
                                        "dealResult newServiceIds $serviceIds")
                                analyzeRecommendPermanentResult(
                                    yoyoResult,
                                    serviceIds,
                                    resourceFilterInfo,
                                    filterRecommendResourceCallBack
                                )
                            }
                            // The observer unregisters itself right after launching the analysis,
                            // without waiting for the coroutine to finish.
                            resourceFilterInfo.permanentManager().unRegisterAskingRemotePermanent(
                                Companion.FROM_RECOMMEND_PERMANENT
                            )
                        }
                    }
                }
            )
        }
    }

    override fun filterResource(
        resourceFilterInfo: ResourceFilterInfo,
        filterRecommendResourceCallBack: FilterRecommendResourceCallBack
    ) {
        // Runs in the lifecycle scope, so the work is cancelled when the owner's lifecycle is
        // destroyed, and the callback may then never be called.
        resourceFilterInfo.lifecycleOwner().lifecycleScope.launch {
            if ("1" == resourceFilterInfo.sceneType()) {
                val isNotEmptyAdRecommend = resourceFilterInfo.adRecommendHolder()
                    .recommendPermanents().isNotEmpty()
                Logger.i(TAG, "${Companion.RECOMMEND_PERMANENT} " +
                        "filterResource isNotEmptyAdRecommend $isNotEmptyAdRecommend")
                if (isNotEmptyAdRecommend) {
                    // Removes the card currently in use so the next one moves to index 0. Example:
                    // [A, B] with current A becomes [B], and B is reported. [A] becomes empty and
                    // no resource is reported.
                    resourceFilterInfo.adRecommendHolder().recommendPermanents()
                        .remove(resourceFilterInfo.recommendPermanent())
                    if (resourceFilterInfo.adRecommendHolder().recommendPermanents().size == 0) {
                        filterRecommendResourceCallBack.onResult(false, false, null)
                        return@launch
                    }
                    val adRecommendPermanent =
                        resourceFilterInfo.adRecommendHolder().recommendPermanents()[0]
                    Logger.i(TAG, "${Companion.RECOMMEND_PERMANENT} " +
                            "filterResource adRecommendPermanent $adRecommendPermanent")
                    // The state change is signalled only on this path, before its result.
                    filterRecommendResourceCallBack.onStateChanged(true)
                    filterRecommendResourceCallBack.onResult(false, true, adRecommendPermanent)
                } else {
                    filterRecommendResourceCallBack.onResult(false, false, null)
                }
            } else {
                // Both async blocks start before either await, so the two fetches run
                // concurrently; awaiting the Yoyo result first does not delay the ad fetch.
                val yoyoResultDeferred = async {
                    resourceFilterInfo.yoyoSource().fetchResult(
                        "", resourceFilterInfo.permanentManager().getLocalPermanents()
                    )
                }
                val adRecommendsDeferred = async {
                    resourceFilterInfo.adRecommendHolder()
                        .fetchAdRecommends(resourceFilterInfo.needRefresh())
                }

                val yoyoResult = yoyoResultDeferred.await()
                val adRecommends = adRecommendsDeferred.await()
                dealResult(yoyoResult, adRecommends, resourceFilterInfo, filterRecommendResourceCallBack)
            }
        }
    }

    companion object {
        private const val TAG = "YoYoAdRecommendResourceFilter"
        private const val SCENE = "scene_cardad_card"
        private const val RECOMMEND_PERMANENT = "RecommendPermanent"
        /**
         * Tag shared by the register and unregister calls in dealResult, so each unregister
         * removes the observer registered under it.
         */
        private const val FROM_RECOMMEND_PERMANENT = "FROM_RECOMMEND_PERMANENT"
    }
}
