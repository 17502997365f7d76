/*
 * Turns a scroll event carrying an "is_open" flag into opening or closing the panel animation,
 * with a matching report and open-way tracking. All of this happens inside accepts, which always
 * returns false, so the event is never reported as accepted.
 */
package unnamed

internal class ScrollToAnimationTransition2(currentStateCode: PanelAction, nextStateCode: PanelAction) :
    SceneTransition(CardAnimationEvent.SCROLL_TO_ANIMATION, currentStateCode, nextStateCode) {
    private val animationManager by lazy { SceneAnimationManager2.instance }
    private val statusManager by lazy { TrackHelper2.getInstance() }
    override fun accepts(sceneEvent: EventPayload): Boolean {
        val isOpen = sceneEvent.get("is_open") as? Boolean
        HiBoardSceneLogger.debugState("ScrollToAnimationTransition isOpen=$isOpen")
        // A missing or non-Boolean is_open value does nothing.
        if (isOpen != null) {
            if (isOpen) {
                CardActionHelper.reportOpenYoyo()
                // Opening is tracked with open-way code "0" and closing with "2".
                statusManager.trackOpenWay("0")
                animationManager.open(
                    false,
                    PanelAction.SCROLL
                )
            } else {
                CardActionHelper.reportCloseYoyo()
                statusManager.trackOpenWay("2")
                animationManager.close(false)
            }
        }
        return false
    }


}
