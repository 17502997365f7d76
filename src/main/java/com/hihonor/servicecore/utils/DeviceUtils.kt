/*
 * Reads system properties, build fields, resources and vendor classes to answer questions about
 * the device: API level, brand, tablet or foldable form, display mode, notch and theme. Most
 * results are lazy values computed once per process, so later property changes are not seen. Many
 * checks first consult isLowMagicVersion; when it is true, fold, flip and full-display queries
 * return false, and notch and theme data come through reflection on a class name built from
 * EM_VENDOR. whatEquipment combines these predicates with the current orientation into one
 * EQUIPMENTTYPE code. EV and TEV resolve override addresses from a system property, falling back
 * to a cached preference.
 */
package com.hihonor.servicecore.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.hihonor.android.util.HwNotchSizeUtil
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext

internal object DeviceUtils {
    /**
     * Of these thresholds, only SDK_VERSION is read in this object, as the cutoff for
     * isLowMagicVersion.
     */
    const val SDK_VERSION = 33 //Build.VERSION_CODES.TIRAMISU
    const val SDK_VERSION_4_0 = 26 //Build.VERSION_CODES.O
    const val SDK_VERSION_4_1 = 29 //Build.VERSION_CODES.Q
    const val SDK_VERSION_4_2 = 30 //Build.VERSION_CODES.R
    const val SDK_VERSION_5_0 = 31 //Build.VERSION_CODES.S
    const val SDK_VERSION_5_1 = 32 //Build.VERSION_CODES.S_V2
    const val EUI_VERSION_4_2 = "MagicUI_4.2.0"
    const val EUI_VERSION_4_1 = "MagicUI_4.1.0"
    const val EUI_VERSION_5 = "MagicUI_5.0.0"

    private const val VERTICAL_INWARD_FOLD = 2
    /**
     * Cache for isPad; if the property lookup yields null, the field stays null and the next call
     * looks it up again.
     */
    private var padInfo: String? = null

    /**
     * Removes every character outside a to z from the literal; the stripped text is built on first
     * use and reused afterwards.
     */
    private val OTHER_M by lazy {
        "&&--##E--m@@--^o^--&t&".replace("[^a-z]".toRegex(), "")
    }

    /**
     * Built eagerly while the object initializes, which forces OTHER_M at that moment; this works
     * only because OTHER_M's delegate is declared above.
     */
    val EUI_VERSION_4_0 = "${OTHER_M}ionUI_11.0.1"

    internal val OTHER_E by lazy {
        "&&--##e--m@@u--^^i--&&".replace("[^a-z]".toRegex(), "")
    }

