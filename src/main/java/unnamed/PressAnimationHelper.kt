/*
 * Plays press and release scale animations on views. The duration, spring stiffness and damping,
 * and the shrink distance are each fetched once, lazily, from the card host's view binder. When
 * the request yields null, they fall back to 250 ms, 410, 38 and 12 dp. playScaleDown and
 * playScaleUp animate scaleX and scaleY together with property animators. playPressAnimation and
 * playRecoveryAnimation load view animations from resources and give them a fixed spring
 * interpolator.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AnimationUtils
import com.hihonor.intelligent.libfastappcard.R
import com.hihonor.servicecore.utils.DensityUtils

object PressAnimationHelper {

    /**
     * The value is requested on first use and then kept for the life of the process.
     */
    private val animationDuration: Long by lazy {
        val feedNetWorkApi = ServiceCardHost.getInstance().viewBinder

        (feedNetWorkApi.request(
            "hnShadowLayoutImpl",
            "pressCard",
            "duration",
            AnimScene.ValueType.TYPE_INT
        ) as Int? ?: 250).toLong()
    }

    private val interpolator: ScrollBackInterpolator by lazy {
        val feedNetWorkApi = ServiceCardHost.getInstance().viewBinder

        val stiffness: Float =
            feedNetWorkApi.request(
                "hnShadowLayoutImpl",
                "pressCard",
                "stiffness",
                AnimScene.ValueType.TYPE_FLOAT
            ) as Float? ?: 410f
        val damping: Float =
            feedNetWorkApi.request(
                "hnShadowLayoutImpl",
                "pressCard",
                "damping",
                AnimScene.ValueType.TYPE_FLOAT
            ) as Float? ?: 38f

        ScrollBackInterpolator(stiffness, damping)
    }

    private val scaleDiff: Int by lazy {
        val feedNetWorkApi = ServiceCardHost.getInstance().viewBinder

        val scaleDiff = feedNetWorkApi.request(
            "hnShadowLayoutImpl",
            "pressCard",
            "scaleDiff",
            AnimScene.ValueType.TYPE_FLOAT
        ) as Float? ?: 12f
        // The shrink distance is given in dp and converted to pixels here.
        DensityUtils.dp2px(scaleDiff)
    }

    /**
     * 普通缩小点效果
     */
    fun playScaleDown(view: View) {

        val scaleDown = AnimatorSet()
        // The width shrinks by scaleDiff pixels. For example, a 300 px view with a 36 px diff
        // gives (300 − 36) / 300 = 0.88, and the same factor is used for height.
        val scale =
            (view.width.toFloat() - scaleDiff.toFloat()) / view.width
        // Starting from the current scale lets a new press continue smoothly from an unfinished
        // animation.
        val scaleX = ObjectAnimator.ofFloat(
            view,
            "scaleX",
            view.scaleX,
            scale
        )
        val scaleY = ObjectAnimator.ofFloat(
            view,
            "scaleY",
            view.scaleY,
            scale
        )
        scaleDown.play(scaleX).with(scaleY)
        scaleDown.interpolator = interpolator
        scaleDown.duration = animationDuration
        scaleDown.start()
    }

    /**
     * 恢复原样
     */
    fun playScaleUp(view: View) {
        // Both axes return to 1 from wherever the scale currently is.
        val scaleDown = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(
            view,
            "scaleX",
            view.scaleX, 1f
        )
        val scaleY = ObjectAnimator.ofFloat(
            view,
            "scaleY",
            view.scaleY, 1f
        )
        scaleDown.play(scaleX).with(scaleY)
        scaleDown.interpolator = interpolator
        scaleDown.duration = animationDuration
        scaleDown.start()
    }

    fun playPressAnimation(view: View) {
        val animation =
            AnimationUtils.loadAnimation(
                view.context,
                R.anim.anim_item_press
            )

        // Any running view animation is cancelled first so the new one starts cleanly.
        view.clearAnimation()
        // The stiffness and damping here are fixed at the same 410 and 38 used as fallbacks,
        // regardless of the binder's values.
        animation.interpolator =
            ScrollBackInterpolator(410f, 38f, 0.1f, 1f, 0.01f)

        view.startAnimation(animation)
    }

    fun playRecoveryAnimation(view: View) {
        val animation =
            AnimationUtils.loadAnimation(
                view.context,
                R.anim.anim_item_recovery
            )

        view.clearAnimation()
        animation.interpolator =
            ScrollBackInterpolator(410f, 38f, 0.1f, 1f, 0.01f)

        view.startAnimation(animation)
    }

}
