/*
 * Connects the schedule card to the card host, which calls these overrides to build the view,
 * report visibility, move focus, refresh and tear down. The focus, resume, refresh and
 * detail-page-close paths each fetch schedule data through the ScheduleManager singleton in a
 * coroutine on Dispatchers.Default. They call setCardData, then some manager checks, then redraw
 * the shared view with update(). The view lives in a companion WeakReference, so a new card
 * instance reuses a MyScheduleView that is still reachable, and onDestroy clears that reference.
 * onResume and dispatchCardFocus share isDispatchCardFocus so that a focus dispatch followed by a
 * resume fetches only once.
 */
package com.hihonor.contentcard.myschedule

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.util.Log
import android.view.View
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.common.AccountEvent
import com.hihonor.contentcard.cardbase.contract.MyCardBase
import com.hihonor.contentcard.cardbase.entity.CardFocusParam
import com.hihonor.contentcard.cardbase.exposure.CardExposureHelper
import com.hihonor.contentcard.cardbase.uitls.CardConfigUtil
import com.hihonor.contentcard.cardbase.uitls.MineVersionUtil
import com.hihonor.contentcard.myschedule.presentation.helper.PreloadImgHelper
import com.hihonor.contentcard.myschedule.presentation.view.MyScheduleView
import com.hihonor.hos_sdk_base.ipc.base.HosResponseCallback
import com.hihonor.hos_sdk_base.ipc.manager.HosCallClient
import com.hihonor.hos_sdk_base.ipc.model.HosRequest
import com.hihonor.hos_sdk_base.ipc.model.HosResponse
import com.hihonor.servicecore.utils.BroadcastUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ScheduleManager
import unnamed.ScheduleSecondManager
import unnamed.SchedulePermissionManager
import unnamed.MainThreadRunner2

class MyScheduleCard:MyCardBase() {
    private val manager: ScheduleManager = ScheduleManager.getInstance()
    /**
     * Set by dispatchCardFocus and read and cleared by onResume, so the resume that follows a
     * focus dispatch skips its own fetch.
     */
    private var isDispatchCardFocus = false
    private var scheduleSecondManager: ScheduleSecondManager = ScheduleSecondManager.instance
    private val scheduleRequestPermissionManager: SchedulePermissionManager = SchedulePermissionManager.getInstance()
    private var exposeHelper: CardExposureHelper? = null
    /**
     * True until the first fetch finishes; onResume passes it to checkNewData, so only that first
     * load is checked as a first load.
     */
    private var isFirstLoad = true
    /**
     * Lets the position-based follow-up in the dispatchCardFocus callback run once per instance;
     * it is cleared after the first callback, whatever that callback's result.
     */
    private var isFirstDispatchCardFocus = true
    /**
     * Records whether this instance registered the two receivers, so onDestroy unregisters only
     * what this instance registered.
     */
    private var isReceiverRegistered = false

    companion object {
        private const val TAG = "MyScheduleCard"
        /**
         * Static and weak, so the view is shared by all card instances but can still be collected
         * once nothing else holds it.
         */
        private var myScheduleView: WeakReference<MyScheduleView>? = null
        fun getMyScheduleView(): WeakReference<MyScheduleView>? {
            return myScheduleView
        }
    }

    /**
     * Returns the live shared view if the weak reference still resolves; otherwise builds a new
     * one and stores it.
     */
    override fun getView(): View {
        var scheduleView = myScheduleView?.get()
        if(scheduleView != null){
            Logger.i("ScheduleModule","MyScheduleCard getView myScheduleView exist, return the instance")
            exposeHelper = CardExposureHelper(scheduleView)
        }
        // Each instance gets its own exposure helper. The "create" message and both receivers are
        // set up only when a new view is built; a reused view keeps what was set up with it.
        if(scheduleView == null){
            scheduleView = MyScheduleView(getContext())
            exposeHelper = CardExposureHelper(scheduleView)
            myScheduleView = WeakReference(scheduleView)
            Logger.i("ScheduleModule","MyScheduleCard getView generate new instance")
            // The "create" message is sent only when isSSLSafe1 is false; the same check in
            // onDestroy decides whether the matching "delete" message is sent.
            if(!BuildConfigEx.isSSLSafe1()){
                val request = HosRequest.Builder()
                    .setMethod("operationCard")
                    .setParams("schedule card create")
                    .build()
                HosCallClient.getInstance().newCall(request).enqueue(object : HosResponseCallback() {
                    override fun onResponse(response: HosResponse?) {
                        Logger.d("ScheduleModule","MyScheduleCard getView card create")
                    }
                })
            }

            val screenFilter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_SCREEN_ON)
            }
            // Both receivers are PreloadImgHelper singletons, so they are registered once per
            // newly built view and not again when a view is reused.
            BroadcastUtils.registerReceiverWithHandler(
                getContext(),
                PreloadImgHelper.screenOffReceiver,
                screenFilter
            )