    /**
     * Empty whenever isSSLSafe1 is true. Otherwise the system property wins, and a blank property
     * falls back to the stored preference, so the address survives after the property is cleared.
     */
    val EV by lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            //优先使用系统属性中的地址
            val systemPropertiesGet =
                HnFrameworkUtils.getSystemProperty(MOCK_DATA_ADDRESS, null) ?: ""
            Logger.d(TAG, "servicecenter.address systemPropertiesGet:${systemPropertiesGet}")
            if (systemPropertiesGet.isEmpty()) {
                //使用缓存的设置的地址
                val address = SPUtils.getString(
                    serviceCoreGlobalContext, MOCK_DATA_FILE,
                    MOCK_DATA_ADDRESS, ""
                )
                // A null preference becomes an empty string so the lazy value stays a non-null
                // String.
                if (address == null) return@lazy ""
                address
            } else {
                // Storing the property value lets a later run that lacks the property still find
                // this address.
                SPUtils.save(
                    serviceCoreGlobalContext, MOCK_DATA_FILE,
                    MOCK_DATA_ADDRESS, systemPropertiesGet
                )
                systemPropertiesGet
            }
        } else {
            ""
        }
    }

    /**
     * Same resolution as EV, but using the track-event property, preference file and key.
     */
    val TEV by lazy {
        if (!BuildConfigEx.isSSLSafe1()) {
            //优先使用系统属性中的地址
            val systemPropertiesGet =
                HnFrameworkUtils.getSystemProperty(MOCK_TRACK_ADDRESS, null) ?: ""
            Logger.d(TAG, "servicecenter.trackEvent.address systemPropertiesGet:${systemPropertiesGet}")
            if (systemPropertiesGet.isEmpty()) {
                //使用缓存的设置的地址
                val address = SPUtils.getString(
                    serviceCoreGlobalContext, MOCK_TRACK_FILE,
                    MOCK_TRACK_ADDRESS, ""
                )
                if (address == null) return@lazy ""
                address
            } else {
                SPUtils.save(
                    serviceCoreGlobalContext, MOCK_TRACK_FILE,
                    MOCK_TRACK_ADDRESS, systemPropertiesGet
                )
                systemPropertiesGet
            }
        } else {
            ""
        }
    }

    /**
     * Build.BRAND is used only when the level is low and the property is empty; on higher levels
     * an empty property simply yields an empty brand. Reading isLowMagicVersion here triggers the
     * API-level lookup.
     */
    val BRAND by lazy {
        var brandStr = HnFrameworkUtils.getSystemProperty("ro.product.brand") ?: ""
        if (isLowMagicVersion && brandStr.isEmpty()) {
            Build.BRAND
        } else {
            brandStr
        }
    }

    val MODEL by lazy { Build.MODEL ?: "" }

    val MAGIC_UI_VERSION by lazy { Build.DISPLAY ?: "" }

    /**
     * The property key depends on the level; on low levels its suffix comes from OTHER_E.
     */
    val ROM_BUILD_VERSION by lazy {
        if (isLowMagicVersion)
            HnFrameworkUtils.getSystemProperty("ro.build.version.$OTHER_E") ?: ""
        else
            HnFrameworkUtils.getSystemProperty("ro.build.version.magic") ?: ""
    }

    /**
     * Re-reads the property on every call, unlike isPad, which caches the same property.
     */
    fun isTablet(): Boolean {
        return "tablet" == HnFrameworkUtils.getSystemProperty("ro.build.characteristics", "")
    }

    val DEVICE_TYPE by lazy { if (isTablet()) "PAD" else "PHONE" }

    /**
     * Skips reflection entirely on low levels. If both reflective lookups fail, -2 is compared
     * with -1, so the result is false.
     */
    val isPerfectionTheme by lazy {
        !isLowMagicVersion && getThemeType() == getThemeTypeIntValue(THEME_TYPE_ZHIZHEN)
    }

    /**
     * A numeric property such as "35" gives 35; an empty or non-numeric value such as "abc" falls
     * back to 1.
     */
    val magicApiLevel by lazy {
        try {
            Log.i(TAG, "APIlevel : $MAGIC_API_VERSION ")
            if (!TextUtils.isEmpty(MAGIC_API_VERSION)) {
                MAGIC_API_VERSION.toIntOrNull() ?: 1
            } else {
                1
            }
        } catch (e: Exception) {
            Log.e(TAG, "DeviceUtils get magicApiVersion error ${e.message}")
            1
        }
    }

    val euiApiLevel by lazy {
        try {
            Log.i(TAG, "euiLevel : $EUI_API_VERSION ")
            if (!TextUtils.isEmpty(EUI_API_VERSION)) {
                EUI_API_VERSION.toIntOrNull() ?: 1
            } else {
                1
            }
        } catch (e: Exception) {
            Log.e(TAG, "DeviceUtils get euiApiLevel error ${e.message}")
            1
        }
    }

    /**
     * Any level below 33 counts as low; for example, the fallback level 1 makes every device
     * without the property low.
     */
    val isLowMagicVersion by lazy {
        magicApiLevel < SDK_VERSION
    }

    /**
     * Both properties already compile to JVM getters with these names, so the functions are
     * renamed to avoid a signature clash.
     */
    @JvmName("magicApiLevelCall")
    fun getMagicApiLevel(): Int = magicApiLevel

    @JvmName("isLowMagicVersionCall")
    fun isLowMagicVersion(): Boolean = isLowMagicVersion

    val MAGIC_API_VERSION by lazy {
        HnFrameworkUtils.getSystemProperty("ro.build.magic_api_level", "") ?: ""
    }

    val EUI_API_VERSION by lazy {
        HnFrameworkUtils.getSystemProperty("ro.build.hw_${OTHER_E}_api_level", "") ?: ""
    }

    val EM_BRAND by lazy {
        initBrandEx()
    }

    val EM_VENDOR by lazy {
        initVendorEx()
    }

    /**
     * Looks up a string resource named BRAND in the DEVICE_ANDROID_EXT package. If it is missing,
     * getIdentifier returns 0, getString throws, and the result is an empty string.
     */
    internal fun initBrandEx(): String {
        return try {
            val brandStr = serviceCoreGlobalContext
                .resources.getString(
                    serviceCoreGlobalContext.resources.getIdentifier(
                        DEVICE_BRAND, DEVICE_STRING, DEVICE_ANDROID_EXT
                    )
                )
            Log.i("initBrandEx", "initBrand ,brandStr = $brandStr")
            brandStr
        } catch (e: Throwable) {
            Log.w("initBrandEx", "initBrand error" + e.message)
            ""
        }
    }

    /**
     * Same lookup for VENDOR, but a failure yields a fixed vendor literal; getNotchSize compares
     * against that same literal to choose a method signature.
     */
    internal fun initVendorEx(): String {
        return try {
            val vendorStr = serviceCoreGlobalContext
                .resources.getString(
                    serviceCoreGlobalContext.resources.getIdentifier(
                        DEVICE_VENDOR, DEVICE_STRING, DEVICE_ANDROID_EXT
                    )
                )
            Log.i("initVendorEx", "initVendor,vendorStr = $vendorStr")
            vendorStr
        } catch (e: Throwable) {
            Log.w("initVendorEx", "initVendor error" + e.message)

            "hihonor"
        }
    }

    /**
     * On low levels the notch check goes through reflection on the vendor class; otherwise it
     * calls the linked HwNotchSizeUtil directly.
     */
    fun isNotch(): Boolean {
        val result =
            if (isLowMagicVersion) hasNotchInScreen() else HwNotchSizeUtil.hasNotchInScreen()
        return result
    }

    /**
     * The class name is built from EM_VENDOR; the class is instantiated with its no-argument
     * constructor, and the no-argument method's result is cast to Boolean.
     */
    private fun hasNotchInScreen(): Boolean {
        val brand = Class.forName("com.$EM_VENDOR.android.util.HwNotchSizeUtil")
        val instance = brand.newInstance()
        val methodGetBrand = brand.getMethod("hasNotchInScreen");
        val result = methodGetBrand.invoke(instance)
        return result as Boolean
    }

    /**
     * The Int argument is passed only when EM_VENDOR equals the fixed vendor literal; otherwise
     * the no-argument overload is used. Any exception returns the shared {0, 0} array.
     */
    fun getNotchSize(context: Int): IntArray {
        try {
            val brand = Class.forName("com.$EM_VENDOR.android.util.HwNotchSizeUtil")
            val instance = brand.newInstance()
            return if ("hihonor" == EM_VENDOR) {
                val methodGetBrand = brand.getMethod("getNotchSize", Int::class.java)
                methodGetBrand.invoke(instance, context) as IntArray
            } else {
                val methodGetBrand = brand.getMethod("getNotchSize")
                methodGetBrand.invoke(instance) as IntArray
            }
        } catch (e: Exception) {
            return notchSizeArray
        }
    }

    /**
     * Codes returned by whatEquipment; in every branch a _V code is chosen for portrait and an _H
     * code for any other orientation.
     */
    object EQUIPMENTTYPE {
        const val PHONE_V = 0
        const val PAID_V = 68

        const val PHONE_H = 17
        const val PAID_H = 85

        const val FOLDSCREEN_V = 34
        const val FOLDSCREEN_H = 51

        const val FLIPSCREEN_V = 102
        const val FLIPSCREEN_H = 119
    }

    fun whatEquipment(context: Context?): Int {
        // A null context is treated as a portrait phone.
        context ?: return EQUIPMENTTYPE.PHONE_V
        // On low levels only pad versus phone is distinguished, because the fold queries would all
        // return false anyway.
        return if (isLowMagicVersion) {
            if (isPad() && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.PAID_V
            }
            if (isPad() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return EQUIPMENTTYPE.PAID_H
            }
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.PHONE_V
            }
            EQUIPMENTTYPE.PHONE_H
        } else {
            // The fold-state checks come before the device-kind checks, so a flip device in full
            // display mode, or a foldable not in full display mode, reports a phone code.
            if (isFlipDeviceScreenFull() || isLandScapeDeviceScreenFold()) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    return EQUIPMENTTYPE.PHONE_V
                }
                EQUIPMENTTYPE.PHONE_H
            } else if (isFlipDeviceScreenFull() || isLandScapeDeviceScreenFold()) {
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return EQUIPMENTTYPE.PHONE_H
                }
                EQUIPMENTTYPE.PHONE_H
            } else if (isLandScapeDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.FOLDSCREEN_V
            } else if (isLandScapeDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return EQUIPMENTTYPE.FOLDSCREEN_H
            } else if (isFlipDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.FLIPSCREEN_V
            } else if (isFlipDevice() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return EQUIPMENTTYPE.FLIPSCREEN_H
            } else if (isPad() && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.PAID_V
            } else if (isPad() && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return EQUIPMENTTYPE.PAID_H
            } else if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                return EQUIPMENTTYPE.PHONE_V
            } else EQUIPMENTTYPE.PHONE_H
        }
    }

    fun isFlipDevice(): Boolean {
        if (isLowMagicVersion) {
            return false
        }

        // Compares the framework's fold type with VERTICAL_INWARD_FOLD; isLandScapeDevice takes
        // every other foldable type, so a device never counts as both.
        return HnFrameworkUtils.getFoldScreenType() == VERTICAL_INWARD_FOLD
    }

    fun isFlipDeviceScreenFull(): Boolean {
        return isFlipDevice() && isFullDisplayMode()
    }

    fun isLandScapeDeviceScreenFold(): Boolean {
        return isLandScapeDevice() && !isFullDisplayMode()
    }

    fun isPad(): Boolean {
        // Lazily fills the cache from the same property that isTablet reads.
        if (padInfo == null) {
            padInfo = HnFrameworkUtils.getSystemProperty("ro.build.characteristics")
        }
        return "tablet" == padInfo
    }

    fun isFullDisplayMode(): Boolean {
        if (isLowMagicVersion) return false
        // True only when the framework's current display mode equals its full-mode constant.
        return HnFrameworkUtils.getDisplayMode() == HnFrameworkUtils.getDisplayModeFull()
    }

    /**
     * Computes the same condition as isFlipDeviceScreenFull.
     */
    fun isInnerFoldingScreenFull(): Boolean {
        return isFlipDevice() && isFullDisplayMode()
    }

    fun isFoldable(): Boolean {
        if (isLowMagicVersion) return false
        return HnFrameworkUtils.isFoldable()
    }

    fun isLandScapeDevice(): Boolean {
        if (isLowMagicVersion) return false
        return HnFrameworkUtils.isFoldable() && HnFrameworkUtils.getFoldScreenType() != VERTICAL_INWARD_FOLD
    }

    /**
     * True only for a non-flip foldable in full display mode.
     */
    fun isFoldingScreenFull(): Boolean {
        if (isLowMagicVersion) return false
        return isLandScapeDevice() && isFullDisplayMode()
    }

    /**
     * Its result equals isFoldingScreenFull.
     */
    fun isTahitiAndOpenState(): Boolean {
        if (isLowMagicVersion) return false
        return isFoldingScreenFull()
    }

    fun isOpenTahitiOrPad(): Boolean {
        // The uncached tablet check runs first, so tablets skip all fold queries.
        if (isTablet()) {
            return true
        }
        return isTahitiAndOpenState()
    }

    fun isTahitiAndOpenStateOrPadVertical(context: Context): Boolean {
        // The pad branch needs portrait orientation, while the fold branch ignores orientation.
        return isTahitiAndOpenState() || (isPad() && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
    }

    private const val DEVICE_BRAND = "BRAND"
    private const val DEVICE_VENDOR = "VENDOR"
    private const val DEVICE_STRING = "string"
    private const val DEVICE_ANDROID_EXT = "androidhwext"
    private const val DEVICE_CHARACTER = "ro.build.characteristics"

    private const val TAG = "DeviceUtils"

    /**
     * Lazy because EM_VENDOR is resolved from resources, and that happens only on first use.
     */
    private val CLASS_NAME_RESOURCESEX by lazy { "com.$EM_VENDOR.android.content.res.ResourcesEx" }

    //ResourcesEx methodName
    private const val METHOD_NAME_GETTHEMETYPE = "getThemeType"
    private const val THEME_TYPE_ZHIZHEN = "THEME_TYPE_ZHIZHEN"

    private const val LOG_TAG = "DeviceUtils"
    /**
     * The two defaults differ, so failed theme lookups can never match each other in
     * isPerfectionTheme.
     */
    private const val CURRENT_THEME_TYPE_DEFAULT_VALUE = -2
    private const val THEME_TYPE_INT_VALUE_DEFAULT_VALUE = -1
    private const val THEME_TAG = "themeType"

    /**
     * Returned as the same array instance each time getNotchSize fails.
     */
    private val notchSizeArray = intArrayOf(0, 0)

    /**
     * The address keys are also the system property names that EV and TEV read first.
     */
    private const val MOCK_DATA_FILE = "MOCK_DATA"
    private const val MOCK_DATA_ADDRESS = "servicecenter.address"
    private const val MOCK_TRACK_FILE = "MOCK_TRACK"
    private const val MOCK_TRACK_ADDRESS = "servicecenter.trackEvent.address"

    /**
     * Calls the static method with empty argument and type arrays and casts the result to Int. Any
     * throwable, including a failed cast, leaves the value at -2; the log records the elapsed
     * milliseconds.
     */
    fun getThemeType(): Int {
        var themeType = CURRENT_THEME_TYPE_DEFAULT_VALUE

        try {
            val surMethodStaticNameTime = System.currentTimeMillis()
            themeType = invokeStaticFun(
                CLASS_NAME_RESOURCESEX,
                METHOD_NAME_GETTHEMETYPE, arrayOf(), arrayOf()
            ) as Int

            Log.d(THEME_TAG, "getThemeType themeType = $themeType, time = ${
                System.currentTimeMillis() - surMethodStaticNameTime
            }")

        } catch (e: Throwable) {
            Log.e(THEME_TAG, "getThemeType Error: $e")
        }

        return themeType

    }

    /**
     * Reads the static int field whose name is themeType from the ResourcesEx class; a missing
     * field or class yields -1.
     */
    fun getThemeTypeIntValue(themeType: String): Int {
        var value = THEME_TYPE_INT_VALUE_DEFAULT_VALUE
        try {
            val begin = System.currentTimeMillis()
            value =
                getIntFiled(
                    CLASS_NAME_RESOURCESEX, themeType,
                    THEME_TYPE_INT_VALUE_DEFAULT_VALUE
                )
            Log.d(THEME_TAG, "getThemeTypeIntValue value = $value, time = ${System.currentTimeMillis() - begin}")

        } catch (e: Throwable) {
            Log.e(THEME_TAG, "getThemeTypeIntValue Error: $e")
        }
        return value

    }
}
