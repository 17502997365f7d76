package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Calls back each time the user unlocks the device after a boot (ACTION_USER_UNLOCKED): the widget
 * host may only be cleaned up and widgets bound once the user's storage is unlocked.
 */
object UserUnlockMonitor {
    private const val TAG = "UserUnlockMonitor"

    private val callbacks = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != Intent.ACTION_USER_UNLOCKED) return
            Logger.i(TAG, "user unlocked, callbacks=${callbacks.size}")
            callbacks.forEach { callback ->
                try {
                    callback()
                } catch (e: Exception) {
                    Logger.e(TAG, "unlock callback error=$e")
                }
            }
        }
    }

    fun addCallback(callback: () -> Unit) {
        callbacks.add(callback)
        if (!registered) {
            synchronized(this) {
                if (!registered) {
                    ContextCompat.registerReceiver(
                        AppContext.getGlobalContext(), receiver,
                        IntentFilter(Intent.ACTION_USER_UNLOCKED), ContextCompat.RECEIVER_NOT_EXPORTED
                    )
                    registered = true
                }
            }
        }
    }
}
