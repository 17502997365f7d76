package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.appconfig.data.network.model.ConfigList
import com.hihonor.intelligent.appconfig.data.network.model.Filter
import com.hihonor.servicecore.utils.SPUtils
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The start creates SecondChannelModule from the module list: it observes the remote
 * "secTrackReport" config and listens to the board's events, so an event that the config marks as
 * real-time goes at once to the monitor server (here a local one: the board's GRS route, kept from
 * an earlier sync, points its requests there).
 */
@RunWith(StartExample.Runner::class)
class SecondChannelModuleTest {
    @Test
    fun aRealTimeEventOfTheConfigIsReportedToTheMonitorServer() {
        val app = RuntimeEnvironment.getApplication()
        val requests = ArrayBlockingQueue<String>(16)
        val server = ServerSocket(0, 4, InetAddress.getLoopbackAddress())
        Thread {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                socket.use {
                    val reader = it.getInputStream().bufferedReader()
                    val line = reader.readLine() ?: return@use
                    var length = 0
                    while (true) {
                        val header = reader.readLine() ?: break
                        if (header.isEmpty()) break
                        if (header.startsWith("Content-Length:", true)) length = header.substringAfter(':').trim().toInt()
                    }
                    val body = CharArray(length).also { chars -> reader.read(chars) }
                    requests.offer("$line ${String(body)}")
                    val reply = """{"code":0,"message":"ok"}""".toByteArray()
                    it.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${reply.size}\r\n" +
                            "Connection: close\r\n\r\n").toByteArray() + reply
                    )
                    it.getOutputStream().flush()
                }
            }
        }.start()
        // The GRS route that an earlier sync kept for the board's service, in this country.
        val country = RegionHelper.getCountryCode(app)
        SPUtils.save(
            app, "grs_local_cache_sp", "hiboard",
            """{"appName":"hiboard","service":[{"serviceName":"com.hihonor.hiboard","countryBean":""" +
                """[{"country":"$country","rootInfo":[{"root":"ROOT","sdkUrl":"http://127.0.0.1:${server.localPort}/"}]}]}]}"""
        )
        ClosePolicy.setAgreed(true)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )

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

        // The board's requests first fetch the device token from the same server.
        var request: String? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (request?.contains("/monitor/") != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            request = requests.poll(50, TimeUnit.MILLISECONDS) ?: request
        }
        server.close()

        assertTrue(request, request?.startsWith("POST /track-service/v1/monitor/app/report ") == true)
        assertTrue(request, request!!.contains("880502199") && !request.contains("880502101"))
    }
}
