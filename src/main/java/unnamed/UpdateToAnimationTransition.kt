/*
 * Handles the update-to-animation event by reading the "is_open" flag from the payload and running
 * the matching SceneAnimationManager transition. After either branch, the scene state returned is
 * HC_SCROLL.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 *  DESCRIPTION: 刷新到开关动画状态转换
 */
class UpdateToAnimationTransition(currentStateCode: SceneStatus) :
    SceneStateHandler(CardAnimationEvent.UPDATE_TO_ANIMATION, currentStateCode) {

    override fun onSceneEvent(sceneEvent: EventPayload): SceneStatus {
        Logger.d(TAG, "%s UpdateToAnimationTransition doExecute currentStateCode=%s", "HIBOARD_SCENE_STATE", currentStateCode)
        // A missing or non-Boolean flag counts as closed and takes the closeToHide path.
        val isOpen = sceneEvent.get("is_open") as? Boolean ?: false
        if (isOpen) {
            SceneAnimationManager.instance.hideToClose(0f, true)
        } else {
            SceneAnimationManager.instance.closeToHide(1f)
        }
        return SceneStatus.HC_SCROLL
    }

    companion object {
        const val TAG = "UpdateToAnimationTransition"
    }

}
