/*
 * Scales the whole list down while a finger is pressed and springs it back to full size on release
 * or cancel, but only when LiteOsUtil.isLowLoad() returns true. The duration, spring stiffness and
 * damping, and the shrink amount are read lazily from the press-card animation scene, and each
 * falls back to a companion default. shrink and restore each cancel the other's AnimatorSet and
 * start from the current scale, so quick repeated presses pick up mid-animation. Width changes are
 * also forwarded to an optional size callback.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.AnimScene
import unnamed.HiBoardAnimSceneUtil
import unnamed.LiteOsUtil
import unnamed.ScrollBackInterpolator
import unnamed.SceneRegistry2
import unnamed.SizeChangeCallBack

class AnimRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Receives onSizeChanged only when the width changes; a height-only change is just logged.
     */
    var sizeChangeCallBack: SizeChangeCallBack? = null

    // 卡片按压动效
    private val sceneName = "anim_hiboard_press_card"
    private val shadowLayoutName = "hnShadowLayoutImpl"
    private val componentName = "pressCard"
    /**
     * Fetched once, on the first read of any animation parameter below; if it is null, every
     * parameter uses its companion default.
     */
    private val scene: AnimScene? by lazy {
        SceneRegistry2.getOrCreateScene(sceneName)
    }
    private val duration: Long by lazy {
        val value = scene?.let {
            HiBoardAnimSceneUtil.readAnimParam(
                it, shadowLayoutName, componentName, "duration", AnimScene.ValueType.TYPE_INT
            ) as Int?
        }
        // A missing scene or a missing duration value gives defaultDuration, 250 ms.
        value?.toLong() ?: defaultDuration
    }
    private val springInterpolator: ScrollBackInterpolator by lazy {
        val stiffness = scene?.let {
            HiBoardAnimSceneUtil.readAnimParam(
                it, shadowLayoutName, componentName, "stiffness", AnimScene.ValueType.TYPE_FLOAT
            ) as Float?
        } ?: defaultStiffness
        val damping = scene?.let {
            HiBoardAnimSceneUtil.readAnimParam(
                it, shadowLayoutName, componentName, "damping", AnimScene.ValueType.TYPE_FLOAT
            ) as Float?
        } ?: defaultDamping
        ScrollBackInterpolator(
            stiffness, damping
        )
    }

    /**
     * Amount in dp taken off the list's width when pressed, not a scale factor; shrink turns it
     * into one.
     */
    private val scaleDiff: Float by lazy {
        scene?.let {
            HiBoardAnimSceneUtil.readAnimParam(
                it, shadowLayoutName, componentName, "scaleDiff", AnimScene.ValueType.TYPE_FLOAT
            ) as Float?
        } ?: defaultScaleDiff
    }

    private var shrinkAnimator = AnimatorSet()
    private var restoreAnimator = AnimatorSet()

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When isLowLoad() is false, touches pass straight through with no press animation.
        if (!LiteOsUtil.isLowLoad()) {
            return super.dispatchTouchEvent(ev)
        }
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                shrink()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                restore()
            }
        }
        // The event always reaches the superclass, so the animation never consumes or blocks
        // touches.
        return super.dispatchTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldw != w) {
            Logger.i(TAG, "onSizeChanged width= %s oldWidth =%s", w, oldw)
            sizeChangeCallBack?.onSizeChanged(w, h, oldw, oldh)
        }
        if (oldh != h) {
            Logger.i(TAG, "onSizeChanged height= %s oldHeight =%s", h, oldh)
        }
    }

    fun shrink() {
        restoreAnimator.cancel()
        // Turns the dp amount into one uniform scale: with the default 12 dp at 3 px per dp on a
        // 1080 px wide list, (1080 - 36) / 1080 ≈ 0.967.
        val cardScale = (width - DensityUtils.dp2px(scaleDiff)).toFloat() / width
        Logger.d(TAG, "animatorUp$cardScale")
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", this.scaleX, cardScale)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", this.scaleY, cardScale)
        // A fresh set each time, so the cancel in restore targets the shrink that was started most
        // recently.
        shrinkAnimator = AnimatorSet()
        shrinkAnimator.play(scaleX).with(scaleY)
        shrinkAnimator.interpolator = springInterpolator
        shrinkAnimator.duration = duration
        shrinkAnimator.start()
    }

    fun restore() {
        // Cancelling first stops the shrink from writing scale values during this animation;
        // because it starts from the current scale, a half-finished shrink springs back from where
        // it stopped.
        shrinkAnimator.cancel()
        val scaleX = ObjectAnimator.ofFloat(this, "scaleX", this.scaleX, 1f)
        val scaleY = ObjectAnimator.ofFloat(this, "scaleY", this.scaleY, 1f)
        restoreAnimator = AnimatorSet()
        restoreAnimator.play(scaleX).with(scaleY)
        restoreAnimator.interpolator = springInterpolator
        restoreAnimator.duration = duration
        restoreAnimator.start()
    }

    companion object {
        private const val TAG = "AnimRecyclerview"
        private var defaultDuration = 250L
        private var defaultStiffness = 410f
        private var defaultDamping = 38f
        private var defaultScaleDiff = 12f
    }
}
