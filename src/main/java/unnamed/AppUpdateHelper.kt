/*
 * Watches for package-replaced broadcasts while MyPhoneManager has no honor data, and stops once
 * that data appears or the provider is reported as supported. registerHonorUpdateListener installs
 * a HonorUpdateReceiver with a callback and also adds a forever LiveData observer. Either the
 * callback or the observer can unregister the receiver. The single receiver field is the shared
 * state: non-null means registered, and every register and unregister path checks it first.
 * release removes both the receiver and the observer.
 */
package unnamed

import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Observer
import com.hihonor.contentcard.myphone.domain.model.Data
import com.hihonor.contentcard.myphone.presentation.helper.HonorUpdateReceiver
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.contentcard.myphone.presentation.manager.MyPhoneManager
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 根据自有app包名监听单个app的更新
 */
object AppUpdateHelper {

    private var receiver: HonorUpdateReceiver? = null
    /**
     * This is a getter, so every access calls MyPhoneManager.getInstance() again.
     */
    private val manager get() = MyPhoneManager.getInstance()

    fun registerHonorUpdateListener() {
        Logger.i(
            "MyPhoneAppUpdateHelper",
            "MY_PHONE click lowVersion card and registerHonorUpdateListener, hasRegistered=${isReceiverRegistered()}"
        )
        // Returning early stops a second receiver and observer from being added while one is
        // active.
        if (isReceiverRegistered()) return
        registerReceiver {
            val honorData = manager.honorData
            val jumpState: Boolean = BorderManager.isHonorProviderSupported()
            // With no local honor data, a package change starts a reload on the IO dispatcher, and
            // any new value reaches dataObserver through honorDataLiveData.
            if (honorData == null) {
                Logger.i(
                    "MyPhoneAppUpdateHelper",
                    "MY_PHONE honor package changed and local data empty, newVersion=$jumpState"
                )
                CoroutineScope(Dispatchers.IO).launch {
                    manager.updateData()
                }
            }

            // Once the provider is supported the receiver is dropped, and removeObserver is posted
            // to the main thread because LiveData observer changes belong there.
            if (jumpState) {
                unregisterReceiver()
                MainThreadHelper.runOnMainThread {
                    manager.honorDataLiveData.removeObserver(dataObserver)
                }
            }
        }
        // Removing the observer before observeForever keeps dataObserver registered only once.
        manager.honorDataLiveData.removeObserver(dataObserver)
        manager.honorDataLiveData.observeForever(dataObserver)
    }

    private fun registerReceiver(callback: () -> Unit) {
        Logger.i(
            "MyPhoneAppUpdateHelper",
            "MY_PHONE registerReceiver for package, hasRegistered=${isReceiverRegistered()}",
        )
        if (isReceiverRegistered()) return
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        // Package broadcasts carry a package: URI, so the filter matches none of them without this
        // scheme.
        filter.addDataScheme("package")
        // If registration throws, the field stays null, so a later call can try again.
        try {
            receiver = HonorUpdateReceiver(callback).also {
                BroadcastUtils.registerReceiverWithHandler(globalContext, it, filter)
            }
        } catch (t: Throwable) {
            Logger.e("MyPhoneAppUpdateHelper", "MY_PHONE registerReceiver error=$t")
        }
    }


    fun release() {
        if (isReceiverRegistered()) {
            Logger.i("MyPhoneAppUpdateHelper", "MY_PHONE release receiver")
            unregisterReceiver()
        }
        manager.honorDataLiveData.removeObserver(dataObserver)
    }

    /**
     * Any non-null value means the honor data now exists, so the package receiver is no longer
     * needed. The observer itself stays until release or the provider branch removes it.
     */
    private val dataObserver: Observer<Data?> = Observer { newData ->
        newData?.apply {
            Logger.i(
                "MyPhoneAppUpdateHelper",
                "MY_PHONE honorData changed in AppUpdateHelper, data exist"
            )
            unregisterReceiver()
        }
    }

    private fun unregisterReceiver() {
        if (!isReceiverRegistered()) {
            return
        }
        Logger.i("MyPhoneAppUpdateHelper", "MY_PHONE unRegisterReceiver for package")
        try {
            // 需要先判断是否注册过，若未注册，不能直接unRegister，会抛出异常
            receiver?.let {
                globalContext.unregisterReceiver(it)
            }
            // The field is cleared only when unregistering did not throw; otherwise it still holds
            // the receiver.
            receiver = null
        } catch (t: Throwable) {
            Logger.e("MyPhoneAppUpdateHelper", "MY_PHONE unRegisterReceiver error=$t")
        }
    }

    private fun isReceiverRegistered() = receiver != null
}
