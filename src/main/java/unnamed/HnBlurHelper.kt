/*
 * Turns on a system live blur for views, reaching the blur classes only through reflection. A lazy
 * check decides once whether the system version, animation level, system property, device, OS
 * variant and remote config all allow blur. If they do, it caches the blur-parameter class, its
 * int constructor and the helper methods that take a view. Public calls build a parameter object
 * from a named style or from explicit fields and hand it with the view to those methods, logging
 * any reflection error instead of throwing it. A separate path, applyBlur and clearBlur, resolves
 * the classes again through checkRealTimeBlurSupport. Calls with no support guard do nothing until
 * one of these paths has filled the fields.
 */
package unnamed

import android.graphics.Bitmap
import android.view.View

import androidx.core.content.ContextCompat

import com.hihonor.intelligent.appconfig.AppConfigManager
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch

import java.lang.reflect.Constructor
import java.lang.reflect.Method

import kotlin.math.ceil
import android.graphics.Color
import android.graphics.Shader
import android.util.Log

//通过反射调用系统实时模糊接口
object HnBlurHelper {
    //滤镜属性与模式
    private var blurParamsClass: Class<*>? = null
    /**
     * Its methods are invoked with a null receiver, so they are used as static calls that take the
     * target view as their first argument.
     */
    private var viewExClass: Class<*>? = null
    /**
     * Only the lazy support check fills this; it takes one int style constant read from a field of
     * the parameter class.
     */
    private var blurParamsConstructor: Constructor<*>? = null
    private var setHnBlurParametersMethod: Method? = null
    private var setBluredBackgroundMethod: Method? = null
    private var setLayerBlurMethod: Method? = null
    /**
     * Holds the last style constant that was read. applyGaussBlurParameters and
     * applyDefaultBlurStyle reread it on every call, so it follows the current dark or light mode.
     */
    private var style: Int? = null
    var blurEnabled = false
    /**
     * Scratch output of prepareBlurBackground. The sizes are only meaningful right after it
     * returns true, when setBluredBackground reads them.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    /**
     * Resolved at most once. It finds the constant named BitmapBackgroundBlur in the nested enum;
     * if the class is missing the value is null, and setBitmapBlur then stores null in the
     * blurMode field.
     */
    private val blurMode: Enum<*>? by lazy {
        try {
            (Class.forName("com.hihonor.android.view.HnBlurParametersEx\$BlurMode").enumConstants
                ?.find { (it as Enum<*>).name == "BitmapBackgroundBlur" }) as? Enum<*>
        } catch (e: Exception) {
            Logger.e("blurMode error=$e")
            null
        }
    }

