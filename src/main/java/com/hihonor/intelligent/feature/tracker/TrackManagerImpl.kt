/*
 * Forwards analytics calls to the tracker SDK registered in TrackerRegistry. trackEvent and
 * onStreamEvent report only when at least one consent flag is on and the network is available.
 * Both consent flags come from switch states and from the account's teenage and child checks.
 * Stream events are also enriched in place with account, device, app, network and consent fields.
 * Each reporting call sets the current user id on the tracker first.
 */
package com.hihonor.intelligent.feature.tracker

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import com.hihonor.intelligent.contract.account.IAccountManager
import com.hihonor.intelligent.contract.person.ISwitchesManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import unnamed.AppContext
import unnamed.AppInfo
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.DiContext
import unnamed.DiContextHolder
import org.kodein.di.DITrigger
import unnamed.LayoutUtils
import unnamed.AppLogger as Logger
import unnamed.TrackerRegistry
import unnamed.TrackerSdk
import unnamed.TrackerSdkApi

class TrackManagerImpl(
    private val switchesManager: ISwitchesManager,
    private val accountManager: IAccountManager
) : ITrackerManager,
    DIAware {

    /**
     * Holds whatever TrackerRegistry returns right after registration, so later registry changes
     * do not affect this instance.
     */
    private val tracker: TrackerSdkApi

    override val di: DI by lazy(TrackManagerDiSupplier)

    override val diTrigger: DITrigger?
        get() = null

    override val diContext: DiContext<*>
        get() = DiContextHolder.diContext

    init {
        // register
        TrackerRegistry.iTracker = TrackerSdk
        tracker = TrackerRegistry.iTracker
    }

    /**
     * Clear cached data
     *
     */
    override fun clearCachedData() {
        tracker.clearCachedData()
    }

    /**
     * Flush
     *
     */
    override fun flush() {
        // Offline, the flush is skipped and only a log line is written.
        if (!AppContext.isNetworkAvailable(AppContext.context)) {
            Logger.info("No network connection currently ")
            return
        }
        tracker.flush()
    }

    /**
     * Init tracker sdk
     *
     */
    override fun initTrackerSDK() {
        tracker.initSdk()
    }

    /**
     * @param eventId Event that needs to be reported to the client
     * @param map
     */
    override fun onStreamEvent(eventId: String, map: LinkedHashMap<String, String>) {
        // Either consent is enough. With "recommendationSwitch" set to "off" and no state for
        // "nosBetterSwitch", the event is still sent.
        if (!personalizeServiceStatus && !userExperienceStatus) {
            Logger.warn("Neither user experience nor personalized service agrees.")
            return
        }
        if (!AppContext.isNetworkAvailable(AppContext.context)) {
            Logger.info("No network connection currently ")
            return
        }

        // Mutates the caller's map, so the added keys remain visible to the caller after this
        // call.
        setBaseInfoToMap(map)
        Logger.info("onStreamEvent->eventId=$eventId")
        // Null is passed when there is no account info or no user id.
        tracker.setUserId(accountManager.accountInfo().value?.userInfo()?.userId())
        tracker.onStreamEvent(eventId, map)
    }

    /**
     * Track event
     *
     * @param eventId Event that needs to be reported to the client
     * @param map
     */
    override fun trackEvent(eventId: String, map: LinkedHashMap<String, String>) {
        if (!personalizeServiceStatus && !userExperienceStatus) {
            Logger.warn("recommended switch disagrees.")
            return
        }
        if (!AppContext.isNetworkAvailable(AppContext.context)) {
            Logger.info("No network connection currently")
            return
        }
        Logger.info("Exposure_tg trackEvent: $eventId, $map")
        tracker.setUserId(accountManager.accountInfo().value?.userInfo()?.userId())
        tracker.trackEvent(eventId, map)
    }

    // The sampling information is a public part.
    private fun setBaseInfoToMap(map: LinkedHashMap<String, String>) {
        // User id and nickname are added only with personalized-service consent; each is skipped
        // when null.
        if (personalizeServiceStatus) {
            accountManager.accountInfo().value?.userInfo()?.userId()?.let {
                map.put("userId", it)
            }
            accountManager.accountInfo().value?.userInfo()?.nickName()?.let {
                map.put("nickName", it)
            }
        }
        // device model + level-1 version number
        map.put(
            "deviceInfo",
            LayoutUtils.getDeviceModel().value + " " + LayoutUtils.getOsVersion().value
        )
        // app info
        map.put("appInfo", AppInfo.NAME.value + " " + AppInfo.VERSION.value)
        // network type
        var netType: String
        val connectivityManager =
            AppContext.context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        // No active network, or one that is not connected, is reported as "UNKNOWN".
        if (networkInfo == null || !networkInfo.isConnected) {
            Logger.warn("Some exception occurred, no network type returned ")
            netType = "UNKNOWN"
        } else {
            val nType = networkInfo.type
            if (nType == ConnectivityManager.TYPE_MOBILE) {
                // The mobile subtype is bucketed by generation; for example, LTE maps to "4G", and
                // any subtype not listed maps to "UNKNOWN".
                netType = when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> "2G"
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> "3G"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4G"
                    TelephonyManager.NETWORK_TYPE_NR -> "5G"
                    else -> "UNKNOWN"
                }
            } else if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "WIFI"
            } else {
                netType = "UNKNOWN"
            }
        }
        map.put("networkType", netType)
        // Written as "true" or "false"; the getters are evaluated again here, not cached.
        map.put("personalizeServiceStatus", personalizeServiceStatus.toString())
        map.put("userExperienceStatus", userExperienceStatus.toString())
    }

    private val personalizeServiceStatus: Boolean
        get() {

            // On unless the state is exactly "off"; a null switch set or a missing state counts as
            // on. Teenage and child accounts are always off.
            return (switchesManager.switches().value?.switchState("recommendationSwitch") != "off"
                    && !accountManager.isTeenage && !accountManager.isChild)
        }

    private val userExperienceStatus: Boolean
        get() {

            // Same rule as personalizeServiceStatus, applied to the "nosBetterSwitch" state.
            return (switchesManager.switches().value?.switchState("nosBetterSwitch") != "off" && !accountManager.isTeenage && !accountManager.isChild)
        }
}
