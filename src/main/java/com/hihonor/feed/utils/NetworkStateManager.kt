/*
 * Tracks whether the device has a usable network in one cached nullable flag, fed by
 * ConnectivityManager callbacks and by direct NetworkUtils queries. Each write goes through an
 * observable delegate that republishes the value to a LiveData on the main thread, so observers
 * see changes made on callback and IO threads. While the flag is null, isNetworkAvailable2 queries
 * once and caches the result.
 */
package com.hihonor.feed.utils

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
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.MainThreadExecutor
import unnamed.ThreadUtils

public object NetworkStateManager : ConnectivityManager.NetworkCallback(),
    DefaultLifecycleObserver {

    private const val TAG = "NetworkStateManager_Feed"

    /**
     * Runs after every write, even an unchanged one; the main-thread comparison keeps observers
     * from receiving repeated equal values.
     */
    private val availabilityDelegate =
        object : ObservableProperty<Boolean?>(null) {
            override fun afterChange(
                property: KProperty<*>,
                oldValue: Boolean?,
                newValue: Boolean?,
            ) {
                MainThreadExecutor.runOnMainThread {
                    if (availabilityLiveData.value != newValue) {
                        availabilityLiveData.value = newValue
                    }
                }
            }
        }

    /**
     * null means no answer yet, while true and false come from callbacks or queries.
     */
    private var isNetworkAvailable: Boolean? by availabilityDelegate
    private var availabilityLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /** 网络是否可用 */
    public fun isNetworkAvailable2(): Boolean {
        // Lazily fills the cache on first use.
        if (readAvailability() == null) {
            writeAvailability(
                NetworkUtils.isNetworkConnected(serviceCoreGlobalContext)
            )
        }
        val result = readAvailability() ?: false
        Logger.d(TAG, "isNetworkAvailable %s", result)
        return result
    }

    public override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Only a validated network sets true; capabilities without validation leave the flag
        // unchanged instead of setting false.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (readAvailability() != true) {
                writeAvailability(true)
                Logger.d(TAG, "onCapabilitiesChanged isNetworkAvailable %s", readAvailability())
            }
        }
    }

    public override fun onLost(network: Network) {
        Logger.d(TAG, "onLost isNetworkAvailable %s", readAvailability())
        // The flag is not cleared at once. It keeps its value for 500 ms and is then replaced by a
        // fresh query, so a brief loss while switching networks does not report false.
        if (readAvailability() != false) {
            // Re-check after a short delay, the loss may be a network switch
            CoroutineScope(Dispatchers.IO).launch {
                delay(500L)
                writeAvailability(
                    NetworkUtils.isNetworkConnected(serviceCoreGlobalContext)
                )
                Logger.d(TAG, "onLost double check isNetworkAvailable %s", readAvailability())
            }
        }
    }

    public override fun onUnavailable() {
        if (readAvailability() != false) {
            Logger.d(TAG, "onUnavailable")
            writeAvailability(false)
        }
    }

    public fun readAvailability(): Boolean? {
        return isNetworkAvailable
    }

    public fun writeAvailability(value: Boolean?) {
        isNetworkAvailable = value
    }

    /**
     * With an owner, the observer is dropped with its lifecycle; without one, it stays registered
     * until removeAvailabilityObserver is called.
     */
    public fun observeAvailability(observer: Observer<Boolean>, owner: LifecycleOwner? = null) {
        MainThreadExecutor.runOnMainThread {
            owner?.let { availabilityLiveData.observe(it, observer) }
                ?: availabilityLiveData.observeForever(observer)
        }
    }

    public fun registerNetworkCallback() {
        // Registers off the calling thread. A missing ConnectivityManager skips registration
        // without logging, and a thrown exception is only logged.
        ThreadUtils.launchWithOneThread {
            runCatching {
                val mConnectManager =
                    serviceCoreGlobalContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                        as? ConnectivityManager
                mConnectManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    this@NetworkStateManager
                )
            }.onFailure {
                Logger.e(TAG, "registerNetworkCallback Exception: $it")
            }
        }
    }

    public fun removeAvailabilityObserver(observer: Observer<Boolean>) {
        availabilityLiveData.removeObserver(observer)
    }
}
