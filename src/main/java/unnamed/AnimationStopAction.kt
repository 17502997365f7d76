/*
 * Runs when a highlight animation is stopped: it makes the target view visible, records the
 * exposure and the tracking result, and calls the listener's onAnimationStop rather than
 * onAnimationFinish.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

class AnimationStopAction(
    private val targetView: View,
    private val listener: PairActionListener
) : () -> Unit {

    override fun invoke() {
        Logger.i("FastAppItemAdapter", "animationStop")
        targetView.visibility = View.VISIBLE
        PushFastAppExposureUtil.onAniFinish()
        FastAppTrackHelper.instance.recordTrackHighLightSuccess()
        listener.onAnimationStop()
    }
}
