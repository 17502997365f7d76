/*
 * Drives a phone-binding screen. It collects the numbers read from the device's SIM slots and the
 * account's mobile number, drops any number already in the bound list, and offers the rest in a
 * selection dialog. It then sends a verification code and submits the number with the code,
 * turning server results into LiveData states, toasts and navigation. The activity must call init
 * first: it stores the context and countdown timer, reads SIM numbers into `list`, and fills
 * `showAddPhoneList`, which the dialog adapter shares. Network calls run on Dispatchers.IO through
 * GlobalScope and return through MainScope to touch LiveData and UI.
 */
package com.hihonor.express.presentation.viewmodel

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.ListView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.hihonor.android.telephony.HwTelephonyManager
import com.hihonor.android.telephony.MSimTelephonyManager
import com.hihonor.android.telephony.SubscriptionManagerEx
import com.hihonor.express.R
import com.hihonor.express.presentation.model.PhoneInfo
import com.hihonor.express.presentation.ui.activity.BindPhoneActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.express.presentation.ui.activity.QuickBindPhoneActivity
import com.hihonor.express.presentation.ui.adapter.DialogBindPhoneAdapter
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.phone.hwedittext.widget.HwEditText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import unnamed.AccountUtil
import unnamed.AppCodes
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ClickDebouncer
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.ExposureClickListener
import unnamed.IntentNavigator
import unnamed.NetworkStateManager2
import unnamed.PhoneManager
import unnamed.PhoneVerificationService
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.TaskH5ReportManager
import unnamed.TrackParams

class BindPhoneViewModel : ViewModel(), ExposureClickListener {

    /**
     * Stored by init. getVerification shows its toasts with its own context parameter, not this
     * field.
     */
    private var context: Context? = null
    /**
     * Numbers already bound, loaded once in the background by the init block. The whole list is
     * replaced, not mutated, so other threads see either the old list or the new one. Until the
     * load finishes it is empty, so every number counts as new.
     */
    @Volatile
    private var phoneList = ArrayList<String>()
    /**
     * SIM numbers found by getSimPhone, each tagged with its slot index. Each getSimPhone call
     * appends to it. initPhoneList and isHonorPhoneNumber read the slot 0 and slot 1 entries from
     * it.
     */
    private val list = mutableListOf<MyPhoneViewModel.MyPhoneInfo>()
    private val phoneControl: PhoneVerificationService = PhoneManager.getInstance((ServiceControlManager.getInstance()))
    /**
     * The same list instance is handed to DialogBindPhoneAdapter, so clearing or adding here
     * changes the dialog's rows once notifyDataSetChanged runs.
     */
    private val showAddPhoneList = mutableListOf<PhoneInfo>()//列表中展示的可新增手机号。

    /**
     * When true, jumpToExpressPage hands off to expressTrackManager.judgeOrderInfo instead of
     * opening the express list.
     */
    private var isTextMagic = false
    var permissionStatePhone = PackageManager.PERMISSION_GRANTED
    var permissionStatePhoneNumber = PackageManager.PERMISSION_GRANTED
    /**
     * Sent to verifyPhoneCode together with showPhoneNumber. bindPhone sends showPhoneNumber as
     * typed, while getVerification strips its spaces first.
     */
    var verificationCode = ""
    var showPhoneNumber: String = ""
    var adapter: DialogBindPhoneAdapter? = null
    /**
     * Started after a code is sent successfully, and also after the 420 result.
     */
    var countDownTimerUtils: BindPhoneActivity.CountDownTimerUtils? = null
    /**
     * Holds one of the PHONE_* constants. bindPhone sets PHONE_ERROR_FOR_SAME when the server
     * returns 418.
     */
    val phoneState = MutableLiveData<Int>()
    /**
     * Holds one of the VERIFY_* constants. bindPhone sets VERIFY_ERROR_FOR_CODE for results 400,
     * 416 and 417.
     */
    val verificationIsError = MutableLiveData<Int>()//无,验证码错误
    val isPhoneStateLoading = MutableLiveData<Boolean>()
    val isVerificationLoading = MutableLiveData<Boolean>()
    /**
     * Set by init. In bindPhone it wins over isClickToPhone when choosing where to go after a
     * successful bind.
     */
    private var isAccountBind = false
    private var spName = ""
    private var spId = ""
    private var isClickToPhone = false
    /**
     * Used only for the text-magic branch of jumpToExpressPage.
     */
    private val expressTrackManager: ExpressTrackManager = ExpressTrackManager.getInstance()

