/*
 * Backs the express search screen: it runs tracking-number queries, publishes the results as
 * search models through LiveData, and switches the screen between search history and search
 * results with two observable flags. `bindDataAndView` must be called with the activity first,
 * because its observer is what pushes each new result list into the list adapter. When the screen
 * switches views, the show time and source id recorded for each view let the exposure methods
 * report how long it was visible. Card actions (share, delete, tick, deep links, scan) each report
 * a click area through `exposureExpressViewClick`. Search words are stored through the history use
 * case, and the count of bound phones is cached in an atomic counter and copied onto every result
 * item.
 */
package com.hihonor.express.presentation.viewmodel

import android.app.Activity
import android.content.Intent
import android.view.ContextThemeWrapper
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.hihonor.express.R
import com.hihonor.express.data.database.enetity.SearchHistoryEntity
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.ui.itemmodel.toSearchModel
import com.hihonor.express.data.network.service.SearchRepositoryImpl
import com.hihonor.express.presentation.ui.activity.BaseActivity
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.activity.ExpressSearchActivity
import com.hihonor.express.presentation.ui.adapter.ExpressSearchAdapter
import com.hihonor.express.presentation.ui.itemmodel.ExpressSearchModel
import com.hihonor.express.presentation.utils.getActivity
import com.hihonor.express.presentation.utils.startPageForDeepLink
import com.hihonor.express.qrcode.CaptureActivity
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.uikit.hwbutton.widget.HwButton
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.DispatcherHolder
import unnamed.ExposureClickListener
import unnamed.ExpressListManager
import unnamed.ExpressQueryConfig
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.PhoneManager
import unnamed.PhoneTipsPopper
import unnamed.PopCallback
import unnamed.SearchHistoryUseCase
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.ShareHelper
import unnamed.ShareListener
import unnamed.TrackParams
import unnamed.TransitionCreator
import unnamed.UiCoroutineScope

/**
 * Implements `ExposureClickListener`, so item views can report clicks straight to this class,
 * which adds the page ids and channel.
 */
class ExpressSearchViewModel : ViewModel(), ExposureClickListener {

    /**
     * Created on first use; `startPageForDeepLink` is called on it for every card link.
     */
    private val deepLinkAction by lazy { TransitionCreator() }

    private val dataServiceControl = ServiceControlManager.getInstance()
    /**
     * Both managers are built from the same service control instance.
     */
    private val cardListControl = ExpressListManager.getInstance(dataServiceControl)
    private val phoneControl = PhoneManager.getInstance(dataServiceControl)

    /**
     * Private and only read by the observer set up in `bindDataAndView`, so results reach the UI
     * only after that call.
     */
    private val searchExList = MutableLiveData<List<ExpressSearchModel>>()
    /**
     * Supplies the channel id passed to every tracked click event.
     */
    private val expressSearchTrackParams = ExpressQueryConfig()

    /**
     * True only after a search that returned no items (or failed); `clearDataForUI` resets it.
     */
    val isShowEmpty = ObservableField(false)
    /**
     * Starts as true, so the screen opens on the history view.
     */
    val isShowHistory = ObservableField(true)

    /**
     * Zero means both "not loaded yet" and "no phones bound", so a user with no bound phones
     * triggers a fresh fetch on every load check.
     */
    private val bindPhoneCountAto = AtomicInteger(0)

    /**
     * The observer follows the activity lifecycle; if the adapter is not an
     * `ExpressSearchAdapter`, updates are dropped. Each list is copied into a mutable list before
     * it is handed over.
     */
    fun bindDataAndView(activity: ExpressSearchActivity) {
        searchExList.observe(activity) {
            val adapter = activity.dataBinding.rvExpressList.adapter
            if (adapter is ExpressSearchAdapter) {
                adapter.bindDataList(it.toMutableList())
            }
        }
        getBindPhoneCount()
    }

    /**
     * The launch is not awaited, so a search started right away may fetch the numbers again;
     * `getSearchListAndRefresh` repeats the same zero check for that reason. A null `data` stores
     * 0.
     */
    private fun getBindPhoneCount() {
        if (bindPhoneCountAto.get() == 0) {
            UiCoroutineScope.launch(DispatcherHolder.getDefaultDispatcher()) {
                val result = phoneControl.fetchPhoneNumbers()
                bindPhoneCountAto.set(result.data?.size ?: 0)
            }
        }
    }

