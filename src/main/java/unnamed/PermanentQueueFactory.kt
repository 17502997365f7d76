/*
 * Builds a PermanentUseCase that filters cards for the "PERMANENT" type and registers each new
 * instance with PermanentManagerHolder.
 */
package unnamed

class PermanentQueueFactory {

    fun createPermanentQueue(): PermanentUseCase {
        val cardsRequest = PermanentUseCase()
        cardsRequest.setCardFilter { PermanentFactory.shouldHandle("PERMANENT", it) }
        PermanentManagerHolder.register(cardsRequest)
        return cardsRequest
    }
}
