/*
 * Caches weather and calendar feed-switch flags and reports whether a channel's allowed/shown pair
 * differs from them. Weather flags are fixed at construction, while calendar flags stay true until
 * refreshCalendarFlags reads them for the current source.
 */
package unnamed

class BoardConfigViewModel : BaseViewModel<Any>() {

    val weatherAllowed: Boolean
    val weatherShown: Boolean
    var calendarAllowed: Boolean = true
    var calendarShown: Boolean = true
    var source: String = "honorBoard"

    init {
        weatherAllowed = CommonFeedSwitchManager.isInformationEnabled("weather")
        weatherShown = CommonFeedSwitchManager.isRecommendEnabled("weather")
    }

    fun refreshCalendarFlags() {
        calendarAllowed = CommonFeedSwitchManager.isInformationEnabled("calendar", source)
        calendarShown = CommonFeedSwitchManager.isRecommendEnabled("calendar", source)
    }

    fun hasChannelChanged(channel: String, allowed: Boolean, shown: Boolean): Boolean {
        // Any channel other than exactly "calendarApp" is compared against the weather flags.
        return if ("calendarApp" == channel) {
            calendarAllowed != allowed || calendarShown != shown
        } else {
            weatherAllowed != allowed || weatherShown != shown
        }
    }

}