    companion object {
        const val PHONE_INIT = -1
        const val PHONE_NO_ERROR = 0
        const val PHONE_ERROR_FOR_LENGTH = 1
        const val PHONE_ERROR_FOR_SAME = 2
        const val VERIFY_INIT = -1
        const val VERIFY_NO_ERROR = 0
        const val VERIFY_ERROR_FOR_CODE = 1

        const val PHONE_PERMISSIONS = Manifest.permission.READ_PHONE_STATE
        // READ_PHONE_NUMBERS exists from API level 26. getSimPhone checks it without looking at
        // the API level.
        @RequiresApi(Build.VERSION_CODES.O)
        const val PHONE_NUMBER_PERMISSIONS = Manifest.permission.READ_PHONE_NUMBERS
    }

    /**
     * The bound-number fetch is fired and not awaited, so phoneList may still be empty when init
     * builds the add list. setValue must run on the main thread, so this ViewModel has to be
     * constructed there.
     */
    init {
        GlobalScope.launch(Dispatchers.IO) {
            phoneControl.getPhoneNumbers()?.let { phoneList = ArrayList(it) }
        }
        phoneState.setValue(PHONE_INIT)
        verificationIsError.setValue(VERIFY_INIT)
    }

    @SuppressLint("MissingPermission")
    private fun getSimPhone(context: Context) {
        val per = ContextCompat.checkSelfPermission(context, PHONE_PERMISSIONS)
        if (PackageManager.PERMISSION_GRANTED != per) {
            AppLogger.info("READ_PHONE_STATE PERMISSION is null")
            return
        }

        val per2 = ContextCompat.checkSelfPermission(context, PHONE_NUMBER_PERMISSIONS)
        if (PackageManager.PERMISSION_GRANTED != per2) {
            AppLogger.info("READ_PHONE_NUMBERS PERMISSION is null")
            return
        }
        try {
            SensInfoLogUtils.printSensLog(
                218110220,
                "servicecenter",
                "快服务",
                "servicecenter",
                "com.hihonor.servicecenter",
                "getSimPhone",
                "获取本机手机号码"
            )
            val telephony: TelephonyManager = AppContextHolder.globalContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            val telephonyManager = telephony::class.java
            // The int overload is looked up once by reflection and then invoked once per
            // subscription id.
            val getLine1NumberMethod = telephonyManager.getMethod("getLine1Number", Int::class.java)

            val subscriptionManager = AppContextHolder.globalContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            // If this returns null, the forEach throws and the outer catch logs it, so no entries
            // are added.
            val activeSubscriptions = subscriptionManager.activeSubscriptionInfoList
            activeSubscriptions.forEach {
                val subId = it.subscriptionId
                val slotId = SubscriptionManagerEx.getSlotIndex(subId)
                var phoneNum: String? = getLine1NumberMethod.invoke(telephony, subId) as String?
                AppLogger.info("TelephonyManager getLine1Number:%s", phoneNum)
                if (TextUtils.isEmpty(phoneNum)) {
                    phoneNum = MSimTelephonyManager.getDefault().getLine1Number(slotId)
                    AppLogger.info("MSimTelephonyManager getLine1Number:%s", phoneNum)
                }

                if (TextUtils.isEmpty(phoneNum)) {
                    AppLogger.info("getLine1NumberFromImpu")
                    // The inner try means a failure of this last fallback only leaves this
                    // subscription's number empty; the loop goes on with the other subscriptions.
                    try {
                        phoneNum = HwTelephonyManager.getDefault().getLine1NumberFromImpu(slotId)
                        AppLogger.info("TelephonyManager getLine1NumberFromImpu:%s", phoneNum)
                    } catch (e: Throwable) {
                        AppLogger.info("error \r\n $e")
                    }
                }

                // Numbers shorter than 11 characters are dropped. Longer ones keep their last 11
                // characters, so a 14-character value with a country prefix loses its first three
                // characters.
                if (phoneNum != null && phoneNum.length >= 11) {
                    val number = phoneNum.substring(phoneNum.length - 11, phoneNum.length)
                    AppLogger.info("phoneNum != null")
                    list.add(MyPhoneViewModel.MyPhoneInfo(slotId, number))
                }
            }
        } catch (e: Throwable) {
            AppLogger.error("error \r\n $e")
        }

        AppLogger.info("listSize ${list.size}")
    }

