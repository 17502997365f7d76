package unnamed

/**
 * A link of a push-message filter chain: each filter answers with a failure status (a reason such
 * as "CardSetError") or hands the five checks on to the next filter; the end of the chain answers
 * "filter_success". The filters implement the check under one of its three names (resolveStatus,
 * evaluate, filterReason); each name reaches the one that a filter implements.
 */
abstract class ChainedFilter {

    /** The next filter of the chain, or null at its end. */
    var next: ChainedFilter? = null
        private set

    val nextFilter: ChainedFilter?
        get() = next

    val nextEvaluator: ChainedFilter?
        get() = next

    fun next(): ChainedFilter? = next

    /** Hands this filter's passes on to [filter]. */
    fun setParent(filter: ChainedFilter?) {
        next = filter
    }

    open fun resolveStatus(a: Boolean, b: Boolean, c: Boolean, d: Boolean, e: Boolean): String =
        evaluate(a, b, c, d, e)

    open fun evaluate(a: Boolean, b: Boolean, c: Boolean, d: Boolean, e: Boolean): String =
        filterReason(a, b, c, d, e)

    open fun filterReason(a: Boolean, b: Boolean, c: Boolean, d: Boolean, e: Boolean): String =
        resolveStatus(a, b, c, d, e)
}