    /**
     * Shows the message as a toast only when it is not blank. It is posted to a new main scope
     * because the search coroutine calling it runs on the default dispatcher.
     */
    private fun isShowTrackFailedToast(trackFailedToastMsg: String) {
        if (!trackFailedToastMsg.isBlank()) {
            MainScope().launch {
                ToastUtils.showMessage(AppContextHolder.getGlobalContext(), trackFailedToastMsg, 0)
            }
        }
    }

    /**
     * Empties the result list and hides the empty state; the history flag is left to the caller.
     */
    private fun clearDataForUI() {
        searchExList.value = ArrayList()
        isShowEmpty.set(false)
    }

    /**
     * On success the results are cleared and the screen returns to history with source "SA0"; on
     * failure a network-error toast may be shown.
     */
    private fun toDeleteCardItem(view: View, model: ExpressSearchModel) {
        AppLogger.log("click move item")
        cardListControl.deleteExpressCardItem(model.model, object : PopCallback<Void?, Boolean?> {
            override fun onCallbackResult(any: Void?, isSuc: Boolean?) {
                if (isSuc == true) {
                    AppLogger.log("click move item refresh empty")
                    clearDataForUI()
                    setIsShowSearchHistory(true,"SA0")
                } else {
                    AndroidUtil.showNetErrToastOrNot()
                }
            }

        })
    }

    /**
     * Returns true only when an activity was given and `finish` was called on it.
     */
    private fun toFinishActivity(activity: Activity?): Boolean {
        var isFinish = false
        if (null != activity) {
            activity.finish()
            isFinish = true
            AppLogger.log("finish activity success")
        } else {
            AppLogger.log("finish activity fail")
        }
        return isFinish
    }

    /**
     * The view's context is either the activity itself or a `ContextThemeWrapper` directly around
     * it. Only one wrapper level is unwrapped, and with any other context nothing is shared.
     */
    private fun toShareCardWithPermission(view: View) {
        if (view.context is BaseActivity) {
            ShareHelper.shareView(view.context as BaseActivity, view)
        } else if (view.context is ContextThemeWrapper
            && (view.context as ContextThemeWrapper).baseContext is BaseActivity
        ) {
            ShareHelper.shareView(
                (view.context as ContextThemeWrapper).baseContext as BaseActivity,
                view
            )
        }
    }

    /**
     * `tp_id`, `sp_id` and `event_type` are always overwritten here. `clickArea` is used only when
     * `model` is null, so callers that pass a model put `click_area` into the model instead.
     * Nothing is sent if no tracker manager is available.
     */
    override fun exposureExpressViewClick(clickArea: String?, model: TrackParams?) {
        val trackParams =
            ExpressUtils.buildTrackParams(true, model)
        trackParams["tp_id"] = "SZ0"
        trackParams["sp_id"] = spId
        trackParams["event_type"] = "1"
        if (model == null) {
            trackParams["click_area"] = clickArea ?: ""
        }
        val trackManager = ServiceConfig.getTrackerManager()
        trackManager?.trackEvent(
            0,
            expressSearchTrackParams.channelId,
            trackParams
        )
    }
    /**
     * Empty until `setSpInfo` is called, and then sent as `sp_id` with every click event.
     */
    private var spId = ""
    private var spName = ""
    /**
     * Start times and sources for the two exposure reports; while a source is empty, that view's
     * exposure is not reported.
     */
    private var searchResultStartShowTime = 0L
    private var searchHistoryStartShowTime = 0L
    private var searchResultFromSource = ""
    private var searchHistoryFromSource = ""

