/*
 * Callback contract between the feed's list views and their host. It covers opening activities,
 * clicks on items and info entries, loading and changing of info streams, dislike reports and
 * clearing data, and it inherits WebViewCallback's methods.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.hihonor.feed.net.model.InfosJson

interface AppListListener: WebViewCallback {
    fun openActivity(intent: Intent, activityClass: Class<*>)

    /**
     * isGuest has no default but follows defaulted parameters. Callers that skip the defaults must
     * pass it as a named argument.
     */
    fun itemClick(
        infoStream: InfoStream, location: Int, isJump: Boolean = false, source: String? = null,
        extraInfo: String = "honorBoard", isGuest: Boolean
    )

    fun onInfoStreamChanged(infoStream: InfoStream)

    fun onInfosLoaded(
        infos: ArrayList<InfosJson>,
        sectionId: String,
        title: String,
        startTime: Long?,
        endTime: Long?,
        source: String
    )

    fun onInfoClick(
        infoView: View, infoJson: InfosJson,
        index: Int,
        sectionIndex: Int,
        sectionId: String,
        title: String,
        startTime: Long?,
        endTime: Long?,
        source: String,
        extraInfo: String
    )

    fun onDislike(
        view: View, dislikeAndReport: DislikeAndReport,
        index: Int
    )

    fun clearData()
}
