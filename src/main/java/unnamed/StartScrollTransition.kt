/*
 * Handles the start-scroll event by mapping the panel's current state to the next scroll state,
 * starting a drag with a numeric code for some transitions. From OPEN it returns HO_SCROLL when
 * StatusParams says to hide, otherwise SCROLL with drag code 11. From CLOSE it returns SCROLL with
 * no drag, and from HIDE the result depends on the card count. Any other state yields null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class StartScrollTransition(currentStateCode: PanelAction) :
    SceneStateHandler(CardAnimationEvent.START_SCROLL, currentStateCode) {
    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction? {
        var state: PanelAction? = null
        Logger.d(TAG, "%s StartScrollTransition currentStateCode=%s", "HIBOARD_SCENE_STATE", currentStateCode)
        when (currentStateCode) {
            PanelAction.OPEN -> {
                val shouldHide: Boolean = StatusParams.shouldHide()
                Logger.d(TAG, "%s StartScrollTransition shouldHide=%s", "HIBOARD_SCENE_STATE", shouldHide)
                if (shouldHide) {
                    state = PanelAction.HO_SCROLL
                } else {
                    SceneAnimationManager.getInstance()
                        .onDragStart(11)
                    state = PanelAction.SCROLL
                }
            }

            PanelAction.CLOSE  -> {
                state = PanelAction.SCROLL
            }

            PanelAction.HIDE   -> {
                val itemViewNumber: Int = CardStateProvider.getInstance().getCardNumber()
                Logger.d(TAG, "%s StartScrollTransition itemViewNumber=%s", "HIBOARD_SCENE_STATE", itemViewNumber)
                // Exactly one card gives HC_SCROLL with code 7; zero cards, or two and more, give
                // HO_SCROLL with code 9.
                if (itemViewNumber == 1) {
                    SceneAnimationManager.getInstance()
                        .onDragStart(7)
                    state = PanelAction.HC_SCROLL
                } else {
                    SceneAnimationManager.getInstance()
                        .onDragStart(9)
                    state = PanelAction.HO_SCROLL
                }
            }

            else               -> {}
        }
        return state
    }

    companion object {
        private const val TAG: String = "StartScrollTransition"
    }
}
