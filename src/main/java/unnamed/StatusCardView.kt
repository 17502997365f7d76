/*
 * Status card view contract that takes a callback for clicks, the enabled state and the scope.
 */
package unnamed

interface StatusCardView {
    fun setCallback(callback: StatusCardCallback)

    interface StatusCardCallback {
        val scope: IconServicePool
        fun onClick()
        var isEnabled: Boolean
    }
}
