/*
 * Reports exposure, click, download and failure events for feed banner items and posts their track
 * URLs. Each event goes either to a caller-supplied callback or to TrackEventManager. For
 * qualifying items, postBannerItemUrl then finds the URLs for that event type and posts each valid
 * one in its own coroutine. syncBannerList sets the current ad items, and items not exposed before
 * the next sync are reported as impression failures. Track lists are grouped by event type and
 * cached per uniqueId until the next sync; both pieces of state live in this singleton.
 */
package unnamed

import android.util.Patterns
import com.google.gson.JsonObject
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.TrackList
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.Lazy

object FeedBannerTrackManager {
    val instance: FeedBannerTrackManager
        get() = this

    @JvmName("instanceCall")
    fun getInstance(): FeedBannerTrackManager = this

    /**
     * Built on first access from SdkStateHolder.retrofit; Kotlin's lazy keeps the first result, so
     * a null from a missing Retrofit stays null for later calls.
     */
    private val monitorApi: Lazy<InfoStreamService?> = lazy {
        SdkStateHolder.retrofit?.create(InfoStreamService::class.java)
    }

    
    /**
     * Only ad items (infoClass "20000") are handled; removing the item after posting keeps the
     * next syncBannerList from reporting it as an impression failure.
     */
    fun exposureBannerItem(item: FeedBannerItem) {
        if (item.infoClass == "20000") {
            Logger.d("MonitorAndHaTrackManager", "--exposureBannerItem--item:$item")
            postBannerItemUrl(item, "impressions")
            adBannerItems.remove(item)
        }
    }

    /**
     * Converts raw InfosJson entries to banner items and reports each one as an impression failure
     * with the given reason, which also posts its impressionFail URLs.
     */
    fun exposureFailList(dataList: List<InfosJson>, reason: Int) {
        Logger.d("MonitorAndHaTrackManager", "--exposureFailList-- reason:$reason---dataList:$dataList")
        val itemLis = dataList.map { it.fromInfosJson() }
        reportImpressionFail(
            itemLis.map {
                FeedItemMapper.toFeedBannerItem(it, if (it.infoClass == "105") 0 else -1)
            }.toList(),
            reason
        )
    }

    /**
     * Returns a single map entry whose value is a JSON string; for example, uniqueId null and type
     * "clicks" give {"resource_id":"","monitor_type":"clicks"}.
     */
    private fun buildMonitorNetParams(uniqueId: String?, type: String?): Map<String, String> {
        val jsonObject = JsonObject().apply {
            addProperty("resource_id", uniqueId.orEmpty())
            addProperty("monitor_type", type)
        }
        return mapOf("monitor_net_param" to jsonObject.toString())
    }

    private fun postBannerItemUrl(bannerItem: FeedBannerItem, type: String) {
        val trackList = bannerItem.trackList
        if (trackList.isNullOrEmpty()) {
            Logger.d("MonitorAndHaTrackManager", "--postBannerItemUrl tackList is null or empty")
            return
        }
        // Caching has to run before getTrackLists, which reads only from trackListsByBannerId.
        cacheTrackLists(bannerItem)
        val list = getTrackLists(bannerItem, type)
        if (list == null) {
            Logger.d("MonitorAndHaTrackManager", "--postBannerItemUrl tackList $type is empty")
            return
        }
        list.forEach { trackList2 ->
            val trackUrl = trackList2.trackUrl
            if (trackUrl == null) {
                Logger.d("MonitorAndHaTrackManager", "--postBannerItemUrl-- $type --trackUrl is  null")
                return@forEach
            } else if (!isWebUrl(trackUrl)) {
                Logger.d("MonitorAndHaTrackManager", "--postBannerItemUrl---is invilid url:$trackUrl")
                return@forEach
            } else {
                // Each valid URL gets its own MainScope coroutine; runSafelySuspend moves the post
                // to the default dispatcher and turns a thrown exception into a logged null, so a
                // failed post is only logged.
                MainScope().launch {
                    runSafelySuspend {
                        trackUrl.let {
                            // With no service available the post is skipped and the block yields
                            // null.
                            val api = getMonitorApi() ?: return@let null
                            api.postToUrl(trackUrl, buildMonitorNetParams(bannerItem.uniqueId, type))
                        }
                    }
                }
            }
        }
    }

    private fun cacheTrackLists(task: FeedBannerItem) {
        // Grouping happens once per uniqueId; later events for the same id reuse it until
        // syncBannerList clears the cache.
        if (!trackListsByBannerId.containsKey(task.uniqueId)) {
            val trackListsByType: MutableMap<String, MutableList<TrackList>> = hashMapOf<String, MutableList<TrackList>>()
            task.trackList?.forEach { trackList ->
                val trackListByEventType = mutableListOf<TrackList>().apply {
                    addAll(trackListsByType[trackList.eventType] ?: emptyList())
                    add(trackList)
                }
                // Event types other than these five are dropped.
                when (trackList.eventType) {
                    "impressions" -> trackListsByType.put("impressions",trackListByEventType)
                    "impressionFail" -> trackListsByType.put("impressionFail",trackListByEventType)
                    "clicks" -> trackListsByType.put("clicks",trackListByEventType)
                    "dpSuccess" -> trackListsByType.put("dpSuccess",trackListByEventType)
                    "dpFail" -> trackListsByType.put("dpFail",trackListByEventType)
                }
            }
            trackListsByBannerId.put("${task.uniqueId}", trackListsByType)
        }
    }

