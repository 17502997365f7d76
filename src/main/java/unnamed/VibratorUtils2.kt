/*
 * Plays haptic feedback. A custom effect read from an asset is played through a player class found
 * by reflection. When that player reports it is unavailable, a standard medium click is played
 * through AnimSceneVibratorUtils instead.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context

import com.hihonor.servicecore.utils.Logger

import java.lang.reflect.Constructor
import java.lang.reflect.Method

object VibratorUtils2 {
    //支持度检测+震动器调用
    fun startCommonClickMedium() {
        val type = "haptic.common.click_medium"
        // Plays the click only when the named effect is reported as supported; otherwise it just
        // logs an error.
        if (AnimSceneVibratorUtils.isSupportHwVibrator(type)) {
            Logger.i("startCommonClickMedium support")
            AnimSceneVibratorUtils.setHwVibrator(type)
        } else {
            Logger.e("startCommonClickMedium error")
        }
    }

    fun playDrinkHaptic(context: Context) {
        val effectContent = AssetFileReader2.readAssetFile(context, "Drink.he")
        // An empty asset read skips playback entirely, with no fallback to the click.
        if (effectContent.isNotEmpty()) {
            startHapticPlay(effectContent, 1)
        }
    }

    //动态震动器检测
    @SuppressLint("PrivateApi")
    fun startHapticPlay(effect: String, count: Int) {
        try {
            Logger.i("startHapticPlay start")
            // 反射获取 DynamicEffect 类
            val dynamicEffectClass = Class.forName("android.os.DynamicEffect")
            val createMethod = dynamicEffectClass.getMethod("create", String::class.java)
            val dynamicEffect = createMethod.invoke(dynamicEffectClass, effect)
            // 反射获取 HapticPlayer 类
            val hapticPlayerClass = Class.forName("android.os.HapticPlayer")
            val constructor: Constructor<*> = hapticPlayerClass.getConstructor(dynamicEffectClass)
            val hapticPlayer = constructor.newInstance(dynamicEffect)
            val startMethod: Method = hapticPlayerClass.getMethod("start", Integer.TYPE)
            val isAvailableMethod: Method = hapticPlayerClass.getMethod("isAvailable")
            // 检测震动支持度
            val isAvailable  = isAvailableMethod.invoke(hapticPlayer) as Boolean
            if(isAvailable){
                Logger.i("startHapticPlay support")
                startMethod.invoke(hapticPlayer, count)
            } else {
                startCommonClickMedium()
            }
        } catch (e: Exception) {
            // Any exception during lookup or playback, including a missing class, is only logged,
            // so nothing vibrates, unlike the unavailable case above which falls back to the
            // click.
            Logger.e("VibratorUtils", "startHapticPlay error")
        }
    }
}
