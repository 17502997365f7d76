/*
 * Remembers the last dispatched index, starting at 1, and passes each new index to the registered
 * IndexCallback observers. A newly added observer first receives the current index.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

class SwitchDispatcher {
    val observers: CopyOnWriteArrayList<IndexCallback> by lazy { CopyOnWriteArrayList() }
    
    private var state = 1
    
    fun dispatchState(index: Int) {
        state = index
        if (observers.isEmpty()) {
            Logger.d(TAG, "No active observers")
            return
        }
        for (observer in observers) {
            observer.onIndexChanged(index)
        }
    }
    
    fun addObserver(observer: IndexCallback) {
        // An observer already in the list is neither notified nor added again.
        if (observers.contains(observer)) {
            Logger.d(TAG, "Observer not exist")
            return
        }
        observer.onIndexChanged(state)
        observers.add(observer)
    }
    
    companion object {
        private const val TAG = "HiLibrarySwitchDispatcher"
    }
}
