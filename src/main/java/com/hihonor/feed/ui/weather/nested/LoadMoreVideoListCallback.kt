/*
 * Receives a loaded list of extra video items, logs the target stream and replaces that stream's
 * moreVideoData with the list.
 */
package com.hihonor.feed.ui.weather.nested

import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.Logger
import unnamed.InfoStream

class LoadMoreVideoListCallback(private val infoStream: InfoStream) :
    (List<InfosJson>) -> Unit {
    override fun invoke(infos: List<InfosJson>) {
        Logger.d("WeatherDetail-Activity", "onLoadMoreVideoList infoStream:$infoStream")
        infoStream.moreVideoData = infos
    }
}
