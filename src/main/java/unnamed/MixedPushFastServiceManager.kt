/*
 * Tracks fast apps that arrive by push and the notification-bar entries posted for them. On
 * construction it loads stored entries from the repository in the background and observes
 * jump-source and account events. receivePushFastApp runs the checks, posts a notification, then
 * in a coroutine clears the previous entry and stores the new one. Only that single entry, keyed
 * by notification id, stays in fastAppMap. A jump from a notification marks the matching app as
 * shown and fires the callback, while removal, uninstall and child or teen mode cancel
 * notifications. fastAppMap is read on the main thread and written from Default-dispatcher
 * coroutines, and init replaces it wholesale.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.push.NotificationBarInfo
import com.hihonor.intelligent.feature.fastapp.domain.model.push.NotificationController
import com.hihonor.intelligent.feature.fastapp.domain.model.push.PushFastApp
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MixedPushFastServiceManager(lifecycleOwner: LifecycleOwner) {
    /**
     * Lazy, so the repository is first built when the load coroutine in init calls it.
     */
    private val repository: PushRepository2 by lazy {
        PushFastServiceRepositoryImpl()
    }
    /**
     * Only "ACCOUNT_INIT_SUCCESS" and "ACCOUNT_USER_CHANGE" do anything, and only in child or teen
     * mode; clearPushMessage runs before the map is cleared so it can still cancel each tracked
     * notification.
     */
    private val accountObserver: Observer<String> by lazy {
        Observer {
            Logger.i(TAG, "PersonFloorAdapter accountObserver it : $it")
            when (it) {
                "ACCOUNT_INIT_SUCCESS", "ACCOUNT_USER_CHANGE" -> {
                    if (FastAppPushChecker.isChildMode() ||
                        FastAppPushChecker.isTeenMode()
                    ) {
                        Logger.i(TAG, "isChildOrTeenage")
                        clearPushMessage()
                        fastAppMap.clear()
                    }
                }
            }
        }
    }
    /**
     * Read from PushFastAppExposureUtil on every access, so it reflects whatever was last set
     * there.
     */
    val currentShowApp: FastApp?
        get() {
            return PushFastAppExposureUtil.getShowPushFastApp()
        }

    /**
     * receivePushFastApp joins this initial load so a late-finishing load cannot replace the map
     * after a newer entry is stored.
     */
    private var pushJob: Job? = null
    /**
     * The most recent repository clear; receivePushFastApp waits for it before saving so the clear
     * cannot erase the new record.
     */
    private var clearJob: Job? = null
    /**
     * Maps the notification id returned by notifyNotificationBarInfo to its fast app.
     */
    private var fastAppMap = ConcurrentHashMap<String, FastApp>()
    private var callBack: (() -> Unit)? = null
    /**
     * Holds the serviceId of the last received app; clearPushMessage resets it to null.
     */
    var showNotificationId: String? = null
        private set

    init {
        Logger.d(TAG, "init")
        initObserve(lifecycleOwner)
        // The exposure limit is set before any push app can be marked as shown.
        val maxExposeTime = TrackConfigHolder.getMaxExposeTimeMillis()
        PushFastAppExposureUtil.setExposureMaxTime(maxExposeTime)
        pushJob = CoroutineScope(Dispatchers.Default).launch {
            fastAppMap = ConcurrentHashMap(repository.getAllPushFastApps())
        }
    }

    private fun checkHiboardState(
        pushFastApp: PushFastApp,
        fastAppCheck: () -> Boolean
    ): Boolean {
        val fastApp = pushFastApp.fastApp
        Logger.d(TAG, "checkHiboardState fastApp: $fastApp")
        // "0" means every platform check passed; any other code stops the push and is logged.
        val errorCode = FastAppPushChecker.checkFastAppPush()
        if (errorCode != "0") {
            Logger.i(TAG, "checkHiboardState error, errorCode is $errorCode")
            return false
        }
        // The caller's own check runs only after the platform checks pass.
        return fastAppCheck.invoke()
    }

    fun clearPushMessage() {
        Logger.i(TAG, "clearPushMessage")
        PushFastAppExposureUtil.setShowPushFastApp(null)
        // Cancels the notification for each tracked id; the map itself is left for callers to
        // clear.
        for ((k: String, _: FastApp) in fastAppMap) {
            finishNotificationBarById(k)
        }
        showNotificationId = null
        // The repository clear runs asynchronously and is kept in clearJob so later saves can wait
        // for it.
        clearJob = CoroutineScope(Dispatchers.Default).launch {
            repository.clearAllPushFastServices()
        }
    }

    private fun finishNotificationBarById(notificationId: String) {
        Logger.d(TAG, "finishNotificationBarById NotificationId: $notificationId")
        NotificationController.instance
            .cancelNotificationById(AppContext2.getGlobalContext(), notificationId)
    }

    private fun initObserve(owner: LifecycleOwner) {
        Logger.d(TAG, "initObserve")
        val jumpSourceLive: MutableLiveData<String> = MainPageLiveData.getJumpSourceLive()
        // Only the "jump_fast_app" source triggers a lookup; the jump id is turned into a string
        // to match the map's keys.
        val jumpSourceObserver = Observer<String> { jumpFromSource ->
            Logger.d(TAG, "jumpFromSource :$jumpFromSource")
            if (jumpFromSource == "jump_fast_app") {
                Logger.i(
                    TAG,
                    "jumpFromSource source:" + jumpFromSource + ",jumpNotifyId: " + MainPageLiveData.getJumpNotifyId()
                )
                showPushFastAppByNotificationId(MainPageLiveData.getJumpNotifyId().toString())
            }
        }
        // Registration is posted to the main thread because LiveData.observe must be called there.
        MainThreadHelper.runOnMainThread {
            jumpSourceLive.observe(owner, jumpSourceObserver)
        }
        LiveEventBus.get(ACCOUNT_EVENT_FLAG, String::class.java).observe(owner, accountObserver)
    }

    fun receivePushFastApp(
        pushFastApp: PushFastApp,
        fastAppCheck: () -> Boolean
    ) {
        Logger.d(TAG, "receivePushFastApp: $pushFastApp")
        // Copies the group strategy and notify styles from the push message onto the bar info
        // before it is posted; each becomes null when the message is absent.
        pushFastApp.notificationBarInfo?.groupStrategy = pushFastApp.pushMessage?.groupStrategy
        pushFastApp.notificationBarInfo?.notifyStyles = pushFastApp.pushMessage?.notifyStyles
        val fastApp = pushFastApp.fastApp
        if (fastApp == null) {
            return
        }
        if (!checkHiboardState(pushFastApp, fastAppCheck)) {
            return
        }

        // Posts the notification; the returned id becomes the map key.
        val notificationId = notifyNotificationBarInfo(pushFastApp.notificationBarInfo)

        if (notificationId.isNullOrEmpty()) {
            Logger.i(TAG, "receivePushFastApp error: notificationId is isNullOrEmpty")
            return
        }
        pushFastApp.fastApp?.let {
            // Order matters: wait for the initial load, cancel and clear the previous entry, wait
            // for that clear, then store. If A is held under "n1" and B arrives as "n2",
            // notification n1 is cancelled, storage is cleared, and the map becomes {n2: B}.
            CoroutineScope(Dispatchers.Default).launch {
                if (pushJob != null && pushJob?.isActive == true) {
                    pushJob?.join()
                }
                clearPushMessage()
                clearJob?.join()
                it.eventTime = System.currentTimeMillis()
                fastAppMap.clear()
                fastAppMap[notificationId] = it
                showNotificationId = it.serviceId
                repository.savePushFastApp(notificationId, pushFastApp)
            }
        }

    }

    fun removeCheck(removeFastApp: IFastApp) {
        Logger.d(TAG, "removeCheck start")
        // Matches by serviceId and only cancels notifications; entries stay in the map and in the
        // repository.
        val checkResult = fastAppMap
            .filter { it.value.serviceId == removeFastApp.serviceId() }
        Logger.d(TAG, "removeCheck checkResult: $checkResult")
        checkResult.forEach { (k: String) ->
            finishNotificationBarById(k)
        }
    }

    @SuppressLint("NewApi")
    fun uninstallCheck(packageName: String) {
        Logger.d(TAG, "uninstallCheck start, package name: $packageName")
        // An entry is selected if it has an action of type "5" while isLegacyFeatureCode is set,
        // or if no action is of type "3" or "1" or names another package. A null or empty action
        // list is therefore selected. Example: [{type "2", pkg "com.x"}] with packageName "com.x"
        // is selected; adding {type "1"} excludes it.
        val checkResult = fastAppMap
            .filter {
                val notSupportPkg = it.value.actionlist?.find { action: FastAppAction ->
                    action.actionType == "5"
                } != null && AndroidUtil2.isLegacyFeatureCode
                Logger.d(TAG, "notSupportPkg, %s", notSupportPkg)
                notSupportPkg || it.value.actionlist?.find { action: FastAppAction ->
                    action.actionType == "3" ||
                        action.actionType == "1" ||
                        packageName != action.pkgName.toString()
                } == null
            }
        Logger.d(TAG, "uninstallCheck checkResult: $checkResult")
        // If the app being removed is the one currently shown, its exposure state is cleared as
        // well.
        val currentShowApp = currentShowApp
        checkResult.forEach { (k: String, v: FastApp) ->
            if (v.serviceId == currentShowApp?.serviceId) {
                Logger.d(TAG, "uninstallCheck clear showPushFastApp")
                PushFastAppExposureUtil.setShowPushFastApp(null)
            }
            finishNotificationBarById(k)
        }
    }

    private fun notifyNotificationBarInfo(notificationBarInfo: NotificationBarInfo?): String? {
        Logger.d(TAG, "receivePushFastApp notificationBarInfo: $notificationBarInfo")
        if (notificationBarInfo == null) {
            Logger.i(TAG, "receivePushFastApp notificationBarInfo is invalid")
            return null
        }
        // The id comes from NotifyIdUtils, based on the message source and serviceId, and is
        // posted and returned as a string.
        val notificationId = NotifyIdUtils
            .saveNotifyId(notificationBarInfo.messageSource, notificationBarInfo.serviceId)

        NotificationController.instance.notifyServiceIdEvent(
            AppContext2.getGlobalContext(),
            notificationId.toString(), notificationBarInfo
        )
        return notificationId.toString()
    }

    /**
     * The first callback wins; later calls are ignored.
     */
    fun setCallBack(callBack: () -> Unit) {
        if (this.callBack == null) {
            this.callBack = callBack
        }
    }

    private fun showPushFastAppByNotificationId(notificationId: String) {
        Logger.d("setShowPushFastAppByNotificationId NotificationId:$notificationId")
        // The map may still be empty if the initial load has not finished; a miss is only logged
        // and the callback does not fire.
        val fastApp = fastAppMap[notificationId]
        if (fastApp != null) {
            Logger.d("setShowPushFastAppByNotificationId find, fastApp: $fastApp")
            PushFastAppExposureUtil.setShowPushFastApp(fastApp)
            callBack?.invoke()
        } else {
            Logger.i("setShowPushFastAppByNotificationId error: not find")
        }
    }

    companion object {
        private const val TAG = "MixedPushFastServiceManager"
        private const val ACCOUNT_EVENT_FLAG = "ACCOUNT_EVENT"
    }
}
