/*
 * Decides whether the feed should preload and what keep-alive level the process requests, caching
 * most answers in this object's fields. Preload decisions run from isNeedPreload or shouldPreload
 * through preloadSettingMix. That step combines a crash flag, ROM-change detection, a secure
 * setting, cloud strings from AppConfigManager and system properties, handing off to getAppConfig
 * or isPreloadAllowed. Keep-alive values are written to a Global setting by setKeepAliveState,
 * sharing LiteOsUtil.blurLevel (cloud override) and LiteOsUtil.keepAliveOrigin (last written
 * value) with refreshKeepAliveConfig. recordResidenceStart must run before evaluateResidenceTime
 * can count a visit, and delayed checks compare memory against the last sample kept in
 * trackMemoryMap.
 */
package unnamed

import android.content.res.Configuration
import android.os.Debug
import android.os.SystemClock
import android.provider.Settings
import android.provider.Settings.Global
import android.text.format.DateUtils
import com.hihonor.android.support.utils.device.SystemUtil.SystemPropertiesInvoke
import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

object HiBoardCustHelper {
    private const val TAG = "HiBoardCustHelper"
    private const val CRASH_COUNT_FILE = "CRASH_COUNT_FILE"
    private const val IS_SERIOUS_CRASH = "IS_SERIOUS_CRASH"
    private const val KEY_HIBOARD_KEEPALIVE = "hiboard.keepalive"
    private const val KEY_HIBOARD_TRIMLEVEL = "hiboard.trimlevel"
    private const val APP_KEEPALIVE_KEY = "hiboard_keepalive"
    private const val APP_TRIMLEVEL_KEY = "hiboard_trimlevel"
    private const val APP_LAUNCHER_KEY = "hiboard_launcher_cfg"
    private const val APP_PRELOAD_KEY = "hiboard_preload"
    private const val SYSPROP_PRELOAD_MODE = "msc.hiboard.loadmode"
    private const val SYSPROP_MIN_STAY = "msc.hiboard.minstay"
    private const val CONFIG_MIN_STAY = "hiboard_minstay"
    private const val SYSPROP_PRELOAD_MAXDAYS = "msc.hiboard.preload.maxdays"
    private const val CONFIG_PRELOAD_MAXDAYS = "hiboard_preload_maxdays"
    private const val PIF_LOADED_NEWS_SLICE_STATE = "piflow_news_state"
    private const val ONE_GIGABYTE = 1024L * 1024L * 1024L
    private const val KEEP_ALIVE_ALL_OFF = 0
    private const val KEEP_ALIVE_ALL_ON = 1
    private const val KEEP_ALIVE_SERVICE_ON = 2

