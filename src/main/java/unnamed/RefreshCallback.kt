/*
 * Callback taking a type and a success flag. When enabled, it either refreshes the record card or
 * asks the manager to check and change cards. All four constructor flags are fixed vals, so later
 * changes elsewhere do not reach it.
 */
package unnamed

/**
 * RefreshCallback
 *
 */
class RefreshCallback(
    private val tempEnablePosition: Boolean,
    private val tempMyHealthManager: MyHealthManager,
    private val containsClockRecordId: Boolean,
    private val myHealthManagerCheckAndChangeCardNotify: Boolean
) : Function2<Int, Boolean, Unit> {
    override fun invoke(type: Int, isSuccess: Boolean) {
        if (!tempEnablePosition) {
            return
        }
        // Only success with type 1 refreshes, passing the inverse of containsClockRecordId. Any
        // failure or other type goes to checkAndChangeCard with true as its last argument.
        if (isSuccess && type == 1) {
            tempMyHealthManager.refreshHealthRecordCard(!containsClockRecordId)
        } else {
            tempMyHealthManager.checkAndChangeCard(
                containsClockRecordId, myHealthManagerCheckAndChangeCardNotify, true
            )
        }
    }
}
