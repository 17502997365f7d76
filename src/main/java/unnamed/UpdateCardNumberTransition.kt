/*
 * Handles UPDATE_CARD_NUMBER scene events by reading the current card count. With zero or one card
 * it resets the scroll through SceneStateController and returns PanelAction.CLOSE; otherwise it
 * returns null.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class UpdateCardNumberTransition(currentStateCode: PanelAction) : SceneStateHandler(CardAnimationEvent.UPDATE_CARD_NUMBER, currentStateCode) {

    override fun onSceneEvent(sceneEvent: EventPayload): PanelAction? {
        Logger.d(TAG, "%s UpdateCardNumberTransition doExecute currentStateCode=%s", LOG_TAG, currentStateCode)
        val itemViewNumber = CardStateProvider.getInstance().getCardNumber()
        Logger.d(TAG, "%s itemViewNumber=%s", LOG_TAG, itemViewNumber)
        if (itemViewNumber == 0 || itemViewNumber == 1) {
            SceneStateController.resetScroll()
            return PanelAction.CLOSE
        }
        return null
    }

    companion object {
        private const val TAG = "UpdateCardNumberTransition"
        private const val LOG_TAG = "HIBOARD_SCENE_STATE"
    }
}
