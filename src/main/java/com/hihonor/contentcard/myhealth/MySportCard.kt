/*
 * Implements a sport content card on MyCardBase. Lifecycle callbacks drive a shared
 * SportCardManager, which reloads and switches the card's data on background coroutines. getView
 * lazily builds one MySportView and its exposure helper. onShow, onHide and
 * onVisibilityStateChanged feed that helper, and onDestroy tears both down. dispatchCardFocus only
 * queues a wrapped focus request, and the next onResume consumes it, forcing a reload and a
 * push-driven switch.
 */
package com.hihonor.contentcard.myhealth

import android.content.Context
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.common.CardStyle
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.exposure.CardExposureHelper
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.cardbase.uitls.MineVersionUtil
import com.hihonor.contentcard.myhealth.view.MySportView
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.UnaryFunction
import unnamed.HealthMetaDataUtils
import unnamed.MainThreadUtils2
import unnamed.PushFocusParam
import unnamed.ResponseCode
import unnamed.SportBottomSheetManager
import unnamed.SportCardExposeRepository
import unnamed.SportCardManager
import unnamed.SportHealthClickUtils
import unnamed.SportHealthStateHelper

class MySportCard : MyCardBase() {
    private var exposeHelper: CardExposureHelper? = null
    private var mySportView: MySportView? = null
    private val mySportManager: SportCardManager by lazy {
        SportCardManager.getInstance()
    }

    /**
     * Both hold System.nanoTime readings. onPauseTime stays 0 until the first onPause, so the
     * first onResume compares against the raw nanoTime value.
     */
    private var onPauseTime: Long = 0
    private var onResumeTime: Long = 0
    /**
     * Cleared by the first onResume that passes the reload check, so switchCard is skipped on that
     * first reload.
     */
    private var isFirstLoad: Boolean = true

    // 该参数主要用于封装上一个push调度的参数，在onResume里面判断是否要进行接口请求
    private val pendingPushFocusParam = AtomicReference<PushFocusParam?>(null)

    /**
     * In a blocked state the user is redirected and false suppresses the detail page. Not logged
     * in goes to the health app's login entry, a too-low server version goes to the app market,
     * and any other code goes to the sport main page.
     */
    override fun allowJumpDetailPage(): Boolean {
        Logger.d(TAG, "allowJumpDetailPage")
        if (SportHealthStateHelper.isStateBlocked()) {
            Logger.d(TAG, "now is abnormal type")
            when (SportHealthStateHelper.getCurrentCode()) {
                ResponseCode.CODE_USER_NOT_LOGIN -> {
                    SportHealthClickUtils.startMyHealth(context, "not_login")
                }

                ResponseCode.SERVER_VERSION_TOO_LOW -> {
                    SportHealthClickUtils.jumpToAppMarket(context)
                }

                else -> {
                    SportHealthClickUtils.startMyHealth(context, "sport_main")
                }
            }

            return false
        }
        return true
    }

    /**
     * Logout and not-logged-in events wipe the manager's data. Any other event triggers a reload
     * without anti-shake, but only while the card is marked resumed.
     */
    override fun onAccountEvent(event: AccountEvent) {
        Logger.d(TAG, "MY_SPORT dispatchAccountEvent event=$event")
        if (event == AccountEvent.ACCOUNT_LOGIN_OUT ||
            event == AccountEvent.ACCOUNT_NOT_LOGIN
        ) {
            CoroutineScope(Dispatchers.Default).launch {
                mySportManager.clearSpaceData()
            }
        } else if (SportHealthStateHelper.getISResume()) {
            CoroutineScope(Dispatchers.Default).launch {
                mySportManager.remoteMySport(antiShake = false)
            }
        }
    }

    override fun dispatchCardFocus(focusParam: CardFocusParam,
        callback: (Int, Boolean) -> Unit) {
        // Only service keys that map to a card type for "sport_module" are queued. Other requests
        // are logged and their callback is never invoked.
        val cardType = CardConfigUtil.getCardTypeByServiceKey(focusParam.serviceKey, "sport_module")
        if (cardType != null) {
            // 封装 PushFocusParam，在 onResume 中处理
            val startTime = System.currentTimeMillis()
            //添加一个，防止多次调用
            var hasInvokedCallBack = false
            val pushParam = PushFocusParam(focusParam) { position: Int, success: Boolean ->
                if (hasInvokedCallBack || focusParam.isCancel) {
                    Logger.w(TAG,
                        "MY_SPORT dispatchCardFocus hasInvokedCallBack=$hasInvokedCallBack, isCancel=" + focusParam.isCancel
                    )
                    return@PushFocusParam
                }
                hasInvokedCallBack = true

                val currentTime = System.currentTimeMillis()
                val cost = currentTime - startTime
                Logger.i(TAG, "MY_SPORT dispatchCardFocus focusCallback, position=$position, success=$success, cost=$cost")
                callback.invoke(position, success)
            }
            // Overwrites any request not yet consumed by onResume, so only the latest one
            // survives.
            pendingPushFocusParam.set(pushParam)
            Logger.d(TAG, "MY_SPORT dispatchCardFocus pendingPushFocusParam= $pushParam")
        } else {
            Logger.w(TAG, "MY_SPORT dispatchCardFocus cardType is null focusParam= $focusParam")
        }
    }

    /**
     * Read from ContentCardClient on every access rather than stored.
     */
    private val context: Context
        get() = ContentCardClient.getInstance().context

    override fun getDetailPage(jumpUrl: String?,
        bottomSheetCloseCallback: () -> Unit,
        customParam: Map<String, String>?): View? {
        // Ignores jumpUrl and customParam. The view comes from the shared SportBottomSheetManager.
        return SportBottomSheetManager.getInstance().createView(context, bottomSheetCloseCallback)
    }

