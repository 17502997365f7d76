/*
 * Handles express-scheme "/sync" intents by recording a click event, finishing the activity at
 * once and, unless a sync is already running, binding the account's phone number on a background
 * coroutine. setUpExpressSyncTasks runs an account rule chain, then hands off to quickBind, which
 * fetches the bound numbers and the account number and either confirms an existing binding or asks
 * phoneBindService to bind. The SyncStateController mode is set to SYNCING before the background
 * work starts, and every branch that ends the work sets it back to NORMAL. The bindSuccess field
 * carries the outcome into the result broadcast. Failure paths show a toast only when
 * notifications may be posted.
 */
package com.hihonor.express.presentation.dispatch.presenter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import com.hihonor.express.presentation.dispatch.api.DispatchRuleFactory
import com.hihonor.express.presentation.dispatch.api.IDispatchPresenter
import com.hihonor.express.presentation.dispatch.api.IDispatchRule
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ToastUtils

import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import com.hihonor.express.R

import unnamed.AccountUtil
import unnamed.AccountUtil.AccountInfoField
import unnamed.AppCodes
import unnamed.AppContextHolder
import unnamed.DataServiceControl
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.NetworkStateManager
import unnamed.PhoneManager
import unnamed.PhoneVerificationService
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.SyncMode
import unnamed.SyncStateController
import unnamed.TaskH5ReportManager
import unnamed.TrackParams
import unnamed.UiCoroutineScope
import kotlinx.coroutines.Dispatchers

class SynchronizeDispatchPresenter : IDispatchPresenter, ExposureClickListener {

    /**
     * Shared by phoneBindService, which is built from it, and by the success and failure paths,
     * which refresh card data or the resident card through it.
     */
    private val bindStateManager: DataServiceControl = ServiceControlManager.getInstance()

    /**
     * 手机号的服务
     */
    private val phoneBindService: PhoneVerificationService = PhoneManager.getInstance(bindStateManager)

    override fun match(intent: Intent?): Boolean {
        if (intent?.data?.scheme == "express" && intent?.data?.path == "/sync") {
            return true
        }
        return false
    }

    /**
     * No progress is shown because handleIntent finishes the activity right away and the real work
     * runs later in the background.
     */
    override fun shouldShowProgress(intent: Intent?): Boolean {
        return false
    }

    override fun shouldShowUI(intent: Intent?): Boolean {
        return super.shouldShowUI(intent)
    }

    /**
     * reset aborts and clears whatever rule was set here from outside; within this class it is
     * only cleared.
     */
    var dispatchRule: IDispatchRule? = null

    /**
     * 是否绑定成功
     */
    private var bindSuccess = false

    /**
     * Always returns true, and finishes the activity whether or not a new sync starts. The
     * isSyncingState guard keeps a second intent from starting a duplicate task while one is
     * running; that task's end paths restore NORMAL so later intents can start again.
     */
    override fun handleIntent(activity: Activity?, intent: Intent?): Boolean {
        reset()
        DebugLogger.d("SynchronizeDispatchPresenter dispatch")
        exposureExpressViewClick(trackParams = createTrackParams(intent))
        val currentState = SyncStateController.isSyncingState()
        if (!currentState) {
            SyncStateController.updateSyncState(SyncMode.SYNCING)
            // Runs on the IO dispatcher because setUpExpressSyncTasks and getPhoneNumber block
            // their thread on CountDownLatch waits.
            UiCoroutineScope.launch(Dispatchers.IO) {
                setUpExpressSyncTasks()
            }
        } else {
            DebugLogger.w("bind phone cancel because current is syncing")
        }
        // The launched coroutine lives in UiCoroutineScope, not in the activity, so finishing it
        // here does not stop the sync.
        activity?.finish()
        return true
    }

    override fun reset(activity: Activity?) {
        dispatchRule?.abort()
        dispatchRule = null
    }

    /**
     * 埋点上报
     */
    override fun exposureExpressViewClick(id: String?, trackParams: TrackParams?) {
        // Turns the given params into the final set with ExpressUtils.buildTrackParams and sends
        // them as the codeD event; the id argument is not used.
        val params = ExpressUtils.buildTrackParams(false, trackParams)
        ServiceConfig.trackerManager?.trackEvent(0, AppCodes.codeD, params)
    }

    /**
     * D事件的埋点参数
     */
    private fun createTrackParams(intent: Intent?): TrackParams {
        // click_area is copied from the intent's query, falling back to an empty string, so
        // ?click_area=card gives click_area=card; exist_express and has_predict_time are fixed at
        // "0".
        val trackParams = TrackParams()
        val value = IntentNavigator.getQueryParamOrDefault(intent, KEY_CLICK_AREA, "")
        trackParams.addParams(KEY_CLICK_AREA, value ?: "")
        trackParams.addParams(KEY_EXIST_EXPRESS, VALUE_FALSE)
        trackParams.addParams(KEY_HAS_PREDICT_TIME, VALUE_FALSE)
        return trackParams
    }

