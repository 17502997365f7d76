/*
 * Drives the quick phone-binding screen: it checks the account, shows the account's masked mobile
 * number, fetches the bound-phone list, and runs a one-tap bind that then routes to another page.
 * initFromWindow runs the account rule check and, on success, reads the number and calls
 * getPhoneList, which fetches on Dispatchers.Default and posts a state code into noticeViewState
 * on Main. quickBind verifies phoneNumber in the background, sends a click event, then on Main
 * refreshes card data and navigates. The navigation targets come from the flags set by
 * setFromType, setClickToPhone and setIsTextMagic, so those setters must run before quickBind or
 * jumpToBindOther. Every tracked click carries the spId and spName given to setSpInfo.
 */
package com.hihonor.express.presentation.viewmodel

import android.content.Intent
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.hihonor.express.R
import com.hihonor.express.presentation.dispatch.api.RuleCheckCallBck
import com.hihonor.express.presentation.dispatch.rule.AccountInfoDispatchRule
import com.hihonor.express.presentation.ui.activity.BindPhoneActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccountUtil
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ClickDebouncer
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.ExposureClickListener
import unnamed.IntentNavigator
import unnamed.NetworkStateManager
import unnamed.PhoneManager
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.TaskH5ReportManager
import unnamed.TrackParams
import unnamed.AppCodes

class QuickBindPhoneViewModel : ViewModel(), ExposureClickListener {

    /**
     * Codes posted to noticeViewState. initFromWindow posts only 4 and 5, and getPhoneList posts
     * 0, 1, 2, 3 and 6.
     */
    companion object {
        const val QUICK_BIND_PHONE_STATE_NEED_BIND = 0 // 0需要重新绑定
        const val QUICK_BIND_PHONE_STATE_NOT_NEED_BIND = 1 // 1不需要重新绑定
        const val QUICK_BIND_PHONE_GET_LIST_STATE_NET_FAIL = 2 // 错误
        const val QUICK_BIND_PHONE_GET_LIST_STATE_SERVICE_ERROR = 3 // 服务侧错误
        const val QUICK_BIND_PHONE_GET_ACCOUNT_INFO_STATE_NET_FAIL = 4 // 账号联网获取数据错误
        const val QUICK_BIND_PHONE_GET_LIST_STATE_ACCOUNT_ERROR = 5 // 账号错误
        const val QUICK_BIND_PHONE_GET_LIST_STATE_ACCOUNT_PHONE_EMPTY = 6 // 账号手机号获取为空
    }

    private var mActivity: QuickBindPhoneActivity? = null
    private val expressControl = ServiceControlManager.getInstance()
    /**
     * Read from the account at construction and read again after a passed rule check. It is used
     * for masking, verification and the SIM slot lookup. An empty value turns an empty list result
     * into state 6.
     */
    var phoneNumber: String = ""
    private val phoneControl = PhoneManager.getInstance(expressControl)
    private val accountInfoDispatchRule = AccountInfoDispatchRule()
    /**
     * When true, a successful quick bind opens MyPhoneActivity. The flag is also forwarded to
     * BindPhoneActivity and MyPhoneActivity.
     */
    private var isAccountBind = false
    /**
     * When isAccountBind is false, this flag alone decides between MyPhoneActivity and the express
     * list after a successful bind.
     */
    private var isClickToPhone = false
    /**
     * When true, jumpToExpressPage hands off to expressTrackManager.judgeOrderInfo instead of
     * starting ExpressListActivity.
     */
    private var isTextMagic: Boolean = false
    /**
     * Set to true when quickBind starts its work and back to false on Main once the bind finishes,
     * whatever the outcome.
     */
    val isBinding = MutableLiveData<Boolean>()
    @JvmField
    val noticeViewState = MutableLiveData<Int>()
    /**
     * Both stay empty until setSpInfo runs. They are sent as sp_id and sp_name with every click
     * event.
     */
    private var spId = ""
    private var spName = ""
    private val expressTrackManager = ExpressTrackManager.getInstance()

