/*
 * Runs the express-sending screen: it loads a list of send cards and a list of banners from the
 * data source on background coroutines, publishes each result to LiveData on the main thread, and
 * derives one page state from both results. bindDataAndView must be called first with the
 * activity: it registers the network observer, connects the LiveData to the adapters and the
 * loading view, and then calls refreshData. Clicks on cards and banners open their deep links
 * through the lazily created TransitionCreator and report tracking events that carry the ids set
 * by setSpInfo.
 */
package com.hihonor.express.presentation.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.DiffUtil
import com.hihonor.express.R
import com.hihonor.express.data.network.model.BannerListJson
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.toBannerModel
import com.hihonor.express.data.network.model.toSendModel
import com.hihonor.express.presentation.ui.activity.ExpressSendActivity
import com.hihonor.express.presentation.ui.adapter.ExpressBannerAdapter
import com.hihonor.express.presentation.ui.adapter.ExpressSendAdapter
import com.hihonor.express.presentation.ui.itemmodel.ExpressBannerModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressSendModel
import com.hihonor.express.presentation.utils.ContentChangeObserver
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.ItemClickListener
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressDataSource
import unnamed.ExpressListManager
import unnamed.ExpressUtils
import unnamed.NetworkStateManager
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.AppCodes
import unnamed.TrackParams
import unnamed.TransitionCreator

/**
 * 邮寄快递页面ViewModel
 */
class ExpressSendViewModel : ViewModel(), ExposureClickListener {

    /**
     * Both checks compare with equals, so any changed field makes DiffUtil treat the model as a
     * different item (a removal plus an insertion) rather than an in-place content change.
     */
    @JvmField
    val diffCallback = object : DiffUtil.ItemCallback<ExpressSendModel>() {
        override fun areItemsTheSame(
            oldItem: ExpressSendModel,
            newItem: ExpressSendModel
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ExpressSendModel,
            newItem: ExpressSendModel
        ): Boolean {
            return oldItem == newItem
        }

    }

    /**
     * Created only on the first card or banner click.
     */
    private val deepLinkAction by lazy {
        TransitionCreator()
    }

    /**
     * Fetched once when the ViewModel is constructed and shared by both queries.
     */
    private val cardListControl: ExpressDataSource = ExpressListManager
        .getInstance(ServiceControlManager.getInstance())

    @JvmField
    val expressList = MutableLiveData<List<ExpressSendModel>>()
    private val bannerList = MutableLiveData<List<ExpressBannerModel>>()
    /**
     * Written only when the banner query returns a non-null list, so it keeps its old value, or
     * stays null, after a failed query.
     */
    private val hasBanner = MutableLiveData<Boolean>()

    // 页面状态：0 完成，1 加载中，2 无网络，5 无数据
    private val emptyState = MutableLiveData<Int>()
    private var spName: String = ""
    private var spId: String = ""
    /**
     * Each flag is set to true when its query finishes, on success or failure, and is never reset,
     * so it records whether a query has finished at least once.
     */
    private var hasQuerySend = false
    private var hasQueryBanner = false

    /**
     * A LiveData value that is still null before its first query counts as empty, so this is true
     * on first load and whenever both lists are empty.
     */
    private fun hasNotData(): Boolean {
        val hasNotBanner = bannerList.value.isNullOrEmpty()
        val hasNotSend = expressList.value.isNullOrEmpty()
        DebugLogger.d(
            "setEmptyView->hasNotData:%s,hasNotSend:%s,emptyState:%s",
            hasNotBanner,
            hasNotSend,
            emptyState.value
        )
        return hasNotBanner && hasNotSend
    }

    private fun setEmptyView() {
        DebugLogger.d(
            "setEmptyView->hasQuerySend:%s,hasQueryBanner:%s",
            hasQuerySend,
            hasQueryBanner
        )
        // Example: the banner query finishes first with 3 items, so the state becomes 0. If it
        // finishes first with 0 items, the state is left alone (for example at 1, loading) until
        // the send list arrives; if both are then empty, the state becomes 5.
        when {
            hasQueryBanner && hasQuerySend -> {
                val result = hasNotData()
                emptyState.value = if (result) {
                    5
                } else {
                    0
                }
            }
            hasQueryBanner -> {
                val bannerCount = bannerList.value?.size ?: 0
                if (bannerCount > 0) emptyState.value = 0
            }
            else -> {
                val sendCount = expressList.value?.size ?: 0
                if (sendCount > 0) emptyState.value = 0
            }
        }
    }