    /**
     * Below API 33 (TIRAMISU) this returns true without any check; from API 33 on, it is true only
     * when POST_NOTIFICATIONS is granted.
     */
    private fun canToast(): Boolean {
        var isAgree = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isAgree = ContextCompat.checkSelfPermission(
                AppContextHolder.globalContext,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
            DebugLogger.i("canToast isAgree $isAgree")
        }
        return isAgree
    }

    /**
     * 执行绑定失败必须做的事情
     */
    private fun executeBindFailWork() {
        // Resetting the mode to NORMAL lets a later intent start a new sync. No result broadcast
        // is sent here; quickBind's finally block and the no-network branch send it themselves.
        DebugLogger.i("executeExpressBindFailWork")
        SyncStateController.updateSyncState(SyncMode.NORMAL)
        bindStateManager.updateResidentCard()
        toastInMainThread()
    }

    /**
     * 埋点
     */
    private fun trackBindResult(result: Boolean) {
        // Sends result_code "0" when the bind succeeded and "-1" otherwise as the codeF event; it
        // is only called on the new-bind path.
        val bindResultParams: LinkedHashMap<String, String> = LinkedHashMap()
        if (result) {
            bindResultParams[KEY_RESULT_CODE] = RESULT_CODE_0
        } else {
            bindResultParams[KEY_RESULT_CODE] = RESULT_CODE_ERROR
        }
        ServiceConfig.trackerManager?.trackEvent(0, AppCodes.codeF, bindResultParams)
    }

    /**
     * 获取手机号
     */
    private fun getPhoneNumber(): String {
        var accountNumber = ""
        DebugLogger.i("getPhoneNumber")
        // Blocks the calling thread until the account callback fires or the action timeout passes.
        // The result is empty if the callback delivers an empty number or does not arrive in time,
        // and the caller treats that as a failure.
        val latch = CountDownLatch(1)
        // 获取账号手机号
        AccountUtil.requestAccountField(AccountInfoField.MobileNumber, true) {
                number ->
            accountNumber = number ?: ""
            latch.countDown()
        }
        latch.await(EXPRESS_SYNCHRONIZE_ACTION_TIMEOUT, TimeUnit.MILLISECONDS) // 等待回调结果
        return accountNumber
    }

    /**
     * 快速绑定
     */
    private suspend fun quickBind() {
        // The whole attempt is limited to 15000 ms. Any Throwable, including the timeout exception
        // and cancellation, is handled as a failure.
        try {
            withTimeout(EXPRESS_SYNCHRONIZE_ACTION_TIMEOUT) {
                val bindInfo = phoneBindService.fetchPhoneNumbers()
                val phoneNumber = getPhoneNumber()
                // Cancel state is checked after the number requests return, so a cancel that
                // arrives during those waits stops the run before startSync.
                if (phoneNumber.isEmpty() || SyncStateController.isCancelState()) {
                    DebugLogger.i("phoneNumber is blank or task is cancel")
                    executeBindFailWork()
                    return@withTimeout
                }
                // startSync runs before the bound-number check, so it runs on both the
                // already-bound path and the new-bind path.
                ServiceConfig.connector.startSync()
                // A null data list counts as not bound, and the code falls through to
                // checkPhoneNumber.
                if (bindInfo.data?.contains(phoneNumber) == true) {
                    DebugLogger.i("the phoneNo is already bind")
                    SyncStateController.updateSyncState(SyncMode.NORMAL)
                    // 主动触发卡片刷新
                    bindStateManager.updateCardData(true)
                    bindSuccess = true
                    return@withTimeout
                }
                DebugLogger.d("need bind phone")
                val bindResult = phoneBindService.checkPhoneNumber(phoneNumber)
                trackBindResult(bindResult)
                if (bindResult) {
                    SyncStateController.updateSyncState(SyncMode.NORMAL)
                    // 主动触发卡片刷新
                    bindStateManager.updateCardData(true)
                    bindSuccess = true
                } else {
                    DebugLogger.i("quickBind failed")
                    executeBindFailWork()
                }
            }
        } catch (e: Throwable) {
            // This catches failures thrown in the block and also a timeout that passes before
            // bindSuccess is set, so bindSuccess stays false.
            executeBindFailWork()
            DebugLogger.w("bind phone timeout")
        } finally {
            ExpressUtils.sendNotificationBroadcast(
                AppContextHolder.globalContext,
                notificationType = EXPRESS_PHONE_TASK_DESCRIPTION,
                asyncResult = bindSuccess
            )
            if (bindSuccess) {
                LogUtils.d("reportExpressBinding TaskH5ReportConst.EXPRESS_CARD_CLICK")
                TaskH5ReportManager.reportExpressBinding("expressCardClick")
            }
            DebugLogger.i("finally send broadcast to awareness mBindSuccess:$bindSuccess")
            bindSuccess = false
        }
    }

