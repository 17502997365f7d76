package unnamed

import android.graphics.Color
import android.graphics.Shader
import android.util.Log
import android.view.View
import java.lang.reflect.Method

/**
 * Applies real-time view blur through system classes found by reflection. Every call does nothing
 * when the feature flag is off or the classes are absent.
 */
object HnBlurHelper {

    /**
     * Null means not checked yet. The flag is read once, but the class lookups repeat on every
     * call.
     */
    private var isSupported: Boolean? = null
    private var viewExClass: Class<*>? = null
    private var blurParamsClass: Class<*>? = null
    private var setBlurParamsMethod: Method? = null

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
            // Color.parseColor throws on a malformed string outside the try block, so a bad mask
            // color reaches the caller.
            Color.parseColor(maskColorDark)
        } else {
            Color.parseColor(maskColorLight)
        }

        // Null when no BlurMode constant has this name, and that null is still set into the field.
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

            // Invoked with a null receiver because setHnBlurParameters is looked up as a static
            // method.
            setBlurParamsMethod?.invoke(null, view, blurParams)
        } catch (e: Exception) {
            Log.e("", "blurView error=$e")
        }
    }

    /**
     * Only the radii are set to 0. The other fields keep the values of a new instance.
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

    private fun checkRealTimeBlurSupport(): Boolean {
        if (isSupported == null) {
            isSupported = SystemFeatureUtils.getBoolean("sf.hwui.viewBlurBackground", false)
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
}