    /**
     * curData comes from ContentChangeObserver. A reload happens only when the network becomes
     * available while the page shows the no-network state 2.
     */
    private val networkObserver by lazy {
        object : ContentChangeObserver<Boolean>() {

            override fun isContentChange(it: Boolean): Boolean {
                val result = this.curData != it
                DebugLogger.d("ContentChangeObserver->isContentChange->network:%s", result)
                return result
            }

            override fun onContentChange(it: Boolean) {
                DebugLogger.i(
                    "ContentChangeObserver->onContentChange->network:%s,emptyState:%s",
                    it,
                    emptyState.value
                )
                if (it && emptyState.value == 2) {
                    refreshData()
                }
            }
        }
    }

    /**
     * The observers are tied to the activity lifecycle. The final refreshData starts the first
     * load after every observer is in place, so no result is posted before anything observes it.
     */
    fun bindDataAndView(activity: ExpressSendActivity) {
        NetworkStateManager.observeNetworkChange(networkObserver, activity)
        //加载轮播卡片
        bannerList.observe(activity, { bannerList ->
            activity.dataBinding.blExpressBanner.let {
                val bannerAdapter = it.getAdapter()
                // The data is applied only if the banner view already holds an
                // ExpressBannerAdapter; otherwise the list is not shown.
                if (bannerAdapter is ExpressBannerAdapter) {
                    bannerAdapter.bindDataList(bannerList.toMutableList())
                    it.setAdapter(bannerAdapter)
                }
            }
        })
        //加载邮寄卡片
        expressList.observe(activity, { expressList ->
            activity.dataBinding.rvExpressSend.let {
                val expressSendAdapter = it.adapter
                // Likewise the cards reach the screen only if the RecyclerView's adapter is
                // already an ExpressSendAdapter.
                if (expressSendAdapter is ExpressSendAdapter) {
                    expressSendAdapter.bindDataList(expressList.toMutableList())
                }
            }
        })
        //空页面
        emptyState.observe(activity, { state ->
            if (state == 2) {
                // For the no-network state, the view is padded at the bottom by the navigation bar
                // height and made clickable.
                activity.dataBinding.nvLoadingView.let { void ->
                    void.setPadding(
                        0,
                        0,
                        0,
                        BarUtils.getNavigationBarHeight(
                            AppContextHolder.getGlobalContext()
                        )
                    )
                    void.setState(2)
                    void.visibility = View.VISIBLE
                    void.clickListener = object : ItemClickListener {
                        override fun onClick(view: View, id: Int, code: Int) {
                            // A non-negative id opens the network settings dialog; a negative id
                            // retries the load.
                            if (id >= 0) {
                                AndroidUtil.networkSettingDialog(activity)
                            } else {
                                this@ExpressSendViewModel.refreshData()
                            }
                        }
                    }
                }
            } else {
                // Other states remove the listener, so taps no longer retry or open settings.
                activity.dataBinding.nvLoadingView.let {
                    it.setState(state)
                    it.clickListener = null
                }
            }
        })
        refreshData()
    }

    /**
     * Online, the loading state 1 is shown only when nothing is displayed yet, so existing content
     * stays visible while both queries run at the same time. Offline, state 2 appears only when
     * there is nothing to show; otherwise state 0 keeps the old content.
     */
    fun refreshData() {
        if (NetworkStateManager.checkNetworkAvailable()) {
            if (hasNotData()) {
                emptyState.value = 1
            }
            getSendListAndRefresh()
            getBannerListAndRefresh()
        } else {
            emptyState.value = if (hasNotData()) 2
            else 0
        }
    }

    /**
     * 启动手机经理页面
     */
    fun startPhoneManager() {
        DebugLogger.d("start phone manager page")
    }

    /**
     * 启动发快递页面
     */
    fun startSendExpress() {
        DebugLogger.d("start send express page")
    }

