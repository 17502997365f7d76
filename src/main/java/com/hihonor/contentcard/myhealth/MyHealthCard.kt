/*
 * Drives a health content card through its host's lifecycle callbacks: getView builds one
 * MyHealthView with an exposure helper, and onShow, onHide and onVisibilityStateChanged feed that
 * helper. dispatchCardFocus does not act at once; it parks a wrapped focus request that the next
 * onResume consumes. onResume, refresh and later account events fetch data through MyHealthManager
 * on Dispatchers.Default, post the result code, store the list, and switch the shown card on the
 * main thread. Pause and resume timestamps, isFirstLoad and the hide counter are shared between
 * these callbacks, so their call order decides whether a refresh runs.
 */
package com.hihonor.contentcard.myhealth

import android.content.Context
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.exposure.CardExposureHelper
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.cardbase.uitls.MineVersionUtil
import com.hihonor.contentcard.myhealth.view.MyHealthView
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.tencent.mmkv.MMKV
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.HealthMetaDataUtils
import unnamed.MainThreadExecutor
import unnamed.MyHealthManager
import unnamed.MyHealthSecondManager
import unnamed.PushFocusParam
import unnamed.ResponseCode
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper

class MyHealthCard : MyCardBase() {

    /**
     * Created on the first getView and cleared in onDestroy; while it is null, onResume only
     * records the time and the resume flag, then returns.
     */
    private var myHealthView: MyHealthView? = null

    //卡片曝光时间管理类
    private var exposeHelper: CardExposureHelper? = null

    /**
     * Cleared by the first account event that is not a logout, so that event does not start a
     * fetch; only later ones can.
     */
    private var isColdBoot = true

    /**
     * Read when an onResume fetch posts the card switch, then set to false, so onResume fetches
     * that complete after one has finished pass false.
     */
    var isFirstLoad: Boolean = true

    /**
     * Counts onHide calls on this instance and is never reset by this class; it is compared
     * against exposureTimes.
     */
    private var onHideTimes: Int = 0

    private val manager: MyHealthManager by lazy { MyHealthManager.getInstance() }

    /**
     * Holds at most one focus request from dispatchCardFocus until onResume takes it; a newer
     * request replaces one that was not yet consumed.
     */
    private var pendingPushFocusParam: AtomicReference<PushFocusParam?> = AtomicReference(null)

    private val exposureTimes: Int
        get() {
            // With no config handle the safe call yields null, whose toString is "null" and fails
            // toIntOrNull; a non-numeric value fails the same way, and both fall back to
            // DEFAULT_EXPOSURE_TIMES. A configured "3" gives 3.
            val integer = ContentCardClient.getInstance().appConfigHandle?.getAppConfig(
                HEALTH_CARD_EXPOSURE_TIMES, DEFAULT_EXPOSURE_TIMES
            ).toString().toIntOrNull()
            return integer ?: DEFAULT_EXPOSURE_TIMES
        }

    private val context: Context
        get() = ContentCardClient.getInstance().context

    /**
     * Both come from System.nanoTime, so their difference is in nanoseconds; onPauseTime stays 0
     * until the first onPause.
     */
    private var onPauseTime = 0L
    private var onResumeTime = 0L

    /**
     * When the sport-health state is blocked, this opens a fallback destination chosen by the
     * current code instead of the detail page and returns false: the login flow for
     * CODE_USER_NOT_LOGIN, the app market for SERVER_VERSION_TOO_LOW, and the main health page for
     * any other code.
     */
    public override fun allowJumpDetailPage(): Boolean {
        if (SportHealthStateHelper.isStateBlocked()) {
            if (SportHealthStateHelper.getCurrentCode() == ResponseCode.CODE_USER_NOT_LOGIN) {
                SportHealthClickUtils.startMyHealth(context = context, "not_login")
            } else if (SportHealthStateHelper.getCurrentCode() == ResponseCode.SERVER_VERSION_TOO_LOW) {
                SportHealthClickUtils.jumpToAppMarket(context = context)
            } else {
                SportHealthClickUtils.startMyHealth(context = context, "sport_main")
            }

            return false
        } else {
            return true
        }
    }

