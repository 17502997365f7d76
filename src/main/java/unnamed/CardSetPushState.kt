package unnamed

/**
 * Set when a card-set push arrives (CardSetPushEventManager.onPushNotify); the permanent floor's
 * next refresh then skips the local cache and clears it.
 */
object CardSetPushState {
    @Volatile
    private var receiveCardSetPush = false

    fun isReceiveCardSetPush(): Boolean = receiveCardSetPush

    fun setReceiveCardSetPush(received: Boolean) {
        receiveCardSetPush = received
    }
}
