/*
 * Holds the state of a parcel detail screen and connects it to the activity.
 * getExpressDetailAndRefresh checks the network and its inputs, then loadExpressDetailAndRefresh
 * queries on an IO thread and writes the first returned parcel and its derived texts into LiveData
 * on the main thread. bindDataAndView registers observers that push those values into the
 * activity's binding, with the integer emptyState choosing between the loading, error and content
 * views. startPrdDetailPage opens the action links from the parcel's additional info and reports
 * the click through exposureExpressViewClick, which attaches the sp id and name given to
 * setSpInfo.
 */
package com.hihonor.express.presentation.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bumptech.glide.Glide
import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.data.network.model.PrdImageJson
import com.hihonor.express.data.network.model.toDetailModel
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.adapter.ExpressDetailAdapter
import com.hihonor.express.presentation.ui.itemmodel.ExpressDetailModel
import com.hihonor.express.presentation.utils.startPageForActionLink
import com.hihonor.express.presentation.utils.toActionLinkList
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.ToastUtils
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.AppCodes
import unnamed.AppContextHolder2
import unnamed.ClickAction2
import unnamed.ClickActionHandler
import unnamed.ItemClickListener
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressListManager
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.NetworkStateManager
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.TrackParams
import unnamed.TransitionCreator

/**
 * 快递详情视图模型
 */
class ExpressDetailViewModel : ViewModel(), ExposureClickListener {

    /**
     * Created on first use, which only happens in startPrdDetailPage.
     */
    private val deepLinkAction by lazy { TransitionCreator() }

    /**
     * The first parcel from the latest successful query. It stays null until then, and every
     * private getter below reads from it, so they return empty strings, null or false before any
     * data arrives.
     */
    private val expressDetail = MutableLiveData<CardListBeanItem>()

    val iconUrlLive = MutableLiveData<String>()
    val stateLive = MutableLiveData<String>()
    val descLive = MutableLiveData<String>()

    val expressDetailList = MutableLiveData<List<ExpressDetailModel>>()
    private val cardListControl = ExpressListManager.getInstance(ServiceControlManager.getInstance())

    /**
     * Values used here: 0 means content is shown, 1 means the first load is running, 2 means there
     * is no network, and 5 means no data or a failed query.
     */
    val emptyState = MutableLiveData<Int>()
    /**
     * Starts as false so the product button stays disabled until a parcel with valid additional
     * info arrives.
     */
    private val isPrdEnable = MutableLiveData<Boolean>()

    /**
     * Stays empty until setSpInfo is called, and is copied into every tracking event.
     */
    private var spName = ""
    private var spId = ""

    init {
        isPrdEnable.value = false
    }

    fun bindDataAndView(activity: ExpressDetailActivity) {
        // The network observer is tied to the activity's lifecycle.
        NetworkStateManager.observeNetworkChange(activity.networkObserver, activity)
        emptyState.observe(activity) { state ->
            with(activity.dataBinding) {
                if (state == 2) {//数据空白且请求错误（网络异常等）
                    nvLoadingView.apply {
                        setState(2)
                        visibility = View.VISIBLE
                        // A non-negative requestCode opens the network settings dialog. Any
                        // negative value retries the load through the activity.
                        clickListener = object : ItemClickListener {
                            override fun onClick(view: View, requestCode: Int, resultCode: Int) {
                                if (requestCode >= 0) {
                                    AndroidUtil.networkSettingDialog(activity)
                                } else {
                                    activity.fetchExpressDetail()
                                }
                            }
                        }
                    }
                } else {
                    // Every other state is passed straight to the loading view, and the listener
                    // is cleared so that no retry handler from state 2 stays attached.
                    nvLoadingView.apply {
                        setState(state)
                        clickListener = null
                    }
                }
                // Only state 0 shows the detail layout. For example, state 5 hides it and leaves
                // only the loading view's state visible.
                if (state == 0) {
                    llDetailView.visibility = View.VISIBLE
                } else {
                    llDetailView.visibility = View.GONE
                }
            }
        }
        // If the RecyclerView's adapter is not an ExpressDetailAdapter, the update is dropped.
        expressDetailList.observe(activity) { list ->
            with(activity.dataBinding) {
                (rvExpressDetail.adapter as? ExpressDetailAdapter)?.let { adapter ->
                    adapter.bindDataList(list.toMutableList())
                }
            }
        }
        // Each new parcel recomputes whether the product button is enabled.
        expressDetail.observe(activity) { expressDetail ->
            isPrdEnable.value = isAdditionExpress()
        }
        isPrdEnable.observe(activity) { isEnable ->
            with(activity.dataBinding) {
                expressDetailHn.isEnabled = isEnable
            }
        }
        // If the image fails to load, Glide shows the default express background.
        iconUrlLive.observe(activity) { iconUrl ->
            with(activity.dataBinding) {
                Glide.with(activity).load(iconUrl)
                    .centerCrop()
                    .error(R.drawable.ic_f_express_background_default)
                    .into(rivPrdImage)
            }
        }
    }

