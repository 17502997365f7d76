package unnamed

/**
 * The card set push filter for the third check (the message names no card set): it ends the chain
 * with "CardSetError"; otherwise the next filter decides, or "filter_success" when none follows.
 */
class ResultTypeFilter : ChainedFilter() {
    override fun evaluate(
        switchOff: Boolean,
        noInstanceId: Boolean,
        noCardSetId: Boolean,
        noCards: Boolean,
        noSubtitle: Boolean
    ): String {
        return if (noCardSetId) {
            "CardSetError"
        } else nextEvaluator?.evaluate(switchOff, noInstanceId, noCardSetId, noCards, noSubtitle)
            ?: "filter_success"
    }
}
