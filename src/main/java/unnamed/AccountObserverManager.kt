/*
 * Keeps one process-wide listener on the ACCOUNT_EVENT bus channel and turns its events into
 * data-service actions. Login or user change refreshes card data; logout clears data, exits and
 * clears the account session. The observer uses observeForever, so registerObserver needs a
 * matching unregisterObserver call.
 */
package unnamed

import androidx.lifecycle.Observer
import com.hihonor.servicecore.liveeventbus.LiveEventBus

class AccountObserverManager(
    private val expressControl: DataServiceControl
) {
    companion object {
        @Volatile
        private var instance: AccountObserverManager? = null

        fun provide(expressControl: DataServiceControl): AccountObserverManager {
            // Double-checked locking: only the first call's DataServiceControl is used, and later
            // calls return that instance and ignore their argument.
            return instance ?: synchronized(this) {
                instance ?: AccountObserverManager(expressControl).also {
                    instance = it
                }
            }
        }
    }

    /**
     * Lazy and then kept, so unregisterObserver removes the same Observer instance that
     * registerObserver added.
     */
    val observer: Observer<String> by lazy {
        Observer<String> { event ->
            onAccountEvent(event)
        }
    }

    fun registerObserver() {
        DebugLogger.d("registerObserver")
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever(observer)
    }

    fun unregisterObserver() {
        DebugLogger.d("unRegisterObserver")
        LiveEventBus.get("ACCOUNT_EVENT", String::class.java).removeObserver(observer)
    }

    private fun onAccountEvent(event: String?) {
        DebugLogger.i("AccountObserverManager observe :$event")
        if (event != null) {
            when (event) {
                "ACCOUNT_LOGIN_IN", "ACCOUNT_USER_CHANGE" -> {
                    expressControl.updateCardData()
                }

                "ACCOUNT_LOGIN_OUT" -> {
                    expressControl.clearDataAndExit()
                    AccountSession.clear()
                }
            }
        }
    }
}