    /**
     * Returns the cached view when present. A new MySportView and exposure helper are built only
     * on the first call, or after onDestroy clears them.
     */
    override fun getView(): View {
        val view = mySportView
        if (view != null) {
            Logger.i("MY_SPORT", "MySportCard getView myScheduleView exist, return the instance")
            return view
        }
        val newView = MySportView(context)
        exposeHelper = CardExposureHelper(newView, CardStyle.STYLE_2)
        mySportView = newView
        Logger.i("MY_SPORT", "MySportCard getView generate new instance")

        // When isSSLSafe1() is false, an "operationCard" IPC call reports the creation, and its
        // response is only logged.
        if (!BuildConfigEx.isSSLSafe1()) {
            val request = HosRequest.Builder()
                .setMethod("operationCard")
                .setParams("sport card create")
                .build()
            HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d("MY_SPORT", "MySportCard getView card create")
                }
            })
        }
        return newView
    }

    /**
     * All three checks must pass, and evaluation stops at the first one that fails.
     */
    override fun isCardSupport(context: Context): Boolean {
        // 判断设备是否支持
        return MineVersionUtil.getMineMetaData() >= 2 && MineVersionUtil.getFeatureMineVersion() >= HEALTH_MINE_VERSION && HealthMetaDataUtils.isFilterCard(context)
    }

    override fun onDestroy() {
        Logger.i(TAG, "MY_SPORT current view=$mySportView")
        exposeHelper = null
        // Observers are unregistered before the reference is dropped, so the next getView builds a
        // fresh view and helper.
        mySportView?.unregisterObservers()
        mySportView = null

        // Mirrors the create report in getView, sending "sport card delete" under the same
        // condition.
        if (!BuildConfigEx.isSSLSafe1()) {
            val request = HosRequest.Builder()
                .setMethod("operationCard")
                .setParams("sport card delete")
                .build()
            HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d(TAG, "MY_SPORT onDestroy card delete")
                }
            })
        }
    }

    override fun onHide() {
        Logger.d(TAG, "MY_SPORT onHide")
        exposeHelper?.hide()
    }

    override fun onPause() {
        Logger.d(TAG, "MY_SPORT onPause")
        onPauseTime = System.nanoTime()
        // Clearing the resume flag stops onAccountEvent from reloading until the next onResume.
        SportHealthStateHelper.setIsResume(false)
        SportBottomSheetManager.getInstance().onVisibilityChange(false)
    }

    override fun onResume() {
        Logger.d(TAG, "MY_SPORT onResume")
        onResumeTime = System.nanoTime()
        SportHealthStateHelper.setIsResume(true)
        // Returning here leaves any pending focus request queued and skips the bottom-sheet
        // visibility update.
        if (mySportView == null) {
            Logger.e(TAG, "MY_SPORT mySportView is null when called onResume!")
            return
        }

        // getAndSet consumes the request exactly once. A cancelled request is consumed but treated
        // as absent.
        val lastFocusParam = pendingPushFocusParam.getAndSet(null)
        Logger.d(TAG, "MY_SPORT onResume --- lastFocusParam= $lastFocusParam")
        val hasFocusParam = lastFocusParam != null && !lastFocusParam.focusParam.isCancel
        // Reloads when the pause-to-resume gap reaches INTERVAL_TIME or a live request is pending.
        // For example, a quick pause and resume with no request only updates the bottom-sheet
        // visibility.
        if (onResumeTime - onPauseTime >= INTERVAL_TIME || hasFocusParam) {
            // Expiry is only logged and does not change the reload path.
            if (SportCardExposeRepository.isExpired()) {
                Logger.d(TAG, "MY_SPORT isNotSameDay")
            }

            // 切换一下卡片的状态
            if (!mySportManager.isFirstLoad.get() && !isFirstLoad && !hasFocusParam) {
                mySportManager.switchCard("onResume")
            }

            isFirstLoad = false
            CoroutineScope(Dispatchers.Default).launch {
                mySportManager.remoteMySport(antiShake = false, skipSwitch = hasFocusParam)
                if (hasFocusParam) {
                    // Runs on the main thread after remoteMySport returns, and receives the
                    // wrapped request so its one-shot callback can report the position.
                    MainThreadUtils2.runOnMainThread {
                        mySportManager.pushSwitchCard(lastFocusParam)
                    }
                }
            }
        }

        SportBottomSheetManager.getInstance().onVisibilityChange(true)
    }

    override fun onShow() {
        Logger.d(TAG, "MY_SPORT onShow")
        exposeHelper?.show()
    }

    override fun onVisibilityStateChanged(percent: Float, triggerDirection: Int) {
        Logger.d(TAG, "MY_SPORT onVisibilityChanged percent=$percent, direction=$triggerDirection")
        exposeHelper?.visibilityStateChanged(percent, triggerDirection)
    }

    /**
     * Unlike the lifecycle reloads, this passes antiShake = true. The optional callback is adapted
     * to UnaryFunction, or left null when none is given.
     */
    override fun refresh(forceRefreshCallback: ((Boolean) -> Unit)?) {
        Logger.d(TAG, "MY_SPORT refresh")
        CoroutineScope(Dispatchers.Default).launch {
            mySportManager.remoteMySport(
                antiShake = true,
                callback = forceRefreshCallback?.let { UnaryFunction<Boolean, Unit> { value -> it(value) } }
            )
        }
    }

    companion object {
        private const val TAG = "MySportCard"
        private const val HEALTH_MINE_VERSION = 90006300
        /**
         * Compared against a System.nanoTime difference in onResume, so it is counted in
         * nanoseconds.
         */
        private const val INTERVAL_TIME = 2 * 1000 * 1000
    }
}
