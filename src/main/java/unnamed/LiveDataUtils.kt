package unnamed

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger

/**
 * Observes LiveData from any thread: registrations run on the main thread (posted there when
 * called from another), and a failing registration is logged, not thrown.
 */
object LiveDataUtils {
    private const val TAG = "LiveDataUtils"
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun runOnMain(action: () -> Unit) {
        val safeAction = {
            try {
                action()
            } catch (e: Exception) {
                Logger.e(TAG, "observe failed: ${e.message}")
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) safeAction() else mainHandler.post { safeAction() }
    }

    @JvmStatic
    fun <T> observeSafely(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) {
        runOnMain { liveData.observe(owner, observer) }
    }

    /** Without an owner the observer stays for the life of the process. */
    @JvmStatic
    fun <T> observeSafely(liveData: LiveData<T>, observer: Observer<in T>) = observeForeverSafely(liveData, observer)

    @JvmStatic
    fun <T> observeForeverSafely(liveData: LiveData<T>, observer: Observer<in T>) {
        runOnMain { liveData.observeForever(observer) }
    }

    @JvmStatic
    fun <T> observe(liveData: LiveData<T>, observer: Observer<in T>) = observeForeverSafely(liveData, observer)

    @JvmStatic
    fun <T> removeObserverSafely(liveData: LiveData<T>, observer: Observer<in T>) {
        runOnMain { liveData.removeObserver(observer) }
    }
}
