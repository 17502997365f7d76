/*
 * Manages the phone-number screen of the express feature: which numbers are bound, which device or
 * account numbers could still be added, which number receives reminders, and how the
 * express-source grid is laid out. setMyPhoneInfo reads the SIM numbers into simPhone1/simPhone2
 * and loads the stored list on an IO coroutine. getCloudPhoneList fetches the account number and
 * the server list the same way, then hands results back on the main thread. The refresh methods
 * compare myPhoneListLiveData against the SIM and account numbers to build adapters for two
 * recycler views. Views are passed in on each call rather than held, while adapters, device type
 * and column count stay in fields between calls.
 */
package com.hihonor.express.presentation.viewmodel

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.hihonor.android.telephony.HwTelephonyManager
import com.hihonor.android.telephony.MSimTelephonyManager
import com.hihonor.android.telephony.SubscriptionManagerEx
import com.hihonor.express.R
import com.hihonor.express.data.network.service.ExpressRetrofitService
import com.hihonor.express.data.network.service.ExpressSourceRepositoryImpl
import com.hihonor.express.presentation.model.ExpressSourceInfo
import com.hihonor.express.presentation.model.PhoneInfo
import com.hihonor.express.presentation.ui.activity.BindPhoneActivity
import com.hihonor.express.presentation.ui.adapter.DialogBindPhoneAdapter
import com.hihonor.express.presentation.ui.adapter.ExpressSourceItemAdapter
import com.hihonor.express.presentation.ui.adapter.MyPhoneItemAdapter
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DialogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SensInfoLogUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.hwtextview.widget.HwTextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import unnamed.AccountUtil
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.ClickDebouncer
import unnamed.ExposureClickListener
import unnamed.ExpressSourceUseCase
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.NetworkStateManager
import unnamed.PhoneManager
import unnamed.PhoneVerificationService
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.TrackParams
import unnamed.globalContext

/**
 * Also acts as the tracking listener, so adapters and clicks on this screen report through
 * exposureExpressViewClick.
 */
class MyPhoneViewModel : ViewModel(), ExposureClickListener {
    /**
     * Bound numbers as plain strings. The refresh, jump and subscription methods all read its
     * current value, so they show nothing useful until a load has filled it.
     */
    val myPhoneListLiveData = MutableLiveData<List<String>>()

    val expressSourceCase: ExpressSourceUseCase = ExpressSourceUseCase(
        ExpressSourceRepositoryImpl.getInstance(ExpressRetrofitService::class.java)
    )
    val dataServiceControl = ServiceControlManager.getInstance()
    val phoneControl: PhoneVerificationService =
        PhoneManager.getInstance(dataServiceControl)

    /**
     * Replaced with a new instance on every refresh rather than updated in place.
     */
    private var addPhoneListAdapter: MyPhoneItemAdapter? = null
    private var myBindingPhoneListAdapter: MyPhoneItemAdapter? = null
    var sourceAdapter: ExpressSourceItemAdapter? = null
    /**
     * Set by refreshMyPhoneInfo and setMyPhoneInfo, and forwarded as an intent extra when opening
     * the bind screen.
     */
    private var isAccountBind = false
    /**
     * Last 11 characters of the number read for SIM slot 0, or null if none could be read.
     */
    private var simPhone1: String? = null
    private var simPhone2: String? = null
    /**
     * Account mobile number, reloaded from AccountUtil each time the add-list is built.
     */
    var honorPhone: String? = null

