/*
 * Reads HTTP DNS settings from MMKV stores and turns them into the values other code uses: DNS
 * rules, the access token, the DNS host, feature switches and the cache timeout. The raw config
 * strings are cached by lazy on first read. The rules and the network-kit config are parsed again
 * from those cached strings on every access. The token getter tries the app config store, then a
 * separate DNS store. As a last resort it decrypts a bundled value and saves it to the DNS store,
 * so later reads stop at the second step.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Log
import com.hihonor.intelligent.appconfig.data.network.model.DnsRuleConfigBean
import com.hihonor.intelligent.appconfig.data.network.model.NetWorkKitConfigBean
import com.hihonor.servicecore.grs.domain.model.GrsRequestInfo
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.util.concurrent.TimeUnit

@SuppressLint("NetworkAddressDetector")
object HttpDnsConfig {

    /**
     * Maps each host key to its rule's default IPv4 list. A rule without one maps to an empty
     * list, and a null parse result gives an empty map.
     */
    val dnsRules: Map<String, List<String>>
        get() = MoshiUtils.fromJson<Map<String, DnsRuleConfigBean>>(
            dnsRuleJson,
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                DnsRuleConfigBean::class.java
            )
        )?.entries?.associate {
            it.key to (it.value.defaultIpv4 ?: emptyList())
        } ?: emptyMap()

    val httpDnsToken: String
        get() {
            var token: String = getConfigValueOrDefault("httpDnsToken") ?: ""
            if (token.isBlank()) {
                Log.i("HttpDnsUtils", "HttpDns token is null")
                // A blank remote token falls back to the copy saved locally.
                token = getConfigLocalValueOrDefault("httpDns_token_local") ?: ""
                if (token.isNullOrEmpty() || token.isBlank()) {
                    Log.i("HttpDnsUtils", "HttpDns local token is null")
                    val localToken = "3fb004ea510d644e492f99bee7624d5b011e6ae524d655a45908c2d48b21d9c461fdb1731e"
                    token = AppKeyDecryptor.decryptAppKey2(localToken)
                    saveConfigLocal("httpDns_token_local", token)
                }
            }
            return token
        }

    val httpDnsHost: String
        get() {
            // Host sources in order of priority: the configured hiboard address, then a GRS
            // service lookup when GRS is enabled, otherwise the GRS local cache. Only the host
            // part of the URL is kept, and a null or unparsable URL yields an empty string.
            return (
                if (DeviceConfig.hiboardAddress.isNotEmpty()) {
                    DeviceConfig.hiboardAddress
                } else {
                    if (ClosePolicy.isGrsServiceEnabled()) {
                        GrsManagerService2(AppContextHolder2.context).getServiceUrl(
                            GrsRequestInfo("app_name",
                                (AppUtils.getPackageInfo().packageName),
                                "ROOT", RegionHelper.getCountryCode(AppContextHolder2.context)))
                    } else {
                        GrsLocalCacheReader(AppContextHolder2.context).getLocalCacheRootUrl(
                            "app_name",
                            (AppUtils.getPackageInfo().packageName),
                            RegionHelper.getCountryCode(
                                AppContextHolder2.context
                            ),
                            "ROOT"
                        )
                    }
                }
            )?.toHttpUrlOrNull()?.host.orEmpty()
        }
    val isNetworkKitEnabled: Boolean
        get() {
            // Each switch is on only when the config string is exactly "1". A missing config
            // counts as off.
            return networkKitConfig?.dnsIpRaceEnable == "1"
        }

    val isDnsEnabled: Boolean
        get() {
            return networkKitConfig?.enableBaseNetConfig == "1"
        }

    private fun getConfigLocalValueOrDefault(key: String): String? {
        return MMKV.mmkvWithID("DNS_CONFIG_FILE", 2).decodeString(key)
    }

    private fun saveConfigLocal(key: String, value: String) {
        MMKV.mmkvWithID("DNS_CONFIG_FILE", 2).encode(key, value)
    }

    private fun getConfigValueOrDefault(key: String): String? {
        // Unlike the local reader, this returns an empty string for a missing key.
        return MMKV.mmkvWithID("APP_CONFIG_FILE", 2).decodeString(key, "")
    }

    private fun getConfigValueOrDefault(key: String, default: String): String? {
        return MMKV.mmkvWithID("APP_CONFIG_FILE", 2).decodeString(key, default)
    }

    /**
     * Each lazy value is read once, so this object does not see later changes to the store.
     */
    val cacheTimeOutString by lazy { getConfigValueOrDefault("HttpDnsCacheTimeOut", "24") ?: "24" }
    val dnsRuleJson: String by lazy { getConfigValueOrDefault("dns_rule") ?: "" }
    /**
     * A stored "48" gives 48 hours. A missing or non-numeric value gives 24.
     */
    val cacheTimeOutHours: Long by lazy { getConfigValueOrDefault("HttpDnsCacheTimeOut", "24")?.toLongOrNull() ?: 24L }
    val cacheTimeOutSeconds: Long
        get() = TimeUnit.HOURS.toSeconds(cacheTimeOutHours)

    val networkKitConfigJson: String by lazy { getConfigValueOrDefault("network_kit_config") ?: "" }

    val networkKitConfig: NetWorkKitConfigBean?
        get() = MoshiUtils.fromJson(networkKitConfigJson, NetWorkKitConfigBean::class.java)
}
