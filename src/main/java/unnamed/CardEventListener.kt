/*
 * Receives card attach and detach notifications, each with its own card type.
 */
package unnamed

interface CardEventListener {
    fun onCardAttached(card: StackPermanentUseCase)

    fun onCardDetached(card: PermanentUseCase)
}
