/*
 * Handles the click-to-animation event for the scene state machine. From the current state it
 * starts a hide, open or close animation, records an open-way exposure code and returns the next
 * status. HIDE, and OPEN with hiding, branch on the card count. CLOSE opens, and OPEN without
 * hiding closes. Null is returned when no branch applies or when an animation reports failure.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * 状态机处理类
 */
class ClickToAnimationTransition(currentStateCode: SceneStatus) :
    SceneStateHandler(CardAnimationEvent.CLICK_TO_ANIMATION, currentStateCode) {

    companion object {
        private const val TAG = "ClickToAnimationTransition"
    }

    override fun onSceneEvent(sceneEvent: SceneEvent): SceneStatus? {
        Logger.d(TAG, "%s ClickToAnimation doExecute currentStateCode=%s", "HIBOARD_SCENE_STATE", currentStateCode)
        // With zero cards neither branch matches, and the later CLOSE and OPEN checks cannot match
        // HIDE, so the result is null.
        if (currentStateCode == SceneStatus.HIDE) {
            TrackHelper.getInstance().trackOpenWayExposure("4")
            val itemViewNumber = CardStateProvider.getInstance().getCardNumber()
            Logger.d(TAG, "%s ClickToAnimation itemViewNumber=%s", "HIBOARD_SCENE_STATE", itemViewNumber)
            when {
                itemViewNumber == 1 -> {
                    SceneAnimationManager.getInstance().hideToClose()
                    return SceneStatus.HC_SCROLL
                }
                itemViewNumber >= 2 -> {
                    SceneAnimationManager.getInstance().hideToOpen(lastStateCode = currentStateCode)
                    return SceneStatus.HO_SCROLL
                }
            }
        }
        if (currentStateCode == SceneStatus.CLOSE) {
            TrackHelper.getInstance().trackOpenWayExposure("1")
            val openSceneAnimation =
                SceneAnimationManager.getInstance().openSceneAnimation(true, SceneStatus.CLOSE)
            Logger.d(TAG, "%s open result: %s", "HIBOARD_SCENE_STATE", openSceneAnimation)
            // A failed open produces no new status.
            if (openSceneAnimation) {
                return SceneStatus.SCROLL
            }
        }
        if (currentStateCode == SceneStatus.OPEN) {
            val shouldHide = StatusParams.shouldHide()
            // A missing or non-Long duration becomes -1 before it reaches the animation.
            val duration = (sceneEvent.get("duration") as? Long) ?: -1L
            Logger.d(TAG, "%s shouldHide=%s duration=%s", "HIBOARD_SCENE_STATE", shouldHide, duration)
            if (shouldHide) {
                TrackHelper.getInstance().trackOpenWayExposure("6")
                val itemViewNumber = CardStateProvider.getInstance().getCardNumber()
                Logger.d(TAG, "%s itemViewNumber=%s", "HIBOARD_SCENE_STATE", itemViewNumber)
                // With fewer than two cards, hiding is skipped and null is returned; there is no
                // fallback to closing.
                if (itemViewNumber >= 2) {
                    SceneAnimationManager.getInstance().openToHide(duration = duration)
                    return SceneStatus.HO_SCROLL
                }
            } else {
                TrackHelper.getInstance().trackOpenWayExposure("3")
                val closeResult =
                    SceneAnimationManager.getInstance().closeSceneAnimation(true, duration)
                Logger.d(TAG, "%s close result: %s", "HIBOARD_SCENE_STATE", closeResult)
                if (closeResult) {
                    return SceneStatus.SCROLL
                }
            }
        }
        return null
    }
}
