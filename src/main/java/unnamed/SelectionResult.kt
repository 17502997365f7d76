package unnamed

/** The calendar page's selection, sent to its web page as {"index": n}. */
data class SelectionResult(val index: Int)
