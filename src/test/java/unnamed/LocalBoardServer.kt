package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.hihonor.servicecore.utils.SPUtils
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * One local HTTP server for the tests of the board's shared client (RetrofitClientManager): the
 * client keeps the first GRS route that it reads for the whole run, so every such test uses this
 * one server. A test sets the answer of a path, routes the board here and reads the requests
 * ("METHOD /path HTTP/1.1 body") that arrived.
 */
object LocalBoardServer {
    private val server = ServerSocket(0, 16, InetAddress.getLoopbackAddress())
    private val requests = LinkedBlockingQueue<String>()
    private val answers = ConcurrentHashMap<String, String>()
    private val nextAnswers = ConcurrentHashMap<String, java.util.Queue<String>>()

    init {
        Thread {
            while (true) {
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
                    val path = line.split(' ').getOrElse(1) { "" }
                    val reply = (nextAnswers.entries.firstOrNull { (prefix, _) -> path.startsWith(prefix) }?.value?.poll()
                        ?: answers.entries.firstOrNull { (prefix, _) -> path.startsWith(prefix) }?.value
                        ?: """{"code":0,"message":"ok"}""").toByteArray()
                    it.getOutputStream().write(
                        ("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: ${reply.size}\r\n" +
                            "Connection: close\r\n\r\n").toByteArray() + reply
                    )
                    it.getOutputStream().flush()
                }
            }
        }.apply { isDaemon = true }.start()
    }

    fun answer(pathPrefix: String, json: String) {
        answers[pathPrefix] = json
    }

    /** The answer of the next request to a path, once; later ones get its [answer] again. */
    fun answerNext(pathPrefix: String, json: String) {
        nextAnswers.getOrPut(pathPrefix) { java.util.concurrent.ConcurrentLinkedQueue() }.offer(json)
    }

    /**
     * The board's GRS route, as an earlier sync keeps it, points at this server; the network is up
     * and the privacy agreement signed.
     */
    fun routeTheBoardHere(app: Context) {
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
    }

    /** The first request whose line holds [part], waiting up to 20 s (the main looper runs meanwhile). */
    fun awaitRequest(part: String): String? {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val request = requests.poll(50, TimeUnit.MILLISECONDS) ?: continue
            if (request.substringBefore(" HTTP/").contains(part)) return request
        }
        return null
    }
}