    init {
        phoneNumber = AccountUtil.getAccountField(AccountUtil.AccountInfoField.MobileNumber)
    }


    fun initFromWindow(activity: QuickBindPhoneActivity) {
        mActivity = activity
        // The whole callback body runs inside AndroidUtil.launch. The network is checked before
        // result is looked at, so an offline device reports state 4 even when the rule passed.
        accountInfoDispatchRule
                .checkRule(activity, null, object : RuleCheckCallBck {
                    override fun onCheckRuleFinished(result: Boolean) {
                        AndroidUtil.launch {
                            if (!NetworkStateManager.checkNetworkAvailable()) {
                                AppLogger.info(
                                    "network connect fail ：%s",
                                    "accountInfoDispatchRule checkRule"
                                )
                                noticeViewState.value = QUICK_BIND_PHONE_GET_ACCOUNT_INFO_STATE_NET_FAIL
                                return@launch
                            }
                            if (result) {
                                AppLogger.info("checkRule accountInfo result true")
                                // The number is taken again here, so the value read in init is
                                // replaced by the account's current one.
                                phoneNumber =
                                    AccountUtil.getAccountField(AccountUtil.AccountInfoField.MobileNumber)
                                AppLogger.debug("checkRule success")
                                // The masked number is written straight into the activity's view
                                // binding before the list fetch starts.
                                activity.dataBinding.tvQuickBindPhone.text =
                                    hidePhone(phoneNumber)
                                getPhoneList()
                            } else {
                                AppLogger.info("checkRule accountInfo result false")
                                noticeViewState.value = QUICK_BIND_PHONE_GET_LIST_STATE_ACCOUNT_ERROR
                            }
                        }
                    }
                })

    }

    /**
     * @return String 脱敏处理后的手机号
     */
    fun getHonorPhoneNum(): String {
        return hidePhone(phoneNumber)
    }

    /**
     * 隐藏手机号
     * @param phone 要隐藏的手机号码
     * @return String 脱敏处理展示手机码
     */
    fun hidePhone(phone: String): String {
        return AndroidUtil.hidePhone(phone)
    }

    fun getIsBinding(): MutableLiveData<Boolean> {
        return isBinding
    }

    fun getNoticeViewState(): MutableLiveData<Int> {
        return noticeViewState
    }

    fun setClickToPhone(isClickToPhone: Boolean) {
        this.isClickToPhone = isClickToPhone
    }

    fun setFromType(isAccountBind: Boolean) {
        this.isAccountBind = isAccountBind
    }

    fun setIsTextMagic(isTextMagic: Boolean) {
        this.isTextMagic = isTextMagic
    }

    /**
     * 跳转到快递列表页
     * @param clickView 快递列表页跳转按钮
     */
    private fun jumpToExpressPage(clickView: View, actionType: Int? = 0) {
        // A repeated tap that ClickDebouncer reports as a double click is ignored.
        if (!ClickDebouncer.isDoubleClick(clickView)) {
            AppLogger.info("jump to ExpressListActivity")
            if (isTextMagic) {
                expressTrackManager.judgeOrderInfo(clickView.context)
            } else {
                clickView.context?.let {
                    val toExpressListIntent = Intent(
                        it,
                        ExpressListActivity::class.java
                    )
                    // quickBind passes 1 here, and the default is 0.
                    toExpressListIntent.putExtra("keyIntentAction", actionType)
                    IntentNavigator.startActivityClearTask(it, toExpressListIntent, "SD0", "express_phone_bind_page")
                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
                    // The "S90" report is sent only on the ExpressListActivity branch, not in
                    // text-magic mode.
                    TaskH5ReportManager.reportExpressBinding("S90")
                }
            }

        }
    }

    /**
     * 跳转到手机列表页
     * @param clickView 手机列表页跳转按钮
     */
    private fun jumpToMyPhoneList(clickView: View) {
        // This has no debounce. Its only callers are the success branch in quickBind.
        clickView.context?.let {
            val jumpToPhoneManagerIntent = Intent(
                it,
                MyPhoneActivity::class.java
            )
            jumpToPhoneManagerIntent.putExtra("isAccountBind", isAccountBind)
            IntentNavigator.startActivityClearTask(it, jumpToPhoneManagerIntent, "SD0", "express_phone_bind_page")
            LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
            TaskH5ReportManager.reportExpressBinding("SC0")
        }
    }

