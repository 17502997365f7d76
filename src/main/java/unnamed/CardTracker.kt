package unnamed

import com.hihonor.intelligent.feature.hotlistcard.domain.model.HotListCardDataModel
import com.hihonor.servicecore.utils.Logger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The hot list's reports: the card's exposure and click events, under the hot list's event id
 * (880503010048, as its page reports them), and the server's click and exposure monitoring URLs,
 * each sent once as a GET through the app's monitoring client; a failed send is only logged.
 */
object CardTracker {
    private const val TAG = "CardTracker"
    private const val EVENT_ID = "880503010048"

    /**
     * eventType "0" is an exposure (with its duration), "1" a click (with its area: "1" the card,
     * "0" a buzzword at [position]); showState tells what the card showed: "0" the tap-to-load
     * view, "1" placeholders, "2" data.
     */
    fun report(
        card: CardInfo4,
        eventType: String,
        exposureDuration: String,
        clickArea: String,
        model: HotListCardDataModel?,
        redDotShow: Boolean,
        showState: String,
        position: Int = -1
    ) {
        val map = linkedMapOf(
            "tp_id" to "A19",
            "card_id" to card.cardId(),
            "service_id" to card.serviceId().orEmpty(),
            "tab_name" to model?.boardName.orEmpty(),
            "event_type" to eventType,
            "red_dot" to if (redDotShow) "1" else "0",
            "show_state" to showState
        )
        if (exposureDuration.isNotEmpty()) map["exposure_duration"] = exposureDuration
        if (clickArea.isNotEmpty()) map["click_area"] = clickArea
        if (position >= 0) map["position"] = (position + 1).toString()
        AnalyticsDelegate.trackEvent(0, EVENT_ID, map)
        if (eventType == "0") reportExposureUrl(model?.exposureUrl)
    }

    fun reportExposureUrl(url: String?) {
        if (!url.isNullOrBlank()) report(url)
    }

    fun report(url: String) {
        val call = try {
            AppDi.okHttpClient.newCall(Request.Builder().url(url).get().build())
        } catch (e: RuntimeException) {
            // a malformed url, or no client where the app's DI is not up
            Logger.e(TAG, "monitoring url not sent: ${e.message}")
            return
        }
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.e(TAG, "monitoring url failed: ${e.message}")
            }

            override fun onResponse(call: Call, response: Response) {
                response.close()
            }
        })
    }
}
