/*
 * Pops the ad's button and recommendation views in by scaling them from 0 to 1 over 400 ms, and
 * blinks two arrow views by fading their alpha. The button pop hands off to
 * ButtonBackgroundListener for its later color change, and the arrow blink is replayed by
 * RepeatAnimationRunnable on a main-thread handler. The three functions share no state.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.os.Looper
import android.view.View

import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R

import kotlin.jvm.internal.Ref

object LittleVideoAdAnimator {

    fun showButtonWithPop(button: HnDownloadButton, buttonLayout: View) {
        buttonLayout.visibility = View.VISIBLE
        button.visibility = View.VISIBLE
        // The idle background is the same grey drawable that the later transition starts from, so
        // the switch to blue shows no jump.
        button.setIdleBackgroundResource(R.drawable.little_video_ad_button_background_grey)

        // 按钮动画
        val scaleButtonX = ObjectAnimator.ofFloat(buttonLayout, "scaleX", 0f, 1f).setDuration(400)
        val scaleButtonY = ObjectAnimator.ofFloat(buttonLayout, "scaleY", 0f, 1f).setDuration(400)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleButtonX, scaleButtonY)
        animatorSet.start()

        // 动画结束后，执行按钮背景颜色转换
        animatorSet.addListener(ButtonBackgroundListener(button))
    }

    fun showRecommendWithPop(recommendText: View, arrow1: View, arrow2: View) {
        // 推荐组件可见
        recommendText.visibility = View.VISIBLE
        // The arrows are only made visible here; only the text is scaled.
        arrow1.visibility = View.VISIBLE
        arrow2.visibility = View.VISIBLE

        // 推荐组件动画
        val scaleRecommendX = ObjectAnimator.ofFloat(recommendText, "scaleX", 0f, 1f).setDuration(400)
        val scaleRecommendY = ObjectAnimator.ofFloat(recommendText, "scaleY", 0f, 1f).setDuration(400)
        val recommendSet = AnimatorSet()
        recommendSet.playTogether(scaleRecommendX, scaleRecommendY)
        recommendSet.start()
    }

    fun blinkArrows(arrow2: View, arrow1: View) {
        // 显示和隐藏左右箭头
        val rightArrowVisible = ObjectAnimator.ofFloat(arrow2, "alpha", 0.5f, 1f).setDuration(300)
        val rightArrowHide = ObjectAnimator.ofFloat(arrow2, "alpha", 1f, 0.5f).setDuration(300)
        val leftArrowVisible = ObjectAnimator.ofFloat(arrow1, "alpha", 0.5f, 1f).setDuration(300)
        val leftArrowHide = ObjectAnimator.ofFloat(arrow1, "alpha", 1f, 0.5f).setDuration(300)

        val arrowsAnimSet = AnimatorSet().apply {
            play(rightArrowVisible).before(rightArrowHide)
            // after(150) delays the left arrow by 150 ms, so one pass ends at 750 ms, before the
            // next pass begins 1250 ms later.
            play(leftArrowVisible).after(150).before(leftArrowHide)
        }

        // 重复设置: 5次
        val handler = Handler(Looper.getMainLooper())
        // The counter starts at 0 and is shared with the runnable, which stops after five passes.
        val count = Ref.IntRef()
        handler.post(RepeatAnimationRunnable(count, arrowsAnimSet, handler))
    }
}