    /**
     * 跳转到快递绑定页
     * @param view 快递绑定页跳转按钮
     */
    fun jumpToBindOther(view: View) {
        // The three flags are forwarded so BindPhoneActivity gets the same routing context. The
        // click is reported with area "1" and no TrackParams, so click_area comes from that
        // argument.
        if (!ClickDebouncer.isDoubleClick(view)) {
            AppLogger.info("jump to BindPhoneActivity")
            view.context?.let {
                val toExpressBindIntent = Intent(
                    it,
                    BindPhoneActivity::class.java
                )
                toExpressBindIntent.putExtra("isClickToPhone", isClickToPhone)
                toExpressBindIntent.putExtra("isAccountBind", isAccountBind)
                toExpressBindIntent.putExtra("isTextMagic", isTextMagic)
                exposureExpressViewClick("1", null)
                IntentNavigator.startActivityWithPageIds(
                    it,
                    toExpressBindIntent,
                    "SD0",
                    "express_phone_bind_page"
                )
            }
        }
    }

    /**
     * 点击一键绑定
     * @param view 一键绑定按钮
     */
    fun quickBind(view: View) {
        AppLogger.info("quickBind")
        // On this early return isBinding is never set, so the UI doesn't see a binding state.
        if (!NetworkUtils.isNetworkConnected(AppContextHolder.application)) {
            AppLogger.info("network connect fail")
            AndroidUtil.showNetErrToastOrNot()
            return
        }
        isBinding.value = true
        // Both values are captured by the coroutine. resultCode stays -1 unless checkPhoneNumber
        // returns true, and a thrown failure leaves isSuccess false, so the failure toast and a
        // "-1" result_code follow.
        var isSuccess = false
        var resultCode = -1
        // Verification runs on Dispatchers.Default. Every LiveData write and navigation is moved
        // onto Dispatchers.Main, because setting LiveData.value is only allowed on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            try {
                AppLogger.info("quickBind net start")
                // Only the masked number goes into the sensitive log.
                SensInfoLogUtils.printSensLog(
                    218110220,
                    "servicecenter",
                    "快服务",
                    "servicecenter",
                    "com.hihonor.servicecenter",
                    "quickBind",
                    "发送手机号码",
                    hidePhone(phoneNumber)
                )
                isSuccess = phoneControl.checkPhoneNumber(phoneNumber)
            } catch (throwable: Throwable) {
                AppLogger.error("quickBind error:$throwable")
            }
            // A passed check sets resultCode to 0 and sends the "SD0" binding report. Otherwise
            // resultCode stays -1.
            if (isSuccess) {
                resultCode = 0
                LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_BIND_PAGE_ID")
                TaskH5ReportManager.reportExpressBinding("SD0")
            }
            AppLogger.info("quickBind result isSuccess : $isSuccess")
            // The TrackParams are non-null, so exposureExpressViewClick does not overwrite
            // click_area. For example, a failed check sends result_code "-1".
            val trackParams = TrackParams()
            trackParams.put("click_area", "0")
            trackParams.put("honor_number", "1")
            trackParams.put("number_slot", NetworkStateManager.getSimSlotIndex(phoneNumber))
            trackParams.put("result_code", resultCode.toString())
            exposureExpressViewClick(null, trackParams)
            launch(Dispatchers.Main) {
                // A throw from updateCardData or from navigation shows the network error toast
                // instead of crashing the coroutine.
                try {
                    if (isSuccess) {
                        // updateCardData(needToSendBroadcast = true) runs before navigating. getPhoneList calls
                        // updateResidentCard(false) when the fetched list is not empty.
                        expressControl.updateCardData(needToSendBroadcast = true)
                        isBinding.value = false
                        AppLogger.info("QuickBindPhoneViewModel isAccountBind : ${isAccountBind} ; isClickToPhone : ${isClickToPhone}")
                        // With isAccountBind true, or with isClickToPhone true, the user lands on
                        // the phone list. Otherwise the express page opens with action type 1.
                        if (isAccountBind) {
                            jumpToMyPhoneList(view)
                        } else if (isClickToPhone) {
                            jumpToMyPhoneList(view)
                        } else {
                            jumpToExpressPage(view, 1)
                        }
                    } else {
                        AppContextHolder.application.let {
                            ToastUtils.showMessage(
                                it, it.getString(
                                    R.string.express_toast_service_error_content
                                ), 0
                            )
                        }
                    }
                } catch (throwable: Throwable) {
                    AndroidUtil.showNetErrToastOrNot()
                    AppLogger.error("quickBind error :$throwable")
                }
                // On success this repeats the earlier false, so every path through the Main block
                // ends with isBinding false.
                isBinding.value = false
            }
        }
    }

    /**
     * 初始化获取手机号码列表
     */
    fun getPhoneList() {
        // The check runs on the caller's thread before any coroutine starts. When offline it posts
        // state 2 and does not fetch.
        if (!NetworkStateManager.checkNetworkAvailable()) {
            AppLogger.info(
                "network connect fail ：%s",
                "getPhoneList"
            )
            noticeViewState.value = QUICK_BIND_PHONE_GET_LIST_STATE_NET_FAIL
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            // A null response makes code null, which is not "1", so it falls through to state 3.
            val response = phoneControl.fetchPhoneNumbers()
            launch(Dispatchers.Main) {
                val data = response?.data
                // Only the code string "1" counts as success. Any other code, or a missing
                // response, ends in state 3.
                if (response?.code == "1") {
                    // A successful but empty list gives state 6 if the account has no mobile
                    // number, otherwise state 0 (needs binding). A non-empty list gives state 1
                    // and calls updateResidentCard(false).
                    if (data.isNullOrEmpty()) {
                        AppLogger.debug("upDataList success : data is empty")
                        if (phoneNumber.isEmpty()) {
                            noticeViewState.value =
                                QUICK_BIND_PHONE_GET_LIST_STATE_ACCOUNT_PHONE_EMPTY
                        } else {
                            noticeViewState.value = QUICK_BIND_PHONE_STATE_NEED_BIND
                        }
                    } else {
                        AppLogger.info("upDataList success : data size is %s", data.size)
                        AppLogger.debug("upDataList success : jump to express list")
                        noticeViewState.value = QUICK_BIND_PHONE_STATE_NOT_NEED_BIND
                        expressControl.updateResidentCard(false)
                    }
                } else {
                    // massage is the response's field name as it stands. Both values may be null
                    // in the log.
                    AppLogger.info(
                        "upDataList error code: %s ,error message: %s", response?.code, response?.massage
                    )
                    noticeViewState.value = QUICK_BIND_PHONE_GET_LIST_STATE_SERVICE_ERROR
                }
            }
        }
    }

    /**
     * 请求上报点击事件
     */
    override fun exposureExpressViewClick(clickArea: String?, trackParams: TrackParams?) {
        // The base map comes from ExpressUtils.buildTrackParams(true, trackParams). The fixed page
        // id, page name and sp fields are then written over it.
        var paramsMap: HashMap<String, String>?
        paramsMap = ExpressUtils.buildTrackParams(true, trackParams)
        paramsMap["tp_id"] = "SD0"
        paramsMap["tp_name"] = "express_phone_bind_page"
        paramsMap["sp_id"] = spId
        paramsMap["sp_name"] = spName
        //其他地方上报的埋点点击区域由调用方传入
        if (trackParams == null) {
            paramsMap["click_area"] = clickArea ?: ""
        }
        // If getTrackerManager returns null, the safe call skips the event.
        ServiceConfig.getTrackerManager()?.trackEvent(
            0, AppCodes.codeC, paramsMap
        )
    }

    /**
     * Only click events sent after this call carry the new values.
     */
    fun setSpInfo(id: String, name: String) {
        this.spId = id
        this.spName = name
    }


}