    /**
     * The flag is set last so that the exposure methods still see the previous view. Example: with
     * results showing, calling it with `(true, "SA0")` first reports an SZ0 result exposure for
     * the time since the search, then clears the results and sets the flag to true. Hiding history
     * while it is visible reports the history exposure instead.
     */
    fun setIsShowSearchHistory(isShow: Boolean, expressSpId: String? = null) {
        Logger.d(TAG, "setIsShowSearchHistory isShow $isShow expressSpId $expressSpId isShowHistory ${isShowHistory.get()}")
        if (isShow) {
            if (!expressSpId.isNullOrEmpty()) {
                searchHistoryFromSource = expressSpId
            }
            searchHistoryStartShowTime = System.currentTimeMillis()
            if (isShowHistory.get() == false) {
                setSearchResultExposure()
            }
            clearDataForUI()
        }else if(isShowHistory.get() == true){
            setSearchHistoryExposure()
        }
        isShowHistory.set(isShow)
    }
    /**
     * Reports only while history is visible and a source is known. The duration is measured from
     * the last `setIsShowSearchHistory(true)`, and the last argument is "1" when history data is
     * present and "0" otherwise.
     */
    fun setSearchHistoryExposure() {
        if(isShowHistory.get() == true){
            if(searchHistoryFromSource.isNotEmpty()){
                val timeInterval =  (System.currentTimeMillis() - searchHistoryStartShowTime).toString()
                ExpressUtils.trackExposure(
                    "SA0",
                    spId = searchHistoryFromSource,
                    timeInterval,
                    if(dataIsNotEmpty()) "1"else "0"
                )
            }
        }
    }

    /**
     * Counterpart for the results view: it reports only while history is hidden, sending "0" when
     * the empty state is showing and "1" when results are listed.
     */
    fun setSearchResultExposure() {
        Logger.d(TAG, "setSearchResultExposure isEmpty ${isShowEmpty.get()} isShowHistory ${isShowHistory.get()}" )
        if(isShowHistory.get() == false){
            if(searchResultFromSource.isNotEmpty()){
                val timeInterval =  (System.currentTimeMillis() - searchResultStartShowTime).toString()
                ExpressUtils.trackExposure(
                    "SZ0",
                    spId = searchResultFromSource,
                    timeInterval,
                    if(isShowEmpty.get() == true)"0"else "1"
                )
            }
        }
    }

    fun setSpInfo(id: String, name: String) {
        spId = id
        spName = name
    }

    /**
     * The open click (area 17) is tracked before the popup is shown. Sharing captures `shareRoot`,
     * not the anchor view, and is tracked as area 7 with the card's status; removal is tracked as
     * area 8.
     */
    fun showSharePopWindow(attachView: View, shareRoot: View, model: ExpressSearchModel) {
        exposureExpressViewClick("17")
        val activity = attachView.getActivity()
        if (activity is ExpressSearchActivity) {
            activity.clearSearchViewFocus()
        }
        AppLogger.log("show share pop window")
        PhoneTipsPopper.showShareMorePopup(attachView.context, attachView, object : ShareListener {
            override fun onShareItem() {
                AppLogger.log("click share item")
                toShareCardWithPermission(shareRoot)
                val trackModel = TrackParams().apply {
                    put("click_area", "7")
                    put("express_status", model.expressState)
                }
                // Passing a model means `click_area` comes from `trackModel`, not from the
                // `clickArea` argument.
                exposureExpressViewClick(model = trackModel)
            }

            override fun onMoveItem() {
                AppLogger.log("click move item")
                toDeleteCardItem(attachView, model)
                exposureExpressViewClick("8")
            }

            override fun onItemDismiss() {
                AppLogger.log("click dismiss item")
            }

        })
    }

    /**
     * Result codes: 0 means the link opened, 1 falls back to the in-app detail page keyed by
     * tracking number, and 2 shows a toast using the `express_toast_install_wechat` string. Any
     * other code is ignored.
     */
    fun startExpressDetail(v: View, itemModel: ExpressSearchModel) {
        AppLogger.log("start send express page")
        exposureExpressViewClick("3")
        val transHandler =
            deepLinkAction.startPageForDeepLink(v.context, itemModel.expressDetailLink)
        when (transHandler.code) {
            0 -> {
                AppLogger.log("startPageForDeepLink success")
            }

            1 -> {
                // Deep link not handled: open the in-app detail page instead
                val context = v.context
                if (context != null) {
                    val intent = Intent(context, ExpressDetailActivity::class.java)
                    intent.putExtra("trackingNo", itemModel.model.trackingNo)
                    IntentNavigator.startActivityWithPageIds(context, intent)
                }
            }

            2 -> {
                AppLogger.log("startPageForDeepLink fail and final is sdk")
                ToastUtils.showMessage(
                    v.context,
                    v.resources.getString(R.string.express_toast_install_wechat)
                )
            }

            else -> {}
        }
    }

