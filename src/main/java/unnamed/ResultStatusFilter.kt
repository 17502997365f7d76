/*
 * One link in a filter chain. A local result is rejected as "CardSetError". Otherwise the next
 * filter decides, and "filter_success" is returned when there is no next filter or it returns
 * null.
 */
package unnamed

class ResultStatusFilter : ChainedFilter() {
    override fun filterReason(
        isCache: Boolean,
        isLocal: Boolean,
        isAuthError: Boolean,
        isWebSideCtrlHideResult: Boolean,
        isLocalSideCtrlHideResult: Boolean
    ): String {
        return  if (isLocal) "CardSetError"
        else next()?.filterReason(
            isCache,
            isLocal,
            isAuthError,
            isWebSideCtrlHideResult,
            isLocalSideCtrlHideResult
        ) ?: "filter_success"

    }
}
