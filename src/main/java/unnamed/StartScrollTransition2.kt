/*
 * Scene transition for the START_SCROLL card animation event between two PanelAction states. It
 * accepts every payload and first stops any height-change animation that is running.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class StartScrollTransition2(
    currentStateCode: PanelAction,
    nextStateCode: PanelAction
) : SceneTransition(CardAnimationEvent.START_SCROLL, currentStateCode, nextStateCode) {
    override fun accepts(sceneEvent: EventPayload): Boolean {
        Logger.d(
            "StartScrollTransition",
            "%s StartScrollTransition currentStateCode=%s nextStateCode=%s isChangeHeightAnimationPlaying=%s",
            TAG,
            currentStateCode,
            nextStateCode,
            StatusParams2.isChangeHeightAnimationPlaying
        )
        // The flag is read from StatusParams2, and the cancel goes through the shared
        // SceneAnimationManager2 instance; when the flag is false, nothing is cancelled.
        if (StatusParams2.isChangeHeightAnimationPlaying) { //动画正在动化
            SceneAnimationManager2.instance.cancelChangeHeightAnimation()
        }
        return true
    }

    companion object {
        private const val TAG = "HIBOARD_SCENE_STATE"
    }
}
