/*
 * Resolves the panel state that follows a finished scroll. It reads the is_open flag from the
 * event payload and maps the current scroll state to OPEN, CLOSE or HIDE. Along the way it records
 * an open-way exposure code, and for HO_SCROLL it also tells SceneAnimationManager that the drag
 * ended.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 滑动态结束转场
 *
 */
class FinishScrollTransition(currentStateCode: PanelAction) :
    SceneStateHandler(CardAnimationEvent.FINISH_SCROLL, currentStateCode) {
    /**
     * Returns null when is_open is missing or not a Boolean, or when the current state is not
     * SCROLL, HO_SCROLL or HC_SCROLL, and no tracking happens in those cases.
     */
    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction? {
        Logger.d(TAG, "%s FinishScrollTransition doExecute currentStateCode=%s", "HIBOARD_SCENE_STATE", currentStateCode)
        // The safe cast makes a non-Boolean is_open behave like a missing one.
        return (sceneEvent.get("is_open") as? Boolean)?.let { isOpen ->
            Logger.d(TAG, "%s isOpen=%s", "HIBOARD_SCENE_STATE", isOpen)
            when (currentStateCode) {
                PanelAction.SCROLL -> {
                    if (isOpen) {
                        TrackHelper.getInstance().trackOpenWayExposure("0")
                        PanelAction.OPEN
                    } else {
                        TrackHelper.getInstance().trackOpenWayExposure("2")
                        PanelAction.CLOSE
                    }
                }
                // Both branches report the drag end, with a different argument for opening than
                // for hiding.
                PanelAction.HO_SCROLL -> {
                    if (isOpen) {
                        TrackHelper.getInstance().trackOpenWayExposure("5")
                        SceneAnimationManager.getInstance().onDragEnd(9)
                        PanelAction.OPEN
                    } else {
                        TrackHelper.getInstance().trackOpenWayExposure("7")
                        SceneAnimationManager.getInstance().onDragEnd(10)
                        PanelAction.HIDE
                    }
                }
                // When is_open is true the panel closes, and when it is false it hides with no
                // exposure recorded.
                PanelAction.HC_SCROLL -> {
                    if (isOpen) {
                        TrackHelper.getInstance().trackOpenWayExposure("5")
                        PanelAction.CLOSE
                    } else {
                        PanelAction.HIDE
                    }
                }
                else -> {
                    null
                }
            }
        }
    }

    companion object {
        private const val TAG = "FinishScrollTransition"
    }
}