    /**
     * Evaluated once per process. Each gate logs and returns false before any class is loaded, so
     * the reflection fields stay null and every guarded method returns early.
     */
    private val realTimeBlurSupported: Boolean by lazy {
        if (DeviceConfig.isApiBelow33()) {
            Logger.i("isSupportRealTimeBlur=false, system is low magicVersion")
            return@lazy false
        }
        val supportAnimLevel = PageSlideAnimUtil.animLevel
        if (supportAnimLevel == 3) {
            Logger.i("isSupportRealTimeBlur=false, supportAnimLevel is $supportAnimLevel")
            return@lazy false
        }
        //system support blur
        if (!FrameworkWrapper.getSystemPropertyBoolean("sf.hwui.viewBlurBackground", false)) {
            Logger.i(
                "RealTimeBlurUtil",
                "isSupportRealTimeBlur=false, system not support"
            )
            return@lazy false
        }

        // device support blur
        if (!HnBlurSwitch.isDeviceBlurAbilityOn(AppContext.getGlobalContext())) {
            Logger.i("isSupportRealTimeBlur=false, device not support")
            return@lazy false
        }

        // lite OS not support blur
        if (!LiteOsUtil.isLiteSupportBlur()) {
            Logger.i(
                "RealTimeBlurUtil",
                "isSupportRealTimeBlur=false, lite not support"
            )
            return@lazy false
        }
        // A missing or non-string config value leaves this null, and null counts as allowed.
        var enableBlur: String? = null
        try {
            enableBlur = AppConfigManager.getConfigRepository()
                .getValue<Any>("enable_card_blur", null) as? String
        } catch (e: Throwable) {
            Logger.e("AppConfigManager", e)
        }
        Logger.i("isSupportRealTimeBlur enableBlur=%s", enableBlur)
        // For example, a config value of "0" disables blur, while null or "1" continues to the
        // reflection step.
        if (enableBlur != null && enableBlur != "1") {
            Logger.i(
                "RealTimeBlurUtil",
                "isSupportRealTimeBlur=false, appConfig not support"
            )
            return@lazy false
        }
        var result = false
        // Any missing class, method, constructor or field throws here and gives false. Fields
        // assigned before the failing lookup stay set.
        try {
            blurParamsClass = Class.forName("com.hihonor.android.view.HnBlurParametersEx")
            viewExClass = Class.forName("com.hihonor.android.view.ViewEx")
            setHnBlurParametersMethod = viewExClass?.getDeclaredMethod(
                "setHnBlurParameters",
                View::class.java,
                blurParamsClass
            )
            setBluredBackgroundMethod = viewExClass?.getDeclaredMethod(
                "setBluredBackground",
                View::class.java,
                Bitmap::class.java
            )
            setLayerBlurMethod = viewExClass?.getDeclaredMethod(
                "setLayerBlur",
                View::class.java,
                Boolean::class.java
            )
            blurParamsConstructor =
                blurParamsClass?.getConstructor(Int::class.java)
            // Chosen from dark mode only at the moment of first evaluation; later calls read the
            // style again.
            val styleName = if (UiUtils2.isDarkMode()) {
                "STYLE_CARD_DARK"
            } else {
                "STYLE_CARD_LIGHT"
            }
            style = blurParamsClass?.getDeclaredField(styleName)?.getInt(null)
            Logger.i("RealTimeBlurUtil", "isSupportRealTimeBlur=true, style=$style")
            result = true
        } catch (e: Exception) {
            Logger.i("RealTimeBlurUtil", "isSupportRealTimeBlur=false ,error=" + e.message)
        }
        result
    }

    /**
     * Bitmap backgrounds are shrunk by this factor and the parameter scale is set to 1/20 = 0.05,
     * so both sides stay consistent.
     */
    val scaleFactor: Int
        get() = 20

    /**
     * The JVM name keeps this getter from clashing with the getBlurRadius() function at the end of
     * the object.
     */
    @get:JvmName("blurRadiusValue")
    private val blurRadius: Int
        get() = 20

    val isSupportRealTimeBlur: Boolean
        get() = realTimeBlurSupported

    /**
     * The JVM name keeps this function from clashing with the getter of the isSupportRealTimeBlur
     * property, which has the same JVM name.
     */
    @JvmName("isSupportRealTimeBlurCall")
    fun isSupportRealTimeBlur(): Boolean = isSupportRealTimeBlur

    /**
     * Builds parameters from the style constant alone, so the blur mode and radii are the style's
     * own defaults.
     */
    fun applyGaussBlurParameters(view: View) {
        if (!isSupportRealTimeBlur) {
            return
        }
        try {
            // The style is read again so that a theme change since the support check is honoured.
            val styleName = if (UiUtils2.isDarkMode()) {
                "STYLE_CARD_DARK"
            } else {
                "STYLE_CARD_LIGHT"
            }
            style = blurParamsClass?.getDeclaredField(styleName)?.getInt(null)
            val hnBlurParameters =
                blurParamsConstructor?.newInstance(style)

            setHnBlurParametersMethod?.invoke(null, view, hnBlurParameters)
        } catch (e: Exception) {
            Logger.e("setGaussBlurParameters error=$e")
        }
    }

    /**
     * Boolean::class.java is the primitive boolean type, so the boxed argument is unboxed when the
     * method is invoked.
     */
    fun setLayerBlur(view: View, enable: Boolean) {
        if (!isSupportRealTimeBlur) {
            return
        }
        try {
            setLayerBlurMethod?.invoke(null, view, enable)
        } catch (e: Exception) {
            Logger.e("setLayerBlur error=$e")
        }
    }

