package unnamed

import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.Filter
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start creates SecondChannelModule from the module list: it observes the remote
 * "secTrackReport" config and listens to the board's events, so an event that the config marks as
 * real-time goes at once to the monitor server (here the local one that the board's GRS route
 * points at).
 */
@RunWith(StartExample.Runner::class)
class SecondChannelModuleTest {
    @Test
    fun aRealTimeEventOfTheConfigIsReportedToTheMonitorServer() {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        AppConfigManager.saveConfigList(
            listOf(
                ConfigList(
                    "hiboard", "1", SecChannelTrackManager.SEC_TRACK_REPORT_KEY,
                    Filter(null, """[{"eventId":"880502199","eventType":"","isReportNow":true}]""")
                )
            )
        )
        shadowOf(Looper.getMainLooper()).idle()
        AnalyticsDelegate.trackEvent(1, "880502101", linkedMapOf("app_status" to "0"))
        AnalyticsDelegate.trackEvent(1, "880502199", linkedMapOf("scene" to "second_floor"))

        val request = LocalBoardServer.awaitRequest("/track-service/v1/monitor/app/report")
        assertTrue(request, request?.startsWith("POST ") == true)
        assertTrue(request, request!!.contains("880502199") && !request.contains("880502101"))
    }
}
