package unnamed

import android.content.Context
import android.content.Intent
import android.view.View
import com.hihonor.feed.net.model.InfosJson

/**
 * Opens the video page of an info that a detail page's related list shows (VideoNavigator's video
 * detail), for the detail's category. The click carries no session start mode: the page opens in
 * the feed's default one.
 */
object LinkClickHandler {
    private const val SESSION_START_MODE = "homescreen"

    fun handleClick(
        context: Context,
        detailPageInfo: DetailPageInfo?,
        linkUrl: String,
        startTime: Long?,
        endTime: Long?,
        infos: InfosJson,
        position: Int,
        index: Int,
        clientName: String,
        tpInfo: Pair<String, String>,
        callPosition: String,
        extraCpId: String?,
        channel: String?,
        reportChannel: String?,
        reportExtra: Map<String, String>?,
        sourceView: View?,
        onIntent: (Intent) -> Unit,
    ) {
        VideoNavigator.openVideoDetail(
            context,
            detailPageInfo?.toTopTab(),
            linkUrl,
            startTime,
            endTime,
            infos,
            index,
            resourcePos = position,
            sessionStartMode = SESSION_START_MODE,
            tpMap = tpInfo,
            callPosition = callPosition,
            cpId = extraCpId,
            channel = channel ?: reportChannel,
            intentFunc = onIntent,
        )
    }
}
