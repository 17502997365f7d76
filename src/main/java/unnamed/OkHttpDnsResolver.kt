/*
 * Resolves hostnames for OkHttp using a strategy read from the dns_type app config, which defaults
 * to httpDnsFirst. For hosts found in the GRS URL set, system DNS and an HTTP-based lookup back
 * each other up, in the order the strategy names. All other hosts, and the dnsOnly and unknown
 * strategies, use system DNS alone. isGrsHostName fetches the GRS URL map and caches it in
 * grsUrls; if fetching throws, it falls back to the lazily read local root URL. lookup logs any
 * exception and rethrows it to OkHttp.
 */
package unnamed

import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class OkHttpDnsResolver : Dns {

    /**
     * The cached GRS URL map stays null or empty until a fetch returns entries, so an empty result
     * is fetched again on the next call.
     */
    private var grsUrls: Map<String, String>? = null

    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val dnsType = getDnsType()
            return when (dnsType) {
                DNS_FIRST -> {
                    lookupDnsFirst(hostname)
                }
                HTTP_DNS_FIRST -> {
                    // Hosts outside the GRS set skip the HTTP lookup entirely.
                    if (!isGrsHostName(hostname)) {
                        Logger.i("OkHttpDns", "HTTP_DNS_FIRST local dnsType: 0")
                        Dns.SYSTEM.lookup(hostname)
                    } else {
                        val ipV4 = try {
                            DNSController.getInstance().getIpByHostName(hostname)
                        } catch (e: Exception) {
                            Logger.e("OkHttpDns", "getIpByHostSync HTTP_DNS_FIRST Exception:$e")
                            null
                        }
                        // A null result (the lookup threw) or an empty one falls back to system
                        // DNS, whose UnknownHostException propagates out of lookup.
                        if (!ipV4.isNullOrEmpty()) {
                            Logger.i("OkHttpDns", "HTTP_DNS_FIRST dnsType :1")
                            return resolveHttpDns(ipV4)
                        } else {
                            Logger.i("OkHttpDns", "HTTP_DNS_FIRST local dnsType :0")
                            Dns.SYSTEM.lookup(hostname)
                        }
                    }
                }
                DNS_ONLY -> {
                    Logger.i("OkHttpDns", "DNS_ONLY dnsType :0")
                    Dns.SYSTEM.lookup(hostname)
                }
                else -> {
                    Logger.i("OkHttpDns", "Unknown dnsType :0")
                    Dns.SYSTEM.lookup(hostname)
                }
            }
        } catch (e: UnknownHostException) {
            Logger.e("OkHttpDns", "lookUp dns failed UnknownHostException")
            throw e
        } catch (e: Exception) {
            Logger.e("OkHttpDns", "lookUp dns failed e:$e")
            throw e
        }
    }

    fun lookupDnsFirst(hostname: String): List<InetAddress> {
        val dnsType =
            FrameworkUtils.getSystemPropertyInt("hiboard.unknown.host", 1)
        return try {
            if (dnsType == 0) {
                Logger.i("OkHttpDns", "mock unknownHost exception.")
                throw UnknownHostException()
            }
            Logger.i("OkHttpDns", "DNS_FIRST dnsType :0")
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            // Unlike httpDnsFirst, a failure here returns an empty list instead of throwing. This
            // applies both to hosts outside the GRS set and when the HTTP lookup gives nothing.
            if (!isGrsHostName(hostname)) {
                Logger.i("OkHttpDns", "local dns failed and hostname is not grs host")
                return emptyList()
            }
            val ipV4 = try {
                HttpDns.getInstance().lookupHostAll(hostname)
            } catch (httpException: Exception) {
                Logger.e("OkHttpDns", "getIpByHostSync dealDnsFirstSituation Exception:$httpException")
                null
            }
            if (!ipV4.isNullOrEmpty()) {
                resolveHttpDns(ipV4)
            } else {
                Logger.i("OkHttpDns", "DNS_FIRST ip is null")
                emptyList()
            }
        }
    }

    fun getDnsType(): String {
        val configValue: String? = try {
            // A failing config store and a null value both yield httpDnsFirst. A string that
            // matches none of the constants makes lookup use system DNS.
            AppConfigManager.configStore.getString("dns_type", HTTP_DNS_FIRST)
        } catch (t: Throwable) {
            Logger.e("AppConfigManager", t)
            HTTP_DNS_FIRST
        }
        val dnsType = configValue ?: HTTP_DNS_FIRST
        DebugLogUtils.logDebug("get dns type = " + dnsType)
        return dnsType
    }

    fun isGrsHostName(hostname: String): Boolean {
        return try {
            val urls = grsUrls
            if (urls.isNullOrEmpty()) {
                val packageName: String = AppUtils.getPackageInfo().packageName
                val country: String = RegionHelper.getCountryCode(AppContextHolder2.getContext())
                try {
                    val info: GrsBaseInfo = GrsBaseInfo(AppContextHolder2.getContext())
                    info.setAppName(packageName)
                    info.setSerCountry(country)
                    grsUrls = GrsClient(AppContextHolder2.getContext(), info).synGetGrsUrls(packageName)
                    containsHost(grsUrls, hostname)
                } catch (e: Exception) {
                    Logger.e("OkHttpDns", "isGrsHostName getGrsUrls failed e:$e")
                    // When the GRS fetch throws, only the host of the locally cached root URL
                    // counts as a GRS host. grsUrls stays unset, so the fetch is tried again next
                    // time.
                    grsHost.toHttpUrlOrNull()?.host == hostname
                }
            } else {
                containsHost(grsUrls, hostname)
            }
        } catch (e: Exception) {
            Logger.e("OkHttpDns", "isGrsHostName failed e:$e")
            false
        }
    }

    /**
     * Compares the host with the host part of each URL value. Values that do not parse as HTTP
     * URLs never match, and a null map matches nothing.
     */
    fun containsHost(urls: Map<String, String>?, host: String): Boolean {
        if (urls != null) {
            for (url in urls.values) {
                if (url.toHttpUrlOrNull()?.host == host) {
                    return true
                }
            }
        }
        return false
    }

    val grsHost: String by lazy {
        val cacheReader: GrsLocalCacheReader = GrsLocalCacheReader(AppContextHolder2.getContext())
        val packageName: String = AppUtils.getPackageInfo().packageName
        val country: String = RegionHelper.getCountryCode(AppContextHolder2.getContext())
        cacheReader.getLocalCacheRootUrl(packageName, packageName, country, "ROOT").orEmpty()
    }

    /**
     * Each entry is turned into addresses with getAllByName, and the results are joined in input
     * order. For example, two IPv4 literals give a two-element list.
     */
    fun resolveHttpDns(ips: List<String>): List<InetAddress> {
        val allIpList = ArrayList<InetAddress>()
        for (item in ips) {
            val addresses = InetAddress.getAllByName(item)
            allIpList.addAll(addresses)
        }
        val s = "HTTP_DNS_FIRST dnsType :1"
        Logger.i("OkHttpDns", s)
        return allIpList.toList()
    }

    companion object {

        const val DNS_FIRST = "dnsFirst"
        const val DNS_ONLY = "dnsOnly"

        const val HTTP_DNS_FIRST = "httpDnsFirst"
    }
}