    /**
     * Stores the request for onResume rather than handling it. If no card type matches the service
     * key, the request is dropped and the caller's callback is not invoked.
     */
    override fun dispatchCardFocus(focusParam: CardFocusParam, callback: (Int, Boolean) -> Unit) {
        var hasInvokedCallback = false
        val cardType = CardConfigUtil.getCardTypeByServiceKey(focusParam.serviceKey, "health_module")
        if (cardType == null) {
            Logger.w("MyHealthCard", "MY_HEALTH dispatchCardFocus cardType is null focusParam= $focusParam")
            return
        }

        val startTime = System.currentTimeMillis()
        // The wrapper forwards to the caller at most once and not after the request is cancelled;
        // other results are only logged. The logged cost runs from this call, so it includes the
        // wait until onResume.
        val pushFocusParam = PushFocusParam(focusParam) { position: Int, result: Boolean ->
            if (!hasInvokedCallback && !focusParam.isCancel) {
                hasInvokedCallback = true
                val costTime = System.currentTimeMillis() - startTime
                Logger.i("MyHealthCard",
                    "MY_HEALTH dispatchCardFocus focusCallback, position=$position, success=$result, cost=$costTime")
                callback.invoke(position, result)
            } else {
                Logger.w("MyHealthCard",
                    "MY_HEALTH dispatchCardFocus hasInvokedCallBack=$hasInvokedCallback, isCancel=${focusParam.isCancel}")
            }
        }
        pendingPushFocusParam.set(pushFocusParam)
        Logger.d("MyHealthCard", "MY_HEALTH dispatchCardFocus pendingPushFocusParam= $pushFocusParam")
    }

