/*
 * Refresh causes, each carrying a string code.
 */
package unnamed

enum class RefreshReason(val code: String) {
    SLIDED_IN("1"),
    RESUME_FROM_SECOND_PAGE("2"),
    RESUME_FROM_INFO_FLOW("3"),
    NET_WORK_CHANGE("4"),
    ACCOUNT_CHANGE("5"),
    GET_LOCAL_DATA("6");

    companion object {
        /**
         * values() returns a new array copy on each call.
         */
        fun allValues(): Array<RefreshReason> = values()
    }
}
