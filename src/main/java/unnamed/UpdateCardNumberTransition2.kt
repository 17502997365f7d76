/*
 * Scene transition for the update-card-number event. It accepts only when the event reports zero
 * or one card.
 */
package unnamed

class UpdateCardNumberTransition2(
    currentStateCode: PanelAction, nextStateCode: PanelAction
) :
    SceneTransition(
        CardAnimationEvent.UPDATE_CARD_NUMBER,
        currentStateCode,
        nextStateCode
    ) {
    override fun accepts(sceneEvent: EventPayload): Boolean {
        // A missing or non-Int value becomes null and is rejected. Accepting also resets the
        // scroll state.
        val cardNumber = sceneEvent.get("card_number") as? Int
        val currentCode = currentStateCode
        val nextCode = nextStateCode
        SceneLogger.debugState("UpdateCardNumberTransition cardNumber=$cardNumber currentStateCode=$currentCode nextStateCode=$nextCode")
        val accept = (cardNumber == 0 || cardNumber == 1)
        if (accept) {
            SceneManager.resetScrollState()
        }
        return accept
    }

    companion object
}
