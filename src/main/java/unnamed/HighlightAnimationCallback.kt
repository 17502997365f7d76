/*
 * Decides whether a highlight animation continues after its popup step, given whether the popup
 * was shown. The checker's check always runs first. A shown popup gets onShow and is stopped only
 * if the check fails, while a popup that was not shown is always stopped. Stopping makes the
 * target view visible, records the exposure and tracking, resets the checker and then calls
 * onAnimationStop.
 */
package unnamed

import android.view.View
import com.hihonor.servicecore.utils.Logger

class HighlightAnimationCallback(
    private val highLightChecker: HighLightChecker,
    private val targetView: View,
    private val listener: PairActionListener
) : (Boolean, PopupCallback?) -> Unit {

    override fun invoke(callbackShow: Boolean, popupCallback: PopupCallback?) {
        onHighlightCallback(callbackShow, popupCallback)
    }

    private fun onHighlightCallback(
        callbackShow: Boolean,
        popupCallback: PopupCallback?
    ) {
        Logger.i("FastAppItemAdapter", "startHighLightAnimation callbackShow = $callbackShow")
        val checkTimelines = highLightChecker.check(popupCallback)
        if (callbackShow) {
            popupCallback?.onShow()
            // Example: a shown popup with a failing check runs onShow and then the stop steps,
            // while a passing check returns without any listener call.
            if (!checkTimelines) {
                Logger.i(
                    "FastAppItemAdapter",
                    "high light position is abnormal, animationStop"
                )
                targetView.visibility = View.VISIBLE
                PushFastAppExposureUtil.onAniFinish()
                FastAppTrackHelper.instance.recordTrackHighLightSuccess()
                highLightChecker.reset()
                listener.onAnimationStop()
            }
        } else {
            // This branch stops regardless of the check result.
            targetView.visibility = View.VISIBLE
            PushFastAppExposureUtil.onAniFinish()
            FastAppTrackHelper.instance.recordTrackHighLightSuccess()
            highLightChecker.reset()
            listener.onAnimationStop()
        }
    }
}
