/*
 * Runs the "my phone" content card: it creates and caches one MyPhoneView and forwards lifecycle,
 * visibility, account, push and focus events to the MyPhoneManager singleton and BorderManager,
 * running data work in coroutines on DispatcherHolder.defaultDispatcher. StateHelper holds the
 * shared resume flag, which onResume and onPause set and the other handlers read to choose between
 * loading now and deferring. A focus request that arrives while the card is not resumed is stored
 * in pendingPushFocusParam under the card's monitor and taken by the next onResume. onResume does
 * its data work only after getView has built the view, because it returns early while the view is
 * null.
 */
package com.hihonor.contentcard.myphone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.contract.IPushMessageHandle
import com.hihonor.contentcard.cardbase.contract.IUserIconRefreshHandle
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.exposure.CardExposureHelper
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.cardbase.uitls.MineVersionUtil
import com.hihonor.contentcard.myphone.presentation.manager.BorderManager
import com.hihonor.contentcard.myphone.presentation.manager.MyPhoneManager
import com.hihonor.contentcard.myphone.presentation.manager.PhoneBottomSheet
import com.hihonor.contentcard.myphone.presentation.view.MyPhoneView
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.CardJumpHelper
import unnamed.DispatcherHolder
import unnamed.MyPhoneRefreshHelper
import unnamed.ExpressTriggerType
import unnamed.FocusRequest
import unnamed.MainThreadRunner
import unnamed.StateHelper

class MyPhoneCard : MyCardBase() {

    companion object {
        private const val TAG = "MyPhoneCard"
    }

    /**
     * Lazily fetched singleton, so every handler in this card works on the same manager state.
     */
    internal val manager by lazy { MyPhoneManager.getInstance() }
    private var exposeHelper: CardExposureHelper? = null
    private var myPhoneView: MyPhoneView? = null

    // Focus request received while the card is not resumed; handled on the next resume
    private var pendingPushFocusParam: FocusRequest? = null