    /**
     * Carries the EXPRESS_PHONE_LIST_STATE_* codes from the companion object.
     */
    val activityState = MutableLiveData<Int>()
    var phoneListTitleString = MutableLiveData<String>()
    var isNetWorkError = false
    var notificationPhoneNo = MutableLiveData<String>()
    /**
     * Grid columns per row, set by genPageAndDialogLineCols; each page of sources shows twice this
     * many items.
     */
    var pageLineCols = 3
    var expressSourceList = ArrayList<ExpressSourceInfo>()
    /**
     * Captured at construction, so refreshExpressSource does nothing until the value reported by
     * DeviceUtils differs from this one.
     */
    private var deviceType = DeviceUtils.whatEquipment(globalContext)
    private var sp: SharedPreferences? =
        globalContext.getSharedPreferences("networkAva", Context.MODE_PRIVATE)
    var editor = sp?.edit()
    /**
     * True until something stores false under "firstShow" in the "networkAva" preferences.
     */
    var firstShow = false

    init {
        // Local copy of the mutable property so the null check allows a smart cast.
        val sp = sp
        if (sp != null)
            firstShow = sp.getBoolean("firstShow", true)
    }

    /**
     * 获取本机设备的手机号
     */
    private fun getSimPhone(c: Context) {
        val list = ArrayList<MyPhoneInfo>()
        // Both phone permissions are required. If either is missing the method returns before
        // simPhone1 and simPhone2 are reset, so their earlier values stay in place.
        val permission = ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            AppLogger.i("READ_PHONE_STATE PERMISSION is null")
            return
        }