            val electricFilter = IntentFilter().apply {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
            }
            BroadcastUtils.registerReceiverWithHandler(
                getContext(),
                PreloadImgHelper.chargingReceiver,
                electricFilter
            )
            isReceiverRegistered = true
        }
        return scheduleView
    }

    override fun onDestroy() {
        exposeHelper = null
        // Detaches the view's observers before the reference is dropped, so a later getView builds
        // a new view instead of reusing this one.
        myScheduleView?.get()?.removeObservers()
        myScheduleView = null
        if(!BuildConfigEx.isSSLSafe1()) {
            val request = HosRequest.Builder().setMethod("operationCard")
                .setParams("schedule card delete").build()
            HosCallClient.getInstance().newCall(request)
                .enqueue(object : HosResponseCallback() {
                    override fun onResponse(response: HosResponse?) {
                        Logger.d("ScheduleModule", "MyScheduleCard onDestroy card delete")
                    }
                })
        }
        // An instance that reused an existing view never set this flag, so it leaves the receivers
        // registered by the instance that built the view.
        if (isReceiverRegistered) {
            getContext().unregisterReceiver(PreloadImgHelper.chargingReceiver)
            getContext().unregisterReceiver(PreloadImgHelper.screenOffReceiver)
            isReceiverRegistered = false
        }
        // onHide and onPause also set retryCount back to zero, so each time the card leaves the
        // screen the manager's retry count starts over.
        manager.retryCount = 0
    }

    override fun onHide() {
        Logger.d("ScheduleModule", "MyScheduleCard onHide")
        exposeHelper?.hide()
        manager.retryCount = 0
    }

    /**
     * 卡片可见比例或滑出方向变化时回调，交给曝光帮助类处理。
     */
    override fun onVisibilityStateChanged(percent: Float, direction: Int) {
        Logger.d(
            "ScheduleModule",
            "MyScheduleCard onVisibilityChanged percent=%s, direction=%s",
            percent, direction
        )
        exposeHelper?.visibilityStateChanged(percent, direction)
    }

    override fun onPause() {
        Logger.d("ScheduleModule","MyScheduleCard onPause")
        scheduleSecondManager.updateExposure(false)
        manager.retryCount = 0
    }

    override fun onResume() {
        Logger.d("MyScheduleCard", "ScheduleModule scheduleOnResume->")
        Logger.d("MyScheduleCard", "onResume-> isDispatchCardFocus:$isDispatchCardFocus")
        // Skips the fetch when dispatchCardFocus ran just before, because that dispatch already
        // loaded and drew the data.
        if(!isDispatchCardFocus){
            CoroutineScope(Dispatchers.Default).launch{
                val cardData = manager.remoteMySchedule()
                manager.setCardData(cardData)
                manager.checkNewData(isFirstLoad)
                getMyScheduleView()?.get()?.update()
                isFirstLoad = false
            }
        }
        scheduleSecondManager.refreshLayout()
        scheduleSecondManager.updateExposure(true)
        PreloadImgHelper.preloadImg(getContext())

        // Cleared on every resume, so only the single resume right after a focus dispatch is
        // skipped.
        isDispatchCardFocus = false
    }

    override fun onShow() {
        exposeHelper?.show()
    }

    /**
     * Redraws the existing view and the detail adapter without fetching new data.
     */
    override fun dispatchConfigurationChangedEvent(newConfig: Configuration, configChangeFlag: Int) {
        myScheduleView?.get()?.update()
        scheduleSecondManager.refreshAdapter()
    }

    override fun onAccountEvent(event: AccountEvent) {

    }

    override fun dispatchCardFocus(
        focusParam: CardFocusParam,
        callback: (cardSize: Int, success: Boolean) -> Unit
    ) {
        Logger.d("MyScheduleCard", "dispatchCardFocus-> focusParam:$focusParam")
        // Resolved before the coroutine starts, so updateCardByType later gets the type for the
        // service key passed in here.
        val cardType = CardConfigUtil.getCardTypeByServiceKey(focusParam.serviceKey)
        // Set before the fetch starts, so an onResume that runs while the fetch is still going
        // also skips its own load.
        isDispatchCardFocus = true
        CoroutineScope(Dispatchers.Default).launch{
            val cardData = manager.remoteMySchedule()
            manager.setCardData(cardData)
            getMyScheduleView()?.get()?.update()
            isFirstLoad = false
            // 在切换到主线程之前取得当前视图
            val scheduleView = getMyScheduleView()?.get()
            // The view is taken before this switch, so the exposure lambda uses the same view even
            // if onDestroy clears the shared reference before it runs.
            MainThreadRunner2.instance.runOnMainThread {
                manager.updateCardByType(cardType, {position: Int, success: Boolean ->
                    callback(position, success)
                    Logger.d("ScheduleModule", "MyScheduleCard dispatchCardFocus isFirstDispatchCardFocus:$isFirstDispatchCardFocus, success:$success, position:$position")
                    // On the first dispatch only: if it succeeds at position 1, positions 2 and 3
                    // are refreshed. If it fails, or lands on another position such as 2,
                    // checkNewData(false) runs instead. Later dispatches do neither.
                    if(isFirstDispatchCardFocus && success && position == 1) {
                        manager.refreshPosition2And3()
                    } else if (isFirstDispatchCardFocus) {
                        manager.checkNewData(false)
                    }
                    isFirstDispatchCardFocus = false
                },{position ->
                    scheduleView?.increaseExposeTime(scheduleView?.cardMap?.get(position) ?: "")
                })
            }
        }
    }

    /**
     * Unlike the other fetch paths, this one passes the host's callback into remoteMySchedule, so
     * the manager decides when and how to report success.
     */
    override fun refresh(callback: ((Boolean) -> Unit)?) {
        Log.d("ScheduleModule", "MyScheduleCard scheduleRefresh->")
        CoroutineScope(Dispatchers.Default).launch{
            val cardData = manager.remoteMySchedule(false, callback)
            manager.setCardData(cardData)
            // Runs after setCardData, so the check and card switch see the newly fetched data, and
            // positions 2 and 3 are refreshed before the view is redrawn.
            manager.checkDataAndSwitchCard()
            manager.refreshPosition2And3()
            getMyScheduleView()?.get()?.update()
        }
    }

    override fun switchCard() {
        Logger.i("ScheduleModule", "MyScheduleCard scheduleSwitchCard->")
    }

    private fun getContext(): Context {
        return ContentCardClient.getInstance().context
    }

    override fun isCardSupport(context: Context): Boolean {
        // The card is offered only when the metadata value is at least 2; a value of 1, for
        // example, hides it.
        return MineVersionUtil.getMineMetaData() >= 2
    }

    override fun getRequestPermissionDialog(permission: String?): View? {
        val dialog = scheduleRequestPermissionManager.getPermissionDialogLayout(getContext(), permission)
        Logger.d("ScheduleModule","MyScheduleCard getRequestPermissionDialog view = $dialog")
        return dialog
    }

    override fun getDetailPage(
        pageKey: String?,
        bottomSheetCloseCallback: () -> Unit,
        params: Map<String, String>?
    ): View? {
        // The lambda runs when the detail page closes. It tells the host first, then reloads the
        // data so edits made on the detail page show up on the card.
        return scheduleSecondManager.createView(getContext()) {
            bottomSheetCloseCallback.invoke()
            Logger.d("ScheduleModule", "MyScheduleCard getDetailPage secondPage closed")
            // Reloads with remoteMySchedule(false), then checks the data for position 1 and
            // refreshes positions 2 and 3 before redrawing the shared view.
            CoroutineScope(Dispatchers.Default).launch{
                val cardData = manager.remoteMySchedule(false)
                manager.setCardData(cardData)
                manager.checkPosition1CardData()
                manager.refreshPosition2And3()
                getMyScheduleView()?.get()?.update()
            }
        }
    }
}
