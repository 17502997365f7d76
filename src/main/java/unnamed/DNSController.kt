/*
 * Resolves hostnames to IP addresses through a multi-process MMKV cache backed by HttpDns lookups.
 * getIpByHostName returns cached IPs at once and refreshes them on a background coroutine when the
 * per-host timestamp is older than the configured interval. With no cache entry, it looks up the
 * host synchronously. Each successful lookup passes through checkIpsValid, which swaps IPs
 * matching the dns_rule config's invalid list for backup addresses, and then the list and its
 * timestamp are stored.
 */
package unnamed

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.network.bean.DnsRuleConfigBean
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DNSController {
    companion object {
        /**
         * The single shared instance is created on the first getInstance call, and concurrent
         * first calls are synchronized.
         */
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DNSController()
        }

        fun getInstance(): DNSController {
            return sharedInstance
        }
    }

    /**
     * Parsed dns_rule config, set by getDnsRuleConfigs only when non-empty, so once set the config
     * is not read again.
     */
    var ruleCache: Map<String, DnsRuleConfigBean>? = null

    /**
     * Stores, per host, a JSON IP list under the hostname and the last lookup time in milliseconds
     * under lastRefreshTime-<hostname>.
     */
    private val cacheStore = MMKV.mmkvWithID("dns_host_name_cache_file", MMKV.MULTI_PROCESS_MODE)

    // Configured in hours, converted to milliseconds
    private val refreshInterval: Int by lazy {
        val dnsRefreshInterval = AppConfigManager.getValue<String>("dns_cache_refresh_interval")
        // A missing or non-numeric value falls back to 24 hours, which is 24 * 3600 * 1000 =
        // 86,400,000 ms.
        val intervalHour = dnsRefreshInterval?.toIntOrNull() ?: 24
        Logger.i("DNSController", "dnsRefreshInterval = $intervalHour")
        intervalHour * 3600 * 1000
    }

    /**
     * Serializes background refreshes so that only one remote lookup from refreshHostIps runs at a
     * time.
     */
    private val ipLock = Any()

    /**
     * Serializes blocking first lookups for hosts that have no cached IPs yet.
     */
    private val firstSyncLock = Any()

    val refreshIntervalMillis: Int
        get() = refreshInterval

    fun getIpByHostName(hostname: String): List<String>? {
        var ips: List<String>
        // An absent key yields the empty default, which sends this call to the blocking
        // firstIpSync path.
        val cacheIps: String? = cacheStore.decodeString(hostname, "")
        Logger.i("DNSController", "getIpByHostName called, cacheIps = ${cacheIps?.length}")
        if (cacheIps.isNullOrEmpty()) {
            ips = firstIpSync(hostname)
        } else {
            ips = MoshiUtils.fromJson(
                cacheIps,
                Types.newParameterizedType(List::class.java, String::class.java)
            ) ?: mutableListOf()
            // The cached IPs are returned even when stale, and a due refresh only updates the
            // cache for later calls.
            refreshHostIps(hostname, ips)
        }
        return ips
    }

    private fun refreshHostIps(hostname: String, ips: List<String>?) {
        // Checked here to avoid launching a coroutine, then checked again under ipLock because
        // another refresh may have finished in between.
        if (!needRefresh(hostname)) {
            return
        }

        Logger.i("DNSController", "refreshHostIps called")
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            synchronized(ipLock) {
                if (needRefresh(hostname)) {
                    Logger.i(
                        "DNSController",
                        "refreshHostIps: start refresh hostname : $hostname in mmkv, ips = ${ips == null}"
                    )
                    getRemoteIp(hostname)
                }
            }
        }
    }

    private fun firstIpSync(hostname: String): List<String> {
        var ips: List<String>
        synchronized(firstSyncLock) {
            // Re-read inside the lock, so a thread that waited finds the list stored by the
            // previous holder and skips a second lookup.
            val cacheIps = cacheStore.decodeString(hostname, "")
            Logger.i("DNSController", "firstIpSync called, cacheIps = ${cacheIps?.length}")
            if (cacheIps.isNullOrEmpty()) {
                ips = getRemoteIp(hostname)
            } else {
                ips = MoshiUtils.fromJson(
                    cacheIps,
                    Types.newParameterizedType(List::class.java, String::class.java)
                ) ?: mutableListOf()
            }
        }
        return ips
    }

    private fun needRefresh(hostname: String): Boolean {
        val duration: Long =
            System.currentTimeMillis() - cacheStore.decodeLong("lastRefreshTime-$hostname")
        // A stored time later than now also counts as due. With a 24-hour interval, a lookup 25
        // hours ago gives 90,000,000 > 86,400,000, so a refresh runs.
        return duration < 0 || duration > refreshIntervalMillis
    }

    private fun getRemoteIp(hostname: String): List<String> {
        // Without an initialized HttpDns, nothing is cached and the timestamp stays unchanged, so
        // later calls try again.
        if (!HttpDns.getInstance().isInitialized) {
            return emptyList()
        }
        val ips: List<String> = try {
            HttpDns.getInstance().lookupHostAll(hostname)
        } catch (e: Exception) {
            Logger.e("DNSController", "HttpDns lookupIps called failed. Exception: ${e.message}")
            emptyList()
        }

        Logger.i("DNSController", "getRemoteIp called, insertIps size = ${ips.size}")
        if (ips.isEmpty()) {
            // On an empty result, a copy of the rule's IPv4 backups is returned uncached, without
            // updating the timestamp.
            getDnsRuleConfigs()?.get(hostname)?.defaultIpv4?.let { return ArrayList(it) }
            return emptyList()
        }
        val validatedIps = checkIpsValid(hostname, ips)
        // If serialization fails, str stays empty, and the stored empty string makes the next
        // getIpByHostName treat the host as uncached.
        var str = ""
        try {
            MoshiUtils.getAdapter<List<String>>(
                Types.newParameterizedType(List::class.java, String::class.java)
            ).toJson(validatedIps)?.let {
                str = it
            }
        } catch (e: Exception) {
            Logger.e("MoshiUtils", "toJson,error Exception!$e")
        }
        cacheStore.encode(hostname, str)
        // The timestamp is written even when the stored list is an empty string.
        cacheStore.encode("lastRefreshTime-$hostname", System.currentTimeMillis())

        return validatedIps
    }

    // Replaces IPs listed as invalid with the configured backup IPs, in order
    private fun checkIpsValid(
        hostname: String,
        ips: List<String>
    ): List<String> {
        Logger.i("DNSController", "checkIpsValid called")
        val validatedIps = ArrayList(ips)
        val rule: DnsRuleConfigBean? = getDnsRuleConfigs()?.get(hostname)
        if (rule == null) {
            // Without a rule for this host, the lookup result is returned as is.
            return ips
        }

        // Separate cursors use each IPv6 or IPv4 backup once, and an invalid IP stays unchanged
        // once its family's backups run out. For example, [a, b, c] with b and c invalid and IPv4
        // backups [x] gives [a, x, c].
        var ivp4Index = 0
        var ivp6Index = 0
        validatedIps.forEachIndexed { index, ip ->
            if (compareInvalidIps(rule.invalidIp, ip)) {
                // Any address containing a colon is treated as IPv6.
                if (ip.contains(":")) {
                    rule.defaultIpv6?.getOrNull(ivp6Index)?.let {
                        validatedIps[index] = it
                        ivp6Index++
                        reportIpReplacement(hostname, it, ip)
                    }
                } else {
                    rule.defaultIpv4?.getOrNull(ivp4Index)?.let {
                        validatedIps[index] = it
                        ivp4Index++
                        reportIpReplacement(hostname, it, ip)
                    }
                }
            }
        }
        return validatedIps
    }

    private fun compareInvalidIps(invalidIps: List<String>?, ip: String): Boolean {
        Logger.i("DNSController", "compareInvalidIps called")
        invalidIps?.forEach {
            if (it.contains("*") && getTopTwoLevelDomain(it) == getTopTwoLevelDomain(ip)) {
                return true
            }
            if (it == ip) {
                return true
            }
        }
        return false
    }

    private fun getDnsRuleConfigs(): Map<String, DnsRuleConfigBean>? {
        if (ruleCache != null) {
            return ruleCache
        }
        val ruleJson: String? = AppConfigManager.getValue<String>("dns_rule")
        var rules: Map<String, DnsRuleConfigBean>? = null
        if (ruleJson != null) {
            // JSON that parses to null becomes an empty map, which is returned but not cached.
            rules = MoshiUtils.fromJson(
                ruleJson,
                Types.newParameterizedType(Map::class.java, String::class.java, DnsRuleConfigBean::class.java)
            ) ?: LinkedHashMap<String, DnsRuleConfigBean>()
        }
        // Only a non-empty rule set is cached, so an empty one is fetched again next time
        if (!rules.isNullOrEmpty()) {
            ruleCache = rules
        }
        return rules
    }

    private fun getTopTwoLevelDomain(domain: String): String? {
        // For example, a.b.c.d gives a.b, and a string without a dot gives null.
        val shards = domain.split(".")
        if (shards.size >= 2) {
            return "${shards[0]}.${shards[1]}"
        }
        return null
    }

    private fun reportIpReplacement(domain: String, backup: String, invalid: String) {
        // Sends one analytics event per replaced IP, with the host, the backup used and the
        // replaced address.
        AnalyticsDelegate.trackEvent(
            1,
            "880504010005",
            linkedMapOf(
                "host" to domain,
                "backup_ip" to backup,
                "invalid_ip" to invalid
            )
        )
    }
}
