/*
 * Handles the scroll-to-animation event: unless an open/close animation is playing, it reads
 * is_open and fraction, picks the SceneAnimationManager transition that matches the current state
 * and the open direction, and records an open-way exposure code; it always returns null, so no
 * next state is produced.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 滑动过程中卡片动画状态流转
 *
 * @param currentStateCode PanelAction 当前状态机状态
 */
class ScrollToAnimationTransition(currentStateCode: PanelAction) :
    SceneStateHandler(CardAnimationEvent.SCROLL_TO_ANIMATION, currentStateCode) {
    /**
     * 执行操作
     * @param sceneEvent EventPayload
     * @return PanelAction?
     */
    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction? {
        Logger.d(
            TAG,
            "%s ScrollToAnimation doExecute currentStateCode=%s",
            HISCENE_STATE_TAG,
            currentStateCode
        )
        // The event is ignored while StatusParams reports an open/close animation playing.
        if (StatusParams.openCloseAnimationPlaying) {
            Logger.e(TAG, "HIBOARD_SCENE_STATE ScrollToAnimation isOpenCloseAnimationPlaying!!")
            return null
        }
        // A missing or non-Boolean is_open skips all animation; a missing or non-Float fraction
        // becomes 0, so a Double 0.5 also gives 0F.
        val isOpen: Boolean? = sceneEvent.get("is_open") as? Boolean
        if (isOpen != null) {
            val fraction: Float = sceneEvent.get("fraction") as? Float ?: 0F
            Logger.d(
                TAG,
                "%s ScrollToAnimation isOpen=%s",
                HISCENE_STATE_TAG,
                isOpen
            )
            // The three state checks are separate ifs, but a state matches at most one, and any
            // other state starts nothing.
            if (currentStateCode == PanelAction.HC_SCROLL) {
                // In HC_SCROLL only opening records exposure code "5"; closing runs closeToHide
                // without tracking.
                if (isOpen) {
                    SceneAnimationManager.getInstance().hideToClose(fraction)
                    TrackHelper.getInstance()
                        .trackOpenWayExposure("5")
                } else {
                    SceneAnimationManager.getInstance().closeToHide(fraction)
                }
            }
            if (currentStateCode == PanelAction.HO_SCROLL) {
                // Here tracking runs before the animation call, the reverse of the HC_SCROLL
                // branch.
                if (isOpen) {
                    TrackHelper.getInstance()
                        .trackOpenWayExposure("5")
                    SceneAnimationManager.getInstance()
                        .hideToOpen(fraction, currentStateCode)
                } else {
                    TrackHelper.getInstance()
                        .trackOpenWayExposure("7")
                    SceneAnimationManager.getInstance().openToHide(fraction)
                }
            }
            // SCROLL uses the full open and close animations with false as the first argument and
            // tracks codes "0" and "2".
            if (currentStateCode == PanelAction.SCROLL) {
                if (isOpen) {
                    TrackHelper.getInstance()
                        .trackOpenWayExposure("0")
                    SceneAnimationManager.getInstance().startOpenAnimation(false, PanelAction.SCROLL)
                } else {
                    TrackHelper.getInstance()
                        .trackOpenWayExposure("2")
                    SceneAnimationManager.getInstance().startCloseAnimation(false, -1)
                }
            }
        }
        return null
    }

    companion object {
        private const val TAG = "ScrollToAnimationTransition"
        private const val HISCENE_STATE_TAG = "HIBOARD_SCENE_STATE"
    }
}