    /**
     * Elapsed-realtime of the first delayGC call; any nonzero value makes later calls return at
     * once, so the GC adjustment is tried at most once per process.
     */
    private var lastDelayGcTime: Long = 0L
    /**
     * Wall-clock time of the last updateLiteOsKeepAlive pass that got past its one-hour throttle.
     */
    private var lastUpdateTime: Long = 0L
    private var preloadMaxDays: Int? = null
    /**
     * Null until isNeedPreload runs; once set, shouldPreload skips the crash and ROM checks and
     * only re-evaluates preloadSettingMix.
     */
    private var preloadEnabled: Boolean? = null
    /**
     * Set only after the write succeeds, so startOpenOverlay retries a failed save on its next
     * call.
     */
    private var romVersionSaved: Boolean = false
    private var lastAppSaved: Boolean = false
    /**
     * Read once on first access: the system property first (skipped when isSSLSafe1 is true), then
     * the Global "hiboard.lastrom" value that saveLastRom writes. Because it is lazy, a save later
     * in the same process does not change it, so isFirstSlideInRomVersion keeps its first answer
     * for the process lifetime.
     */
    private val romVersionProvider: String by lazy {
        var lastRom = ""
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                lastRom =
                    FrameworkWrapper.getSystemProperty("hiboard.last.rom.version", "").toString()
            } catch (t: Throwable) {
                lastRom = ""
            }
        }
        if (lastRom.isBlank()) {
            lastRom = try {
                Global.getString(AppContext.getApplication().contentResolver, "hiboard.lastrom") ?: ""
            } catch (t: Throwable) {
                ""
            }
        }
        lastRom
    }
    /**
     * Global.getLong throws when the setting is absent; the catch then yields 0, so a never-saved
     * value reads as 0.
     */
    private val lastAppTimeProvider: Long by lazy {
        var lastAppTime = 0L
        try {
            lastAppTime =
                Global.getLong(AppContext.getApplication().contentResolver, "hiboard.lastapp")
            lastAppTime
        } catch (t: Throwable) {
            lastAppTime
        }
    }
    private var minStayTime: Int? = null
    /**
     * -1 means no library state has been sent yet, so the first changeLibraryDubaiState call
     * always sends a tag.
     */
    private var dubaiLibraryState: Int = -1
    /**
     * Holds "pss_init" from recordInitialPss and the breakdown from isPssIncreaseExceeded;
     * "pss_out" is the baseline for the next comparison, and the whole map is handed to
     * AnalyticsDelegate.setCommonParams.
     */
    val trackMemoryMap: LinkedHashMap<String, String> by lazy { LinkedHashMap() }
    private var elapsedSafe: Boolean? = null
    private var totalRam: Long? = null
    /**
     * Changed by adjustKeepAliveLevel; preloadSettingMix answers true at once when this is at
     * least 2 and preloadFeatureState is 1.
     */
    var keepAliveLevel: Int = 0
    private var dynamicMode: Boolean? = null
    private var loadMode: Int? = null
    /**
     * Evaluated once, so the private isLiteOs() keeps the recent-use answer from its first call;
     * it is separate from LiteOsUtil.isLiteOs().
     */
    private val liteValidProvider: Boolean by lazy { isLiteValid() }
    var configuration: Configuration? = null
    /**
     * Long.MAX_VALUE means no visit in progress: elapsedRealtime minus MAX_VALUE is negative, so
     * evaluateResidenceTime does nothing until recordResidenceStart sets a real start.
     */
    private var residenceStartTime: Long = Long.MAX_VALUE
    private var trimLevel: Int? = null
    private var launcherConfig: Int? = null
    var launchState: Int = 0
    private var preloadFeatureState: Int? = null

    /**
     * Compares current total PSS (KB) with the stored "pss_out"; missing or unparsable values
     * count as 0. Growth under 30 * 1024 KB returns false without moving the baseline, so small
     * increases add up across checks. Example: last 200000, now 225000 gives 25000 < 30720, so
     * false and the baseline stays at 200000.
     */
    private fun isPssIncreaseExceeded(): Boolean {
        val memoryInfo = Debug.MemoryInfo()
        Debug.getMemoryInfo(memoryInfo)
        val lastPssOut = trackMemoryMap.getOrDefault("pss_out", "0")
        val currentPssOut = memoryInfo.getMemoryStat("summary.total-pss") ?: "0"
        val currentPssValue = NumberUtils.toLongSafely(currentPssOut) ?: 0
        val lastPssValue = NumberUtils.toLongSafely(lastPssOut) ?: 0
        val increasePssOut = currentPssValue - lastPssValue
        Logger.i(TAG, "lastPssOut: ${lastPssOut}KB, currentPssOut: ${currentPssValue}KB, increasePssOut: ${increasePssOut}KB")
        if (increasePssOut < 30 * 1024) {
            return false
        }
        // Only when the threshold is passed is the breakdown captured and "pss_out" advanced, so
        // the next check measures from this sample.
        val runtime: Runtime = Runtime.getRuntime()
        val total: Long = runtime.totalMemory() / 1024
        val free: Long = runtime.freeMemory() / 1024
        // Java heap in use, in KB, as allocated total minus free.
        val used = total - free
        val gcCount = Debug.getRuntimeStat("art.gc.gc-count") ?: "0"
        val codeOut = memoryInfo.getMemoryStat("summary.code") ?: "0"
        val javaOut = memoryInfo.getMemoryStat("summary.java-heap") ?: "0"
        val stackOut = memoryInfo.getMemoryStat("summary.stack") ?: "0"
        val nativeOut = memoryInfo.getMemoryStat("summary.native-heap") ?: "0"
        val graphicOut = memoryInfo.getMemoryStat("summary.graphics") ?: "0"
        trackMemoryMap["pss_out"] = currentPssOut
        trackMemoryMap["gc_count"] = gcCount
        trackMemoryMap["vm_java"] = used.toString()
        trackMemoryMap["code_out"] = codeOut
        trackMemoryMap["java_out"] = javaOut
        trackMemoryMap["native_out"] = nativeOut
        trackMemoryMap["graphic_out"] = graphicOut
        Logger.i(
            TAG,
            "pssOut:${currentPssOut}" +
                    "KB," +
                    "Graphics:${graphicOut}" +
                    "KB," +
                    "Code:${codeOut}" +
                    "KB," +
                    "Java:${javaOut}" +
                    "KB," +
                    "Stack:${stackOut}" +
                    "KB," +
                    "Native:${nativeOut}" +
                    "KB," +
                    "gcCount:${gcCount}" +
                    "KB" +
                    "vm_java:${used}" +
                    "KB")
        return true
    }
    private fun getMinStayTime(): Int {
        minStayTime?.let {
            return it
        }
        // Cloud value, then system property, then 5000 ms; cached after the first call.
        return getIntConfig(SYSPROP_MIN_STAY, CONFIG_MIN_STAY, 5000)
            .also { minStayTime = it }
    }

    /**
     * Stored under "pss_init", which isPssIncreaseExceeded never reads, so the first delayed check
     * compares against 0 and passes whenever total PSS is at least 30 MB.
     */
    fun recordInitialPss() {
        val memoryInfo = Debug.MemoryInfo()
        Debug.getMemoryInfo(memoryInfo)
        val currentPss = memoryInfo.getMemoryStat("summary.total-pss") ?: "0"
        trackMemoryMap["pss_init"] = currentPss
    }

    /**
     * Also sets preloadEnabled as a side effect, which shouldPreload then reuses instead of
     * repeating these checks.
     */
    fun isNeedPreload(isFromService: Boolean): Boolean {
        var crash = false
        try {
            crash =
                SPUtils.getBoolean(
                    AppContext.getApplication(),
                    CRASH_COUNT_FILE,
                    IS_SERIOUS_CRASH,
                    false)
        } catch (e: Exception) {
            // A failed read leaves crash false, so preloading is not blocked by a read error.
            Logger.e(TAG, "isSeriousCrash error=$e")
        }
        if (crash) {
            Logger.i(TAG, "isNeedPreload No preload due to severe crash")
            preloadEnabled = false
            return false
        }

        // After a ROM change with precompile closed, preloading is marked off, but service
        // callers still get true.
        if (isFirstSlideInRomVersion() && !ShaderPrecompileConfig.isPrecompileEnabled
        ) {
            Logger.i(TAG, "isNeedPreload No preload due hota update and shaderConfigClosed = ${!ShaderPrecompileConfig.isPrecompileEnabled}");
            preloadEnabled = false
            return isFromService
        }
        // Passing both gates only marks preloading as possible; preloadSettingMix still decides
        // the returned value.
        preloadEnabled = true
        return preloadSettingMix(isFromService)
    }
    /**
     * Non-lite devices request full keep-alive. Lite devices get it only above 6 GB or when
     * recently used, otherwise off; setKeepAliveState may still skip the write when a cloud
     * override exists or the state is unchanged.
     */
    fun initKeepAlive() {
        Logger.i(TAG, "initKeepAlive")
        if (!LiteOsUtil.isLiteOs()) {
            setKeepAliveState(KEEP_ALIVE_ALL_ON)
        } else {
            if (getTotalRam() > ONE_GIGABYTE * 6 || isLiteOs()) {
                setKeepAliveState(KEEP_ALIVE_ALL_ON)
            } else {
                setKeepAliveState(KEEP_ALIVE_ALL_OFF)
            }
        }
    }

    fun isLastAppChanged(): Boolean = getLastAppTime() != SceneLog.getAppVersion()

    fun isFirstSlideInRomVersion(): Boolean {
        Logger.i(
            TAG,
            "isFirstSlideInRomVersion lastRomVersion:${getLastRomVersion()}, currentVersion:${DeviceConfig.getDisplayVersion()}")
        // Case-insensitive; an empty stored version differs from any non-blank display version, so
        // a first install also counts as a first slide.
        return !getLastRomVersion().equals(DeviceConfig.getDisplayVersion(), true)
    }

    /**
     * Safe means at least 70 s since boot. The first answer is cached, so a call before 70 s makes
     * every later call false for this process.
     */
    fun isSafeTime(): Boolean {
        elapsedSafe?.let {
            return it
        }
        val safe = SystemClock.elapsedRealtime() >= 70 * 1000L
        elapsedSafe = safe
        return safe
    }

    private fun isLiteValid(): Boolean {
        // Day numbers come from integer division of epoch milliseconds. Example: recent day 19000,
        // current day 19002, max 2 gives diff 2 and true; on day 19003 it gives false. A
        // recent-use time of 0 gives a huge diff and false.
        val recentDay = HiBoardLocalSp.getRecentUseTime() / DateUtils.DAY_IN_MILLIS
        val currentDay = System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS
        Logger.i(TAG, "isLiteValid: $currentDay $recentDay")
        val diff = currentDay - recentDay
        val maxDay = preloadMaxDays ?: getPreloadMaxDays()
        return diff <= maxDay
    }

    /**
     * Inclusive: a device reporting exactly the threshold, 4 GB by default, counts as low memory.
     */
    fun isLowMemDevice(size: Long = ONE_GIGABYTE * 4): Boolean {
        val total = totalRam ?: getTotalRam()
        Logger.i(TAG, "isLowMemDevice $totalRam")
        return total <= size
    }

    fun shouldPreload(isFromService: Boolean): Boolean {
        // After the first call only the settings mix is re-checked; the crash and ROM gates stay
        // as first computed.
        preloadEnabled?.let { enabled -> return enabled and preloadSettingMix(isFromService) }
        resetKeepAlive()
        return isNeedPreload(isFromService)
    }

    /**
     * Level 8 pins the value to 7; otherwise any current value above 1 collapses to 6, and 0 or 1
     * are left as they are.
     */
    fun adjustKeepAliveLevel(level: Int) {
        if (level == 8) {
            keepAliveLevel = 7
            return
        }
        if (keepAliveLevel > 1) {
            keepAliveLevel = 6
        }
    }

    fun recordResidenceStart() {
        residenceStartTime = SystemClock.elapsedRealtime()
        // Starts the visit that evaluateResidenceTime measures against getMinStayTime.
        ThreadUtils2.removeCallbacks2()
    }

    /**
     * Counts the visit that just ended, then schedules follow-up work. Lite devices get a forced
     * service-only keep-alive write after 60 s, where force skips the no-change and cloud-override
     * returns. Other devices get a memory check after 3 minutes.
     */
    fun startResidenceCheck() {
        evaluateResidenceTime()
        if (LiteOsUtil.isLiteOs()) {
            ThreadUtils2.postDelayedWithToken({ setKeepAliveState(KEEP_ALIVE_SERVICE_ON, true) }, 60_000L)
        } else {
            scheduleDelayedCheck()
        }
    }

    /**
     * In background, the visit is only counted once no info-flow screen remains started.
     */
    fun onAppStateChanged(level: Int, foreground: Boolean) {
        if (foreground) {
            adjustKeepAliveLevel(level)
        } else if (ApplicationLifecycleCallbacks.infoFlowStartedCount <= 0) {
            evaluateResidenceTime()
        }
        // A library state of 1 is reset to 0 on each state change on API 33 and above.
        if (dubaiLibraryState == 1 && !DeviceConfig.isApiBelow33()) {
            changeLibraryDubaiState(0)
        }
    }

    /**
     * Order matters: the feature override answers first; a secure setting of "false" means the
     * feed is closed and blocks preloading. A cloud preload string goes to getAppConfig; otherwise
     * isPreloadAllowed can veto. What remains returns isFromService, so non-service callers get
     * false unless the override or a cloud string applies.
     */
    fun preloadSettingMix(isFromService: Boolean): Boolean {
        preloadFeatureState?.let {
            if (it == 1 && keepAliveLevel >= 2) {
                Logger.i(TAG ,"preloadSettingMix wait preload feature enabled!")
                return true
            }
        }
        var enable = false
        try {
            enable = Settings.Secure.getString(
                AppContext.getGlobalContext().contentResolver, PIF_LOADED_NEWS_SLICE_STATE) == "false"
        } catch (t: Throwable) {
        }
        if (enable) {
            Logger.i(TAG, "hiboard closed return")
            return false
        } else {
            AppConfigManager.getString(APP_PRELOAD_KEY)?.let {
                return@preloadSettingMix getAppConfig(isFromService, it)
            }
            if(!isPreloadAllowed())
                return false
        }
        return isFromService
    }

    /**
     * Seeds the cloud override from the Global setting (-1 when absent), then lets
     * resolveConfigValue replace it with the cloud value. With no cloud value it becomes null, so
     * setKeepAliveState will refresh again on its next call. The trim level falls back to 100 when
     * isOptaMatch holds and no cloud value exists.
     */
    private fun refreshKeepAliveConfig() {
        val contentResolver = AppContext.getApplication().contentResolver
        if (LiteOsUtil.blurLevel == null) {
            LiteOsUtil.blurLevel = Global.getInt(contentResolver, KEY_HIBOARD_KEEPALIVE, -1)
        }
        LiteOsUtil.blurLevel =
                LiteOsUtil.blurLevel.resolveConfigValue(APP_KEEPALIVE_KEY, KEY_HIBOARD_KEEPALIVE, null)
        Logger.i(TAG, "refreshKeepAliveConfig cloudOverlayKeepAlive:${LiteOsUtil.blurLevel}")
        if(trimLevel == null) {
            trimLevel = Global.getInt(contentResolver, KEY_HIBOARD_TRIMLEVEL, -1)
        }
        trimLevel = trimLevel.resolveConfigValue(APP_TRIMLEVEL_KEY, KEY_HIBOARD_TRIMLEVEL, if(DeviceConfig.isOptaMatch) 100 else null)
    }

    private fun saveLastAppTime() {
        try {
            Global.putLong(
                AppContext.getApplication().contentResolver,
                "hiboard.lastapp",
                SceneLog.getAppVersion())
            lastAppSaved = true
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    private fun saveLastRom() {
        try {
            Global.putString(
                AppContext.getApplication().contentResolver,
                "hiboard.lastrom",
                DeviceConfig.getDisplayVersion()
            )
            romVersionSaved = true
        } catch (e: Throwable) {
            Logger.e(TAG, e)
        }
    }

    fun triggerUniPerf() {
        // Resolved by reflection from a vendor-built class name; any reflection failure propagates
        // to the caller, which sendPidPerfEvent catches.
        val className = "com." + DeviceUtils.EM_VENDOR + ".android.iawareperf.UniPerfEx"
        val clazz = Class.forName(className)
        val methodInstance = clazz.getMethod("getInstance")
        val instance = methodInstance.invoke(clazz)
        val uniPerfEventMethod = clazz.getMethod("uniPerfEvent", Int::class.java, String::class.java, IntArray::class.java)
        val Pid = 4410
        uniPerfEventMethod.invoke(instance, Pid,"targetPid=" + AppUtils.processPid, IntArray(0))
    }

    /**
     * Returns true both when it skips and when the write succeeds; false only when the Global
     * write fails. Without force, an unchanged state or any non-null cloud override ends the call.
     * Positive states are never written on low-memory lite devices.
     */
    fun setKeepAliveState(state: Int, force: Boolean = false): Boolean {
        Logger.i(TAG, "cloudOverlayKeepAlive: ${LiteOsUtil.blurLevel}")
        if (LiteOsUtil.blurLevel == null) {
            refreshKeepAliveConfig()
        }
        if (!force) {
            LiteOsUtil.keepAliveOrigin?.let { value ->
                if (value == state) {
                    Logger.i(TAG, "state no change or cloud control, return")
                    return true
                }
            }
            if (LiteOsUtil.blurLevel != null) {
                Logger.i(TAG, "state no change or cloud control, return")
                return true
            }
        }
        if (state > 0 && LiteOsUtil.isLiteOs() && isLowMemDevice()) {
            Logger.i(TAG, "less than 4GB, return")
            return true
        }
        var ret = false
        try {
            ret = Global.putInt(AppContext.getApplication().contentResolver, KEY_HIBOARD_KEEPALIVE, state)
        } catch (throwable: Throwable) {
            Logger.w(TAG, "setKeepAliveState putInt failed: $throwable!")
        }
        if (ret) {
            // The last written value is updated only after a successful write, so a failed write
            // is retried on the next non-forced call.
            LiteOsUtil.keepAliveOrigin = state
            Logger.i(TAG, "setKeepAliveState keepalive=$state, ret=ok")
        } else {
            Logger.w(TAG, "setKeepAliveState keepalive=$state, ret=fail")
        }
        return ret
    }

    fun sendPidPerfEvent() {
        try {
            // API 33 and above go through ToolbarHelper; older releases use triggerUniPerf's
            // direct reflection.
            if (!DeviceConfig.isApiBelow33()) {
                ToolbarHelper.getUniPerfInstance()?.let {
                    val Pid = 4410
                    ToolbarHelper.uniPerfEvent(it, Pid, "targetPid=" + AppUtils.processPid)
                }
            } else {
                triggerUniPerf()
            }
        } catch (e: Exception) {
            Logger.e(TAG, "uniperf execute failed", e.message)
        }
    }

    fun updateCustConfig() {
        try {
            refreshKeepAliveConfig()
        } catch (e: Exception) {
            Logger.e(TAG, "updateCustConfig exception: ${e.message}")
        }
        // Re-reads the launcher config even when the keep-alive refresh fails.
        launcherConfig = getIntegerAppConfig(APP_LAUNCHER_KEY)
    }

    /**
     * Example: receiver -1 and cloud "1" writes 1 to Global and returns 1, or null if the write
     * fails. Receiver 1 and cloud "1" skips the write and returns 1. No cloud value and a null
     * fallback returns null, dropping the receiver.
     */
    private fun Int?.resolveConfigValue(configKey: String, globalKey: String,
                                        fallback: Int?): Int? {
        var cloud = getIntegerAppConfig(configKey)
        if (cloud == null && fallback != null) {
            cloud = fallback
        }
        return if (cloud != null && this != cloud) {
            val result = Global.putInt(AppContext.getApplication().contentResolver, globalKey, cloud)
            Logger.i(TAG, "$configKey Value = $cloud")
            if (result) cloud else null
        } else {
            Logger.i(TAG, "$configKey not changed or configured!")
            cloud
        }
    }

    fun updateLiteOsKeepAlive() {
        LiteOsUtil.keepAliveOrigin?.let { value ->
            if (value == KEEP_ALIVE_ALL_OFF) {
                Logger.i(TAG, "already update to 0, return")
                return
            }
        }
        // lastUpdateTime is advanced even when no state is written, so the RAM check runs at most
        // once an hour.
        val now = System.currentTimeMillis()
        if (now - lastUpdateTime < 3600 * 1000L) {
            Logger.i(TAG, "less than an hour, no update, return")
            return
        }
        val total = getTotalRam()
        lastUpdateTime = now
        // Turns keep-alive off at 6 GB or less when the device has not been used recently.
        if (total <= ONE_GIGABYTE * 6 && !isLiteOs()) {
            Logger.i(TAG, "updateLiteOsKeepAliveState to 0")
            setKeepAliveState(KEEP_ALIVE_ALL_OFF)
        }
    }

    fun onForegroundTarget(target: String) {
        // API 33 and above send the tag through ToolbarHelper; older releases use reportDubaie's
        // reflection.
        if (!DeviceConfig.isApiBelow33()) {
            ToolbarHelper.sendDubaiTag("DUBAI_TAG_FOREGROUND", target)
        } else {
            reportDubaie("DUBAI_TAG_FOREGROUND", target)
        }
    }

    fun changeLibraryDubaiState(state: Int) {
        // Duplicate states are dropped, so the tag is sent only on a real change.
        if (dubaiLibraryState == state) {
            Logger.i("dubai: changeLibraryDubaiState same as last")
            return
        }
        dubaiLibraryState = state
        ToolbarHelper.sendDubaiTag("DUBAI_TAG_FEATURE_MAGIC_LIBRARY", "state=$state")
    }

    fun checkDynamicMode(): Boolean {
        if (!isSafeTime()) {
            Logger.i(TAG, "checkDynamicMode: not safe time!")
            return false
        }
        // Before the 70 s mark this returns false; isPreloadAllowed caches that result.
        return LiteOsUtil.resolveKeepAlive(isLiteOs())
    }

    fun isPreloadAllowed(): Boolean {
        if(loadMode == null)
            // The property default is 1 on low-memory devices and 0 otherwise. Only bit 0 is
            // tested, so mode 3 behaves like 1.
            loadMode = SystemPropertiesInvoke.getInt(SYSPROP_PRELOAD_MODE, if(isLowMemDevice()) 1 else 0)
        val mode = loadMode!!
        if (mode and 1 != 0 || LiteOsUtil.isLiteOs()) {
            if (dynamicMode == null) {
                // The first dynamic-mode answer is kept for the process, including a false caused
                // by calling too early after boot.
                dynamicMode = checkDynamicMode()
            }
            return dynamicMode!!
        }
        return true
    }

    /**
     * number is the service-caller flag and v the cloud preload string. On lite devices, a missing
     * or zero cloud keep-alive forces "3". A cloud value of 2 turns "2" into "1". Example: "2",
     * non-service, after 70 s gives false or true, so true; "0" in the same case gives false.
     */
    fun getAppConfig(number: Boolean, v: String): Boolean {
        var preloadValue = v
        var flag = number
        if (LiteOsUtil.isLiteOs()) {
            if (LiteOsUtil.blurLevel != null) {
                if (LiteOsUtil.blurLevel == null || LiteOsUtil.blurLevel != 0) {
                    if (LiteOsUtil.blurLevel == 2 && preloadValue == "2") {
                        preloadValue = "1"
                    }
                } else {
                    preloadValue = "3"
                }
            } else {
                preloadValue = "3"
            }
            Logger.d(TAG, "getAppConfig litePreloadValue:${preloadValue}, cloudOverlayKeepAlive:${LiteOsUtil.blurLevel}")
        }

        Logger.d(TAG, "getAppConfig checkPreloadSettings preloadValue:${preloadValue}")
        when (preloadValue) {
            "0" -> {
                Logger.i(TAG, "preloadSetting = 0, DEFAULT")
                flag = flag and isSafeTime()
            }
            "1" -> {
                Logger.i(TAG, "preloadSetting = 1, REQUIRED")
            }
            "2" -> {
                Logger.i(TAG, "preloadSetting = 2, ALL")
                flag = flag or isSafeTime()
            }
            "3" -> {
                Logger.i(TAG, "preloadSetting = 3, LOWMEM")
                flag = false
            }
            else -> {
                // Any unrecognized string, including empty, enables preloading.
                Logger.i(TAG, "preloadSetting = ALL")
                flag = true
            }
        }
        return flag
    }

    fun delayGC() {
        if (lastDelayGcTime > 0) {
            return
        }
        // The timestamp is set before the RAM check, so devices at or under 8 GB also skip every
        // later call.
        lastDelayGcTime = SystemClock.elapsedRealtime()
        val total = getTotalRam()
        if (total <= ONE_GIGABYTE * 8) {
            Logger.i("delayGC: 8G or less not do delay GC:$total")
            return
        }
        try {
            // VMRuntime is reached by reflection; any failure is logged and the process state is
            // left unchanged.
            val clazz: Class<*> = Class.forName("dalvik.system.VMRuntime")
            val vmruntime = clazz.getMethod("getRuntime").invoke(null)
            Logger.i("delayGC: before updateProcessState")
            val PROCESS_STATE_JANK_IMPERCEPTIBLE = 12
            clazz.getDeclaredMethod(
                "updateProcessState", Integer.TYPE)
                .invoke(vmruntime, PROCESS_STATE_JANK_IMPERCEPTIBLE)
            Logger.i("delayGC: after updateProcessState")
        } catch (throwable: Throwable) {
            Logger.e(TAG, "delayGC failed: $throwable")
        }
    }

    private fun evaluateResidenceTime() {
        val minTime = getMinStayTime()
        Logger.i(TAG, "evaluateResidenceTime $minTime")
        // Example: start 10000, now 16000, minimum 5000 gives 6000 >= 5000, so recent use is
        // recorded. Resetting the start to MAX_VALUE limits this to one update per visit. The
        // recorded time feeds isLiteValid.
        if (SystemClock.elapsedRealtime() - residenceStartTime >= minTime) {
            Logger.i(TAG, "evaluateResidenceTime: update!")
            residenceStartTime = Long.MAX_VALUE
            HiBoardLocalSp.setRecentUseTime(System.currentTimeMillis())
            LiteOsUtil.updateKeepAlive(2)
        }
    }

    private fun getIntegerAppConfig(key: String): Int? {
        // Null when the key is missing or not an integer.
        return AppConfigManager.getString(key)?.toIntOrNull()
    }

    fun isLauncherEnabled(): Boolean {
        if (launcherConfig == null) {
            launcherConfig = getIntegerAppConfig(APP_LAUNCHER_KEY)
        }
        Logger.i(TAG, "launcherSetting $launcherConfig")
        // Only an explicit 0 disables the launcher; missing or non-integer config counts as
        // enabled. Cached until updateCustConfig re-reads it.
        return launcherConfig == null || launcherConfig != 0
    }

    fun getPreloadMaxDays(): Int {
        var maxDays = preloadMaxDays
        if (maxDays != null) {
            return maxDays
        }
        // Cloud value, then system property, then 2 days; cached after the first call.
        maxDays = getIntConfig(SYSPROP_PRELOAD_MAXDAYS, CONFIG_PRELOAD_MAXDAYS, 2)
        preloadMaxDays = maxDays
        return maxDays
    }

    fun getTotalRam(): Long {
        var ram = totalRam
        if (ram != null) {
            return ram
        }
        // Cached after the first read.
        ram = LiteOsUtil.getClampedMemory()
        totalRam = ram
        return ram
    }

    fun getLastRomVersion(): String = romVersionProvider

    fun getLastAppTime(): Long = lastAppTimeProvider

    fun reportDubaie(domain: String?, tag: String?) {
        // The vendor logging class is found and built by reflection; failures are logged and not
        // thrown to the caller.
        try {
            val className = "com." + DeviceUtils.EM_VENDOR + ".android.util.HwLogEx"
            val clazz = Class.forName(className)
            val instantLog = clazz.getDeclaredConstructor()
            instantLog.setAccessible(true)
            val person = instantLog.newInstance()
            val callDubaie = clazz.getMethod("dubaie", String::class.java, String::class.java)
            callDubaie.invoke(person, domain, tag)
        } catch (throwable: Throwable) {
            Logger.e("WorkSpaceManager", throwable)
        }
    }

    private fun isLiteOs(): Boolean = liteValidProvider

    // The cloud config value wins; the system property is only read when it is absent.
    private fun getIntConfig(sysProp: String, configKey: String, default: Int): Int {
        // A cloud value that is not an integer falls straight to the default without consulting
        // the system property; for example "abc" yields default.
        val value = AppConfigManager.getString(configKey)
        val result: Int? = if (value == null) {
            SystemPropertiesInvoke.getInt(sysProp, default)
        } else {
            value.toIntOrNull()
        }
        return result ?: default
    }

    fun startOpenOverlay() {
        // Runs off the caller's thread; each save runs only until it has once succeeded.
        CoroutineScope(Dispatchers.Default).launch {
            if (!romVersionSaved) {
                saveLastRom()
            }
            if (!lastAppSaved) {
                saveLastAppTime()
            }
        }
    }

    fun resetKeepAlive() {
        // Keep-alive is turned off on the shared single thread when the device has not been used
        // recently.
        ThreadUtils2.launchWithOneThread {
            if (!isLiteOs()) {
                LiteOsUtil.updateKeepAlive(KEEP_ALIVE_ALL_OFF)
            }
        }
    }

    private fun scheduleDelayedCheck() {
        // After 3 minutes, trace events are dumped, and the memory map is pushed to analytics only
        // when PSS grew past the threshold.
        ThreadUtils2.postDelayedWithToken({
            EventTrace.dumpAll(Logger)
            if (isPssIncreaseExceeded()) {
                AnalyticsDelegate.setCommonParams(trackMemoryMap)
            }
        }, 180_000L)
    }

}