    /**
     * Appends candidates to showAddPhoneList and skips any number already in phoneList. Type
     * codes: 0 means the account number is on neither SIM; 1 and 2 mean a SIM1 or SIM2 number that
     * is not the account's; 3 and 4 mean a SIM1 or SIM2 number equal to the account number. The
     * boolean is true for types 0, 3 and 4. Example: account "A", sim1 "A", sim2 "B", phoneList
     * empty. The account number is skipped because it equals sim1, then (A,3,true) and (B,2,false)
     * are added.
     */
    private fun initAddPhoneList(
        honorPhone: String,
        simPhone1: String?,
        simPhone2: String?,
        needNotify: Boolean?
    ) {
        var findHonorPhone = phoneList.find {
            it == honorPhone
        }
        if (findHonorPhone == null) {
            // An account number that matches a SIM is not added as type 0, so the same number
            // never shows up twice; its type 3 or 4 entry stands for it.
            if (honorPhone.isBlank() || simPhone1 == honorPhone || simPhone2 == honorPhone) {
                AppLogger.info("honor phone is null or blank , do not need add phone")
            } else {
                showAddPhoneList.add(PhoneInfo(honorPhone, 0, true))
            }
        }
        // A null SIM number finds nothing here, but the ?.let calls below then add nothing for it.
        var findSimPhone1 = phoneList.find {
            it == simPhone1
        }
        if (findSimPhone1 == null) {//表里无sim1
            if (simPhone1 == honorPhone) {//sim1 是荣耀账户账户
                simPhone1?.let { PhoneInfo(it, 3, true) }
                    ?.let { showAddPhoneList.add(it) }
            } else {
                simPhone1?.let { PhoneInfo(it, 1, false) }
                    ?.let { showAddPhoneList.add(it) }
            }
        }
        var findSimPhone2 = phoneList.find {
            it == simPhone2
        }
        if (findSimPhone2 == null) {//表里无sim2
            if (simPhone2 == honorPhone) {//sim2 是荣耀账户账户
                simPhone2?.let { PhoneInfo(it, 4, true) }
                    ?.let { showAddPhoneList.add(it) }
            } else {
                simPhone2?.let { PhoneInfo(it, 2, false) }
                    ?.let { showAddPhoneList.add(it) }
            }
        }

        // The init path passes false. Callers refreshing an adapter that already exists pass true.
        if (needNotify == true) {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 判断荣耀账号绑定的手机号是否为本机SIM卡号码
     */
    fun isHonorPhoneNumber(showPhoneNumber: String): Int {
        var honorPhoneNumber = AccountUtil.getAccountField(AccountUtil.AccountInfoField.MobileNumber)
        if (!honorPhoneNumber.isBlank()) {
            var sim1Phone: String? = null
            var sim2Phone: String? = null
            list.forEach {
                if (it.slotId == 0) {
                    sim1Phone = it.phoneNum
                } else if (it.slotId == 1) {
                    sim2Phone = it.phoneNum
                }
            }

            if (honorPhoneNumber == sim1Phone || honorPhoneNumber == sim2Phone) {
                return 1
            }
        }
        return 0
    }



    /*去快递列表页*/
    internal fun jumpToExpressPage(view: View, actionType: Int? = 0) {
        if (isTextMagic) {
            expressTrackManager.judgeOrderInfo(view.context)
        } else {
            view.context?.apply {
                AppLogger.info("jump to ExpressListActivity")
                IntentNavigator.startActivityWithPageIds(
                    this,
                    Intent(this, ExpressListActivity::class.java).putExtra(
                        "keyIntentAction",
                        actionType
                    ), "SE0", "express_phone_add_page"
                )
                LogUtils.d("reportExpressBinding PageTag.EXPRESS_LIST_PAGE_ID")
                TaskH5ReportManager.reportExpressBinding("S90")
            }
        }
    }


    /*去手机号列表*/
    internal fun jumpToMyPhoneList(view: View) {
        AppLogger.info("jump to MyPhoneActivity")
        view.context?.apply {
            IntentNavigator.startClassWithPageIds(
                this,
                MyPhoneActivity::class.java,
                "SE0", "express_phone_add_page"
            )
            LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
            TaskH5ReportManager.reportExpressBinding("SC0")
        }
    }

    /**
     * Passes isAccountBind on so the quick-bind screen gets the same mode as this one.
     */
    private fun jumpToQuickBind(context: Context) {
        AppLogger.info("jumpToQuickBind")
        context.let {
            IntentNavigator.startActivityWithPageIds(
                it,
                Intent(it, QuickBindPhoneActivity::class.java).putExtra(
                    "isAccountBind",
                    isAccountBind
                ), "SE0", "express_phone_add_page"
            )
        }
    }

    /**
     * Double clicks are ignored. Offline, only the network toast is shown. Otherwise the loading
     * flag is raised, verifyPhoneCode runs on IO, a tracking event is sent, and on the main thread
     * the result picks a navigation, a LiveData error state or a toast.
     */
    fun bindPhone(view: View) {
        AppLogger.info("bindPhone")
        if (ClickDebouncer.isDoubleClick(view)) {
            AppLogger.info("bindPhone click isDoubleClick")
            return
        }
        // Both are written from the IO coroutine. The result stays "" if the call throws, and
        // resultCode stays -1 unless the result is exactly "1".
        var bindPhoneResult: String = ""
        var resultCode: Int = -1
        //1.check network
        if (NetworkUtils.isNetworkConnected(AppContextHolder.globalContext)) {

            //2.start loading
            isPhoneStateLoading.value = true
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    SensInfoLogUtils.printSensLog(
                        218110220,
                        "servicecenter",
                        "快服务",
                        "servicecenter",
                        "com.hihonor.servicecenter",
                        "bindPhone",
                        "发送手机号码", AndroidUtil.hidePhone(showPhoneNumber)
                    )
                    bindPhoneResult = phoneControl.verifyPhoneCode(showPhoneNumber, verificationCode)
                } catch (e: Throwable) {
                    // The loading flag is cleared here, but the coroutine still goes on with an
                    // empty result, so tracking is sent and the generic error toast follows.
                    MainScope().launch {
                        //3.1 stop loading
                        isPhoneStateLoading.value = false
                        AppLogger.error("bindPhone GlobalScope error:$e")
                    }
                }

                if (bindPhoneResult == "1") {//bind phone success
                    resultCode = 0
                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_ADD_PAGE_ID")
                    TaskH5ReportManager.reportExpressBinding("SE0")
                }
                // This event is built and sent from the IO thread before the UI update.
                // result_code is "0" on success and "-1" otherwise.
                val clickParams = TrackParams()
                clickParams.put("click_area", "1")
                clickParams.put("honor_number", isHonorPhoneNumber(showPhoneNumber).toString())
                clickParams.put("number_slot", NetworkStateManager2.getSimSlotIndex(showPhoneNumber))
                clickParams.put("result_code", resultCode.toString())
                exposureExpressViewClick(trackParams = clickParams)

                MainScope().launch {
                    //4.stop loading
                    isPhoneStateLoading.value = false
                    try {
                        //5.check result
                        if (bindPhoneResult.isEmpty()) {
                            ToastUtils.showMessage(AppContextHolder.globalContext, AppContextHolder.globalContext.getString(R.string.express_toast_service_error_content), Toast.LENGTH_SHORT)
                            return@launch
                        }
                        if (bindPhoneResult == "1") {//bind phone success
                            AppLogger.info("QuickBindPhoneViewModel isAccountBind : %s; isClickToPhone : %s", isAccountBind, isClickToPhone)
                            // A successful bind in account mode always opens MyPhoneActivity.
                            // Otherwise isClickToPhone chooses between the phone list and the
                            // express list.
                            if (isAccountBind) {//isAccountBind : true 绑定荣耀账户，绑定成功后跳转到我的手机号页面。
                                //跳转到我的手机号页面----this page:快递手机号绑定 接跳转行为 SC0 我的手机号
                                view.context?.apply {
                                    IntentNavigator.startActivityWithPageIds(
                                        this,
                                        Intent(this, MyPhoneActivity::class.java).putExtra(
                                            "isAccountBind",
                                            isAccountBind
                                        ), "SE0", "express_phone_add_page"
                                    )
                                    LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
                                    TaskH5ReportManager.reportExpressBinding("SC0")
                                }
                                return@launch
                            }
                            if (isClickToPhone) {//isClickToPhone : true 手机号绑定并且跳转到我的手机号页面列表
                                jumpToMyPhoneList(view)//快递手机号绑定 接跳转行为 我的手机号
                            } else {//isClickToPhone : false 手机号绑定并且跳转到快递列表页
                                jumpToExpressPage(view, 1)//快递手机号绑定 接跳转行为 我的快递
                            }
                            return@launch
                        }

                        // Error codes are the last three characters of the result, so a result
                        // ending in "417" maps to "417". A result of "-1" stays "-1" and falls to
                        // the generic toast.
                        val bindPhoneResultErrorCode =
                            bindPhoneResult.takeLast(3)
                        // 400, 416 and 417 flag the code field, 418 flags the number as already
                        // bound, and anything else shows the generic toast.
                        when (bindPhoneResultErrorCode) {
                            "400",
                            "416",
                            "417" -> {//不存在、过期、错误的验证码。
                                verificationIsError.value = VERIFY_ERROR_FOR_CODE
                            }
                            "418" -> {//418 手机号已经被绑定。
                                phoneState.value = PHONE_ERROR_FOR_SAME
                            }
                            else -> {
                                ToastUtils.showMessage(AppContextHolder.globalContext, AppContextHolder.globalContext.getString(R.string.express_toast_service_error_content), Toast.LENGTH_SHORT)
                            }
                        }
                    } catch (e: Throwable) {
                        AppLogger.error("bindPhone MainScope error:$e")
                    }
                }
            }
        } else {
            //show notify
            AppLogger.info("network connect fail")
            // No loading flag is raised on this path, so there is nothing to reset.
            AndroidUtil.showNetErrToastOrNot()
        }
    }

