package unnamed

class CardSetFilterStatus: ChainedFilter() {
    override fun resolveStatus(hasCardSet: Boolean, isPartial: Boolean, isSpecial: Boolean, isCompleted: Boolean, isError: Boolean): String {
        // An error stops the chain here, whatever the other flags say.
        return if (isError) {
            "CardSetError"
        } else {
            // Defer to the next filter in the chain; fall back to success when it has no status
            next?.run {
                // "filter_success" is used only when next is null, since this call never returns
                // null.
                resolveStatus(hasCardSet, isPartial,isSpecial, isCompleted, isError)
            } ?: "filter_success"
        }
    }
}
