package unnamed

/**
 * The icon service card's red-dot source (RedDotUsecase): the card's exposure and click reports of
 * a service that shows a red dot or number, and the red-dot refresh, local first, that runs the
 * block when the red dot changed.
 */
interface IconCardService {
    fun addObserver(iconService: ServiceCard)

    fun removeObserver(iconService: ServiceCard)

    suspend fun execute(localOnly: Boolean, block: suspend () -> Unit)
}