    /**
     * bind_toast_display
     */
    private fun trackToastDisplay(isAgree: Boolean) {
        // Sends state "4" when the toast was allowed; otherwise it sends state "5" with a msg
        // naming the missing notification permission.
        val params: LinkedHashMap<String, String> = LinkedHashMap()
        params[KEY_ACTION] = BIND_TOAST_DISPLAY
        if (isAgree) {
            params[KEY_STATE] = STATE_4
        } else {
            params[KEY_STATE] = STATE_5
            params[KEY_MSG] = MSG_WITHOUT_PERMISSION
        }
        ServiceConfig.trackerManager?.trackEvent(1, "880602106", params)
    }

    /**
     * 设置同步相关通用任务
     */
    private suspend fun setUpExpressSyncTasks() {
        // The latch is released only after the rule callback has run and, when the check passed,
        // after the account number request has called back; that number is ignored here. await has
        // no timeout, so this coroutine stays blocked until that happens.
        var checkResult = true
        // 创建一个CountDownLatch，初始计数为1
        val latch = CountDownLatch(1)

        // 使用DispatchRuleFactory创建一个责任链，并检查规则
        DispatchRuleFactory.createDispatchRuleChain(
            "AccountInfoDispatchRule"
        ).checkRule(
            null,
            null,
            object : RuleCheckCallBck {
                override fun onCheckRuleFinished(result: Boolean) {
                    // The write to checkResult happens before countDown, and await gives the
                    // waiting thread a view of it.
                    checkResult = result
                    if (result) {
                        // 如果规则检查通过，获取手机号后递减计数，表示任务已完成
                        AccountUtil.requestAccountField(
                            AccountInfoField.MobileNumber,
                            true
                        ) { latch.countDown() }
                    } else {
                        // 如果规则检查未通过，也递减计数，表示任务已完成
                        latch.countDown()
                    }
                    DebugLogger.d("SynchronizeDispatchPresenter checkRule result:$result")
                }
            }
        )
        // 等待CountDownLatch，直到计数为0
        latch.await()

        // There are three outcomes: quickBind; a network failure that runs the fail work and
        // broadcasts false; or a failed check or cancel that broadcasts false, restores NORMAL and
        // toasts.
        if (checkResult &&
            !SyncStateController.isCancelState()
        ) {
            if (NetworkStateManager.checkNetworkAvailable()) {
                DebugLogger.i("quickBind")
                quickBind()
            } else {
                DebugLogger.w("bind phone network error")
                executeBindFailWork()
                // This branch never reaches quickBind's finally block, so it clears bindSuccess
                // and sends the failure broadcast itself.
                bindSuccess = false
                ExpressUtils.sendNotificationBroadcast(
                    AppContextHolder.globalContext,
                    notificationType = EXPRESS_PHONE_TASK_DESCRIPTION,
                    asyncResult = bindSuccess
                )
            }
        } else {
            // Unlike executeBindFailWork, this path does not call bindStateManager.updateResidentCard().
            DebugLogger.i("rule check failed or task is cancel")
            bindSuccess = false
            ExpressUtils.sendNotificationBroadcast(
                AppContextHolder.globalContext,
                notificationType = EXPRESS_PHONE_TASK_DESCRIPTION,
                asyncResult = bindSuccess
            )
            SyncStateController.updateSyncState(SyncMode.NORMAL)
            toastInMainThread()
        }
    }

    /**
     * 绑定失败的情况下，提示toast
     */
    private fun toastInMainThread() {
        // The permission check runs on the calling IO thread, and the toast is posted to the Main
        // dispatcher. The toast event is tracked whether or not the toast is shown.
        val isAgree = canToast()
        if (isAgree) {
            UiCoroutineScope.launch(Dispatchers.Main) {
                DebugLogger.d("Toast bind failed")
                ToastUtils.showMessage(
                    AppContextHolder.globalContext,
                    AppContextHolder.globalContext.getString(R.string.express_bind_failed_toast)
                )
            }
        }
        trackToastDisplay(isAgree)
    }

    companion object {
        private const val EXPRESS_PHONE_TASK_DESCRIPTION = "ExpressPhoneAsync"
        /**
         * 15000 ms (15 s), used both as quickBind's withTimeout limit and as the wait limit in
         * getPhoneNumber.
         */
        private const val EXPRESS_SYNCHRONIZE_ACTION_TIMEOUT = 15000L

        // 点击区域
        private const val KEY_CLICK_AREA = "click_area"

        // 是否存在快递
        private const val KEY_EXIST_EXPRESS = "exist_express"
        private const val VALUE_FALSE = "0"

        // 是否有预测时间
        private const val KEY_HAS_PREDICT_TIME = "has_predict_time"

        // 结果码
        private const val KEY_RESULT_CODE = "result_code"
        private const val RESULT_CODE_0 = "0"
        private const val RESULT_CODE_ERROR = "-1"

        private const val KEY_ACTION = "action"
        private const val BIND_TOAST_DISPLAY = "bind_toast_display"

        // 状态
        private const val KEY_STATE = "state"
        private const val STATE_4 = "4"
        private const val STATE_5 = "5"

        // 原因
        private const val KEY_MSG = "msg"
        private const val MSG_WITHOUT_PERMISSION = "lack android.permission.POST_NOTIFICATIONS"
    }
}
