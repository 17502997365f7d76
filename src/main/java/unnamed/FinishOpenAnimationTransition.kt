/*
 * Transition for the finish-open-animation card event between two given panel actions; accepts
 * logs both states and admits every payload.
 */
package unnamed

class FinishOpenAnimationTransition(
    currentStateCode: PanelAction,
    nextStateCode: PanelAction
) :
    SceneTransition(
        CardAnimationEvent.FINISH_OPEN_ANIMATION,
        currentStateCode,
        nextStateCode
    ) {
    override fun accepts(sceneEvent: EventPayload): Boolean {
        HiBoardSceneLogger.debugState("FinishOpenAnimationTransition currentStateCode=$currentStateCode nextStateCode=$nextStateCode")
        return true
    }
}
