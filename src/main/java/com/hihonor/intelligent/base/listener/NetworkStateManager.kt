/*
 * Tracks whether the device has a working network as one nullable Boolean and republishes each
 * change through LiveData on the main thread. The object registers itself once as a
 * ConnectivityManager callback, from a lifecycle onCreate on a worker thread. After that, the
 * capability, lost and unavailable callbacks update the state. A read that finds no state yet runs
 * a one-time synchronous check and caches the result. Callers subscribe with or without a
 * lifecycle owner, and several methods are aliases over the same read and observe paths.
 */
package com.hihonor.intelligent.base.listener

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import unnamed.AppContext
import unnamed.DispatcherHolder
import unnamed.MainThreadUtils3
import unnamed.ThreadUtils2
import unnamed.UiCoroutineScope

object NetworkStateManager : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {

    private const val TAG = "NetworkStateManager"

    private val liveData = MutableLiveData<Boolean>()

    /**
     * Every assignment posts to the main thread, even one that repeats the value. The comparison
     * there drops repeats, so observers see only real changes.
     */
    private var networkState: Boolean? by Delegates.observable(null) { _, _, b ->
        MainThreadUtils3.launchOnMain {
            if (liveData.value != b) {
                liveData.value = b
            }
        }
    }

    /** The same state as [isNetworkAvailable], as callers read it as a property. */
    val isNetworkAvailable: Boolean
        @JvmName("getNetworkAvailable") get() = isNetworkAvailable()

    fun isNetworkAvailable(): Boolean {
        // Null means that no callback and no earlier read has set the state. The first read caches
        // the NetworkUtils result, and that assignment also reaches the LiveData.
        if (networkState == null) {
            networkState = NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())
        }
        return networkState ?: false
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Only a validated network counts. A false result here never lowers the state; only onLost
        // and onUnavailable can do that.
        val available = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        Logger.i(TAG, "networkAvailable => $available, networkAvailable.local = $networkState")
        if (available && networkState != true) {
            networkState = true
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(owner: LifecycleOwner) {
        // This check on the caller's thread only avoids queuing work once registration has
        // finished.
        if (registered) {
            return
        }
        ThreadUtils2.launchWithOneThread {
            Logger.i(TAG, "registerNetworkState => ${owner.toString()}")
            try {
                // Checked again on the worker, since several onCreate calls can queue work before
                // the first one sets the flag.
                if (registered) {
                    return@launchWithOneThread
                }
                val connectivityManager = AppContext.getGlobalContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), this@NetworkStateManager)
                // An exception skips this line, so a later onCreate tries to register again.
                registered = true
            } catch (e: Exception) {
                Logger.e(TAG, "registerNetworkCallback error " + e.toString())
            }
        }
    }

    override fun onLost(network: Network) {
        Logger.w(TAG, "onLost: $networkState")
        // Losing one network does not prove there is no connectivity, because another may remain.
        // So the state is rechecked after 500 ms instead of being set to false.
        if (networkState == false) {
            return
        }
        // Re-check the actual connectivity after a short delay
        UiCoroutineScope.launch(DispatcherHolder.ioDispatcher) {
            delay(500)
            networkState = NetworkUtils.isNetworkConnected(AppContext.getGlobalContext())
            Logger.i(TAG, "onLost: delay networkAvailable => $networkState")
        }
    }

    override fun onUnavailable() {
        if (networkState != false) {
            Logger.i(TAG, "onUnavailable")
            networkState = false
        }
    }

    fun observeNetworkState(onChange: (Boolean) -> Unit, owner: LifecycleOwner?) {
        MainThreadUtils3.launchOnMain {
            // With an owner, LiveData delivers only while the owner is at least started and drops
            // the observer when it is destroyed. Without an owner, observeForever keeps
            // delivering.
            owner?.apply {
                liveData.observe(this) { onChange(it) }
            } ?: liveData.observeForever { onChange(it) }
        }
    }

    fun observeNetworkStateChanges(observer: Observer<Boolean>, owner: LifecycleOwner? = null) {
        MainThreadUtils3.launchOnMain {
            owner?.apply {
                liveData.observe(this, observer)
            } ?: liveData.observeForever(observer)
        }
    }

    fun removeObservers(owner: LifecycleOwner?) {
        // A null owner removes nothing.
        owner?.apply {
            liveData.removeObservers(this)
        }
    }

    fun removeObserver(observer: Observer<Boolean>) {
        liveData.removeObserver(observer)
    }

    private var registered = false

    /** The network state and its observers, under the other names that callers use. */
    fun isNetworkConnected(): Boolean = isNetworkAvailable()

    fun isNetworkAvailable3(): Boolean = isNetworkAvailable()

    fun isConnected(): Boolean = isNetworkAvailable()

    fun hasNet(): Boolean = isNetworkAvailable()

    fun observe(observer: Observer<Boolean>, owner: LifecycleOwner?) = observeNetworkStateChanges(observer, owner)

    fun addObserver(observer: Observer<Boolean>, owner: LifecycleOwner?) = observeNetworkStateChanges(observer, owner)

    fun removeNetworkStateObserver(owner: LifecycleOwner?) = removeObservers(owner)

    /**
     * Calls onChange on each change of the state, and at once with the current state when
     * isTriggerWhenRegister is set.
     */
    fun registerNetworkListener(onChange: (Boolean) -> Unit, isTriggerWhenRegister: Boolean = false, owner: LifecycleOwner? = null) {
        if (isTriggerWhenRegister) {
            // This call runs on the caller's thread and may do the synchronous first check. If the
            // LiveData already holds a value, it also delivers that value once the observer is
            // active, so onChange can see the state twice.
            onChange(isNetworkAvailable())
        }
        observeNetworkState(onChange, owner)
    }
}