    /**
     * Only code 2 gets feedback (the same toast as in `startExpressDetail`); every other result is
     * silent.
     */
    fun startExpressPickupPage(v: View, model: ExpressSearchModel) {
        AppLogger.log("start express pickup page")
        exposureExpressViewClick("6")
        val transHandler =
            deepLinkAction.startPageForDeepLink(v.context, model.expressTakeLink, true)
        if (transHandler.code == 2) {
            ToastUtils.showMessage(
                v.context,
                v.resources.getString(R.string.express_toast_install_wechat)
            )
        }

    }

    /**
     * Codes 1 and 2 are handled the same way: a generic service-error toast when no app name is
     * returned, or else the install-app message formatted with that name.
     */
    fun startExpressRightsLink(v: View, itemModel: ExpressSearchModel) {
        AppLogger.log("start startExpressRightsLink")
        exposureExpressViewClick("5")
        val transHandler =
            deepLinkAction.startPageForDeepLink(v.context, itemModel.rightsLink, false)
        when (transHandler.code) {
            0 -> AppLogger.log("startExpressRightsLink success")
            1, 2 -> {
                AppLogger.log("startExpressRightsLink fail")
                val actionName: CharSequence? = transHandler.appName
                if (actionName.isNullOrEmpty()) {
                    ToastUtils.showMessage(
                        v.context,
                        v.resources.getString(R.string.express_toast_service_error_content)
                    )
                } else {
                    ToastUtils.showMessage(
                        v.context,
                        String.format(
                            v.resources.getString(R.string.express_toast_install_app),
                            transHandler.appName
                        )
                    )
                }
            }
        }
    }

    fun startScanPage(v: View) {
        AppLogger.log("start scan page")
        // The input method is hidden before leaving the page.
        AndroidUtil.hideIme(v.getActivity())
        exposureExpressViewClick("1")
        val context = v.context
        if (context != null) {
            // Opens the scanner with page ids "SA0" and "express_query_page".
            IntentNavigator.startClassWithPageIds(
                context,
                CaptureActivity::class.java,
                "SA0",
                "express_query_page"
            )
        }
    }

    /**
     * Start time and source are recorded before the query starts, so the result exposure includes
     * the loading time. The history insert runs alongside the query, so the word is stored even if
     * the search fails.
     */
    fun toSearchExpressList(searchKey: String, clickArea: String, trackFailedToastMsg: String) {
        AppLogger.log("to search express list searchKey $searchKey")
        searchResultStartShowTime = System.currentTimeMillis()
        searchResultFromSource = clickArea
        getSearchListAndRefresh(searchKey, clickArea, trackFailedToastMsg)
        insertSearchHistoryWithWord(searchKey)
    }

    fun toTickExpress(
        button: HwButton,
        model: ExpressSearchModel,
        activity: Activity?
    ) {
        AppLogger.log("to tick express")
        // The button is put into its waiting state before the remote call and released at the end
        // of the callback, on both success and failure.
        button.setWaitingEnable(true, "")
        cardListControl.toTickRemoteCardAndUpdate(model.model, object : PopCallback<Void?, Boolean?> {
            override fun onCallbackResult(any: Void?, isSuc: Boolean?) {
                // Reported as `result_code`: 0 on success, -1 on failure. On success the activity
                // is finished only if one was given.
                var resultCode = -1
                if (isSuc == true) {
                    if (toFinishActivity(activity)) {
                        AppLogger.log("to tick express and finish activity success")
                    }
                    resultCode = 0
                } else {
                    AndroidUtil.showNetErrToastOrNot()
                }
                val trackModel = TrackParams().apply {
                    put("click_area", "4")
                    put("result_code", resultCode.toString())
                    val stateSource: String? = model.model.cabinetName
                    // Optional card fields are added to the event only when they are not null.
                    if (stateSource != null) {
                        put("fetch_express_info_source", stateSource)
                    }
                    val expressOperator: String? = model.model.vendorName
                    if (expressOperator != null) {
                        put("express_operator", expressOperator)
                    }
                    val expressStatus: String? = model.model.state
                    if (expressStatus != null) {
                        put("express_status", expressStatus)
                    }
                }
                exposureExpressViewClick(model = trackModel)
                button.setWaitingEnable(false, "")
            }
        })
    }

