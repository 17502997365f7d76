/*
 * Drives NotifyEventManager.notifyByServiceId with a stub IConditionsCallback whose flags allow
 * posting. It then checks two things: the notification posted on the shadow manager, and the
 * single funnel event recorded through onPushFunnelCallback.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.hihonor.intelligent.contract.card.permanent.IConditionsCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotifyEventManagerTest {

    /** A card push is posted under its id with its texts, and the funnel hears of it with the push type. */
    @Test
    fun cardPushIsPostedAndReportedToTheFunnel() {
        val context = RuntimeEnvironment.getApplication()
        val funnel = mutableListOf<Pair<String, Map<String, String>>>()
        val callback = object : IConditionsCallback {
            override fun isForegroundApplication() = false
            override fun isSupportJumpLauncher() = true
            override fun isLauncherCloseHiBoard() = false
            override fun isTeenageMode() = false
            override fun querySignStatus() = true
            // The map provider is called at once, so each event is captured with its fields as
            // they were when reported.
            override fun onPushFunnelCallback(eventName: String, mapProvider: () -> LinkedHashMap<String, String>) {
                funnel += eventName to mapProvider()
            }
        }

        // 7 is the notification id read back below. The trailing lambda fills the message fields
        // on its receiver and returns that receiver.
        NotifyEventManager.notifyByServiceId(context, null, 7, "nps", callback) {
            title = "Parcel"
            content = "Out for delivery"
            serviceId = "express"
            notifyStyles = listOf("1")
            this
        }

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).getNotification(7)
        assertEquals("Parcel", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Out for delivery", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Destructuring single() also requires that exactly one funnel event was reported.
        val (event, extra) = funnel.single()
        assertEquals("880501129", event)
        assertEquals("1", extra["type"])
        assertEquals("express", extra["service_id"])
        // The "extra" field is itself a JSON string. Its message_setting value is compared exactly
        // as written.
        assertEquals("1,0,0,0,1", org.json.JSONObject(extra["extra"]!!).getString("message_setting"))
    }
}
