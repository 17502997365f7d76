/*
 * Scene transition for the FINISH_CLOSE_SCROLL card event that always accepts. Before accepting,
 * it reports the close, tracks open way "2" and logs both state codes.
 */
package unnamed

class FinishCloseScrollTransition(currentStateCode: PanelAction, nextStateCode: PanelAction) :
    SceneTransition(CardAnimationEvent.FINISH_CLOSE_SCROLL, currentStateCode, nextStateCode) {

    private val stateManager: TrackHelper2 by lazy {
        TrackHelper2.getInstance()
    }

    override fun accepts(sceneEvent: EventPayload): Boolean {
        CardActionHelper.reportCloseYoyo()
        stateManager.trackOpenWay("2")
        HiBoardSceneLogger.debugState("FinishCloseScrollTransition currentStateCode=$currentStateCode nextStateCode=$nextStateCode")
        return true
    }

}
