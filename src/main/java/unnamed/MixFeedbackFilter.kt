/*
 * Checks a list of FastAppMix items against the services the user removed through negative
 * feedback, and marks items still inside their block window as invalid. filterFeedback pairs every
 * item with every removed service. Ad-platform items match by ad id; other items match by service
 * id, banner uid or package name, depending on resource type. In each of these branches a dedup
 * cluster id match also counts. Each match goes to applyTimeLimit. That method either flags the
 * item and clears filterPassed, or, once the window has expired, deletes the stale record in a
 * background coroutine. The result is false when at least one item in the list was blocked.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.database.model.FastService
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.presentation.RemovedFastServiceManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MixFeedbackFilter {
    /**
     * Collaborators are created lazily on first use, and every filterFeedback call reads the
     * removed-services list from this manager before it scans.
     */
    private val fastAppManager: RemovedFastServiceManager by lazy {
        RemovedFastServiceManager.getInstance()
    }
    private val limitConfig: FastAppBlockTimeUseCase by lazy {
        FastAppBlockTimeUseCase()
    }
    private val repository: RemovedFastServiceUseCase by lazy {
        RemovedFastServiceUseCase(RemovedFastServiceRepositoryImpl())
    }

    /**
     * Set back to true for each list checked, so it tells whether an item of that list is blocked.
     */
    private var filterPassed: Boolean = true

    fun filterFeedback(list: List<FastAppMix>?): Boolean {
        val removeFastServices = this.fastAppManager.getRemovedFastServices()
        Logger.d(TAG, "getFeedBackFilterData begin")
        // A null list leaves filterPassed untouched, so the call returns the previous call's
        // result, or true if no call has run yet.
        if (list == null) return filterPassed
        filterPassed = true
        for (fastAppMix in list) {
            Logger.d(TAG, "join item preName: %s, type: %s", fastAppMix.name(), fastAppMix.resourceType)
            // Items whose multiChannel is "1" are skipped entirely and can never be blocked.
            if (fastAppMix.multiChannel == "1") {
                Logger.d(TAG, "diy data is not join the feedback filter")
                continue
            }
            // Scanning does not stop at the first match, so one item can reach applyTimeLimit once
            // for each removed service it matches.
            for (fastService in removeFastServices) {
                val dedupLocalInfoHashId = fastService.dedupClusterId
                // A null cluster id on the removed service never matches, even when the item's id
                // is also null.
                val isHashIdMatched = dedupLocalInfoHashId != null && dedupLocalInfoHashId == fastAppMix.dedupClusterId
                val isSameSource =
                    fastAppMix
                        .fastAppInfo
                        ?.baseInfo
                        ?.sourceType == "honor_ad_platform"

                // Ad-platform items match only by ad id or cluster id; the resource-type branches
                // below are never checked for them.
                if (isSameSource) {
                    val isAdIdMatched =
                        fastService.ext3 != null &&
                            fastService.ext3 == fastAppMix.fastAppInfo?.businessInfo?.adInfo?.adId

                    if (isAdIdMatched || isHashIdMatched) {
                        Logger.i(
                            TAG,
                            "TYPE_AD is AdId(%s) or HashId(%s) matched",
                            isAdIdMatched,
                            isHashIdMatched,
                        )
                        applyTimeLimit(fastService, fastAppMix)
                    }
                } else {
                    if (fastAppMix.fastAppInfo?.baseInfo?.resourceTypeValue == "icon_service" &&
                        (fastService.servicedID == fastAppMix.fastAppInfo?.iconInfo?.iconBaseInfo?.serviceId ||
                            isHashIdMatched)
                    ) {
                        Logger.d(
                            TAG,
                            "TYPE_FASTAPP is ServiceId or HashId(%s) matched",
                            isHashIdMatched,
                        )
                        applyTimeLimit(fastService, fastAppMix)
                    } else if (fastAppMix.fastAppInfo?.baseInfo?.resourceTypeValue == "banner" &&
                        (fastService.hosBannerUID == fastAppMix.fastAppInfo?.baseInfo?.bannerUid ||
                            isHashIdMatched)
                    ) {
                        Logger.d(
                            TAG,
                            "TYPE_BANNER is BannerUid or HashId(%s) matched",
                            isHashIdMatched,
                        )
                        applyTimeLimit(fastService, fastAppMix)
                    } else if (fastAppMix.fastAppInfo?.baseInfo?.resourceTypeValue == "app") {
                        val isPkgNameMatched =
                            !fastService.packageName.isNullOrEmpty() &&
                                fastService.packageName ==
                                fastAppMix.fastAppInfo?.appInfo?.appBaseInfo?.appPkgName
                        if (isPkgNameMatched || isHashIdMatched) {
                            Logger.d(TAG, "TYPE_APP is PkgName or HashId(%s) matched", isHashIdMatched)
                            applyTimeLimit(fastService, fastAppMix)
                        }
                    }
                }
            }
        }

        return filterPassed
    }

    private fun applyTimeLimit(
        fastService: FastService,
        fastAppMix: FastAppMix,
    ) {
        // Block window in milliseconds, depending on where the data comes from
        val timeLimit: Long =
            when (fastAppMix.fastAppInfo?.baseInfo?.sourceType) {
                "honor_ad_platform" -> {
                    // Minutes to milliseconds: a setting of 30 gives 30 * 60 * 1000 = 1,800,000
                    // ms, and the 60L literal makes the product a Long.
                    limitConfig.getAdNegativeFeedbackBlockMinute() * 60L * 1000
                }

                "operation" -> {
                    // Days to milliseconds: a setting of 2 gives 2 * 86,400,000 = 172,800,000 ms.
                    limitConfig.getNonStandardBlockDayCount() * 24L * 60 * 60 * 1000
                }

                else -> {
                    limitConfig.getNegativeFeedbackBlockDayCount() * 24L * 60 * 60 * 1000
                }
            }
        val nowDate = System.currentTimeMillis()
        // A null parse of removeTime counts as 0, which makes the elapsed time equal to the full
        // current timestamp, so the record is handled as expired. Because the comparison uses <=,
        // an item exactly at the window's end is still blocked.
        if (nowDate - (NumberUtils.toLongSafely(fastService.removeTime) ?: 0L) <= timeLimit) {
            Logger.i(
                TAG,
                "This data is in feedback-time limit, preName:%s, uIdentifier is %s, channel: %s, type: %s",
                fastAppMix.name(),
                fastAppMix.uniqueIdentifier(),
                fastAppMix.multiChannel(),
                fastAppMix.resourceType,
            )
            FastAppTrackerUtils.instance.reportExposureFail(fastAppMix, "3")
            filterPassed = false
            fastAppMix.setInvalidFlag(2)
        } else {
            // The cleanup runs in a new scope and is not awaited, so filterFeedback returns before
            // deletion finishes and the item stays valid for this pass.
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                Logger.d(TAG, "This data is not in time limit, begin to remove the data from database")
                val fastService2 = fastAppMix.toFastServiceDomainModel()
                repository.deleteRemovedFastService(fastService2)
                val removeSuccess = removeFromFeedback(fastService)
                Logger.d(TAG, "removeSuccess? = %s", removeSuccess)
            }
        }
    }

    /**
     * The result is true only when the service is found in a toMutableList copy of the manager's
     * list and removed from it; a null or empty list, or any Throwable, yields false.
     */
    private fun removeFromFeedback(fastService: FastService): Boolean =
        try {
            val removeSuccess =
                if (fastAppManager.getRemovedFastServices().isNullOrEmpty()) {
                    false
                } else {
                    fastAppManager.getRemovedFastServices()
                        .toMutableList()
                        .remove(fastService)
                }
            removeSuccess
        } catch (e: Throwable) {
            Logger.e("MixFeedBackUseCaseremoveFastService", e)
            false
        }

    companion object {
        private const val TAG = "MixFeedBackUseCase"
    }
}
