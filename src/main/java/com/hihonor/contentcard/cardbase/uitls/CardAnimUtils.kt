/*
 * Plays a press-down and release scale animation on card views, using a spring interpolator, a
 * duration and a shrink amount read lazily from a named animation scene, with built-in defaults
 * when the scene or a parameter cannot be loaded. animSceneInstance builds or reuses a cached
 * scene, and getParameterEx reads one typed value from it. Each lazy property resolves on first
 * use, so no scene is loaded until an animation first runs. animatorDown and animatorUp both start
 * from the view's current scale, so releasing mid-press reverses smoothly.
 */
package com.hihonor.contentcard.cardbase.uitls

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger

import java.util.HashMap

import unnamed.AnimScene
import unnamed.ParameterInvalidException
import unnamed.ScrollBackInterpolator

/**
 * UI interpolation and duration obtain
 */
internal object CardAnimUtils {

    private const val TAG = "CardAnimUtils"
    private const val SCENE_NAME = "anim_hiboard_press_card"
    private const val TARGET = "hnShadowLayoutImpl"
    private const val ANIM_NAME = "pressCard"

    /**
     * Cache keyed by scene name; a failed construction stores nothing, so a later call would try
     * again.
     */
    private val sceneMap: MutableMap<String?, AnimScene?> = HashMap()

    private val scene: AnimScene? by lazy {
        animSceneInstance(SCENE_NAME)
    }

    /**
     * Shrink amount in dp, 12 when the scene or the parameter is unavailable.
     */
    private val scaleDiff: Float by lazy { scene?.let { getParameterEx<Float>(it, TARGET, ANIM_NAME, "scaleDiff", AnimScene.AnimType.TYPE_FLOAT) } ?: 12f }

    private val duration: Long by lazy { (scene?.let { getParameterEx<Int>(it, TARGET, ANIM_NAME, "duration", AnimScene.AnimType.TYPE_INT) })?.toLong() ?: 250 }

    /**
     * False when either the lite-build or the low-load launcher property is true.
     */
    val isSupportCardPressFeedback: Boolean by lazy {
        !(HnFrameworkUtils.getSystemPropertyBoolean(LAUNCHER_PROP_LITE, false)
                || HnFrameworkUtils.getSystemPropertyBoolean(RECENT_ANIMATION_LOW_LOAD, false))
    }

    private val springInterpolator: ScrollBackInterpolator by lazy {
        // Stiffness and damping come from the scene, defaulting to 410 and 38; max value, ratio
        // and closed value are fixed.
        val sTensionValue = scene?.let { getParameterEx<Float>(it, TARGET, ANIM_NAME, "stiffness", AnimScene.AnimType.TYPE_FLOAT) } ?: 410f
        val sMaxValue = 0.1f
        val sRatio = 1.0f
        val sFriction = scene?.let { getParameterEx<Float>(it, TARGET, ANIM_NAME, "damping", AnimScene.AnimType.TYPE_FLOAT) } ?: 38f
        val sClosedValue = 0.01f
        ScrollBackInterpolator(
            sTensionValue,
            sFriction,
            sMaxValue,
            sRatio,
            sClosedValue
        )
    }

    private const val LAUNCHER_PROP_LITE = "ro.build.magic_lite.enable"
    private const val RECENT_ANIMATION_LOW_LOAD = "msc.launcher.app_recent_animation_low_load"

    /**
     * Any exception from building the scene is logged and turned into null, which makes every
     * parameter fall back to its default.
     */
    private fun animSceneInstance(scene: String): AnimScene? {
        try {
            if (sceneMap.containsKey(scene)) {
                return sceneMap[scene]
            } else {
                sceneMap[scene] = AnimScene(ContentCardClient.getInstance().context, scene)
                return sceneMap[scene]
            }
        } catch (e: ParameterInvalidException) {
            Logger.i(
                TAG, "ParameterInvalidException  $scene:%s", e
            )
        } catch (e: Exception) {
            Logger.i(
                TAG, "exception  $scene:%s", e
            )
        }
        return null
    }

    private fun <T> getParameterEx(
        scene: AnimScene,
        target: String,
        anim: String,
        param: String?,
        type: AnimScene.AnimType
    ): T? {
        var kw: Any? = null
        try {
            kw = scene.getParameter(target, anim, param, type)
        } catch (e: ParameterInvalidException) {
            Logger.i(
                TAG, "ParameterInvalidException  $param:%s", e
            )
        }
        // T is erased, so this cast checks nothing; a null from a failed lookup passes through to
        // the caller's default.
        return kw as T?
    }

    fun animatorDown(cardView: View) {
        // Shrinks by a fixed distance rather than a fixed ratio: width 360 px with 12 dp at
        // density 3 gives (360 - 36) / 360 = 0.9.
        val scale = (cardView.width - DensityUtils.dp2px(scaleDiff)).toFloat() / cardView.width
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(cardView, "scaleX", cardView.scaleX, scale)
        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(cardView, "scaleY", cardView.scaleY, scale)
        val set = AnimatorSet()
        set.play(animatorScaleX).with(animatorScaleY)
        // Both directions share this single interpolator instance and duration.
        set.interpolator = springInterpolator
        set.duration = duration
        set.start()
    }

    fun animatorUp(cardView: View) {
        val scale = 1f
        val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(cardView, "scaleX", cardView.scaleX, scale)
        val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(cardView, "scaleY", cardView.scaleY, scale)
        val animSet = AnimatorSet()
        animSet.play(animatorScaleX).with(animatorScaleY)
        animSet.interpolator = springInterpolator
        animSet.duration = duration
        animSet.start()
    }
}