    fun syncBannerList(
        dataList: List<FeedBannerItem>,
        onFailSpi: ((FeedBannerItem) -> Unit)? = null
    ) {
        Logger.d("MonitorAndHaTrackManager", "--syncBannerList--dataList:$dataList --$this")
        val adList = dataList.filter { it.infoClass == "20000" }
        Logger.d("MonitorAndHaTrackManager", "--syncBannerList--adList:$adList")
        val ss = SdkStateHolder.sessionManager
        // Ads left over from the previous sync were never exposed, so while the session is active
        // they are reported with code 10004 before the list is replaced.
        if (ss != null && ss.isActive()) {
            reportImpressionFail(adBannerItems, 10004, onFailSpi)
        }
        adBannerItems.clear()
        // Clearing the cache makes the new items regroup their track lists on their next event.
        trackListsByBannerId.clear()
        adBannerItems.addAll(adList)
    }


    fun trackClickBannerItem(item: FeedBannerItem, reportClick: ((FeedBannerItem) -> Unit)? = null) {
        Logger.d("MonitorAndHaTrackManager", "--trackClickBannerItem--item:$item")
        // A supplied callback replaces the default TrackEventManager report; click URLs are still
        // posted for ad items.
        if (reportClick != null) {
            reportClick(item)
        } else {
            reportBannerItemEvent(item)
        }
        if (item.infoClass == "20000") {
            postBannerItemUrl(item, "clicks")
        }
    }


    fun reportBannerItemEvent(item: FeedBannerItem, errorCode: Int? = null, duration: Int? = null) {
        // Items of class "105" report with ConfigHolder values and source type 0; all others use
        // FeedBannerController's current values.
        if (item.infoClass == "105") {
            TrackEventManager.trackBannerExposure(item,
                ConfigHolder.instance.paramMap,
                ConfigHolder.instance.session,
                ConfigHolder.instance.defaultConfig,
                errorCode,
                duration,
                0)
            return
        }
        TrackEventManager.trackBannerExposure(item,
            FeedBannerController.instance.commonParams,
            FeedBannerController.instance.reportInfo,
            FeedBannerController.instance.extraInfo,
            errorCode,
            duration,
            FeedBannerController.instance.sourceType);


    }

    fun trackDownloadResult(
        bannerItem: FeedBannerItem, errorCode: Int, failParams: Int,
        reportBannerItem: ((FeedBannerItem, Int, Int) -> Unit)? = null,
    ) {
        if (bannerItem.infoClass == "20000" || bannerItem.infoClass == "105") {
            if (reportBannerItem != null) {
                reportBannerItem(bannerItem, errorCode, failParams)
            } else {
                reportBannerItemEvent(bannerItem, errorCode, failParams)
            }
            // failParams 0 selects the dpSuccess URLs and any other value selects dpFail; in the
            // default path the same value is passed on as the duration argument.
            postBannerItemUrl(bannerItem, if (failParams == 0) "dpSuccess" else "dpFail")
        }
    }


    fun reportDownloadProgress(item: FeedBannerItem, errorCode: Int, downloadTime: Int) {
        if (item.infoClass == "20000" || item.infoClass == "105") {
            TrackEventManager.trackBannerDeeplink(item, errorCode, downloadTime)
        }
    }

    fun reportImpressionFail(
        dataList: List<FeedBannerItem?>,
        resCode: Int,
        reportImpressionFail: ((FeedBannerItem) -> Unit)? = null,
    ) {
        // Iterates a copy, so the source list may change during reporting; null entries are
        // skipped, and each remaining item also gets its impressionFail URLs posted.
        dataList.toList().forEach {
            if (it != null) {
                if (reportImpressionFail != null) {
                    reportImpressionFail(it)
                } else {
                    TrackEventManager.trackBannerFailure(it, resCode)
                }

                postBannerItemUrl(it, "impressionFail")
            }
        }
    }


    private fun isWebUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches()
    }

    private fun getMonitorApi(): InfoStreamService? {
        return monitorApi.value
    }

    private fun getTrackLists(bannerItem: FeedBannerItem, type: String): List<TrackList>? {
        // Null when the item has no cached grouping or no entries of that type.
        return trackListsByBannerId[bannerItem.uniqueId]?.get(type)
    }

    suspend fun <T> runSafelySuspend(block: suspend () -> T?): T? {
        // Catches Exception only, so Errors still propagate to the caller.
        return withContext(DispatcherHolder.defaultDispatcher) {
            try {
                block()
            } catch (e: Exception) {
                Logger.d("MonitorAndHaTrackManager", "--e:$e")
                null
            }
        }
    }

    /**
     * Ad items from the last sync that are not yet exposed; entries are removed on exposure and
     * the rest are read by syncBannerList.
     */
    private val adBannerItems: CopyOnWriteArrayList<FeedBannerItem> = CopyOnWriteArrayList<FeedBannerItem>()
    /**
     * Maps uniqueId to event type to track lists; cacheTrackLists fills it and syncBannerList
     * empties it.
     */
    private val trackListsByBannerId = hashMapOf<String, MutableMap<String, MutableList<TrackList>>?>()
}
