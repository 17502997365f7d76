package unnamed

/**
 * The single-scene floor's open/close on a click (the touch bar, or the idle check): a closed
 * panel opens and an open one closes, passing through the scroll state while the animation
 * runs. The event is accepted when the animation starts; a "duration" in the payload sets the
 * close animation's length.
 */
class SlideUpOpenTransition(currentStateCode: PanelAction, nextStateCode: PanelAction) :
    SceneTransition(CardAnimationEvent.CLICK_TO_ANIMATION, currentStateCode, nextStateCode) {

    override fun accepts(sceneEvent: EventPayload): Boolean {
        val duration = sceneEvent.get("duration") as? Long ?: -1L
        HiBoardSceneLogger.debugState("SlideUpOpenTransition currentStateCode=$currentStateCode duration=$duration")
        return if (currentStateCode == PanelAction.CLOSE) {
            CardActionHelper.reportOpenYoyo()
            SceneAnimationManager2.instance.open(true, currentStateCode)
        } else {
            CardActionHelper.reportCloseYoyo()
            SceneAnimationManager2.instance.close(true, duration)
        }
    }
}
