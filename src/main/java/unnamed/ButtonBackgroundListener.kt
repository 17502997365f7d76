/*
 * Recolors a download button once its pop-in animation finishes. When the listened animator ends,
 * a task is posted to the main thread that, one second later, swaps the button's background for a
 * grey-to-blue TransitionDrawable and crossfades it over 400 ms.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.hihonor.adsdk.base.widget.download.HnDownloadButton
import com.hihonor.feed.R

class ButtonBackgroundListener(
    private val internalDownloadButton: HnDownloadButton
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        // 动画结束后 1s 执行背景颜色转换
        Handler(Looper.getMainLooper()).postDelayed({
            playBackgroundTransition(internalDownloadButton)
        }, 1000)
    }

    companion object {
        private fun playBackgroundTransition(internalDownloadButton: HnDownloadButton) {
            val transitionDrawable = TransitionDrawable(
                arrayOf(
                    ContextCompat.getDrawable(
                        internalDownloadButton.context,
                        R.drawable.little_video_ad_button_background_grey
                    ),
                    ContextCompat.getDrawable(
                        internalDownloadButton.context,
                        R.drawable.little_video_ad_button_background_blue
                    )
                )
            )
            internalDownloadButton.background = transitionDrawable
            // Layer 0 (grey) shows first and fades into layer 1 (blue) over 400 ms.
            transitionDrawable.startTransition(400)
        }
    }
}
