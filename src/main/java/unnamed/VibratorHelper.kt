/*
 * Plays the press-card haptic. The vibration type is read once, when the object is first used,
 * from the scene config and otherwise keeps its default. applyVibratorType plays it unless the
 * system haptic setting is off. It uses the hardware vibrator when that supports the type, and
 * VibratorUtils otherwise.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.Settings
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.VibratorUtils

@SuppressLint("StaticFieldLeak")
object VibratorHelper {

    private val vibratorFeatureFlag = SceneRegistry2.getOrCreateScene("vibrator_hiboard_press_card")

    private var vibratorType: String = "haptic.common.long_press3"

    init {
        try {
            // A missing scene or value keeps the default type; only ParameterInvalidException is
            // caught.
            vibratorFeatureFlag?.getValue<String?>(
                "hnShadowLayoutImpl",
                "pressCard",
                "vibratorType",
                AnimScene.ValueType.TYPE_STRING
            )?.let {
                vibratorType = it
            }
        } catch (e: ParameterInvalidException) {
            Logger.e("VibratorUtils", "ParameterInvalidException: $e")
        }
    }


    fun applyVibratorType() {
        try {
            // Only a value of 0 stops the vibration; if the setting cannot be read, the error is
            // logged and vibration still proceeds.
            val flagVibrator = Settings.System.getInt(AppContext.application.contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED)
            if (flagVibrator == 0)
                return
        } catch (e: Exception) {
            Logger.e("VibratorUtils", "get haptic_feedback_enabled failed")
        }
        if (AnimSceneVibratorUtils.isSupportHwVibrator(vibratorType)) {
            Logger.i("VibratorUtils", "low honor ver isSupportHwVibrator: $vibratorType")
            AnimSceneVibratorUtils.setHwVibrator(vibratorType)
        } else {
            Logger.i("VibratorUtils", "low honor ver framework vibrator: $vibratorType")
            VibratorUtils.setVibrator(vibratorType)
        }
    }

}
