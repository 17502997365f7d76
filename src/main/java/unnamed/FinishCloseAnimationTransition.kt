/*
 * Transition between two panel states on the finish-close-animation event; it accepts every
 * payload after a debug log.
 */
package unnamed

class FinishCloseAnimationTransition(currentStateCode: PanelAction, nextStateCode: PanelAction) :
    SceneTransition(
        CardAnimationEvent.FINISH_CLOSE_ANIMATION,
        currentStateCode,
        nextStateCode
    ) {
    override fun accepts(sceneEvent: EventPayload): Boolean {
        HiBoardSceneLogger.debugState("FinishCloseAnimationTransition currentStateCode=$currentStateCode nextStateCode=$nextStateCode")
        return true
    }
}