        val permissionNumbers =
            ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_NUMBERS)
        if (permissionNumbers != PackageManager.PERMISSION_GRANTED) {
            AppLogger.i("READ_PHONE_NUMBERS PERMISSION is null")
            return
        }
        try {
            SensInfoLogUtils.printSensLog(
                218110220, "servicecenter", "快服务", "servicecenter",
                "com.hihonor.servicecenter", "getSimPhone", "获取本机手机号码")
            val tm = c.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // getLine1Number(int) is looked up by reflection so it can be called with a
            // subscription id.
            val getLine1Number = tm.javaClass.getMethod("getLine1Number", Int::class.java)
            val sManager =
                c.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
            val infos = sManager.activeSubscriptionInfoList
            // Each active subscription is tried in turn. A failure anywhere in the loop, including
            // a null subscription list, is caught below, and numbers gathered before it are still
            // assigned.
            for (info in infos) {
                val subId = info.subscriptionId
                val slotId = SubscriptionManagerEx.getSlotIndex(subId)
                var phoneNum: String? = getLine1Number.invoke(tm, subId) as String?
                AppLogger.i("TelephonyManager getLine1Number:%s", phoneNum)
                // Falls back to the multi-SIM manager, keyed by slot rather than subscription id,
                // when the standard call gives nothing.
                if (TextUtils.isEmpty(phoneNum)) {
                    val tMgr = MSimTelephonyManager.getDefault()
                    phoneNum = tMgr.getLine1Number(slotId)
                    AppLogger.i("MSimTelephonyManager getLine1Number:%s",
                        phoneNum)
                }

                // Last fallback reads the number from the IMS identity. A failure there is logged
                // and leaves the number empty for this slot only.
                if (TextUtils.isEmpty(phoneNum)) {
                    AppLogger.i("getLine1NumberFromImpu")
                    try {
                        phoneNum =
                            HwTelephonyManager.getDefault().getLine1NumberFromImpu(slotId)
                        AppLogger.e("TelephonyManager getLine1NumberFromImpu:%s",
                            phoneNum)
                    } catch (e: Throwable) {
                        AppLogger.e("error \r\n $e")
                    }
                }

                // Only numbers of 11 or more characters are kept, trimmed to their last 11. A
                // 14-character value keeps characters 4 to 14, and a 10-character value is
                // dropped.
                if (phoneNum != null && phoneNum.length >= 11) {
                    phoneNum = phoneNum.substring(phoneNum.length - 11, phoneNum.length)
                    AppLogger.i("phoneNum != null")
                    list.add(MyPhoneInfo(slotId, phoneNum))
                }
            }
        } catch (e: Throwable) {
            AppLogger.i("error \r\n $e")
        }
        AppLogger.i("listSize "+list.size)
        // Cleared first, so a slot that yielded no number this time ends up null instead of
        // keeping an older value.
        simPhone1 = null
        simPhone2 = null
        for (phoneInfo in list) {
            // Slots other than 0 and 1 are ignored.
            if (phoneInfo.slotId == 0) {
                simPhone1 = phoneInfo.phoneNum
            } else if (phoneInfo.slotId == 1) {
                simPhone2 = phoneInfo.phoneNum
            }
        }
    }

    /**
     * 刷新可新增的手机号列表
     */
    private fun refreshShowAddPhoneList(phoneList: List<String>): List<PhoneInfo> {
        // Builds the suggestions shown under "add": SIM numbers not yet bound, then the account
        // number if it is neither bound nor already suggested.
        val showList = ArrayList<PhoneInfo>()

        honorPhone = AccountUtil.getMobileNumber()
        // With no account number the list is empty, so no SIM number is suggested either.
        if (honorPhone.isNullOrBlank()) {
            return showList
        }

        // A null simPhone1 matches nothing here, but the let below then adds nothing, so a missing
        // SIM never produces an entry.
        var simFindSuccess = myPhoneListLiveData.value?.find {
            it == simPhone1
        }

        if (simFindSuccess == null) {
            // A SIM number equal to the account number is tagged with the HONOR_* type and flag
            // true; otherwise it gets the plain SIM type and false.
            if (simPhone1 == honorPhone) {
                simPhone1?.let {
                    showList.add(PhoneInfo(it, HONOR_SIM_PHONE_1, true))
                }
            } else {
                simPhone1?.let {
                    showList.add(PhoneInfo(it, SIM_PHONE_1, false))
                }
            }
        }

        simFindSuccess = myPhoneListLiveData.value?.find {
            it == simPhone2
        }

        if (simFindSuccess == null) {
            if (simPhone2 == honorPhone) {
                simPhone2?.let {
                    showList.add(PhoneInfo(it, HONOR_SIM_PHONE_2, true))
                }
            } else {
                simPhone2?.let {
                    showList.add(PhoneInfo(it, SIM_PHONE_2, false))
                }
            }
        }

        // Checked against the phoneList argument, while the SIM checks above read
        // myPhoneListLiveData. Both callers pass that same value.
        val honorFind = phoneList.find {
            it == honorPhone
        }

        if (honorFind == null) {
            // Example: bound ["A"], simPhone1 "B" equal to the account number, simPhone2 null. The
            // first step adds ("B", HONOR_SIM_PHONE_1, true). "B" is not bound but is already in
            // showList, so it is not added again as NOT_SIM.
            if (showList.find { it.phoneNumber == honorPhone } == null) {
                honorPhone?.let {
                    showList.add(PhoneInfo(it, NOT_SIM, true))
                }
            }
        }
        return showList
    }

    /**
     * Tags every bound number with its SIM slot type, or NOT_SIM, always with flag false. Slot 1
     * is tested first, so a number present in both slots is labelled SIM_PHONE_1.
     */
    private fun refreshShowMyPhoneList(phoneList: List<String>): List<PhoneInfo> {
        val showList = ArrayList<PhoneInfo>()
        showList.addAll(phoneList.map {
            if (it == simPhone1) {
                PhoneInfo(it, SIM_PHONE_1, false)
            } else if (it == simPhone2) {
                PhoneInfo(it, SIM_PHONE_2, false)
            } else {
                PhoneInfo(it, NOT_SIM, false)
            }
        })
        return showList
    }

    /**
     * Rebuilds both the bound-list and add-list recycler views from the current bound numbers and
     * the SIM numbers read earlier.
     */
    fun refreshMyPhoneInfo(
        context: Context,
        rvMyPhone: HwRecyclerView,
        rvAddPhone: HwRecyclerView,
        myAddListTitle: RelativeLayout,
        tvAddOther: TextView,
        isAccountBind: Boolean,
    ) {
        this.isAccountBind = isAccountBind
        val myPhoneShowList = ArrayList<PhoneInfo>()
        val addPhoneShowList = ArrayList<PhoneInfo>()
        val myPhoneList = myPhoneListLiveData.value
        // An empty or null bound list leaves both show lists empty.
        if (myPhoneList?.isNotEmpty() == true) {
            myPhoneShowList.addAll(refreshShowMyPhoneList(myPhoneList))
            addPhoneShowList.addAll(refreshShowAddPhoneList(myPhoneList))
        }

        // Nothing is bound, so the method returns before touching any view or the title, leaving
        // them as they were.
        if (myPhoneShowList.isEmpty()) {
            return
        }

        // With no suggestions, the add section header is hidden and the button offers adding
        // another number; otherwise it offers manual entry.
        if (addPhoneShowList.isEmpty()) {
            myAddListTitle.visibility = View.GONE
            tvAddOther.text = context.getString(R.string.express_my_phone_add_other)
        } else {
            myAddListTitle.visibility = View.VISIBLE
            tvAddOther.text = context.getString(R.string.express_my_phone_add_manually)
        }
        rvMyPhone.enablePhysicalFling(false)
        rvMyPhone.enableOverScroll(false)
        rvMyPhone.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // The bound-list adapter gets both list sizes; the add-list adapter below gets the bound
        // count and 0 in the same positions.
        myBindingPhoneListAdapter =
            MyPhoneItemAdapter(
                context,
                R.layout.list_my_phone_item,
                false,
                myPhoneShowList.size,
                myPhoneShowList,
                myPhoneShowList.size,
                addPhoneShowList.size,
                isAccountBind
            )
        rvMyPhone.adapter = myBindingPhoneListAdapter

        rvAddPhone.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        addPhoneListAdapter =
            MyPhoneItemAdapter(
                context,
                R.layout.list_my_phone_item,
                true,
                addPhoneShowList.size,
                addPhoneShowList,
                myPhoneShowList.size,
                0,
                isAccountBind
            )
        rvAddPhone.enablePhysicalFling(false)
        rvAddPhone.enableOverScroll(false)
        rvAddPhone.adapter = addPhoneListAdapter
        // Always true right after assignment; attaches the page ids used for tracking.
        if (rvAddPhone.adapter is MyPhoneItemAdapter) {
            (rvAddPhone.adapter as MyPhoneItemAdapter).setSpInfo(
                "SC0",
                "express_phone_mgr_page"
            )
        }
        // Title shows the bound count against a limit of "5", the same limit
        // jumpToBindNoPhoneNumber enforces.
        this.phoneListTitleString.value = String.format(
            context.resources.getString(R.string.express_my_phone_list),
            myPhoneListLiveData.value?.size, "5"
        )
    }

    /**
     * Rebuilds only the add-list view. Unlike refreshMyPhoneInfo it continues when nothing is
     * bound, installing an empty adapter and hiding the header.
     */
    fun refreshAddPhoneList(
        context: Context,
        rvAddPhone: HwRecyclerView,
        myAddListTitle: RelativeLayout,
        tvAddOther: TextView,
        isAccountBind: Boolean,
    ) {
        val myPhoneShowList = ArrayList<PhoneInfo>()
        val addPhoneShowList = ArrayList<PhoneInfo>()
        val myPhoneList = myPhoneListLiveData.value
        if (myPhoneList?.isNotEmpty() == true) {
            myPhoneShowList.addAll(refreshShowMyPhoneList(myPhoneList))
            addPhoneShowList.addAll(refreshShowAddPhoneList(myPhoneList))
            // Sets the header and button text as in refreshMyPhoneInfo.
            if (addPhoneShowList.isNullOrEmpty()) {
                myAddListTitle.visibility = View.GONE
                tvAddOther.text = context.getString(R.string.express_my_phone_add_other)
            } else {
                myAddListTitle.visibility = View.VISIBLE
                tvAddOther.text = context.getString(R.string.express_my_phone_add_manually)
            }
        } else {
            myAddListTitle.visibility = View.GONE
            tvAddOther.text = context.getString(R.string.express_my_phone_add_other)
        }

        rvAddPhone.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        addPhoneListAdapter =
            MyPhoneItemAdapter(
                context,
                R.layout.list_my_phone_item,
                true,
                addPhoneShowList.size,
                addPhoneShowList,
                myPhoneShowList.size,
                0,
                isAccountBind
            )
        rvAddPhone.enablePhysicalFling(false)
        rvAddPhone.enableOverScroll(false)
        rvAddPhone.adapter = addPhoneListAdapter
        if (rvAddPhone.adapter is MyPhoneItemAdapter) {
            (rvAddPhone.adapter as MyPhoneItemAdapter).setSpInfo(
                "SC0",
                "express_phone_mgr_page"
            )
        }
    }

    /**
     * Shows the masked reminder number in the flipper, or hides the whole reminder row when there
     * is none.
     */
    fun refreshRemindPhone(
        context: Context,
        viewFlipper: ViewFlipper,
        expressColumnRemind: LinearLayout,
    ) {
        if (notificationPhoneNo.value == null || notificationPhoneNo.value!!.isEmpty()) {
            expressColumnRemind.visibility = View.GONE
        } else {
            expressColumnRemind.visibility = View.VISIBLE
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.notification_text, viewFlipper, false)
            val tipsTv = itemView.findViewById<TextView>(
                R.id.notification_text)

            // The first time, the masked number is added as the only child.
            if (viewFlipper.currentView == null) {
                notificationPhoneNo.value?.let {
                    tipsTv.text = hidePhone(it)
                }

                viewFlipper.addView(itemView)
            } else {
                // On later calls a new child is added and flipped to only when the masked text
                // differs from the shown one. Earlier children are never removed.
                val tv = viewFlipper.currentView as TextView
                if (tv.text != notificationPhoneNo.value?.let { hidePhone(it) }) {
                    notificationPhoneNo.value?.let {
                        tipsTv.text = hidePhone(it)
                    }

                    viewFlipper.addView(itemView)
                    viewFlipper.showNext()
                }
            }
        }
    }

    /**
     * Reads SIM numbers synchronously on the calling thread, then loads the stored bound list and
     * reminder number off the main thread.
     */
    fun setMyPhoneInfo(
        activity: Activity,
        context: Context,
        expressSource: HwRecyclerView,
        isAccountBind: Boolean,
    ) {
        AppLogger.d("setMyPhoneInfo start")
        val phoneList = ArrayList<String>()
        var remindPhone: String? = null
        this.isAccountBind = isAccountBind
        getSimPhone(context)
        AppLogger.d("getSimPhone finish")

        // Both results are gathered on IO. A null result leaves the list empty or the reminder
        // null.
        GlobalScope.launch(Dispatchers.IO) {
            val myPhoneListLegacy = phoneControl.getPhoneNumbers()
            if (myPhoneListLegacy != null) {
                AppLogger.d("local myPhoneListLiveData %s", myPhoneListLegacy.size)
                phoneList.addAll(myPhoneListLegacy)
            }

            val remindPhoneLegacy = phoneControl.getRemindPhone()
            if (remindPhoneLegacy != null) {
                remindPhone = remindPhoneLegacy
            }

            // Passes the collected values to the five-argument setMyPhoneInfo on the main thread.
            MainScope().launch {
                setMyPhoneInfo(phoneList, remindPhone, context, expressSource, activity)
            }
        }
    }

    /**
     * Opens the bind-phone screen if fewer than 5 numbers are bound, otherwise shows a toast. It
     * does nothing on a repeated click or before the bound list has loaded.
     */
    fun jumpToBindNoPhoneNumber(view: View) {
        if (ClickDebouncer.isDoubleClick(view)) {
            return
        }

        val myPhoneList = myPhoneListLiveData.value
        if (myPhoneList != null) {
            if (myPhoneList.size < 5) {
                val intent = Intent(globalContext, BindPhoneActivity::class.java)
                intent.putExtra("isAccountBind", isAccountBind)
                // Records click area "4" before navigating.
                exposureExpressViewClick("4")
                IntentNavigator.startActivityWithPageIds(
                    globalContext,
                    intent,
                    "SC0",
                    "express_phone_mgr_page",
                )
            } else {
                ToastUtils.showMessage(
                    globalContext,
                    globalContext.getString(R.string.express_toast_unbind_phone_content)
                )
            }
        }
    }

    /**
     * Reapplies the source grid only when the device type has changed since the last call or since
     * construction, such as a rotation or fold.
     */
    fun refreshExpressSource(activity: Activity, context: Context, expressSource: HwRecyclerView) {
        val dt = DeviceUtils.whatEquipment(globalContext)
        AppLogger.i("ExpressSource=====deviceType:$deviceType,dt:$dt")
        if (dt != deviceType) {
            deviceType = dt
            genPageAndDialogLineCols(dt, expressSource)
            // For example, 5 columns give a page maximum of 10 sources.
            val maxNum = pageLineCols * 2
            sourceAdapter?.pageShowMax = maxNum
            val localSources = expressSourceList
            if (localSources.isEmpty()) {
                // With no sources and no network error the title is made invisible. After a
                // network error it keeps its current visibility.
                if (!isNetWorkError) {
                    // 本地无数据，网络正常，不显示标题
                    activity.findViewById<HwTextView>(R.id.express_source_title)
                        .visibility = View.INVISIBLE
                }
                AppLogger.i("ExpressSource=====express local sources is null")
            } else {
                activity.findViewById<HwTextView>(R.id.express_source_title)
                    .visibility = View.VISIBLE
                // Span is the smaller of source count and columns: 2 sources with 5 columns give a
                // span of 2, so items are not squeezed into empty columns.
                if (localSources.size < pageLineCols){
                    expressSource.layoutManager =
                        GridLayoutManager(context, localSources.size)
                } else {
                    expressSource.layoutManager =
                        GridLayoutManager(context, pageLineCols)
                }
                AppLogger.d("ExpressSource=====refreshExpressSource express local sources is not null")
            }
            expressSource.adapter = sourceAdapter
            sourceAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Skips the dismiss while the activity is finishing.
     */
    fun dismissDialog(dialog: AlertDialog, activity: Activity) {
        if (!activity.isFinishing) {
            dialog.dismiss()
        }
    }

    /**
     * Maps the device code to a column count, 3, 4 or 5, and resets the grid's start and end
     * margins. Any other code leaves both pageLineCols and the margins as they were.
     */
    fun genPageAndDialogLineCols(dt: Int, expressSource: HwRecyclerView) {
        // Zero dp, so every listed case clears the horizontal margins.
        val marginRight = DensityUtils.dp2px(0f)

        when (dt) {
            // phone横屏，viewpage每页3列，当前页显示6条记录，总页数根据数据长度决定
            17, 119 -> {
                pageLineCols = 3
                // Margins are written back only if the view already has margin-capable layout
                // params.
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====phone horizontal,lineCols:${pageLineCols}")
            }

            // phone竖屏，viewpape每页3列，当前页显示6条记录，总页数根据数据长度决定
            0, 102 -> {
                pageLineCols = 3
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====phone vertical,lineCols:${pageLineCols}")
            }

            // pad竖屏，viewpape每页4列，当前页显示8条记录，总页数根据数据长度决定
            68 -> {
                pageLineCols = 4
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====pad vertical,lineCols:${pageLineCols}")
            }

            // pad横屏，viewpape每页5列，当前页显示10条记录，总页数根据数据长度决定
            85 -> {
                pageLineCols = 5
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====pad horizontal,lineCols:${pageLineCols}")
            }

            // 可折叠设备，viewpape每页5列，当前页显示10条记录，总页数根据数据长度决定
            34 -> {
                pageLineCols = 5
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====foldscreen vertical,lineCols:${pageLineCols}")
            }

            // 可折叠设备，viewpape每页5列，当前页显示10条记录，总页数根据数据长度决定
            51 -> {
                pageLineCols = 5
                if (expressSource.layoutParams is ViewGroup.MarginLayoutParams) {
                    val marginLayoutParams =
                        expressSource.layoutParams as ViewGroup.MarginLayoutParams
                    marginLayoutParams.marginStart = marginRight
                    marginLayoutParams.marginEnd = marginRight
                    expressSource.layoutParams = marginLayoutParams
                }
                AppLogger.i("ExpressSource=====foldscreen horizontal,lineCols:${pageLineCols}")
            }

            else -> {
            }
        }
    }

    /**
     * Opens a dialog for picking which bound number receives reminders, or shows the network toast
     * when the bound list is empty or not loaded.
     */
    fun updatePhoneSubscription(activity: Activity) {
        val selectPhone = notificationPhoneNo.value
        val cloudNumbers = myPhoneListLiveData.value
        if (cloudNumbers?.isNullOrEmpty() == false) {
            // Own IO scope whose Job is cancelled when the dialog is dismissed, which stops a
            // pending change.
            val phoneChooseScope = CoroutineScope(Dispatchers.IO + Job())
            val prompt = DialogUtils.alertDialogBuilder(activity) // 弹框提示
                .setNegativeButton(R.string.close, null)
                .create()
            val dialogAdapter: DialogBindPhoneAdapter
            val view = activity.layoutInflater.inflate(R.layout.dialog_phone_select_view, null)
            val phoneListView = view.findViewById<ListView>(R.id.dialog_select_phone_listview)
            val showList = refreshShowMyPhoneList(cloudNumbers)
            dialogAdapter = DialogBindPhoneAdapter(activity, showList)
            phoneListView.adapter = dialogAdapter
            if (selectPhone != null) {
                // Pre-marks the current reminder number in the list.
                dialogAdapter.setChoiceItem(selectPhone)
            }
            // Set on the first valid choice and never reset, so only one change can start per
            // dialog.
            var isSelect = false
            val finalShowList: List<PhoneInfo> = showList
            val finalSelectPhone = selectPhone
            val model = this
            // With one entry any click closes the dialog. Clicking the number already selected
            // does nothing.
            phoneListView.setOnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                if (finalShowList.size < 2) {
                    // 只有一个号码时直接关闭弹框
                    model.dismissDialog(prompt, activity)
                } else if (finalShowList[position].phoneNumber != finalSelectPhone) {
                    if (!isSelect) {
                        isSelect = true
                        // Offline: shows the toast and closes without changing anything.
                        if (!NetworkUtils.isNetworkConnected(globalContext)) {
                            AndroidUtil.showNetErrToastOrNot()
                            model.dismissDialog(prompt, activity)
                            return@setOnItemClickListener
                        }
                        phoneChooseScope.launch {
                            model.changePhoneSubscription(
                                finalShowList,
                                position,
                                dialogAdapter,
                                prompt,
                                activity
                            )
                        }
                    }
                }
            }
            prompt.setTitle(R.string.express_dialog_notification_phone)
            prompt.setView(view)
            prompt.setOnDismissListener { phoneChooseScope.cancel() }
            if (!activity.isFinishing) {
                prompt.show()
            }
        } else {
            AndroidUtil.showNetErrToastOrNot()
        }
    }

    /**
     * Removes spaces, then keeps the first 3 characters, " **** " and everything from index 7. For
     * example "12345678901" gives "123 **** 8901". Inputs of 7 characters or fewer give an empty
     * string.
     */
    fun hidePhone(phone: String): String {
        val phoneNo = phone.replace(" ", "")
        var tipPhoneStr = ""
        if (phoneNo.length > 7) {
            tipPhoneStr =
                phoneNo.substring(0, 3) + " **** " + phoneNo.substring(7, phoneNo.length)
        }
        return tipPhoneStr
    }

    override fun exposureExpressViewClick(
        areaCode: String?,
        track: TrackParams?,
    ) {
        // Page ids are fixed to this screen. click_area is added only without track params, and a
        // null areaCode becomes an empty string.
        val params = ExpressUtils.buildTrackParams(true, track)
        params["tp_id"] = "SC0"
        params["tp_name"] = "express_phone_mgr_page"
        if (track == null) {
            params["click_area"] = areaCode ?: ""
        }

        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeC, params)
    }

    /**
     * Offline, it sets state 3 when no numbers are loaded or state 5 when some are, and returns
     * without a request.
     */
    fun getCloudPhoneList() {
        AppLogger.d("getCloudPhoneList start")
        if (!NetworkStateManager.checkNetworkAvailable()) {
            if (myPhoneListLiveData.value.isNullOrEmpty()) {
                AppLogger.d("network connect fail and local data is empty")
                activityState.value = EXPRESS_PHONE_LIST_STATE_NOTICE_NET_ERROR
            } else {
                AppLogger.d("network connect fail, local data size : %s", myPhoneListLiveData.value?.size)
                activityState.value = EXPRESS_PHONE_LIST_STATE_NOTICE_TIP_NET_ERROR
            }
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            AppLogger.d("start get honorPhone")
            // Requests the account mobile number with a callback object tied to this view model,
            // then fetches the bound numbers from the server.
            AccountUtil.requestAccountField(AccountUtil.AccountInfoField.MobileNumber, true,
                CloudPhoneHonorPhoneUpdate(this@MyPhoneViewModel))
            AppLogger.d("get honorPhone finish，queryBindPhoneList start")
            val result = phoneControl.fetchPhoneNumbers()
            // The fetch result is applied on the main thread through updateCloudPhoneList.
            MainScope().launch {
                updateCloudPhoneList(this@MyPhoneViewModel, result)
            }
        }
    }

    fun getMyPhoneList() = myPhoneListLiveData

    /**
     * One SIM number with its slot index, used only inside getSimPhone.
     */
    data class MyPhoneInfo(
        val slotId: Int,
        val phoneNum: String,
    )

    companion object {
        /**
         * Values posted to activityState, plus the reminder-change and account-number-ready codes.
         */
        const val EXPRESS_PHONE_LIST_STATE_START = -1
        const val EXPRESS_PHONE_LIST_STATE_LIST_EMPTY = 0
        const val EXPRESS_PHONE_LIST_STATE_LIST_LOCAL_EMPTY = 1
        const val EXPRESS_PHONE_LIST_STATE_LIST_CHANGE = 2
        const val EXPRESS_PHONE_LIST_STATE_NOTICE_NET_ERROR = 3
        const val EXPRESS_PHONE_LIST_STATE_NOTICE_SERVICE_ERROR = 4
        const val EXPRESS_PHONE_LIST_STATE_NOTICE_TIP_NET_ERROR = 5
        const val EXPRESS_PHONE_LIST_STATE_NOTICE_TIP_SERVICE_ERROR = 6
        const val EXPRESS_REMIND_PHONE_CHANGED = 7
        const val EXPRESS_HONOR_PHONE_INIT_SUCCESS = 8
        /**
         * Slot indexes; getSimPhone compares against the literals 0 and 1 instead of these
         * constants.
         */
        const val SIM_PHONE_1_SLOTID = 0
        const val SIM_PHONE_2_SLOTID = 1

        /**
         * Type codes passed as the second PhoneInfo argument. The HONOR_* values mark a SIM number
         * that equals the account number.
         */
        const val NOT_SIM = 0
        const val SIM_PHONE_1 = 1
        const val SIM_PHONE_2 = 2
        const val HONOR_SIM_PHONE_1 = 3
        const val HONOR_SIM_PHONE_2 = 4

    }
}