    /**
     * Built once and returned by getPushMessageHandle; the push content is handled in a new
     * coroutine, so the caller's thread is not blocked while the manager parses it.
     */
    private val pushHandle: IPushMessageHandle by lazy {
        object : IPushMessageHandle {
            override fun handlePushMessage(msgId: Long, content: String) {
                Logger.d(TAG, "MY_PHONE handlePushMessage msgId=$msgId, content=$content")
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    manager.handlePushData(content)
                }
            }
        }
    }
    /**
     * Forwards the colour, which may be null, to the badge of tab index 0 in the shared bottom
     * sheet.
     */
    private val iconRefreshHandle: IUserIconRefreshHandle by lazy {
        object : IUserIconRefreshHandle {
            override fun userIconRefreshHandle(primaryColor: String?) {
                PhoneBottomSheet.instance
                    .updateTabBadge(0, primaryColor)
            }
        }
    }
    /**
     * Read from the client on every access instead of being stored in the card.
     */
    private val context: Context
        get() = ContentCardClient.getInstance().context

    /**
     * Returns true only when the provider is supported and the honor state is exactly "NORMAL". In
     * every other case the card starts an external activity itself and returns false so that the
     * caller skips the detail page. For example, a supported provider with a state other than
     * "NORMAL" opens the fixed deep link below.
     */
    override fun allowJumpDetailPage(): Boolean {
        val honorState = BorderManager.instance.getHonorStateValue()
        if (!BorderManager.instance.isHonorProviderSupported()) {
            val intent = Intent(Intent.ACTION_VIEW, CardJumpHelper.getPhoneServiceMarketUri())
            CardJumpHelper.startIntentActivity(context, intent)
            return false
        } else if (honorState != "NORMAL") {
            Logger.d(TAG, "MY_PHONE allowJumpDetailPage false, honorState=$honorState")
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("honorphoneservice://externalapp/main?cid=CH000478"))
            CardJumpHelper.startIntentActivity(context, intent)
            return false
        }
        return true
    }

    override fun dispatchCardFocus(
        focusParam: CardFocusParam,
        callback: (position: Int, success: Boolean) -> Unit
    ) {
        // The resolved card type is used only in the log line below.
        val cardType = CardConfigUtil.getCardTypeByServiceKey(
            focusParam.serviceKey,
            "phone_module"
        )
        Logger.d(
            TAG,
            "MY_PHONE_FOCUS dispatchCardFocus to myPhoneCard, cardType=%s, isResume=%s",
            cardType,
            StateHelper.getInstance().isResume()
        )
        val startTime = System.currentTimeMillis()
        // Together with the isCancel check, this flag lets the wrapped callback reach the caller
        // at most once, however many paths invoke it. A request cancelled before it fires is only
        // logged.
        var invoked = false
        val focusRequest = FocusRequest(focusParam) { position, success ->
            if (!invoked && !focusParam.isCancel) {
                invoked = true
                val endTime = System.currentTimeMillis()
                Logger.i(
                    TAG,
                    "MY_PHONE_FOCUS invoke focusCallback, position=$position, success=$success, cost=${endTime - startTime}"
                )
                // The caller's callback is always delivered on the main thread, whichever
                // coroutine thread invoked the wrapper.
                MainThreadRunner.runOnMainThread { callback.invoke(position, success) }
            } else {
                Logger.w(TAG, "MY_PHONE_FOCUS focusCallback cancel or already invoked")
            }
        }
        // While resumed, the request is served at once. When it is ready, the callback reports
        // position 1, with success meaning that push content is loaded. Otherwise the request is
        // converted to a push param and passed to innerUpdateData.
        if (StateHelper.getInstance().isResume()) {
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                manager.loadLocalData()
                if (focusRequest.isReady()) {
                    focusRequest.callback.invoke(
                        1,
                        manager.pushContent != null
                    )
                } else {
                    manager.innerUpdateData(pushParam = focusRequest.toPushParam())
                }
            }
        } else {
            // A newer request overwrites an older pending one, so only the latest is served on
            // resume. The lock pairs with the one in onResume.
            synchronized(this) { pendingPushFocusParam = focusRequest }
        }
    }

    /**
     * Returns the cached view when one exists. Otherwise it builds a new view and binds a new
     * exposure helper to that same instance.
     */
    override fun getView(): View {
        myPhoneView?.let {
            Logger.i(TAG, "MY_PHONE getView myPhoneView exist, return the instance")
            return it
        }
        myPhoneView = MyPhoneView(context).also { exposeHelper = CardExposureHelper(it) }
        Logger.i(TAG, "MY_PHONE getView generate new instance")
        // The "phone card create" notice is sent only when isSSLSafe1() returns false; its
        // response is only logged.
        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder()
                    .setMethod("operationCard")
                    .setParams("phone card create")
                    .build()
            ).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d(TAG, "MY_PHONE getView card create")
                }
            })
        }
        // Not null here because it was assigned a few lines above.
        return myPhoneView!!
    }

    /**
     * Login and user change mark the user as logged in, while logout and not-login mark them as
     * logged out and clear space and push data. Only a user change passes true to clearSpaceData.
     * Events not listed are ignored.
     */
    override fun onAccountEvent(event: AccountEvent) {
        Logger.i(TAG, "MY_PHONE dispatchAccountEvent event=$event")
        when(event) {
            AccountEvent.ACCOUNT_LOGIN_IN -> {
                BorderManager.instance.setLoginState(true)
                // A login while the card is paused only updates the flag; the data then loads on
                // the next onResume.
                if (StateHelper.getInstance().isResume()) {
                    CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                        MyPhoneManager.getInstance().innerUpdateData()
                    }
                }
            }

            AccountEvent.ACCOUNT_LOGIN_OUT -> {
                BorderManager.instance.setLoginState(false)
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    MyPhoneManager.getInstance().clearSpaceData(false)
                    MyPhoneManager.getInstance().clearPushData()
                }
            }

            AccountEvent.ACCOUNT_NOT_LOGIN -> {
                BorderManager.instance.setLoginState(false)
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    MyPhoneManager.getInstance().clearSpaceData(false)
                    MyPhoneManager.getInstance().clearPushData()
                }
            }

            AccountEvent.ACCOUNT_USER_CHANGE -> {
                BorderManager.instance.setLoginState(true)
                CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                    MyPhoneManager.getInstance().clearSpaceData(true)
                    MyPhoneManager.getInstance().clearPushData()
                    // The resume check runs after both clears have finished, so the refresh never
                    // races with the clearing.
                    if (StateHelper.getInstance().isResume()) {
                        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                            MyPhoneManager.getInstance().innerUpdateData()
                        }
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Releases and drops the view, so the next getView builds a new one. It then sends the "phone
     * card delete" notice under the same condition as the create notice.
     */
    override fun onDestroy() {
        Logger.i(TAG, "MY_PHONE current view=$myPhoneView")
        exposeHelper = null
        myPhoneView?.release()
        myPhoneView = null
        if (!BuildConfigEx.isSSLSafe1()) {
            HosCallClient.getInstance().newCall(
                HosRequest.Builder()
                    .setMethod("operationCard")
                    .setParams("phone card delete")
                    .build()
            ).enqueue(object : HosResponseCallback() {
                override fun onResponse(response: HosResponse?) {
                    Logger.d(TAG, "MY_PHONE onDestroy card delete")
                }
            })
        }
    }

    override fun onHide() {
        Logger.d(TAG, "MY_PHONE onHide")
        exposeHelper?.hide()
    }

    override fun onPause() {
        Logger.d(TAG, "MY_PHONE onPause")
        StateHelper.getInstance().setResume(false)
        PhoneBottomSheet.instance.updateExpandedState(false)
    }

    override fun onResume() {
        Logger.d(TAG, "MY_PHONE onResume")
        // The flag is set before the null check, so the card counts as resumed even when the early
        // return below skips the data work.
        StateHelper.getInstance().setResume(true)
        if (myPhoneView == null) {
            Logger.e(TAG, "MY_PHONE myPhoneView is null when called onResume!")
            return
        }
        MyPhoneRefreshHelper.repostLiveData()
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // Taking the pending request and clearing it happen under the same lock that
            // dispatchCardFocus uses, so a request is consumed by one resume only.
            val pushFocusParam = synchronized(this@MyPhoneCard) {
                pendingPushFocusParam.also { pendingPushFocusParam = null }
            }
            // A cancelled request counts as no request.
            val hasValidParam = pushFocusParam != null && !pushFocusParam.focusParam.isCancel
            if (MyPhoneRefreshHelper.isExpoRecordOutdated()) {
                // When the exposure record is outdated, the manager clears it. The flag passed is
                // true only when no focus request is being served.
                manager.clearExpoRecord(!hasValidParam)
            } else {
                manager.checkCurrentExpo()
            }

            BorderManager.instance.loadBorderState()
            manager.loadLocalData()
            if (hasValidParam) {
                // A ready request is answered at once with position 1 and whether push content
                // exists, followed by a normal refresh. A request that is not ready drives the
                // refresh itself with the PushCard trigger and its push param.
                if (pushFocusParam!!.isReady()) {
                    pushFocusParam.callback.invoke(
                        1,
                        manager.pushContent != null
                    )
                    manager.innerUpdateData()
                } else {
                    manager.innerUpdateData(triggerType = ExpressTriggerType.PushCard, pushParam = pushFocusParam.toPushParam())
                }
            } else {
                manager.innerUpdateData()
            }
        }
        // These two calls run right away on the calling thread and do not wait for the coroutine
        // above to finish.
        myPhoneView?.checkEmptyPositions()
        PhoneBottomSheet.instance.updateExpandedState(true)
    }

    override fun onShow() {
        Logger.d(TAG, "MY_PHONE onShow")
        exposeHelper?.show()
    }

    override fun onVisibilityStateChanged(visibilityPercents: Float, direction: Int) {
        Logger.d(
            TAG,
            "MY_PHONE onVisibilityChanged percent=$visibilityPercents, direction=$direction"
        )
        // Visibility changes are forwarded to the exposure helper only while a view exists,
        // because the helper is created in getView and dropped in onDestroy.
        exposeHelper?.visibilityStateChanged(visibilityPercents, direction)
    }

    override fun refresh(callback: ((Boolean) -> Unit)?) {
        Logger.d(TAG, "MY_PHONE refresh")
        CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            manager.loadLocalData()
            // Local data is loaded first, then a PullDown update runs. The manager receives the
            // optional callback to report the outcome.
            manager.innerUpdateData(ExpressTriggerType.PullDown, callback = callback)
        }
    }

    override fun switchCard() {
        Logger.i(TAG, "MY_PHONE switchCard")
        // Switching is skipped when no view has been created yet.
        if (myPhoneView != null) {
            manager.switchCard()
        }
    }

    override fun getUserIconRefreshHandle(): IUserIconRefreshHandle? {
        return iconRefreshHandle
    }

    override fun getDetailPage(
        path: String?,
        bottomSheetCloseCallback: () -> Unit,
        extras: Map<String, String>?
    ): View? {
        // The extras map is not used; only the path and the close callback reach the manager.
        return manager.createBottomSheetView(path, bottomSheetCloseCallback)
    }

    override fun getPushMessageHandle(): IPushMessageHandle {
        return pushHandle
    }

    override fun isCardSupport(context: Context): Boolean {
        // The card is supported only when the metadata value is at least 1, so a value of 0
        // returns false. The context argument is not used.
        return MineVersionUtil.getMineMetaData() >= 1
    }
}
