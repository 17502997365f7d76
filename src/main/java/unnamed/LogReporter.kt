/*
 * Contract for sending analytics events: page enter and leave, shows, exposures, clicks, stays,
 * shares, video play and end, full-screen entry, referrers and custom events.
 */
package unnamed

import com.hihonor.feed.net.model.LogClickJson
import com.hihonor.feed.net.model.LogEnterFullScreenJson
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.LogShowJson
import com.hihonor.feed.net.model.LogStayJson
import com.hihonor.feed.net.model.LogVideoOverJson
import com.hihonor.feed.net.model.LogVideoPlayJson

interface LogReporter {

    fun reportPageEnter(pageName: String)


    fun reportPageLeave(pageName: String)

    fun reportVideoOver(pageName: String, log: LogVideoOverJson, extra: Map<String, String>)
    /**
     * pageName defaults to SdkStateHolder.traceId, read at each call that omits it.
     */
    fun reportShow(
        logs: List<LogShowJson>,
        sessionId: String,
        pageName: String = SdkStateHolder.traceId
    )

    fun reportExposure(
        position: Int,
        type: Int,
        infoId:InfoIdJson?,
        params: Map<String, String>,
        video: LittleVideoData,
        pageName:String?
    )

    fun reportEnterFullScreen(log: LogEnterFullScreenJson)

    fun reportCardEvent(
        infoId:InfoIdJson?,
        video: LittleVideoData,
        pageName:String?
    )

    /**
     * custom event
     */
    fun reportCustomEvent(
        eventName: String,
        trackData: ClickItemTrackData,
        pageName: String,
        categoryId: String?,
        extra:String?
    )

    /**
     * extra defaults to a new empty HashMap per call, and callPosition defaults to null.
     */
    fun reportClick(
        log: LogClickJson,
        pageName: String = SdkStateHolder.traceId,
        callPosition: String? = null,
        extra: Map<String, String>? = HashMap()
    )

    fun reportReferrer(referrer: String?, pageName: String?)

    fun reportStay(
        log: LogStayJson
    )

    fun reportVideoPlay(pageName: String, log: LogVideoPlayJson)

    fun reportShare(log: LogShareJson)
}
