/*
 * Logs the info stream, then stores the received video items on it, replacing any list it held
 * before.
 */
package com.hihonor.feed.ui.calendar.nested

import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger
import unnamed.InfoStream

internal class LoadMoreVideoListener(infoStream: InfoStream) : (List<InfosJson>) -> Unit
{
    private val infoStream: InfoStream = infoStream

    override fun invoke(infos: List<InfosJson>)
    {
        Logger.d("CalendarDetail_Activity", "onLoadMoreVideoList infoStream:$infoStream")
        infoStream.moreVideoData = infos
    }
}
