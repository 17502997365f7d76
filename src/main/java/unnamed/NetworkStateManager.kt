/*
 * Singleton network callback that registers itself with the ConnectivityManager the first time the
 * object is used, and turns connectivity callbacks into a LiveData of availability. Each callback
 * updates isNetworkAvailable. Its observable delegate waits 50 ms on the main thread and then
 * pushes the latest value into networkLiveData. Observers see that value through one shared
 * distinctUntilChanged LiveData. They are added by observeNetworkChange and removed by
 * removeNetworkObserver. Separately, getSimSlotIndex matches a phone number against the active SIM
 * subscriptions to find its slot.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.android.telephony.HwTelephonyManager
import com.hihonor.android.telephony.MSimTelephonyManager
import com.hihonor.android.telephony.SubscriptionManagerEx
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

@SuppressLint("MissingPermission")
object NetworkStateManager : ConnectivityManager.NetworkCallback() {

    /**
     * Lets Java callers reach the singleton through a static getter.
     */
    @JvmStatic
    val instance: NetworkStateManager
        get() = this

    private var networkLiveData = MutableLiveData<Boolean>()

    //保存上一次的状态，避免重复通知
    private var isNetworkAvailable: Boolean? by Delegates.observable(null as Boolean?) { _, _, _ ->
        MainScope().launch {
            // Runs on the main dispatcher, which LiveData's value setter needs. The 50 ms wait
            // lets assignments that arrive close together settle first.
            delay(50)
            // Reads the current value rather than the one just assigned. If true and then false
            // are assigned within 50 ms, both coroutines see false, and the second finds it
            // already set.
            val latest = isNetworkAvailable
            if (networkLiveData.value != latest) {
                networkLiveData.value = latest
            }
        }
    }

    /**
     * Built once, so every observe and removeObserver call targets the same filtered LiveData.
     */
    private val distinctLiveData = lazy {
        networkLiveData.distinctUntilChanged()
    }

    private fun getLiveData(): LiveData<Boolean> {
        return distinctLiveData.value
    }

    /**
     * Returns the matching SIM's 0-based slot plus one, as text. Returns "0" when no active
     * subscription's number matches, or when any throwable is raised along the way.
     */
    @SuppressLint("MissingPermission")
    fun getSimSlotIndex(inputPhoneNumber: String): String {
        return try {
            //获取手机号
            val tm =
                AppContextHolder.globalContext?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            //利用反射拿到TelephonyManager的关于Subid的方法
            val mSubIdMethod =
                tm.javaClass.getMethod("getLine1Number", Integer.TYPE)

            val mSubscriptionManager =
                AppContextHolder.globalContext?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val mSubscriptionInfos: MutableList<SubscriptionInfo> =
                mSubscriptionManager.activeSubscriptionInfoList
            //遍历所有的SIM卡
            for (info in mSubscriptionInfos) {
                val subId =
                    info.subscriptionId
                // The reflective number lookup takes the subscription id, while both fallbacks
                // below take this slot index.
                val slotIndex = SubscriptionManagerEx.getSlotIndex(subId)
                //获取手机号
                var phoneNum: String? = mSubIdMethod.invoke(tm, subId) as String?
                if (TextUtils.isEmpty(phoneNum)) {
                    //尝试从MSimTelephonyManager获取手机号
                    phoneNum =
                        MSimTelephonyManager.getDefault().getLine1Number(slotIndex)
                    AppLogger.info(
                        "MSimTelephonyManager getLine1Number:%s",
                        if (TextUtils.isEmpty(phoneNum)) "empty" else "found"
                    )
                }
                if (TextUtils.isEmpty(phoneNum)) {
                    // Has its own catch, so a failure here is only logged and the length check
                    // still runs.
                    try {
                        //尝试从TelephonyManager获取手机号
                        phoneNum = HwTelephonyManager.getDefault().getLine1NumberFromImpu(slotIndex)
                        AppLogger.error(
                            "TelephonyManager getLine1NumberFromImpu:%s",
                            if (TextUtils.isEmpty(phoneNum)) "empty" else "found"
                        )
                    } catch (re: Throwable) {
                        AppLogger.error(
                            "error \r\n $re"
                        )
                    }
                }
                // Numbers shorter than 11 characters never match. Example: a 13-character number
                // keeps the characters at indices 2 through 12 before the exact comparison with
                // inputPhoneNumber.
                if (phoneNum != null && phoneNum.length >= 11) {
                    //获取后11位,phoneNum可能大于11位
                    phoneNum = phoneNum.substring(phoneNum.length - 11, phoneNum.length)
                    if (inputPhoneNumber == phoneNum) {
                        // Slot 0 gives "1" and slot 1 gives "2", so a match never returns "0".
                        return (slotIndex + 1).toString()
                    }
                    AppLogger.info("phoneNum != null")
                }
            }
            return "0"
        } catch (e: Throwable) {
            AppLogger.error("getSimSlotIndex error:" + e)
            return "0"
        }
    }

    /**
     * Listens for any network matching a default NetworkRequest. If the system service is not a
     * ConnectivityManager, the safe cast skips registration.
     */
    init {
        val connectivityManager =
            AppContextHolder.globalContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        AppLogger.info("registerNetworkCallback")
        val request = NetworkRequest.Builder().build()
        connectivityManager?.registerNetworkCallback(request, this)
    }

    /**
     * With an owner, the observer follows that owner's lifecycle and is dropped on destroy.
     * Without one, it stays until removeNetworkObserver is called with the same instance.
     */
    fun observeNetworkChange(observer: Observer<Boolean>, lifecycleOwner: LifecycleOwner? = null) {
        AndroidUtil.launch {
            AppLogger.info("observeNetworkChange $observer")
            if (lifecycleOwner != null) {
                getLiveData().observe(lifecycleOwner, observer)
            } else {
                getLiveData().observeForever(observer)
            }
        }
    }

    /**
     * Assigning here also schedules the delayed LiveData update. A null state becomes false in the
     * return value.
     */
    fun checkNetworkAvailable(): Boolean {
        isNetworkAvailable = NetworkUtils.isNetworkConnected(AppContextHolder.globalContext)
        AppLogger.info("isNetworkAvailable $isNetworkAvailable")
        return isNetworkAvailable ?: false
    }

    override fun onAvailable(network: Network) {
        // The guard skips repeat callbacks, because every assignment schedules an update even when
        // the value is unchanged.
        if (isNetworkAvailable != true) {
            AppLogger.info("onAvailable $network")
            isNetworkAvailable = true
        }
    }

    override fun onLost(network: Network) {
        if (isNetworkAvailable != false) {
            AppLogger.info("onLost $network")
            // Losing one network may leave another connected, so connectivity is re-read after 500
            // ms instead of being set to false.
            GlobalScope.launch(Dispatchers.IO) {
                delay(500)
                isNetworkAvailable = checkNetworkAvailable()
            }
        }
    }

    override fun onUnavailable() {
        // Unlike onLost, this sets false directly with no recheck.
        if (isNetworkAvailable != false) {
            AppLogger.info("onUnavailable")
            isNetworkAvailable = false
        }
    }

    fun removeNetworkObserver(observer: Observer<Boolean>) {
        getLiveData().removeObserver(observer)
    }
}