    /**
     * Inside apply, this refers to the Class, so the label points back to the parameter object.
     * Callers pass only non-null colors.
     */
    private fun Any?.setMaskColor(maskColor: Int?) {
        blurParamsClass?.apply {
            getDeclaredField("maskColor")?.set(this@setMaskColor, maskColor)
        }
    }

    /**
     * Picks the target size and turns it to portrait. Zero sizes or full screen fall back to the
     * display size. On a small screen, 2400x1080 becomes 1080x2400, but a landscape size on a flip
     * device is refused.
     */
    private fun prepareBlurBackground(
        width: Int,
        height: Int,
        isFullScreen: Boolean,
        bitmap: Bitmap
    ): Boolean {
        screenWidth = width
        screenHeight = height
        if (isFullScreen || width == 0 || height == 0) {
            val mDisplaySize = getDisplaySize(AppContext.getGlobalContext())
            screenWidth = mDisplaySize.x
            screenHeight = mDisplaySize.y
        }
        Logger.i("setBluredBackground screenWidth = $screenWidth, screenHeight = $screenHeight, bitmapWidth =  ${bitmap.width}, bitmapHeight = ${bitmap.height}")

        if (!DeviceConfig.isLargeScreen()) {
            // Portrait sizes are kept as they are.
            if (screenHeight > screenWidth) {

            } else if (DeviceConfig.isFlipDevice()) {
                return false
            } else {
                val temp = screenWidth
                screenWidth = screenHeight
                screenHeight = temp
            }
        }

        // A flip device outside full display mode is always refused, even after the portrait swap.
        if (DeviceConfig.isFlipDevice() && !DeviceUtils.isFullDisplayMode()) {
            Logger.e("setBluredBackground exception not set")
            return false
        }
        return true
    }

    /**
     * Replaces the blurred background with a fully transparent bitmap of the view's size, then
     * recycles it once the call returns.
     */
    fun clearBlurBackground(view: View) {
        if (!isSupportRealTimeBlur) {
            return
        }
        try {
            var width = view.width
            var height = view.height
            // A view that has not been laid out reports a zero size, so the display size is used
            // instead.
            if (width <= 0 || height <= 0) {
                val mDisplaySize = getDisplaySize(AppContext.getGlobalContext())
                width = mDisplaySize.x
                height = mDisplaySize.y
            }

            val bitmap =
                Bitmap.createBitmap(
                    width,
                    height,
                    Bitmap.Config.ARGB_4444
                )
            bitmap.eraseColor(
                ContextCompat.getColor(
                    AppContext.getGlobalContext(),
                    android.R.color.transparent
                )
            )
            setBluredBackgroundMethod?.invoke(null, view, bitmap)
            bitmap.recycle()
        } catch (e: Exception) {
            Logger.e("clearBlurBackground error=$e")
        }
    }

    /**
     * Uses the no-argument constructor rather than a style, and sets both radii to zero to remove
     * the blur.
     */
    fun clearHnBlurParam(view: View) {
        if (!isSupportRealTimeBlur) {
            return
        }
        try {
            val hnBlurParameters = blurParamsClass?.newInstance()
            blurParamsClass?.apply {
                getDeclaredField("radiusX").set(hnBlurParameters, 0.0f)
                getDeclaredField("radiusY").set(hnBlurParameters, 0.0f)
            }
            setHnBlurParametersMethod?.invoke(null, view, hnBlurParameters)
        } catch (e: Exception) {
            Logger.e("clearHnBlurParam error=$e")
        }
    }