    /**
     * Requests an SMS code for showPhoneNumber on IO, then reports the tap with click_area "0"
     * and, on the main thread, shows a toast for the result and may start the countdown.
     */
    fun getVerification(context: Context?): Boolean {
        AppLogger.info("getVerification")
        var verificationSend: String? = null
        // Spaces are stripped, so a number typed with grouping spaces is sent, tracked and matched
        // against SIM slots as one run of digits.
        var replace: String = showPhoneNumber.replace(" ", "")
        if (NetworkUtils.isNetworkConnected(AppContextHolder.globalContext)) {
            isVerificationLoading.value = true
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    SensInfoLogUtils.printSensLog(
                        218110220,
                        "servicecenter",
                        "快服务",
                        "servicecenter",
                        "com.hihonor.servicecenter",
                        "getVerification",
                        "发送手机号码", AndroidUtil.hidePhone(replace)
                    )
                    verificationSend = phoneControl.getVerificationSend(replace)
                } catch (e: Throwable) {
                    AppLogger.error("getVerification GlobalScope error:$e")
                }
                val clickParams = TrackParams()
                clickParams.put("click_area", "0")
                clickParams.put("honor_number", isHonorPhoneNumber(replace).toString())
                clickParams.put("number_slot", NetworkStateManager2.getSimSlotIndex(replace))
                exposureExpressViewClick(trackParams = clickParams)
                MainScope().launch {
                    try {
                        isVerificationLoading.value = false
                        // "1" means the code was sent: a success toast, then the countdown starts.
                        if (verificationSend == "1") {//send verification success
                            context?.let {
                                ToastUtils.showMessage(
                                    it,
                                    it.getString(R.string.express_toast_verification_send_success)
                                )
                            }
                            countDownTimerUtils?.start()
                        } else if (verificationSend.isNullOrEmpty() || verificationSend == "-1") {
                            context?.let {
                                ToastUtils.showMessage(
                                    it,
                                    it.getString(R.string.express_toast_service_error_content)
                                )
                            }
                        } else {//send verification error
                            // Like bindPhone, the error code is the result's last three
                            // characters.
                            val bindPhoneResultErrorCode =
                                verificationSend?.substring(
                                    verificationSend!!.length - 3,
                                    verificationSend!!.length
                                )
                            if (bindPhoneResultErrorCode == "420") {//手机号短时间内发送验证码次数过多。
                                context?.let {
                                    ToastUtils.showMessage(
                                        it,
                                        it.getString(R.string.express_toast_verification_send_error_frequently)
                                    )
                                }
                                // The countdown also starts after the too-frequent error, so the
                                // resend control waits before another try.
                                countDownTimerUtils?.start()
                            } else {
                                context?.let {
                                    ToastUtils.showMessage(
                                        it,
                                        it.getString(R.string.express_toast_service_error_content)
                                    )
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        AppLogger.error("getVerification MainScope error:$e")
                    }
                }
            }
            return verificationSend.isNullOrEmpty()
        } else {
            AppLogger.info("network connect fail")
            AndroidUtil.showNetErrToastOrNot()
        }

        // Reached only when offline, after the network toast.
        return false
    }

    /**
     * Order matters: the timer, mode and context are stored first, then initPhoneList reads the
     * SIM numbers and asks for the account number, then the adapter is built over the shared
     * showAddPhoneList.
     */
    fun init(context: Context, countDownTimerUtils: BindPhoneActivity.CountDownTimerUtils, isAccountBind: Boolean) {
        this.countDownTimerUtils = countDownTimerUtils
        this.isAccountBind = isAccountBind
        this.context = context
        initPhoneList(context)
        initDialogAdapter(context)
    }

    /**
     * The first entry is preselected only if the list already has entries when the adapter is
     * created.
     */
    fun initDialogAdapter(context: Context) {
        adapter = DialogBindPhoneAdapter(context, showAddPhoneList)
        if (showAddPhoneList.isNotEmpty()) {
            adapter?.setChoiceItem(showAddPhoneList[0].phoneNumber)
        }
    }

    /**
     * Clears the candidates, reads the SIM numbers again into `list`, then asks AccountUtil for
     * the account's mobile number. The callback picks the slot 0 and slot 1 entries and rebuilds
     * the candidates. A null account number becomes "", which initAddPhoneList treats as blank and
     * never offers.
     */
    fun initPhoneList(context: Context, needNotify: Boolean? = false) {
        showAddPhoneList.clear()
        getSimPhone(context)
        AccountUtil.requestAccountField(AccountUtil.AccountInfoField.MobileNumber, true) { honorPhoneNumber->
            var sim1Phone: String? = null
            var sim2Phone: String? = null
            list.forEach {
                if (it.slotId == 0) {
                    sim1Phone = it.phoneNum
                } else if (it.slotId == 1) {
                    sim2Phone = it.phoneNum
                }
            }
            initAddPhoneList(honorPhoneNumber ?: "", sim1Phone, sim2Phone, needNotify)
        }

    }

    /**
     * An empty string counts as new. Otherwise a number is new only if it is not in phoneList, by
     * exact string equality with no trimming or formatting.
     */
    fun isNewPhoneNum(phoneNum: String): Boolean {
        val str = if (phoneNum.isNotEmpty()) {
            var findPhone = phoneList.find {
                it == phoneNum
            }
            findPhone == null
        } else {
            true
        }
        return str
    }

    /**
     * True when at least one entry has type 1 to 4, that is, one that came from a SIM slot. A list
     * holding only a type 0 account entry returns false.
     */
    fun isShowDialog(): Boolean {
        //搜索列表中是否有可以手机号展示
        return showAddPhoneList.any {
            it.phoneType == 1 ||
                    it.phoneType == 3 ||
                    it.phoneType == 2 ||
                    it.phoneType == 4
        }
    }

    fun setSpInfo(id: String, name: String) {
        this.spId = id
        this.spName = name
    }

    fun setIsTextMagic(isTextMagic: Boolean) {
        this.isTextMagic = isTextMagic
    }

    fun setClickToPhone(isClickToPhone: Boolean) {
        this.isClickToPhone = isClickToPhone
    }

    /**
     * Builds and shows a dialog listing the adapter's numbers, with a close button wired to
     * cancelClick. Tapping a type 0, 3 or 4 entry, which are tied to the account number, opens
     * quick bind. Tapping a type 1 or 2 entry fills the phone field, clears the code field and
     * moves focus to it. Every tap is tracked with click_area "3" and closes the dialog. The
     * dialog is returned whether or not it was shown.
     */
    fun showListViewDialog(
        activity: Activity,
        adapter: DialogBindPhoneAdapter,//可以新增的手机号列表
        edPhoneNumber: HwEditText,//输入手机号编辑框
        edCode: HwEditText,//输入验证码编辑框
        cancelClick: DialogInterface.OnClickListener?
    ): Dialog {//显示手机号功能实现
        // The click listener below captures this dialog so it can close it after handling a tap.
        var dialog = DialogUtils.alertDialogBuilder(activity)
            .setNegativeButton(R.string.close, cancelClick).create()
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_phone_select_view, null)
        val listViewDialog = dialogView.findViewById<ListView>(R.id.dialog_select_phone_listview)
        listViewDialog.adapter = adapter
        listViewDialog.setOnItemClickListener { adapterView, view, i, l ->//选择手机号。
            if (adapter.getItem(i).phoneType == 0 ||
                adapter.getItem(i).phoneType == 3 ||
                adapter.getItem(i).phoneType == 4
            ) {
                jumpToQuickBind(activity)
            } else {
                edPhoneNumber.setText(adapter.getItem(i).phoneNumber)
                edCode.setText("")
                edCode.requestFocus()
            }
            exposureExpressViewClick("3")
            dialog.dismiss()
        }
        dialog.apply {
            setTitle(R.string.express_dialog_choose_phone)
            setView(dialogView)
            //put in the end!!!
            if (!activity.isFinishing) (show())
        }
        return dialog
    }

