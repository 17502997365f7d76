/*
 * Decides once whether real-time view blur is available and, if so, looks up hidden view-blur APIs
 * by reflection; it also offers bitmap Gaussian blur through the platform helper or RenderScript.
 * isSupportRealTimeBlur must be read before setGaussBlurParameters, because only its lookup branch
 * fills the shared reflection handles and blurStyle; until then they stay null and the style call
 * applies nothing. Both support flags are lazy, so later changes to settings, dark mode or config
 * do not reach them.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hnblurswitch.widget.HnBlurSwitch
import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * 模糊工具类
 * 提供实时模糊和高斯模糊相关支持
 */
object BlurUtil {

    /** The object itself, for callers that reach it through an instance. */
    @JvmStatic
    val instance: BlurUtil
        get() = this

    private const val TAG = "BlurUtil"

    /**
     * Reflection handles stay null unless isSupportRealTimeBlur reaches its lookup branch; if a
     * lookup throws partway, handles assigned before it stay set even though the flag is false.
     */
    private var hnBlurParametersClass: Class<*>? = null

    private var viewExClass: Class<*>? = null

    private var styleConstructor: Constructor<*>? = null

    private var setHnBlurParametersMethod: Method? = null

    private var setBluredBackgroundMethod: Method? = null

    /**
     * Holds the card style read during detection; each setGaussBlurParameters call replaces it
     * with the extra-thick style.
     */
    private var blurStyle: Int? = null

    private var setLayerBlurMethod: Method? = null

    /**
     * The checks run in order and the first failing one decides: low system version, the
     * sf.hwui.viewBlurBackground system property, the device blur switch, then library config.
     */
    val isSupportRealTimeBlur: Boolean by lazy {
        when {
            DeviceUtils.isLowMagicVersion -> {
                Logger.i(TAG, "isSupportRealTimeBlur=false, system is low magicVersion")
                false
            }

            !FrameworkUtils.getSystemPropertyBoolean("sf.hwui.viewBlurBackground", false) -> {
                Logger.i(TAG, "isSupportRealTimeBlur=false, system not support")
                false
            }

            !HnBlurSwitch.isDeviceBlurAbilityOn(serviceCoreGlobalContext) -> {
                Logger.i(TAG, "isSupportRealTimeBlur=false, device not support")
                false
            }

            // A null enableBlur or the value "1" passes this check; any other string turns blur
            // off, and also only logs the value before let tests it.
            LibraryConfigManager.getInstance().libraryConfig?.enableBlur.also {
                Logger.i(TAG, "isSupportRealTimeBlur enableBlur=%s", it)
            }.let { it != null && it != "1" } -> {
                Logger.i(TAG, "isSupportRealTimeBlur=false, appConfig not support")
                false
            }

            else -> {
                // A missing class, method or field throws here, and the catch turns the result
                // into false.
                try {
                    hnBlurParametersClass = Class.forName("com.hihonor.android.view.HnBlurParametersEx")
                    viewExClass = Class.forName("com.hihonor.android.view.ViewEx")
                    setHnBlurParametersMethod = viewExClass?.getDeclaredMethod(
                        "setHnBlurParameters",
                        View::class.java,
                        hnBlurParametersClass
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
                    styleConstructor = hnBlurParametersClass?.getConstructor(Int::class.java)

                    // The light or dark card style comes from the dark mode at first evaluation
                    // only.
                    val styleValue = if (DarkModeUtils.isDarkMode()) {
                        "STYLE_CARD_DARK"
                    } else "STYLE_CARD_LIGHT"
                    blurStyle = hnBlurParametersClass?.getDeclaredField(styleValue)?.getInt(null)
                    Logger.i(TAG, "isSupportRealTimeBlur=true, style=$blurStyle")
                    true
                } catch (e: Exception) {
                    Logger.i(TAG, "isSupportRealTimeBlur=false ,error=${e.message}")
                    false
                }
            }
        }
    }

    /**
     * 是否开启模糊
     */
    val isBlurEnabled: Boolean by lazy {
        // The ImageUtils answer is read once and then cached for the life of the object.
        if (!ImageUtils.getBlurFeatureEnabled()) {
            Logger.i(TAG, "Blur is not enable!")
            false
        } else {
            Logger.i(TAG, "Blur is enable!")
            true
        }
    }

    /** Gaussian blur of an already downscaled bitmap through the platform's blur engine. */
    fun blur(bitmap: Bitmap, radius: Int): Bitmap = ImageUtils.blur(bitmap, radius, 1)

    /**
     * Gaussian blur through RenderScript's intrinsic blur, whose radius is 1 to 25; the result is
     * a new ARGB_8888 bitmap of the same size.
     */
    fun blurWithRenderScript(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        // The finally block destroys the context, so it is released even when allocation or
        // blurring throws.
        val renderScript = RenderScript.create(context)
        try {
            val input = Allocation.createFromBitmap(renderScript, bitmap)
            val output = Allocation.createTyped(renderScript, input.type)
            ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript)).apply {
                // Out-of-range radii are clamped; for example, 40 becomes 25 and 0 becomes 1.
                setRadius(radius.coerceIn(1, 25).toFloat())
                setInput(input)
                forEach(output)
            }
            // The blurred pixels are copied from the output allocation into this new bitmap.
            val result = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            output.copyTo(result)
            return result
        } finally {
            renderScript.destroy()
        }
    }

    /**
     * Applies the extra-thick card style for the current dark mode to view through the reflected
     * static setHnBlurParameters; any reflection error is caught and logged, not thrown.
     */
    fun setGaussBlurParameters(view: View) {
        kotlin.runCatching {
            val styleValue = if (DarkModeUtils.isDarkMode()) {
                "STYLE_CARD_EXTRATHICK_DARK"
            } else "STYLE_CARD_EXTRATHICK_LIGHT"
            blurStyle = hnBlurParametersClass?.getDeclaredField(styleValue)?.getInt(null)
            // If the lookups never ran, the constructor and method are null, so nothing is applied
            // and only the debug log runs.
            val setStyle = styleConstructor?.newInstance(blurStyle)
            setHnBlurParametersMethod?.invoke(null, view, setStyle)
            Logger.d(TAG, "setGaussBlurParameters style=%s", setStyle)
        }.onFailure { e ->
            Logger.e("setHnBlurStyleParametersWithStyle error=$e")
        }
    }
}
