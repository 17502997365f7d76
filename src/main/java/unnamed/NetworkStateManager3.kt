/*
 * Tracks whether the device has network connectivity as one nullable flag. The flag is set by
 * ConnectivityManager callbacks and, when still unset, by a direct query in isNetworkAvailable.
 * Each write to the flag launches a main-thread coroutine that copies the flag's current value
 * into a LiveData 50 ms later. Observers attach to a distinct-until-changed view of that LiveData,
 * so they see only actual changes. The callback methods receive events only after registerCallback
 * has succeeded.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

@SuppressLint("MissingPermission")
object NetworkStateManager3 : ConnectivityManager.NetworkCallback() {

    /**
     * Makes registerCallback and unregisterCallback act only when the registration state differs,
     * so the callback is not registered twice.
     */
    var isCallbackRegistered = false

    private var availabilityLiveData = MutableLiveData<Boolean>()
    /**
     * Lazy, so only one distinct wrapper exists and every observer shares it.
     */
    private val distinctLiveData: LiveData<Boolean> by lazy {
        availabilityLiveData.distinctUntilChanged()
    }
    /**
     * Every change schedules a main-thread post after 50 ms. The latest value is compared with the
     * LiveData value after the delay, not before it.
     */
    private var availability: Boolean? by object : ObservableProperty<Boolean?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
            MainScope().launch {
                delay(50)
                val latest = availability
                // Skipping equal values avoids redundant writes: if the flag goes true, false,
                // true within 50 ms, both coroutines read true and write nothing when the LiveData
                // already holds true.
                if (availabilityLiveData.value != latest) {
                    availabilityLiveData.value = latest
                }
            }
        }
    }

    fun isNetworkAvailable(): Boolean {
        // The system is queried only while no callback or earlier call has set the flag; this
        // assignment also schedules the LiveData update.
        if (null == availability) {
            availability = NetworkUtils.isNetworkConnected(ServiceGlobals.appContext)
        }
        val r = availability ?: false
        Logger.d("NetworkStateManager", "isNetworkAvailable $r")
        return r
    }

    fun registerCallback() {
        try {
            if (!isCallbackRegistered) {
                val connectivityManager =
                    ServiceGlobals.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                Logger.d("NetworkStateManager", "registerNetworkCallback")
                // Passes this object as the callback, so the overrides below receive the events.
                connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    this
                )
                isCallbackRegistered = true
            }
        } catch (e: Exception) {
            Logger.e("NetworkStateManager", e)
        }
    }

    fun unregisterCallback() {
        try {
            if (isCallbackRegistered) {
                val connectivityManager =
                    ServiceGlobals.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                Logger.d("NetworkStateManager", "unregisterNetworkCallback")
                connectivityManager?.unregisterNetworkCallback(this)
                isCallbackRegistered = false
            }
        } catch (e: Exception) {
            Logger.e("NetworkStateManager", e)
        }
    }

    override fun onAvailable(network: Network) {
        // A null flag also passes this check, so the first event always sets the flag and triggers
        // an update.
        if (availability != true) {
            Logger.d("NetworkStateManager", "onAvailable $network")
            availability = true
        }
    }

    override fun onLost(network: Network) {
        if (availability != false) {
            Logger.d("NetworkStateManager", "onLost $network")
            // onLost fires for each network, and another network may still be connected, so this
            // waits 500 ms off the main thread instead of writing false.
            UiCoroutineScope.launch(DispatcherHolder.defaultDispatcher) {
                delay(500)
                // Re-query the real connectivity; the cached value would just be written back
                availability = NetworkUtils.isNetworkConnected(ServiceGlobals.appContext)
            }
        }
    }

    override fun onUnavailable() {
        if (availability != false) {
            Logger.d("NetworkStateManager", "onUnavailable")
            availability = false
        }
    }

    fun observeNetworkChange(
        observer: Observer<Boolean>,
        owner: LifecycleOwner? = null
    ) {
        // Posted to the main thread because LiveData only accepts observers there, so the observer
        // is attached asynchronously.
        MainThreadExecutor.Holder.instance.execute {
            Logger.d("NetworkStateManager", "observeNetworkChange $observer")
            if (null != owner) {
                distinctLiveData.observe(owner, observer)
            } else {
                distinctLiveData.observeForever(observer)
            }
        }
    }

    fun removeNetworkObserver(observer: Observer<Boolean>) {
        // Runs on the caller's thread, so LiveData requires the caller to be on the main thread.
        distinctLiveData.removeObserver(observer)
    }

}
