package com.hihonor.hm.content.tag

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import com.hihonor.intelligent.feature.person.presentation.ui.SettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import unnamed.ServerUrls
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap

/**
 * The tag settings page, opened from the settings page's recommendation text (whose view model starts
 * the content-tag client): it asks the tag server (here a local one that the address setting points
 * at) for the user's tags through that client, whose header interceptor adds the package, language
 * and time, and lists them as kept or dropped.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: the tag client starts once a process.
@Config(instrumentedPackages = ["com.hihonor.hm.content.tag"])
class ContentTagActivityTest {

    @Test
    fun listsTheServersTagsAsKeptOrDropped() {
        val app = RuntimeEnvironment.getApplication()
        val headers = ConcurrentHashMap<String, String>()
        val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
        val body = """{"code":0,"message":"ok","data":{"tags":[""" +
            """{"id":1,"tagCode":"a","tagName":"News","isDelete":false},""" +
            """{"id":2,"tagCode":"b","tagName":"Sport","isDelete":true}]}}"""
        Thread {
            // The query, then the update that leaving the page sends.
            for (name in listOf("request", "update")) server.accept().use { socket ->
                val reader = socket.getInputStream().bufferedReader()
                headers[name] = reader.readLine()
                while (true) {
                    val line = reader.readLine() ?: break
                    if (line.isEmpty()) break
                    headers[line.substringBefore(':').lowercase()] = line.substringAfter(':').trim()
                }
                headers["$name body"] = (1..(headers["content-length"]?.toInt() ?: 0))
                    .map { reader.read().toChar() }.joinToString("")
                val bytes = body.toByteArray()
                socket.getOutputStream().write(
                    ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\n" +
                        "Connection: close\r\n\r\n").toByteArray() + bytes
                )
                socket.getOutputStream().flush()
            }
        }.start()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        )
        ServerUrls.proPrimaryUrl = "http://127.0.0.1:${server.localPort}/"

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val text = settings.binding.personalizedRecommendationContent
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).single().onClick(text)
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(ContentTagActivity::class.java.name, started.component?.className)
        val activity = Robolectric.buildActivity(ContentTagActivity::class.java, started).setup().get()
        val deadline = System.currentTimeMillis() + 10_000
        while (!activity.dataBinding.isDataLoaded && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertTrue(activity.dataBinding.isDataLoaded)
        assertFalse(activity.dataBinding.isEmpty)
        assertEquals(listOf(1), activity.dataBinding.useTagView.getAllTagId())
        assertEquals(listOf(2), activity.dataBinding.disuseTagView.getAllTagId())
        assertEquals("POST /tag/server/api/query HTTP/1.1", headers["request"])
        assertEquals(app.packageName, headers["pkg"])
        assertTrue(headers.containsKey("lang") && headers.containsKey("ts"))
        // The signing key is not derived here, so the request goes out unsigned.
        assertNull(headers["sign"])

        // Leaving the loaded page sends the ids of the dropped tags.
        activity.onBackPressed()
        while (headers["update body"] == null && System.currentTimeMillis() < deadline + 10_000) {
            Thread.sleep(20)
        }
        server.close()
        assertEquals("POST /tag/server/api/update HTTP/1.1", headers["update"])
        assertEquals("""{"deleteIds":[2]}""", headers["update body"])
    }
}