    private fun getSearchListAndRefresh(searchKey: String, clickArea: String, trackFailedToastMsg: String) {
        // Runs in a scope of its own rather than one tied to the ViewModel, so it is not cancelled
        // when the ViewModel is cleared.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            // The bound phone count is loaded first if it is not known yet
            val resultList: List<CardListBeanItem>? = try {
                if (bindPhoneCountAto.get() == 0) {
                    val result = phoneControl.fetchPhoneNumbers()
                    bindPhoneCountAto.set(result.data?.size ?: 0)
                }
                cardListControl.queryExpressDetailByTrackingNo(searchKey, "1")?.data
            } catch (ignore: Exception) {
                null
            }
            // The toast message is shown after every search, whatever the result.
            isShowTrackFailedToast(trackFailedToastMsg)
            // Null and empty results both give size 0 and are tracked with the caller's click area
            // and `result_code` "0".
            val size = resultList?.size ?: 0
            if (size <= 0) {
                val trackModel = TrackParams().apply {
                    put("click_area", clickArea)
                    put("result_code", "0")
                }
                exposureExpressViewClick(model = trackModel)
            }
            MainScope().launch {
                Logger.i(TAG, "getSearchListAndRefresh size $size")
                isShowEmpty.set(size == 0)
                if (size == 0) {
                    ExpressUtils.trackClick(
                        "SZ0",
                        "0",
                        "0"
                    )
                }
                // On null, the previous result list stays in place while the empty state and an
                // error toast are shown. An empty non-null list replaces the results with nothing.
                if (resultList == null) {
                    AndroidUtil.showNetErrToastOrNot()
                } else {
                    // Each item gets the cached phone count, emits an exposure event for area 9,
                    // and is converted into a search model on which `search(searchKey)` is called.
                    searchExList.value = resultList.map { item ->
                        item.bindPhoneCount = bindPhoneCountAto.get()
                        val trackModel = TrackParams().apply {
                            put("click_area", "9")
                            put("result_code", "0")
                            val stateSource: String? = item.cabinetName
                            if (stateSource != null) {
                                put("fetch_express_info_source", stateSource)
                            }
                            val expressOperator: String? = item.vendorName
                            if (expressOperator != null) {
                                put("express_operator", expressOperator)
                            }
                        }
                        exposureExpressViewClick(model = trackModel)
                        val model = item.toSearchModel()
                        model.search(searchKey)
                        model
                    }
                }
            }
        }
    }
    /**
     * Created on first use, on top of the shared repository instance.
     */
    private val searchHistoryUseCase: SearchHistoryUseCase by lazy {
        SearchHistoryUseCase(SearchRepositoryImpl.instance)
    }

    private fun insertSearchHistoryWithWord(word: String) {
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            searchHistoryUseCase.insertSearchWord(word)
        }
    }


    /**
     * Read here only by `dataIsNotEmpty`, which decides the last argument of the history exposure.
     */
    var searchHistoryData: MutableLiveData<List<SearchHistoryEntity>> = MutableLiveData()

    fun dataIsNotEmpty(): Boolean {
        return !searchHistoryData.value.isNullOrEmpty()
    }

    /**
     * Runs in the background without waiting; the caller gets no completion signal.
     */
    fun deleteHistory() {
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            searchHistoryUseCase.clearSearchHistory()
        }
    }

    /**
     * 历史记录超过30条时按偏移删除多余记录
     */
    fun deleteHistoryDataByOffset() {
        // A missing count counts as 0. Example: with 35 stored words, `deleteHistoryByOffset(35,
        // 30)` is called; at 30 or fewer words nothing is deleted.
        CoroutineScope(DispatcherHolder.getDefaultDispatcher()).launch {
            val program = searchHistoryUseCase.getSearchHistoryCount() ?: 0
            Logger.d("deleteHistoryDataByOffset searchHistoryCount:$program")
            if (program > 30) {
                searchHistoryUseCase.deleteHistoryByOffset(program,30)
            }
        }
    }


    /**
     * Passes on the use case's LiveData as is, and may return null.
     */
    fun getSearchHistory(): LiveData<List<SearchHistoryEntity>>? = searchHistoryUseCase.getAllSearchHistory()

    companion object {
        private const val TAG = "ExpressSearchViewModel->"
    }
}