    /**
     * Maps levels 1 to 4 onto extra-thick, thick, plain and thin card styles. Small style always
     * takes the light variant. For example, ("BLUR_LEVEL_2", false) in dark mode gives
     * STYLE_CARD_THICK_DARK. A null or unknown level returns null.
     */
    fun getBlurStyleName(blurLevel: String?, isSmallStyle: Boolean?): String? {
        var styleName: String? = null
        when (blurLevel) {
            "BLUR_LEVEL_1" -> {
                styleName = if (isSmallStyle == true) {
                    "STYLE_CARD_EXTRATHICK_LIGHT"
                } else {
                    if (UiUtils2.isDarkMode()) {
                        "STYLE_CARD_EXTRATHICK_DARK"
                    } else {
                        "STYLE_CARD_EXTRATHICK_LIGHT"
                    }
                }
            }

            "BLUR_LEVEL_2" -> {
                styleName = if (isSmallStyle == true) {
                    "STYLE_CARD_THICK_LIGHT"
                } else {
                    if (UiUtils2.isDarkMode()) {
                        "STYLE_CARD_THICK_DARK"
                    } else {
                        "STYLE_CARD_THICK_LIGHT"
                    }
                }
            }

            "BLUR_LEVEL_3" -> {
                styleName = if (isSmallStyle == true) {
                    "STYLE_CARD_LIGHT"
                } else {
                    if (UiUtils2.isDarkMode()) {
                        "STYLE_CARD_DARK"
                    } else {
                        "STYLE_CARD_LIGHT"
                    }
                }
            }

            "BLUR_LEVEL_4" -> {
                styleName = if (isSmallStyle == true) {
                    "STYLE_CARD_THIN_LIGHT"
                } else {
                    if (UiUtils2.isDarkMode()) {
                        "STYLE_CARD_THIN_DARK"
                    } else {
                        "STYLE_CARD_THIN_LIGHT"
                    }
                }
            }
        }
        return styleName
    }

    /**
     * Returns the config value only when it is a String. An empty key is never looked up, and any
     * throwable is logged, so both give null.
     */
    fun getAppConfigString(config:String = "enable_card_blur"): String? {
        return AppConfigManager.run {
            var result:Any? = null
            try {
                if (config != "") {
                    result = getConfigRepository().getValue(config, null)
                }
            } catch (e: Throwable) {
                Logger.e("AppConfigManager", e)
            }
            if (result is String) {
                result
            } else {
                null
            }
        }
    }

    /**
     * Has no support guard; before the support check has run, blurParamsClass is null and nothing
     * is applied.
     */
    fun setGaussBlurParametersWithStyle(view: View, blurLevel: String, small: Boolean?) {
        val styleName: String? = getBlurStyleName(blurLevel, small)
        if (styleName.isNullOrEmpty()) {
            Logger.e("setGaussBlueParametersWithStyle error: unKnow blur level")
            return
        }
        try {
            // An unknown style name makes getDeclaredField throw; the exception is caught and
            // logged.
            val blurStyle = blurParamsClass?.getDeclaredField(styleName)?.getInt(null)
            if (blurStyle != null) {
                setBitmapBlur(view, blurStyle)
            }
        } catch (e: Exception) {
            Logger.e("setHnBlurStyleParametersWithStyle error=$e")
        }
    }

    /**
     * Bitmap-background blur with a fixed scale of 0.05 and a radius of 1.0. It matches the 1/20
     * bitmaps that setBluredBackground supplies.
     */
    private fun setBitmapBlur(view: View, blurStyle: Int) {
        try {
            val hnBlurParameters =
                blurParamsConstructor?.newInstance(blurStyle)

            blurParamsClass?.run {
                getDeclaredField("scaleX").set(hnBlurParameters, 1.0f / scaleFactor)
                getDeclaredField("scaleY").set(hnBlurParameters, 1.0f / scaleFactor)
                getDeclaredField("blurMode").set(hnBlurParameters, blurMode)
                getDeclaredField("radiusX").set(
                    hnBlurParameters,
                    1.0f
                )
                getDeclaredField("radiusY").set(
                    hnBlurParameters,
                    1.0f
                )
            }

            setHnBlurParametersMethod?.invoke(null, view, hnBlurParameters)
        } catch (e: Exception) {
            Logger.e("setBitmapBlur error=$e")
        }
    }