    /**
     * 启动其他物流页面
     *
     * @param model 点击的卡片数据
     */
    fun startOtherSendPage(v: View, model: ExpressSendModel) {
        DebugLogger.d("start other send page")
        val deepLink = model.deepLink
        // A card with no deep link does nothing on click.
        if (deepLink != null) {
            v.context?.let { context ->
                val actionResult = deepLinkAction.quickClick(deepLink, context)
                // Result code 0 reports the click with click_area "1" and the card title as the
                // operator. Codes 1 and 2 show a toast. Any other code is ignored.
                when (actionResult.code) {
                    0 -> {
                        val params = TrackParams()
                        params.put("click_area", "1")
                        model.sendTitle?.let {
                            params.put("express_operator", it)
                        }
                        exposureExpressViewClick(extra = params)
                        DebugLogger.d("start other send page success")
                    }
                    1,
                    2 -> {
                        DebugLogger.d("start other send page fail")
                        // Without an app name a generic service error is shown; with one, the
                        // install-app message is formatted with that name.
                        if (actionResult.appName.isNullOrEmpty()) {
                            ToastUtils.showMessage(
                                v.context,
                                v.resources.getString(R.string.express_toast_service_error_content)
                            )
                        } else {
                            ToastUtils.showMessage(
                                v.context, String.format(
                                    v.resources
                                        .getString(R.string.express_toast_install_app),
                                    actionResult.appName
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 启动其他滚动轮播图页面
     *
     * @param v     点击控件
     * @param model 点击的轮播图数据
     */
    fun startOtherBannerPage(v: View, model: ExpressBannerModel) {
        DebugLogger.d("start other banner page")
        // The banner click is reported with click area "0" before the link is opened, whatever the
        // link's outcome.
        exposureExpressViewClick("0")
        val deepLink = model.deepLink
        v.context?.let { context ->
            deepLinkAction.quickClick(deepLink, context)
        }
    }

    /**
     * 上报曝光点击事件
     */
    override fun exposureExpressViewClick(clickArea: String?, extra: TrackParams?) {
        // When extra is given, click_area comes from extra and the clickArea argument is ignored;
        // startOtherSendPage relies on this by putting "1" into its params.
        val params = ExpressUtils.buildTrackParams(true, extra)
        params["tp_id"] = "SB0"
        params["tp_name"] = "express_post_page"
        // spId and spName stay empty strings until setSpInfo is called.
        params["sp_id"] = spId
        params["sp_name"] = spName
        if (extra == null) {
            params["click_area"] = clickArea ?: ""
        }
        ServiceConfig.getTrackerManager()?.trackEvent(0, AppCodes.codeC, params)
    }

    /**
     * 获取所有物流卡片信息
     */
    private fun getSendListAndRefresh() {
        // The query runs on the Default dispatcher, and LiveData is written only inside MainScope
        // launches, because the value setter must run on the main thread.
        GlobalScope.launch(Dispatchers.Default) {
            var expressJsonList: List<ExpressSendJson>? = null
            try {
                // Wrapping the suspend call lets the catch below handle any exception the query
                // throws.
                expressJsonList = coroutineScope {
                    cardListControl.queryRemoteExpressSendList("EXPRESS_RULE_CODE")
                }
            } catch (e: Exception) {
                DebugLogger.e("getSendListAndRefresh exception: ${e.message}")
                MainScope().launch {
                    AndroidUtil.showNetErrToastOrNot()
                }
            }
            val cardInfoSize = expressJsonList?.size ?: 0
            DebugLogger.e("get send list and refresh:size $cardInfoSize")
            MainScope().launch {
                // Set before setEmptyView reads it, on the same main thread.
                hasQuerySend = true
                val sendList = expressJsonList?.map {
                    it.toSendModel()
                } ?: ArrayList()
                DebugLogger.d(
                    "bindDataAndView:%s,expressList:%s,isSame:%s",
                    expressList.value,
                    sendList,
                    expressList.value == sendList
                )
                expressList.value = sendList
                setEmptyView()
            }
        }
    }

    private fun getBannerListAndRefresh() {
        GlobalScope.launch(Dispatchers.Default) {
            var bannerListBean: List<BannerListJson>? = null
            try {
                bannerListBean = coroutineScope {
                    cardListControl.queryRemoteBannerListByCode("1004")
                }
            } catch (e: Exception) {
                DebugLogger.e("getBannerListAndRefresh exception: ${e.message}")
                // The error toast appears only when banners are already displayed.
                if (!bannerList.value.isNullOrEmpty()) {
                    MainScope().launch {
                        AndroidUtil.showNetErrToastOrNot()
                    }
                }
            }
            // Kept nullable so that a failed query leaves hasBanner unchanged.
            val cardInfoSize = bannerListBean?.size
            DebugLogger.e("get banner list and refresh:size $cardInfoSize")
            //卡片列表加入轮播图数据
            MainScope().launch {
                hasQueryBanner = true
                cardInfoSize?.apply {
                    hasBanner.value = cardInfoSize > 0
                }
                val bannerList = bannerListBean?.map {
                    it.toBannerModel()
                } ?: ArrayList()
                // Needs the qualified this because the local bannerList above shadows the
                // property.
                this@ExpressSendViewModel.bannerList.value =
                    bannerList
                setEmptyView()
            }
        }
    }

    fun getExpressList(): MutableLiveData<List<ExpressSendModel>> {
        return expressList
    }

    fun getHasBanner(): MutableLiveData<Boolean> {
        return hasBanner
    }

    fun getDiffCallback(): DiffUtil.ItemCallback<ExpressSendModel> {
        return diffCallback
    }

    /**
     * The values are used in each later tracking event.
     */
    fun setSpInfo(id: String, name: String) {
        spId = id
        spName = name
    }

}
