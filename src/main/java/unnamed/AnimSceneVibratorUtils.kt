/*
 * Plays the press-card haptic effect. The effect name is read once, when the object initializes,
 * from the press-card anim scene config. applyVibrator then asks a vendor VibratorEx class, loaded
 * by reflection from a package built from DeviceUtils.EM_VENDOR, whether it supports that effect.
 * If it does, the effect is played through that class; otherwise the name goes to the framework
 * VibratorUtils. Each reflective call creates a fresh VibratorEx instance, so nothing is cached
 * between calls.
 */
package unnamed

import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.VibratorUtils

object AnimSceneVibratorUtils {

    private val pressCardVibrator: AnimScene? =
        PressCardAnimConfig.getOrCreateScene("vibrator_servicecenter_press_card")

    /**
     * Falls back to "haptic.common.long_press3" when the scene is missing, when the stored value
     * is null, or when getValue throws ParameterInvalidException, which is logged first.
     */
    private var vibratorType: String =
        pressCardVibrator?.let {
            try {
                it.getValue(
                    "hnShadowLayoutImpl",
                    "pressCard",
                    "vibratorType",
                    AnimScene.ValueType.TYPE_STRING) as String?
            } catch (e: ParameterInvalidException) {
                Logger.e("AnimSceneVibratorUtils", "ParameterInvalidException: $e")
                null
            }
        } ?: "haptic.common.long_press3"

    /**
     * 添加支持本体振动能力
     */
    fun isSupportHwVibrator(type: String): Boolean {
        // Any reflection failure is logged and reported as unsupported, which sends applyVibrator
        // down the framework path. Failures include a missing class or method, an instantiation
        // error, or a null or non-Boolean result.
        try {
            val vibratorExClass = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.os.VibratorEx")
            val vibratorExInstance = vibratorExClass.newInstance()
            val isSupportHwVibrator = vibratorExClass.getMethod(
                    "isSupportHwVibrator",
                    String::class.java)
            val supportResult = isSupportHwVibrator.invoke(vibratorExInstance, type)
            return supportResult as Boolean
        } catch (e: Exception) {
            Logger.e("AnimSceneVibratorUtils", e, "isSupportHwVibrator error")
        }
        return false
    }

    fun setHwVibrator(type:String){
        try {
            val vibratorExClass = Class.forName("com." + DeviceUtils.EM_VENDOR + ".android.os.VibratorEx")
            val vibratorExInstance = vibratorExClass.newInstance()
            val setHwVibrator = vibratorExClass.getMethod(
                "setHwVibrator",
                String::class.java)
            setHwVibrator.invoke(vibratorExInstance, type)
        } catch (e: Exception) {
            Logger.e("AnimSceneVibratorUtils", e, "setHwVibrator error")
        }
    }

    fun applyVibrator() {
        if (isSupportHwVibrator(vibratorType)){
            Logger.i("AnimSceneVibratorUtils", "high honor ver isSupportHwVibrator: $vibratorType")
            setHwVibrator(vibratorType)
        }else{
            Logger.i("AnimSceneVibratorUtils", "high honor ver framework vibrator: $vibratorType")
            VibratorUtils.setVibrator(vibratorType)
        }
    }
}
