package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The board's card refresh around a card drag: the drag clears the flag, a move in the card list
 * (DelegateAdapter) sets it, and at the drop the refresh live data changes only when it is set, so
 * that its observers refresh once after a reorder.
 */
object ToggleState {

    @Volatile
    private var refreshAllowed = true

    private val refreshLiveData = MutableLiveData<Boolean>()

    fun setRefreshAllowed(allowed: Boolean) {
        refreshAllowed = allowed
    }

    fun isRefreshPending(): Boolean = refreshAllowed

    fun getRefreshLiveData(): MutableLiveData<Boolean> = refreshLiveData
}
