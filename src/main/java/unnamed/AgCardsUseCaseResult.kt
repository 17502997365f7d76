package unnamed

/**
 * What the ag card use case gives for a card: its data (from the stored entry or the server), or
 * why there is none.
 */
sealed class AgCardsUseCaseResult {
    data class Success(val data: AgCardBizInfo, val isFromLocal: Boolean = false) : AgCardsUseCaseResult()

    data class Failure(val error: Throwable) : AgCardsUseCaseResult()
}
