/*
 * Tests two parts of the shared network client. HttpDns resolves hosts through a DnsResolver
 * provider, keeps only the configured IP type, caches the answer and rejects malformed host names.
 * RetryAfterInterceptor holds back later calls after a 503 that carries Retry-After.
 */
package unnamed

import com.hihonor.hiboard.start.StartExample
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The shared client's HTTP DNS (HttpDns as RetrofitClientManager sets it up) and its back-off on 429/503. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class HttpDnsNetworkTest {
    /**
     * Resolver that answers every host with the same IP list and counts its lookups in asked, so
     * the test can see whether HttpDns went back to it.
     */
    private class Provider(private val ips: List<String>) : DnsResolver {
        var asked = 0
        override fun lookupAll(hosts: List<String>) = hosts.mapNotNull { lookup(it) }
        override fun lookup(host: String): DnsAnalysisData? {
            asked++
            return DnsAnalysisData.Builder(host).setDnsType(2).setTtl(60).setIps(ips).build()
        }
        override fun getDnsType() = 2
    }

    @Test
    fun httpDnsAsksItsProviderOnceThenAnswersFromTheCacheAndRefusesBadHosts() {
        // An IPv6 address sits between two IPv4 ones; with IpType IP_V4 the lookup is expected to
        // return only the IPv4 ones, in their order.
        val provider = Provider(listOf("10.0.0.1", "fe80::1", "10.0.0.2"))
        val dns = HttpDns()
        dns.init6(
            RuntimeEnvironment.getApplication(),
            HttpDns.DnsConfig.Builder().setIpProvidersLegacy(provider).setTimeoutLegacy(24, TimeUnit.HOURS)
                .setIpType(HttpDns.IpType.IP_V4).setEnabled(true).build()
        )

        assertEquals(listOf("10.0.0.1", "10.0.0.2"), dns.lookupHostAll("api.example.com"))
        // The single-address lookup gives the first of the filtered IPv4 addresses.
        assertEquals("10.0.0.1", dns.lookupHost("api.example.com"))
        // Both lookups together reached the provider once, so the second one was answered from the
        // cache.
        assertEquals(1, provider.asked)
        // A host name containing a space and "!" makes the lookup throw IllegalArgumentException.
        assertTrue(runCatching { dns.lookupHostAll("bad host!") }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun a503WithRetryAfterHoldsTheNextCallsBackWithoutReachingTheServer() {
        var served = 0
        val client = OkHttpClient.Builder()
            .addInterceptor(RetryAfterInterceptor())
            .addInterceptor { chain ->
                served++
                Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("busy")
                    .header("Retry-After", "30").body("".toResponseBody()).build()
            }
            .build()
        val call = { path: String -> client.newCall(Request.Builder().url("http://localhost$path").build()).execute().code }

        assertEquals(503, call("/cards?page=1"))
        assertEquals(503, call("/cards?page=2"))
        // The second call still got 503 but never reached the counting interceptor, because the
        // earlier Retry-After held it back.
        assertEquals(1, served)
        call("/other")
        // A call to another path reaches the server, so the hold covers /cards whatever its query
        // but not other paths.
        assertEquals(2, served)
    }
}