    override fun getView(): View {
        if (myHealthView != null) {
            Logger.i("MyHealthCard", "MY_HEALTH getView MyHealthView exist, return the instance")
            return myHealthView!!
        }

        // The exposure helper is bound to this exact view, so it is created with it and cleared
        // with it in onDestroy.
        val view = MyHealthView(context)
        exposeHelper = CardExposureHelper(view)
        myHealthView = view
        Logger.i("MyHealthCard", "MY_HEALTH getView generate new instance")

        // Reports card creation over the IPC client only when isSSLSafe1 is false, and only logs
        // the response; onDestroy sends the matching delete message under the same condition.
        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder().setMethod("operationCard").setParams("health card create").build()
            ).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d("MY_HEALTH", "MyHealthCard getView card create")
                }
            })
        }
        return view
    }

    override fun isCardSupport(context: Context): Boolean {
        val isFilterCard = HealthMetaDataUtils.isFilterCard(context)
        Logger.d("MyHealthCard",
            "MY_HEALTH isCardSupport mineMetaData = %s --- META_VERSION_2 = %s --- featureMineVersion =%s --- isFilterCard =%s",
            MineVersionUtil.getMineMetaData(),
            2,
            MineVersionUtil.getFeatureMineVersion(),
            isFilterCard)
        // All three must hold: mine metadata at least 2, feature version at least
        // HEALTH_MINE_VERSION, and the filter check true.
        return (MineVersionUtil.getMineMetaData() >= 2 && MineVersionUtil.getFeatureMineVersion() >= HEALTH_MINE_VERSION && isFilterCard)
    }

    override fun onAccountEvent(event: AccountEvent) {
        Logger.i("MyHealthCard", "MY_HEALTH dispatchAccountEvent event=$event")
        // Logout and not-logged-in events start no fetch and leave isColdBoot unchanged.
        if (event == AccountEvent.ACCOUNT_LOGIN_OUT || event == AccountEvent.ACCOUNT_NOT_LOGIN) {
            return
        }

        // The first remaining event is consumed here without a fetch; after that, a fetch runs
        // only while the card is resumed.
        if (isColdBoot) {
            isColdBoot = false
        } else if (SportHealthStateHelper.getISResume()) {
            CoroutineScope(Dispatchers.Default).launch {
                manager.remoteAllMyHealthData { list, isLimitDisplay, code ->
                    Logger.d("MyHealthCard", "MY_HEALTH onAccountEvent --- code = %s", code)
                    SportHealthStateHelper.postCode(code)
                    manager.setCardData(list)
                    manager.refreshHealthRecordCard(isLimitDisplay)
                }
            }
        }
    }

    override fun onDestroy() {
        // Clears the view and helper, so the next getView builds fresh ones.
        myHealthView?.resetCardCounts(1)
        exposeHelper = null
        myHealthView?.release()
        myHealthView = null

        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder().setMethod("operationCard").setParams("health card delete").build()
            ).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d("MyHealthCard", "MY_HEALTH onDestroy card delete")
                }
            })
        }
    }

    override fun onHide() {
        onHideTimes++
        Logger.d("MyHealthCard", "MY_HEALTH onHide onHideTimes = %s --- exposureTimes = %s", onHideTimes, exposureTimes)
        exposeHelper?.hide()

        // With the default of Integer.MAX_VALUE this is effectively unreachable; with a configured
        // 3, the third hide checks the stored flag. MMKV decodeBool returns false for a missing
        // key, so a card that never stored the flag is unsubscribed too.
        if (onHideTimes >= exposureTimes) {
            // 判断是否为"非数据状态"
            val state = MMKV.defaultMMKV().decodeBool(HEALTH_HAS_DATA)
            Logger.d("MyHealthCard", "isNotDataState state = %s", state)

            if (!state) {
                ContentCardClient.instance.getCardUtil()?.unSubscribeCard("health_module")
            }
        }
    }

    override fun onPause() {
        Logger.d("MyHealthCard", "MY_HEALTH onPause")
        SportHealthStateHelper.setIsResume(false)
        // Marks the pause, so onResume can measure how long the card was away.
        onPauseTime = System.nanoTime()
        MyHealthSecondManager.getInstance().handleVisibilityChange(false)
    }

    override fun onResume() {
        Logger.d("MyHealthCard", "MY_HEALTH onResume")
        onResumeTime = System.nanoTime()
        SportHealthStateHelper.setIsResume(true)
        // Returning here leaves any pending focus request for a later onResume and skips
        // handleVisibilityChange(true).
        if (myHealthView == null) {
            Logger.e("MyHealthCard", "MY_HEALTH MyHealthView is null when called onResume!")
            return
        }

        // getAndSet(null) takes the request and empties the slot in one step, so only one resume
        // applies each request.
        val lastFocusParam = pendingPushFocusParam.getAndSet(null)
        Logger.d("MyHealthCard", "MY_HEALTH onResume --- lastFocusParam= $lastFocusParam")
        val isFocusParam = (lastFocusParam != null) && !lastFocusParam.focusParam.isCancel

        // 判断是否需要刷新卡片：距上次暂停超过间隔时间，或存在未取消的焦点参数
        if ((onResumeTime - onPauseTime >= INTERVAL_TIME.toLong()) || isFocusParam) {
            CoroutineScope(Dispatchers.Default).launch {
                manager.loadLocalData()
                manager.remoteAllMyHealthData { list, isLimitDisplay, code ->
                    Logger.d("MyHealthCard", "MY_HEALTH onResume --- list = %s --- isLimit = %s --- code = %s", list, isLimitDisplay, code)
                    SportHealthStateHelper.postCode(code)
                    Logger.d("MyHealthCard", "MY_HEALTH onResume ---")
                    manager.setCardData(list)
                    manager.refreshHealthRecordCard(isLimitDisplay)
                    // The data arrives on a worker; position one's card is set as a LiveData
                    // value, so the switch runs on the main thread.
                    val firstLoad = isFirstLoad
                    MainThreadExecutor.runOnMainThread {
                        manager.checkAndChangeCardWithPush(
                            isFirstLoad = firstLoad,
                            isPushed = isFocusParam,
                            pushFocusParam = lastFocusParam
                        )
                    }
                    isFirstLoad = false
                }
            }
        }
        MyHealthSecondManager.getInstance().handleVisibilityChange(true)
    }

    override fun onShow() {
        Logger.d("MyHealthCard", "MY_HEALTH onShow isFirstLoad = %s", isFirstLoad)
        exposeHelper?.show()
    }

    override fun onVisibilityStateChanged(percent: Float, direction: Int) {
        Logger.d("MyHealthCard", "MY_HEALTH onVisibilityChanged percent=$percent, direction=$direction")
        exposeHelper?.visibilityStateChanged(percent, direction)
    }

    override fun refresh(callback: ((Boolean) -> Unit)?) {
        Logger.d("MyHealthCard", "MY_HEALTH refresh")
        // Unlike onResume, the caller's callback goes to the manager and setCardData receives
        // false. The switch uses checkAndChangeCard with isRefresh instead of the push-aware
        // variant.
        CoroutineScope(Dispatchers.Default).launch {
            manager.loadLocalData()
            manager.remoteAllMyHealthData(false, callback) { list, isLimitDisplay, code ->
                Logger.d("MyHealthCard", "MY_HEALTH refresh --- code = %s", code)
                SportHealthStateHelper.postCode(code)
                manager.setCardData(list, false)
                manager.refreshHealthRecordCard(isLimitDisplay)
                MainThreadExecutor.runOnMainThread { manager.checkAndChangeCard(isRefresh = true) }
            }
        }
    }

    override fun getDetailPage(s: String?, bottomSheetCloseCallback: () -> Unit, map: Map<String, String>?): View? {
        // Only the string and the close callback reach the manager; map is not used.
        return manager.getBottomSheetView(s, bottomSheetCloseCallback)
    }

    companion object {

        private const val TAG = "MyHealthCard"

        const val HEALTH_CARD_EXPOSURE_TIMES = "health_card_exposure_times"
        /**
         * Keeps onHide's unsubscribe check out of reach in practice unless a config value is set.
         */
        private const val DEFAULT_EXPOSURE_TIMES = Integer.MAX_VALUE
        // 卡片要求的最低 featureMineVersion
        private const val HEALTH_MINE_VERSION = 90006300
        // 卡片下一次可见时，间隔允许刷新卡片的时间
        private const val INTERVAL_TIME = 2000000
        /**
         * MMKV key that onHide reads; this class never writes it.
         */
        private const val HEALTH_HAS_DATA = "healthHasData"

    }
}
