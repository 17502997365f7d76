/*
 * Picks the next panel state when a finish-animation event arrives, from the current state and the
 * event's is_open flag.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 结束动画
 */
class FinishAnimationTransition(currentStateCode: PanelAction) :
    SceneStateHandler(CardAnimationEvent.FINISH_ANIMATION, currentStateCode) {

    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction? {
        Logger.d(TAG, "%s FinishAnimationTransition doExecute currentStateCode=%s",
            "HIBOARD_SCENE_STATE",
            currentStateCode)

        // A missing or non-Boolean is_open, or any current state other than the three checked
        // below, yields null. Example: HC_SCROLL with is_open false returns HIDE.
        val isOpen: Boolean? = sceneEvent.get("is_open") as? Boolean
        isOpen?.let {
            Logger.d(TAG, "%s isOpen=%s", "HIBOARD_SCENE_STATE", isOpen)
            if (currentStateCode === PanelAction.HC_SCROLL) {
                return if (isOpen) PanelAction.CLOSE else PanelAction.HIDE
            }

            if (currentStateCode === PanelAction.HO_SCROLL) {
                return if (isOpen) PanelAction.OPEN else PanelAction.HIDE
            }

            if (currentStateCode === PanelAction.SCROLL) {
                return if (isOpen) PanelAction.OPEN else PanelAction.CLOSE
            }
        }
        return null
    }
    companion object{
        private const val TAG = "FinishAnimationTransition"
    }
}