    /**
     * Null link entries are dropped before conversion. The result is null when the parcel, its
     * additional info or the link list is missing.
     */
    private fun getDeepLink2ActionList(): ArrayList<ClickAction2>? {
        val cpLinkList = expressDetail.value?.additionalInfoObj?.vailLinkList
        return (cpLinkList?.filterNotNull()?.toActionLinkList())
            .also {
                DebugLogger
                    .log("getDeepLink2ActionList->listSize:%s", it?.size)
            }
    }

    /**
     * For example, vendor "X" and tracking number "123" give "X 123". Missing parts become empty,
     * so with no parcel the result is a single space.
     */
    private fun getExpressDesc(): String {
        val vendorName = expressDetail.value?.vendorName ?: ""
        val trackingNo = expressDetail.value?.trackingNo ?: ""
        return "$vendorName $trackingNo"
    }

    /**
     * When the status text is empty, the result is "" and the state template is never formatted.
     */
    private fun getExpressState(): String {
        val statusText = ExpressUtils.getStatusText(expressDetail.value?.state)
        return if (statusText.isNotEmpty())
            AppContextHolder2.globalContext
                .getString(R.string.str_f_express_state, statusText) ?: "" else ""
    }

    private fun loadExpressDetailAndRefresh(trackingNo: String?, sourceDetailFlag: String?) {
        // The loading state is shown only when nothing is displayed yet, so a refresh keeps
        // existing content on screen.
        if (expressDetail.value == null) {
            emptyState.value = 1
        }
        // The query runs on an IO dispatcher in GlobalScope, so clearing the ViewModel does not
        // cancel it. The LiveData writes below are moved to MainScope because setting a LiveData
        // value must happen on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception becomes a null result, and a null result takes the same path as an
            // empty one below.
            val result = try {
                coroutineScope {
                    // A null tracking number is sent as "". The "1" and the source flag are passed
                    // on unchanged.
                    cardListControl.queryExpressDetailByTrackingNo(trackingNo ?: "", "1", sourceDetailFlag)
                }
            } catch (e: Exception) {
                null
            }
            // Only the first record is used, even when several are returned.
            val size = result?.data?.size ?: 0//默认显示第一条记录
            DebugLogger.logMessage("getPhoneCountAndRefresh:size $size")
            MainScope().launch {
                if (size > 0 && result?.data?.get(0) != null) {//解析后的包裹列表
                    expressDetail.value = result.data?.get(0)
                    // The image is the large product image when the additional info is valid, and
                    // the vendor's medium icon otherwise.
                    if (isAdditionExpress()) {
                        iconUrlLive.value = getPrdLargeImage()?.url
                    } else {
                        iconUrlLive.value = getExpressIcon()
                    }
                    stateLive.value = getExpressState()
                    descLive.value = getExpressDesc()
                    // The timeline is replaced only when trackingDetails is non-null. Otherwise
                    // the previous list stays.
                    result.data?.get(0)?.trackingDetails?.let { trackingDetailBean ->
                        expressDetailList.value =
                            trackingDetailBean.map { it.toDetailModel() }
                    }
                    emptyState.value = 0
                } else {
                    // A null result has a null code, so an exception also reaches the
                    // network-error toast check. Every branch here ends in state 5.
                    if (!TextUtils.equals(result?.code, "1")) {//未查询到快递数据且无错误信息
                        AndroidUtil.showNetErrToastOrNot()
                    }
                    emptyState.value = 5
                }
            }
        }
    }

    /**
     * A non-empty app name gives the install-app message, and any other result gives the generic
     * service error. A null context shows nothing.
     */
    private fun showToast(context: Context?, result: ClickActionHandler.ActionResult) {
        context?.run {
            if (AndroidUtil.isNotNullOrEmpty(result.appName)) {
                ToastUtils.showMessage(
                    this,
                    getString(R.string.express_toast_install_app, result.appName)
                )
            } else {
                ToastUtils.showMessage(
                    this,
                    getString(R.string.express_toast_service_error_content)
                )
            }
        }
    }

    /**
     * When trackParams is null, click_area comes from areaName. Otherwise the caller's params are
     * expected to carry it. If trackerManager is null, no event is sent.
     */
    override fun exposureExpressViewClick(areaName: String?, trackParams: TrackParams?) {
        val trackMap = ExpressUtils.buildTrackParams(true, trackParams)
        trackMap["tp_id"] = "express_logistics_detail_page"
        trackMap["tp_name"] = "SF1"
        trackMap["sp_id"] = spId
        trackMap["sp_name"] = spName
        if (trackParams == null) {
            trackMap["click_area"] = areaName ?: ""
        }
        ServiceConfig.trackerManager?.trackEvent(0, AppCodes.codeC, trackMap)
    }

    /**
     * 刷新获取快递详情数据
     */
    fun getExpressDetailAndRefresh(rechargeNo: String?, queryErrorToastMsg: String?, status: String?) {
        // Without a network the state becomes 2 and no query starts.
        if (NetworkStateManager.checkNetworkAvailable()) {
            if (rechargeNo.isNullOrEmpty()) {//缺参数快递数据显示异常
                emptyState.value = 5
            } else if (status == "1" && !queryErrorToastMsg.isNullOrEmpty()) {//- code=1 data=null:错误信息 msg
                emptyState.value = 5
                MainScope().launch {
                    ToastUtils.showMessage(
                        AppContextHolder2.globalContext, queryErrorToastMsg,
                        Toast.LENGTH_SHORT
                    )
                }
            } else {
                // The status is forwarded as the source detail flag.
                loadExpressDetailAndRefresh(rechargeNo, status)
            }
        } else {
            emptyState.value = 2
        }
    }

    fun setSpInfo(id: String, name: String) {
        spId = id
        spName = name
    }

    /**
     * Nothing happens if the phone number or the view's context is null. ACTION_DIAL opens the
     * dialer with the number filled in and does not place the call.
     */
    fun startCallPhonePage(v: View, model: ExpressDetailModel) {
        DebugLogger.log("start call phone page")
        model.expressPhone?.let { phoneNumber ->
            v.context?.let { context ->
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$phoneNumber")
                )
                IntentNavigator.startActivityWithPageIds(context, intent)
            }
        }
    }

    fun startPrdDetailPage(view: View?) {
        DebugLogger.log("start prd detail page for result->isAdditionExpress:%s", isAdditionExpress())
        // The action list may be null when the parcel has no valid links.
        val result = deepLinkAction.startPageForActionLink(view?.context, getDeepLink2ActionList())
        // Code 0 records the opened action's type as the click type. Codes 1 and 2 show a toast.
        // For codes 1, 2 and any other code, the click type is left out of the event.
        val operateTypeStr = when (result.code) {
            0 -> {
                DebugLogger.log("start prd detail success")
                result.clickAction?.actionType ?: ""
            }
            1 -> {
                DebugLogger.log("start prd detail fail")
                showToast(view?.context, result)
                null
            }
            2 -> {
                DebugLogger.log("start prd detail sdk fail")
                showToast(view?.context, result)
                null
            }
            else -> null
        }
        // click_area is always "0". The source and operator fields are added only when the parcel
        // has them.
        val params = TrackParams().apply {
            put("click_area", "0")
            expressDetail.value?.cabinetName?.let { value ->
                put("fetch_express_info_source", value)
            }
            expressDetail.value?.cpName?.let { value ->
                put("express_info_source", value)
            }
            expressDetail.value?.vendorName?.let { value ->
                put("express_operator", value)
            }
            operateTypeStr?.let { value -> put("express_click_type", value) }
        }
        // areaName is left null here. Because params is non-null, click_area comes from params
        // instead.
        exposureExpressViewClick(trackParams = params)
    }

    /**
     * Only writes a log line.
     */
    fun startPhoneManager(v: View) {
        DebugLogger.log("start phone manager page")
    }

    private fun getExpressIcon(): String = expressDetail.value?.vendorImageUrl?.medium?.url ?: ""

    private fun getPrdLargeImage(): PrdImageJson? = expressDetail.value?.additionalInfoObj?.prdLargeImage

    /**
     * Returns false when there is no parcel or no additional info.
     */
    private fun isAdditionExpress(): Boolean = expressDetail.value?.additionalInfoObj?.isVailData ?: false
}
