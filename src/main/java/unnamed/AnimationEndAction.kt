/*
 * Runs when a highlight animation ends: it logs the target and icon views' visibility, makes the
 * target view visible, records the exposure and the tracking result, and calls the listener's
 * onAnimationFinish.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

class AnimationEndAction(
    private val targetView: View,
    private val iconView: View,
    private val listener: PairActionListener
) : () -> Unit {

    override fun invoke() {
        Logger.i(
            "FastAppItemAdapter",
            "animationAfter viewVisibility = %s, viewIconVisibility= %s",
            targetView.visibility,
            iconView.visibility
        )
        targetView.visibility = View.VISIBLE
        PushFastAppExposureUtil.onAniFinish()
        FastAppTrackHelper.instance.recordTrackHighLightSuccess()
        listener.onAnimationFinish()
    }
}
