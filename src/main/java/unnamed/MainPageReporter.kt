/*
 * Runs the service page's two suspend actions and sends card-action events to analytics. Each
 * suspend function builds a new action object and runs it, so it must be called from a coroutine.
 * reportCardAction turns its arguments into a flat string map and hands that map to
 * AnalyticsDelegate.trackEvent.
 */
package unnamed

import com.hihonor.intelligent.feature.mainpage.presentation.page.CheckMemoryCardAction
import com.hihonor.intelligent.feature.mainpage.presentation.page.SendRecommendSwitchState

/** The service page's reports, run off the main thread. */
object MainPageReporter {
    suspend fun sendRecommendSwitchState() = SendRecommendSwitchState().run()

    suspend fun checkMemoryCard() = CheckMemoryCardAction().run()

    /** A card action under [eventId]; absent values are sent empty. */
    fun reportCardAction(
        eventId: String?,
        type: String?,
        jumpType: String?,
        serviceId: String?,
        cardId: String?,
        cardTitle: String?,
        necessaryJumpTrackParams: String?,
        extraInfo: String?,
        packageName: String?,
    ) {
        // A null or empty event id ends the call before any map is built, so nothing is tracked
        // for it.
        if (eventId.isNullOrEmpty()) return
        // LinkedHashMap keeps the keys in the order they are put below, so the event carries them
        // in that fixed order.
        val eventMap = LinkedHashMap<String, String>()
        eventMap["type"] = type.orEmpty()
        eventMap["jump_type"] = jumpType.orEmpty()
        eventMap["service_id"] = serviceId.orEmpty()
        eventMap["card_id"] = cardId.orEmpty()
        eventMap["card_title"] = cardTitle.orEmpty()
        eventMap["package_name"] = packageName.orEmpty()
        eventMap["report_info"] = necessaryJumpTrackParams.orEmpty()
        eventMap["extra_info"] = extraInfo.orEmpty()
        AnalyticsDelegate.trackEvent(0, eventId, eventMap)
    }
}
