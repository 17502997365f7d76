/*
 * A chain link that returns CardSetError while loading; otherwise it defers to nextFilter, or
 * returns filter_success when there is no next filter.
 */
package unnamed

class FilterStatus : ChainedFilter() {

    override fun resolveStatus(
        enabled: Boolean,
        visible: Boolean,
        error: Boolean,
        loading: Boolean,
        empty: Boolean
    ): String {
        return if (loading) {
            "CardSetError"
        } else nextFilter?.resolveStatus(enabled, visible, error, loading, empty)
            ?: "filter_success"
    }

}
