package unnamed

import com.hihonor.feed.data.bean.SpaceInfo
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger

/**
 * Stand-in for the ad service's report of the operation ads that the feed service drops while it
 * merges them into the list (10002: a higher-weight ad holds the place; 10003: the place is out of
 * the list). The ad service is not rebuilt here: the drops are written to the log.
 */
object AdReporter {
    private const val TAG = "AdReporter"

    /** The channel's ads fetched for a list that failed to load: none of them is shown. */
    fun reportFailure(ads: Map<SpaceInfo, List<InfoStream>>) {
        ads.values.flatten().forEach { AdTrackerHelper.trackNotExposeAd(it.adData) }
    }

    fun reportAds(ads: List<InfosJson>, code: Int) {
        ads.forEach {
            Logger.i(TAG, "ad not shown, code=$code, index=${it.uniformModel?.launchInfo?.positionInfo?.expectIndex}")
        }
    }
}