    /**
     * Same style choice as applyGaussBlurParameters, but the result goes through the bitmap-blur
     * path.
     */
    fun applyDefaultBlurStyle(view: View) {
        if (!isSupportRealTimeBlur) {
            return
        }
        val styleName = if (UiUtils2.isDarkMode()) {
            "STYLE_CARD_DARK"
        } else {
            "STYLE_CARD_LIGHT"
        }
        style = blurParamsClass?.getDeclaredField(styleName)?.getInt(null)
        style?.apply { setBitmapBlur(view, this) }
    }

    /**
     * Example: with a width of 1080, a height of 2400 and a 54x120 bitmap, both ratios are 20 and
     * the bitmap is passed straight through. Otherwise the bitmap is scaled to ceil(screen/20), so
     * 1080x2412 gives 54x121.
     */
    fun setBluredBackground(
        view: View?,
        bitmap: Bitmap,
        width: Int,
        height: Int,
        isFullScreen: Boolean
    ) {
        if (view == null || !isSupportRealTimeBlur || setBluredBackgroundMethod == null) {
            return
        }
        try {
            // The ratios are compared as floats, so only an exact 20:1 match on both axes takes
            // the direct path.
            if (width.toFloat() / bitmap.width == scaleFactor.toFloat() && height.toFloat() / bitmap.height == scaleFactor.toFloat()) {
                Logger.i("setBluredBackground w = $width, h = $height, bitmapWidth =  ${bitmap.width}, bitmapHeight = ${bitmap.height}")
                setBluredBackgroundMethod?.invoke(null, view, bitmap)
            } else if (prepareBlurBackground(width, height, isFullScreen, bitmap)) {
                val scaleBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    ceil(screenWidth.toDouble() / scaleFactor.toDouble()).toInt(),
                    ceil(screenHeight.toDouble() / scaleFactor.toDouble()).toInt(),
                    false
                )
                setBluredBackgroundMethod?.invoke(null, view, scaleBitmap)
                // createScaledBitmap can return the source bitmap itself, and this check keeps the
                // caller's bitmap from being recycled.
                if (scaleBitmap != bitmap) {
                    scaleBitmap.recycle()
                }
            }
        } catch (e: Exception) {
            Logger.e("setBluredBackground error=$e")
        }
    }

    /**
     * Uses the style's own blur mode and radii instead of the bitmap mode, and can add a mask
     * color. A null style or constructor leaves the invoke target null, so nothing is applied.
     */
    fun setHnBlurStyleParameters(
        view: View,
        blurLevel: String, // BLUR_LEVEL_1, BLUR_LEVEL_2, BLUR_LEVEL_3 or BLUR_LEVEL_4
        isSmallStyle: Boolean? = false,
        maskColor: Int? = null,
    ) {
        val styleName = getBlurStyleName(blurLevel, isSmallStyle)
        if (styleName.isNullOrEmpty()) {
            Logger.e("setHnBlurStyleParametersWithStyle error: unKnow blur level")
            return
        }
        try {
            val blurStyle = blurParamsClass?.getDeclaredField(styleName)?.getInt(null)
            val hnBlurParameters =
                blurParamsConstructor?.newInstance(blurStyle)
            maskColor?.apply {
                hnBlurParameters.setMaskColor(this)
            }

            setHnBlurParametersMethod?.invoke(null, view, hnBlurParameters)
        } catch (e: Exception) {
            Logger.e("setHnBlurStyleParametersWithStyle error=$e")
        }
    }

    /**
     * Caches only the system-property result; checkRealTimeBlurSupport repeats the class lookups
     * on every call.
     */
    private var isSupported: Boolean? = null
    private var setBlurParamsMethod: Method? = null

    /**
     * Every field is set explicitly. Both color strings must be parseable by Color.parseColor,
     * because parsing happens before the try block.
     */
    fun applyBlur(
        view: View,
        radiusX: Float,
        radiusY: Float,
        scaleX: Float,
        scaleY: Float,
        skipFrameNum: Int,
        tileMode: Shader.TileMode,
        blurMode: String,
        saturation: Float,
        maskColorLight: String,
        maskColorDark: String
    ) {
        if (!checkRealTimeBlurSupport()) return

        val isDarkMode = DarkModeUtils.isDarkMode(view.context)
        val maskColor = if (isDarkMode) {
            Color.parseColor(maskColorDark)
        } else {
            Color.parseColor(maskColorLight)
        }

        // A mode name with no matching constant gives null, which is stored in the blurMode field.
        val blurModeEnum = findBlurMode(blurMode)

        try {
            val blurParams = blurParamsClass?.newInstance()

            blurParamsClass?.apply {
                getDeclaredField("radiusX").set(blurParams, radiusX)
                getDeclaredField("radiusY").set(blurParams, radiusY)
                getDeclaredField("scaleX").set(blurParams, scaleX)
                getDeclaredField("scaleY").set(blurParams, scaleY)
                getDeclaredField("skipFrameNum").set(blurParams, skipFrameNum)
                getDeclaredField("edgeTreatment").set(blurParams, tileMode)
                getDeclaredField("blurMode").set(blurParams, blurModeEnum)
                getDeclaredField("saturation").set(blurParams, saturation)
                getDeclaredField("maskColor").set(blurParams, maskColor)
            }

            // Goes through the method found by checkRealTimeBlurSupport, not the one cached by the
            // lazy check.
            setBlurParamsMethod?.invoke(null, view, blurParams)
        } catch (e: Exception) {
            Log.e("", "blurView error=$e")
        }
    }

    /**
     * Sets both radii to zero through the separate parameter method, just as clearHnBlurParam
     * does.
     */
    fun clearBlur(view: View) {
        if (!checkRealTimeBlurSupport()) return
        try {
            val blurParams = blurParamsClass?.newInstance()
            blurParamsClass?.apply {
                getDeclaredField("radiusX").set(blurParams, 0f)
                getDeclaredField("radiusY").set(blurParams, 0f)
            }
            setBlurParamsMethod?.invoke(null, view, blurParams)
        } catch (e: Exception) {
            Log.e("", "clearHnBlurParam error=$e")
        }
    }

    /**
     * Looks for a nested class whose simple name is BlurMode and matches the constant by its enum
     * name. It returns null when nothing matches.
     */
    private fun findBlurMode(mode: String): Any? {
        try {
            val blurEnumClass = blurParamsClass?.declaredClasses
                ?.lastOrNull { it.simpleName == "BlurMode" }
            return blurEnumClass?.enumConstants?.find {
                (it as Enum<*>).name == mode
            }
        } catch (e: Exception) {
            Log.e("", "blurMode error=$e")
        }
        return null
    }

    /**
     * Overwrites blurParamsClass and viewExClass, which the lazy path shares, with the same
     * classes loaded by name.
     */
    private fun checkRealTimeBlurSupport(): Boolean {
        if (isSupported == null) {
            isSupported = FrameworkWrapper.getSystemPropertyBoolean("sf.hwui.viewBlurBackground", false)
        }
        if (isSupported != true) {
            Log.d("", "isSupportRealTimeBlur system not support")
            return false
        }
        return try {
            blurParamsClass = Class.forName("com.hihonor.android.view.HnBlurParametersEx")
            viewExClass = Class.forName("com.hihonor.android.view.ViewEx")
            setBlurParamsMethod = viewExClass?.getDeclaredMethod(
                "setHnBlurParameters", View::class.java, blurParamsClass
            )
            Log.d("", "isSupportRealTimeBlur=true")
            true
        } catch (e: Exception) {
            Log.d("", "isSupportRealTimeBlur=false ,error=" + e.message)
            false
        }
    }

    // Call forms of the state above, as the card views read it.
    @JvmName("blurRadiusOf")
    fun getBlurRadius(): Int = blurRadius

    /**
     * Returns the raw config string, unlike the lazy check, which only tests whether the value is
     * "1".
     */
    fun getEnableBlur(): String? = getAppConfigString("enable_card_blur")

    /**
     * Reading this triggers the lazy check on first use, which fills the cached reflection fields.
     */
    fun isBlurSupported(): Boolean = isSupportRealTimeBlur
}
