/*
 * Tracks whether the device has network connectivity and publishes each change through a Boolean
 * LiveData. A cached flag is written lazily on first query, by explicit refreshes and by
 * ConnectivityManager callbacks, and every write hands the LiveData update to the main thread. The
 * singleton receives those callbacks only between a lifecycle onResume, which registers it, and
 * onPause, which unregisters it. Observers attach either to an owner or forever; lambdas observed
 * forever are wrapped and remembered so they can be removed later.
 */
package com.hihonor.batterycard.presentation.mananger

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.batterycard.presentation.utils.MainThreadUtils
import com.hihonor.batterycard.presentation.utils.ThreadUtils
import com.hihonor.batterycard.utils.globalContext
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

object NetworkStateManager : ConnectivityManager.NetworkCallback(), DefaultLifecycleObserver {
    private var networkLiveData = MutableLiveData<Boolean>()
    /**
     * The delegate runs on every assignment, including from background threads. Because the flag
     * starts as null, the first false or true written always reaches observers. The inequality
     * check keeps repeated equal values from notifying them again.
     */
    private var isNetworkAvailable: Boolean? by Delegates.observable(null) { _, _, new ->
        MainThreadUtils.launch {
            if (networkLiveData.value != new) {
                networkLiveData.value = new
            }
        }
    }
    /**
     * Delay passed to launchWithOneThread when refreshNetworkAvailable is called with isNeedDelay
     * true.
     */
    private const val refreshNetworkTime = 600L
    // Wrappers for lambdas observed without an owner, kept so they can be removed later.
    private val foreverObservers = mutableMapOf<(Boolean) -> Unit, Observer<Boolean>>()

    /**
     * Queries NetworkUtils only while the flag is still null and returns the cached value after
     * that. A null result falls back to false.
     */
    fun isNetworkAvailable(): Boolean {
        if (isNetworkAvailable == null) {
            isNetworkAvailable = NetworkUtils.isNetworkConnected(globalContext)
        }
        return (isNetworkAvailable ?: false).also {
            LogUtils.d("isNetworkAvailable $it")
        }
    }

    /**
     * 监听网络变化
     */
    fun observeNetworkChange(
        onChange: (Boolean) -> Unit,
        owner: LifecycleOwner? = null
    ) {
        MainThreadUtils.launch {
            LogUtils.d("observeNetworkChange $onChange")
            // Observers bound to an owner are not stored, so they can only be removed through
            // removeNetworkObserver(owner) or by the owner's lifecycle.
            if (owner != null) {
                networkLiveData.observe(owner) {
                    onChange(it)
                }
            } else {
                // getOrPut reuses the wrapper for an equal lambda, so the same Observer instance
                // is registered again. removeNetworkObserver(onChange) can then find that wrapper.
                val observer = foreverObservers.getOrPut(onChange) {
                    Observer<Boolean> { onChange(it) }
                }
                networkLiveData.observeForever(observer)
            }
        }
    }

    fun observeNetworkChange(
        observer: Observer<Boolean>,
        owner: LifecycleOwner? = null
    ) {
        MainThreadUtils.launch {
            LogUtils.d("observeNetworkChange $observer")
            if (owner != null) {
                networkLiveData.observe(owner, observer)
            } else {
                networkLiveData.observeForever(observer)
            }
        }
    }

    /**
     * A null owner does nothing.
     */
    fun removeNetworkObserver(owner: LifecycleOwner?) {
        if (owner != null) {
            networkLiveData.removeObservers(owner)
        }
    }

    fun removeNetworkObserver(observer: Observer<Boolean>) {
        networkLiveData.removeObserver(observer)
    }

    /**
     * Only finds lambdas that were observed without an owner. It runs on the main thread, the same
     * thread as registration.
     */
    fun removeNetworkObserver(onChange: (Boolean) -> Unit) {
        MainThreadUtils.launch {
            foreverObservers.remove(onChange)?.let { networkLiveData.removeObserver(it) }
        }
    }

    /**
     * The callback runs in the same block, right after the flag is rewritten.
     */
    fun refreshNetworkAvailable(callback: () -> Unit = {}, isNeedDelay: Boolean) {
        ThreadUtils.launchWithOneThread(if (isNeedDelay) refreshNetworkTime else 0) {
            isNetworkAvailable = NetworkUtils.isNetworkConnected(globalContext)
            LogUtils.i("refreshNetworkAvailable isNetworkAvailable $isNetworkAvailable")
            callback()
        }
    }

    /**
     * Losing one network does not mean no network is left. The flag is therefore re-read after 500
     * ms instead of being set to false, and this is skipped when it is already false.
     */
    override fun onLost(network: Network) {
        if (isNetworkAvailable != false) {
            LogUtils.d("onLost $network")
            GlobalScope.launch(Dispatchers.Default) {
                delay(500)
                // 延迟后再次确认网络状态
                isNetworkAvailable = NetworkUtils.isNetworkConnected(globalContext)
                LogUtils.d("onLost double check isNetworkAvailable $isNetworkAvailable")
            }
        }
    }

    /**
     * Sets true directly, with no recheck.
     */
    override fun onAvailable(network: Network) {
        if (isNetworkAvailable != true) {
            LogUtils.d("onAvailable $network")
            isNetworkAvailable = true
        }
    }

    override fun onUnavailable() {
        if (isNetworkAvailable != false) {
            LogUtils.d("onUnavailable")
            isNetworkAvailable = false
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume(owner: LifecycleOwner) {
        ThreadUtils.launchWithOneThread {
            LogUtils.d("registerNetworkCallback:$owner")
            (globalContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkStateManager)
        }
    }

    /**
     * Undoes the onResume registration, so callbacks and their flag updates stop while the owner
     * is paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        ThreadUtils.launchWithOneThread {
            val cm = globalContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            LogUtils.d("unregisterNetworkCallback:$owner")
            cm?.unregisterNetworkCallback(NetworkStateManager)
        }
    }
}
