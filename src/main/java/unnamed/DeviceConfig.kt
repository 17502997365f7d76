/*
 * Reads device characteristics and system build properties and exposes them both as Kotlin
 * properties and as call forms. Most values are cached in lazy properties on first read. The size
 * flags combine a cached device kind with the current display mode from FoldDeviceManager and
 * ToolbarHelper, so they are recomputed on every read. The multi-line layout state is the AND of
 * the info flow switch, the large-screen flag and the multi-line enable flag. It is held in a
 * LiveData that only refreshInfoFlow recomputes. Theme, RAM and API-version values come from
 * reflective calls or properties, and each has a logged fallback when the read fails.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.HonorFrameworkUtils
import com.hihonor.servicecore.utils.HwFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.getIntFiled
import com.hihonor.servicecore.utils.invokeStaticFun
import java.util.regex.Pattern

object DeviceConfig {
    /**
     * Changing this alone does not update showMultiLine; the new value takes effect only after a
     * later refreshInfoFlow call, direct or through setInfoFlowSwitch.
     */
    private var multiLineEnabled = false
    private var infoFlowSwitchOn = true

    /**
     * Used only while isApiBelow33 is true; otherwise the theme lookups use a fixed class name
     * instead.
     */
    private val resourcesExClass: String =
        "com." + DeviceUtils.EM_VENDOR + ".android.content.res.ResourcesEx"
    private val hwSystemInfoClass: String =
        "com." + DeviceUtils.EM_VENDOR + ".android.util.HwSystemInfo"

    /**
     * Cached for the whole process, so this reflects the device kind, not the current display
     * mode; isPadDisplayMatch adds the mode check.
     */
    private val isPadDeviceLazy by lazy {
        DeviceUtils.isLandScapeDevice()
    }

    private val foldableLazy by lazy { DeviceUtils.isFoldable() }

    private val flipDeviceLazy by lazy {
        DeviceUtils.isFlipDevice()
    }

    /**
     * True only when the property is exactly "tablet"; the empty default makes a missing property
     * read as false.
     */
    private val tabletLazy by lazy {
        "tablet" == FrameworkWrapper.getSystemProperty("ro.build.characteristics", "")
    }

    /**
     * Both properties must match. The literal is on the left, so a null property value simply
     * compares false.
     */
    private val optaMatchLazy by lazy {
        "735" == FrameworkWrapper.getSystemProperty("ro.config.hw_opta")
                && "156" == FrameworkWrapper.getSystemProperty("ro.config.hw_optb")
    }

    // 依赖上面的 lazy 属性，必须在它们之后初始化
    private val showMultiLine = MutableLiveData(infoFlowSwitchOn && isLargeScreen && multiLineEnabled)

    val isNotch: Boolean get() = DeviceUtils.isNotch()
    val isTablet: Boolean get() = isTabletCharacteristic
    val isPad: Boolean get() = isPadDevice
    val isPadOrTablet: Boolean get() = isPad || isTablet
    /**
     * Tablets always count as large. Pads count only while the current display mode equals
     * ToolbarHelper.padMode, which is read again on each access.
     */
    val isLargeScreen: Boolean get() = if (isTablet) true else isPadDisplayMatch
    val isPadDisplayMatch: Boolean
        get() = isPadDevice && FoldDeviceManager.getDisplayMode() == ToolbarHelper.padMode
    /**
     * Same device check as isPadDisplayMatch, but against ToolbarHelper.otherMode; both can be
     * false at once.
     */
    val isPadOtherMode: Boolean
        get() = isPadDevice && FoldDeviceManager.getDisplayMode() == ToolbarHelper.otherMode

    val isPadModeMatch: Boolean get() = isPadDisplayMatch

    @JvmStatic
    val isFoldable: Boolean get() = foldableLazy

    @JvmStatic
    val isFlipDevice: Boolean get() = flipDeviceLazy

    @JvmStatic
    val isPadDevice: Boolean get() = isPadDeviceLazy

    @JvmStatic
    val isTabletCharacteristic: Boolean get() = tabletLazy

    @JvmStatic
    val isOptaMatch: Boolean get() = optaMatchLazy

    @JvmStatic
    fun getInfoFlowSwitchOn(): Boolean {
        return infoFlowSwitchOn
    }

    @JvmStatic
    fun setInfoFlowSwitch(switch: Boolean) {
        Log.i("DeviceUtils", "infoFlowSwitchOn change from $infoFlowSwitchOn to $switch")
        infoFlowSwitchOn = switch
        refreshInfoFlow()
    }

    /**
     * False when isSSLSafe1 holds, when the property is missing, or when reading it throws.
     * toBoolean yields true only for "true", ignoring case.
     */
    val isMemoryCardEnabled: Boolean by lazy {
        var enabled = false
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val value = FrameworkWrapper.getSystemProperty("hiboard.memoryCard", "false")
                if (value != null) {
                    enabled = value.toBoolean()
                }
            } catch (t: Throwable) {
                // ignore this exception
            }
        }
        enabled
    }

    /**
     * Same rules as isMemoryCardEnabled, but for the heavy-log property.
     */
    val isHeavyLogEnabled: Boolean by lazy {
        var enabled = false
        if (!BuildConfigEx.isSSLSafe1()) {
            try {
                val value = FrameworkWrapper.getSystemProperty("hiboard.heavyLog", "false")
                if (value != null) {
                    enabled = value.toBoolean()
                }
            } catch (t: Throwable) {
                // ignore this exception
            }
        }
        enabled
    }

    @JvmStatic
    val hiboardAdZero by lazy {  DeviceConfig.hiboardAd == "0"  }
    @JvmStatic
    val isZhizhenTheme by lazy {  getThemeType() == readThemeTypeValue("THEME_TYPE_ZHIZHEN") }

    val productBrand: String by lazy {  FrameworkWrapper.getSystemProperty("ro.product.brand") ?: "" }
    /**
     * Only the tablet characteristic counts, so a pad without it reports "PHONE".
     */
    val mDeviceType: String by lazy {  if (isTablet) "PAD" else "PHONE" }

    val hiboardEnvType: String by lazy {  getCommonPropertyValue("hiboard.envType") }

    val hiboardAd: String by lazy { getCommonPropertyValue("hiboard.ad") }

    val hiboardAddress: String by lazy {getCommonPropertyValue("hiboard.address") }

    val hiboardTrackEventAddress: String by lazy { getCommonPropertyValue("hiboard.trackEvent.address") }

    val model: String by lazy { Build.MODEL ?: "" }

    /**
     * The property source is chosen by magicApiVersion; a missing property gives an empty string.
     */
    val osVersion: String by lazy {
        if (isApiBelow33) {
            HwFrameworkUtils.getSystemProperty("ro.build.version.emui") ?: ""
        } else HonorFrameworkUtils.getSystemProperty("ro.build.version.magic") ?: ""
    }

    val displayVersion: String by lazy {Build.DISPLAY ?: "" }

    /**
     * When the API level cannot be read, magicApiVersion is 1, so this is true.
     */
    val isApiBelow33: Boolean by lazy {magicApiVersion < 33 }

    val isApiAtLeast38: Boolean by lazy {magicApiVersion >= 38 }

    val magicApiLevel: String by lazy {HonorFrameworkUtils.getSystemProperty("ro.build.magic_api_level", "") ?: "" }

    /**
     * Starts at 1 and stays 1 for an empty level. A non-numeric level also gives 1, through the
     * toIntSafely fallback.
     */
    val magicApiVersion: Int by lazy {
        var version = 1
        try {
            val apiLevel: String = magicApiLevel
            Log.i("DeviceUtils", "APIlevel : $apiLevel ")
            if (!TextUtils.isEmpty(apiLevel)) {
                version = NumberUtils.toIntSafely(apiLevel) ?: 1
            }
        } catch (exception: Exception) {
            Log.e("DeviceUtils", "get magicApiVersion error " + exception.message)
        }
        version
    }

    /**
     * Takes the first number in osVersion, with an optional fraction, and truncates it. For
     * example, "14.0.0" matches "14.0", which gives 14. An empty osVersion or no match leaves 1,
     * while a match that fails to parse gives 0.
     */
    val magicVersion: Int by lazy {
        var version = 1
        try {
            val osVersion = osVersion
            if (!TextUtils.isEmpty(osVersion)) {
                val matcher = Pattern.compile("((\\d+)(.\\d+)?)").matcher(osVersion)
                if (matcher.find()) {
                    version = NumberUtils.toFloatSafely(matcher.group(1))?.toInt() ?: 0
                }
            }
        } catch (exception: Exception) {
            Log.e("DeviceUtils", "get magicVersion error " + exception.message)
        }
        version
    }

    val incrementalVersion: String by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FrameworkWrapper.getSystemProperty("ro.build.version.incremental") ?: ""
    }

    /**
     * Returns 1 when the property is empty, 2 when it contains either marker string, and -1
     * otherwise or on any failure. For a static method, the receiver passed to invoke is ignored.
     */
    @SuppressLint("PrivateApi")
    private fun getDeviceMode(): Int {
        var deviceMode = -1
        try {
            val cls = Class.forName("android.os.SystemProperties")
            val method = cls.getDeclaredMethod("get", String::class.java)
            val description = method?.invoke(method, "ro.build.version.emui") as String
            if (TextUtils.isEmpty(description)) {
                deviceMode = 1
            } else if (description.contains("MagicUI") || description.contains("MagicOS")) {
                deviceMode = 2
            }
        } catch (t: Throwable) {
            Log.e("DeviceUtils", "getDeviceMode Exception" + t.message)
        }
        Log.i("DeviceUtils", "getDeviceMode mode: $deviceMode")
        return deviceMode
    }

    /**
     * Read once; the value is -1 when the property is absent.
     */
    private val systemUserTypeLazy by lazy {
        FrameworkWrapper.getSystemPropertyInt("ro.logsystem.usertype", -1)
    }

    fun getSystemUserType(): Int {
        return systemUserTypeLazy
    }


    fun setMultiLineEnabled(enabled: Boolean) {
        multiLineEnabled = enabled
    }

    /**
     * While multi-line is shown, this needs both the tablet characteristic and landscape
     * orientation of the given context. Otherwise it falls back to isLargeScreen, whatever the
     * orientation.
     */
    fun isLandscapeTablet(context: Context): Boolean {
        return if (isShowMultiLine()) {
            isTablet && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        } else {
            isLargeScreen
        }
    }

    fun isMultiLineEnabled(): Boolean {
        return multiLineEnabled
    }

    fun isShowMultiLine(): Boolean {
        // The LiveData is created with a value, and the elvis default covers a null one.
        return showMultiLine.getValue() ?: false
    }

    fun getShowMultiLine(): LiveData<Boolean> {
        // Each call builds a new derived LiveData that drops repeated equal values, so separate
        // callers get separate instances.
        return showMultiLine.distinctUntilChanged()
    }

    fun refreshInfoFlow() {
        // A LiveData value must be set on the main thread, so the assignment runs through
        // MainThreadUtils3. The three flags are read when the block runs, not when refreshInfoFlow
        // is called.
        MainThreadUtils3.run {
            showMultiLine.value = infoFlowSwitchOn && isLargeScreen && multiLineEnabled
        }
    }

    /**
     * Returns -2 if the reflective call throws or returns a non-Int. The class is chosen by
     * isApiBelow33, and the elapsed time is logged.
     */
    fun getThemeType(): Int {
        var themeType = -2
        try {
            val startTime = System.currentTimeMillis()
            themeType = invokeStaticFun(
                if (isApiBelow33) resourcesExClass
                else "com.hihonor.android.content.res.ResourcesEx",
                "getThemeType", arrayOf(), arrayOf()
            ) as Int
            Log.d(
                "themeType", "getThemeType themeType = "
                        + themeType + ", time = " + (System.currentTimeMillis() - startTime)
            )
        } catch (ex: Throwable) {
            Log.e("themeType", "getThemeType Error: $ex")
        }
        return themeType
    }

    /**
     * Reads the static int field whose name is passed in, such as "THEME_TYPE_ZHIZHEN". It returns
     * -1 when the field is absent or the read fails.
     */
    fun readThemeTypeValue(themeType: String): Int {
        var value = -1
        try {
            val startTime = System.currentTimeMillis()
            value = getIntFiled(
                if (isApiBelow33) resourcesExClass
                else "com.hihonor.android.content.res.ResourcesEx",
                themeType, -1
            )
            Log.d(
                "themeType", "getThemeTypeIntValue value = "
                        + value + ", time = " + (System.currentTimeMillis() - startTime)
            )
        } catch (ex: Throwable) {
            Log.e("themeType", "getThemeTypeIntValue Error: $ex")
        }
        return value
    }

    /**
     * Not cached, so each call repeats the reflective lookup.
     */
    fun getDeviceRam(): Long {
        val memSize: Long
        try {
            val invokeStaticFun = invokeStaticFun(
                hwSystemInfoClass, "getDeviceRam", arrayOf(), arrayOf()
            ) as String
            val longMemSize = NumberUtils.toLongSafely(invokeStaticFun) ?: 0L

            // Rounds the reported value up to whole blocks of 262144, ignoring leftovers under 1%
            // of a block, then scales each block by 268435456. For example, 7800000 gives 29
            // blocks plus a 197824 remainder (0.75 of a block), so 30 blocks, which is 8053063680.
            // A value of 8389000 gives 32 blocks with a 392 remainder (0.0015), so 32 blocks,
            // which is 8589934592. An unparsable value gives 0.
            val result = longMemSize / (256 * 1024)
            val remainder = longMemSize % (256 * 1024)
            val remainderResult =
                if (remainder.toDouble() / (256 * 1024) < 0.01) {
                    0
                } else {
                    1
                }
            val res = result + remainderResult
            memSize = res * 256 * 1024 * 1024
            Logger.d("DeviceUtils", "getDeviceRam $memSize")
        } catch (ex: Throwable) {
            // If the reflective path throws, including a non-String result, the total memory from
            // ActivityManager is used instead. It is 0 if that also fails.
            var defaultSize: Long = 0
            val activityManager = AppContext.application!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val outInfo = ActivityManager.MemoryInfo()
            try {
                activityManager.getMemoryInfo(outInfo)
                defaultSize = outInfo.totalMem
            } catch (e: Throwable) {
                // ignore this exception
            }
            Logger.e("DeviceUtils", "HwSystemInfo.getDeviceRam() ${ex.message}; use default: $defaultSize")
            return defaultSize
        }
        return memSize
    }

    @get:JvmName("deviceModeValue")
    private val deviceMode by lazy { getDeviceMode() }

    /**
     * Returns an empty string under isSSLSafe1. A non-empty property value is saved to the
     * MOCK_DATA preferences. An empty one falls back to the last saved value, so a value keeps
     * being returned after the property is cleared.
     */
    private fun getCommonPropertyValue(key: String): String {
        if (BuildConfigEx.isSSLSafe1()) return ""
        var commonPropertyValue = FrameworkWrapper.getSystemProperty(key, null) ?: ""
        Log.d("DeviceUtils", "$key systemPropertiesGet:$commonPropertyValue")
        if (commonPropertyValue.isEmpty()) {
            commonPropertyValue =
                SPUtils.getString(AppContext.getGlobalContext(), "MOCK_DATA", key, "")
                    ?: return ""
        } else {
            SPUtils.save(AppContext.getGlobalContext(), "MOCK_DATA", key, commonPropertyValue)
        }
        return commonPropertyValue
    }

    /**
     * Returns -1 when the global setting is absent or reading it throws.
     */
    fun getFoldDisplayMode(context: Context): Int {
        return try {
            Settings.Global.getInt(
                context.contentResolver, "hn_fold_display_mode_prepare", -1
            )
        } catch (error: Exception) {
            Log.d("DeviceUtils", "getRecorderRear(Context)> " + error.message)
            -1
        }
    }

    // Call forms of the flags above: callers read them as functions as well as properties.
    @JvmName("isApiBelow33Call") fun isApiBelow33(): Boolean = isApiBelow33
    @JvmName("isApiAtLeast38Call") fun isApiAtLeast38(): Boolean = isApiAtLeast38
    val apiAtLeast38: Boolean get() = isApiAtLeast38
    @JvmName("isLargeScreenCall") fun isLargeScreen(): Boolean = isLargeScreen
    @JvmName("isTabletCall") fun isTablet(): Boolean = isTablet
    @JvmName("isPadCall") fun isPad(): Boolean = isPad
    @JvmName("isPadOrTabletCall") fun isPadOrTablet(): Boolean = isPadOrTablet
    @JvmName("isPadModeMatchCall") fun isPadModeMatch(): Boolean = isPadModeMatch
    @JvmName("isPadDeviceCall") fun isPadDevice(): Boolean = isPadDevice
    @JvmName("isFlipDeviceCall") fun isFlipDevice(): Boolean = isFlipDevice
    @JvmName("isFoldableCall") fun isFoldable(): Boolean = isFoldable
    /**
     * isFoldScreen and isFoldDevice are plain aliases of isFoldable.
     */
    fun isFoldScreen(): Boolean = isFoldable
    fun isFoldDevice(): Boolean = isFoldable
    @JvmName("isNotchCall") fun isNotch(): Boolean = isNotch
    @JvmName("isTabletCharacteristicCall") fun isTabletCharacteristic(): Boolean = isTabletCharacteristic
    fun isHiboardAdZero(): Boolean = hiboardAdZero
    @JvmName("getDisplayVersionCall") fun getDisplayVersion(): String = displayVersion
    @JvmName("getMagicVersionCall") fun getMagicVersion(): Int = magicVersion
    @JvmName("getProductBrandCall") fun getProductBrand(): String = productBrand
    @JvmName("getOsVersionCall") fun getOsVersion(): String = osVersion
    @JvmName("getHiboardEnvTypeCall") fun getHiboardEnvType(): String = hiboardEnvType
    fun getTrackEventAddress(): String = hiboardTrackEventAddress
    fun getDeviceType(): String = mDeviceType
    fun getDeviceModel(): String = model
    /**
     * Calls getDeviceRam on every read, so it is not cached.
     */
    val deviceRamBytes: Long get() = getDeviceRam()
    @JvmName("getDeviceRamBytesCall") fun getDeviceRamBytes(): Long = deviceRamBytes

    /** The info flow is supported while its switch is on. */
    fun hasSupportInfoFlow(): Boolean = infoFlowSwitchOn

    /** The multi-line (double column) model of large screens. */
    fun hasModel(): Boolean = isMultiLineEnabled()

    /**
     * Like getShowMultiLine, this returns a new distinct-until-changed LiveData on each call.
     */
    fun getShowDoubleColumn(): LiveData<Boolean> = getShowMultiLine()

    fun getShowMultiLineData(): LiveData<Boolean> = getShowMultiLine()

    /** The minus-one screen is supported unless the device sets hiboard.support to false. */
    fun hasSupportHiBoard(): Boolean = getCommonPropertyValue("hiboard.support") != "false"

    /**
     * Returns the cached isHeavyLogEnabled, so a property change after the first read is not seen.
     */
    fun isLogEnabled(): Boolean = isHeavyLogEnabled

    fun isLiteMode(): Boolean = LiteOsUtil.isLiteOs()

    /** Auto-collapsed cards are not offered on pads and tablets. */
    fun isCollapseCardDisabled(): Boolean = isPadOrTablet

    /** Grid columns of a medium card: 8 on large screens, else 4. */
    fun columnCount(): Int = if (isLargeScreen) 8 else 4

    /**
     * True whenever the magic API version is 33 or higher, including when the level is unreadable
     * only if that read still yields at least 33.
     */
    fun isNewToolbarStyle(): Boolean = !isApiBelow33

    /**
     * Uses the system Resources configuration, not any particular context, so it can differ from
     * isLandscapeModel for a given window.
     */
    fun isLandscape(): Boolean =
        Resources.getSystem().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /**
     * Uses the orientation of the given context's own configuration.
     */
    fun isLandscapeModel(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** An unfolded (large-screen) foldable or a pad. */
    fun isOpenTahitiOrPad(context: Context): Boolean = isLargeScreen || isPadOrTablet
}
