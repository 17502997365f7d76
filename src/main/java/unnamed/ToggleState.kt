package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * The board's card refresh around a card drag: the drag holds refreshes back, and at the drop the
 * refresh live data changes while they are held, so that its observers refresh once.
 */
object ToggleState {

    @Volatile
    private var refreshAllowed = true

    private val refreshLiveData = MutableLiveData<Boolean>()

    fun setRefreshAllowed(allowed: Boolean) {
        refreshAllowed = allowed
    }

    fun isRefreshPending(): Boolean = !refreshAllowed

    fun getRefreshLiveData(): MutableLiveData<Boolean> = refreshLiveData
}
