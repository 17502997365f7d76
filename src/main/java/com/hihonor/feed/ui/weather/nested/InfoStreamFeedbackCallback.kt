package com.hihonor.feed.ui.weather.nested

import com.hihonor.servicecore.utils.Logger
import unnamed.InfoStream

/**
 * The result of the weather page's dislike report of a row of its news list (true when the report
 * went through), logged with the row's info class as the calendar page logs its own.
 */
class InfoStreamFeedbackCallback(private val infoStream: InfoStream) : (Boolean) -> Unit {
    override fun invoke(reported: Boolean) {
        Logger.d("WeatherDetail-Activity", "dislike reported: $reported ${infoStream.infoClass}")
    }
}