    /**
     * Double taps are dropped, so repeated taps do not stack toasts.
     */
    fun toastVerificationError(view: View) {
        if (!ClickDebouncer.isDoubleClick(view)) {//防止控件快速点击事件
            ToastUtils.showMessage(
                AppContextHolder.globalContext,
                AppContextHolder.globalContext.getString(R.string.express_toast_verification_error_content),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Builds the event from ExpressUtils.buildTrackParams plus this page's ids and the sp id and
     * name from setSpInfo, which are empty until that is called. bindPhone and getVerification put
     * click_area inside trackParams ("1" and "0"). The dialog passes only confirmInfo ("3").
     */
    override fun exposureExpressViewClick(confirmInfo: String?, trackParams: TrackParams?) {
        var eventParams = ExpressUtils.buildTrackParams(true, trackParams)
        eventParams["tp_id"] = "SE0"
        eventParams["tp_name"] = "express_phone_add_page"
        eventParams["sp_id"] = spId
        eventParams["sp_name"] = spName
        // click_area comes from confirmInfo only when no trackParams are given, and becomes ""
        // when confirmInfo is null.
        if (trackParams == null) eventParams["click_area"] = confirmInfo?.run { confirmInfo } ?: ""
        // When no tracker manager is returned, the event is dropped.
        ServiceConfig.getTrackerManager()?.trackEvent(
            0,
            AppCodes.codeC,
            eventParams
        )
    }
}
