/*
 * Drives the express tracking list screen by turning card data from a shared data service into row
 * models: an optional banner, a header, an optional track row, the cards or a notice, and an end
 * row. It publishes these through LiveData, which bindDataAndView wires to the activity's adapter,
 * and it handles row clicks by opening pages, deep links or share and delete popups while sending
 * click events. An integer empty state (0 when cards exist, otherwise 1, 2 or 5) drives the notice
 * row and network-recovery refreshes. bindDataAndView must run before any listener that reads
 * myActivity fires, and phone-binding tips, a one-time banner and the highlight of one tracking
 * number are kept as mutable flags on this instance.
 */
package com.hihonor.express.presentation.viewmodel

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.ui.itemmodel.toListModel
import com.hihonor.express.interfaces.ITrackerManager
import com.hihonor.express.presentation.ui.activity.ExpressDetailActivity
import com.hihonor.express.presentation.ui.activity.ExpressListActivity
import com.hihonor.express.presentation.ui.activity.ExpressSearchActivity
import com.hihonor.express.presentation.ui.activity.ExpressSendActivity
import com.hihonor.express.presentation.ui.activity.MyPhoneActivity
import com.hihonor.express.presentation.ui.adapter.ExpressListAdapter
import com.hihonor.express.presentation.ui.itemmodel.ExpressBaseListModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressListBannerItem
import com.hihonor.express.presentation.ui.itemmodel.ExpressListBannerModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressListModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressListNoticeModel
import com.hihonor.express.presentation.ui.itemmodel.ExpressOtherModel
import com.hihonor.express.presentation.utils.ContentChangeObserver
import com.hihonor.express.presentation.utils.startPageForDeepLink
import com.hihonor.express.qrcode.CaptureActivity
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.startActivitySafely
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppCodes
import unnamed.AppContextHolder
import unnamed.CardListChange
import unnamed.CardListComparator
import unnamed.AuthorizeCallback
import unnamed.ItemClickListener
import unnamed.DataServiceControl
import unnamed.ServiceControlManager
import unnamed.DataUtils
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressBannerClickListener
import unnamed.ExpressDataSource
import unnamed.TransitionCreator
import unnamed.ExpressListManager
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.NetworkStateManager2
import unnamed.PhoneManager
import unnamed.PhoneTipsPopper
import unnamed.PhoneVerificationService
import unnamed.PopCallback
import unnamed.PopListener
import unnamed.ResultCallback13
import unnamed.ShareHelper
import unnamed.ShareListener
import unnamed.TaskH5ReportManager
import unnamed.TrackParams
import unnamed.ServiceConfig
import unnamed.UiCoroutineScope

/**
 * Serves as the list screen's ViewModel, observes the activity lifecycle, and handles row click
 * tracking through exposureExpressViewClick.
 */
@SuppressLint("StringFormatInvalid")
class ExpressListViewModel : ViewModel(), DefaultLifecycleObserver, ExposureClickListener {

    /**
     * Lets DiffUtil match rows: identity is checked by layout or layout description, and contents
     * by the fields that change on screen.
     */
    val diffCallback = object : DiffUtil.ItemCallback<ExpressBaseListModel>() {
        override fun areItemsTheSame(oldItem: ExpressBaseListModel, newItem: ExpressBaseListModel) =
            isEqual(true, oldItem, newItem)

        override fun areContentsTheSame(oldItem: ExpressBaseListModel, newItem: ExpressBaseListModel) = isEqual(false, oldItem, newItem)

        // Shared by both callbacks, with isItemSame choosing identity (true) or contents (false);
        // rows of different model kinds never match.
        private fun isEqual(
            isItemSame: Boolean,
            oldItem: ExpressBaseListModel,
            newItem: ExpressBaseListModel
        ): Boolean {
            // Any two cards with the same viewLayout count as the same item, so a changed card
            // shows as a content change rather than a move. Because && binds tighter than ||, two
            // banner rows always match, while two notice rows match only when their noticeState is
            // equal, so a state change redraws the notice.
            return when {
                oldItem is ExpressListModel && newItem is ExpressListModel -> {
                    if (isItemSame) {
                        oldItem.viewLayout == newItem.viewLayout
                    } else {
                        oldItem.item == newItem.item &&
                            TextUtils.equals(oldItem.expressDesc, newItem.expressDesc)
                            && oldItem.needShowState == newItem.needShowState &&
                            oldItem.item.bindPhoneCount == newItem.item.bindPhoneCount &&
                            oldItem.hasFcBoxDeeplink() == newItem.hasFcBoxDeeplink() &&
                            oldItem.hasTakeDeepLink() == newItem.hasTakeDeepLink()
                    }
                }
                oldItem is ExpressOtherModel && newItem is ExpressOtherModel -> {
                    if (isItemSame) {
                        oldItem.layoutDes ==
                            newItem.layoutDes
                    } else {
                        TextUtils.equals(oldItem.tips, newItem.tips)
                    }
                }
                (oldItem is ExpressListBannerModel && newItem is ExpressListBannerModel) ||
                    (oldItem is ExpressListNoticeModel && newItem is ExpressListNoticeModel)
                    && newItem.noticeState == oldItem.noticeState -> true
                else -> false
            }
        }
    }

    /**
     * Shared data service singleton whose cardLiveData supplies this screen's cards; the card and
     * phone managers below are obtained from it.
     */
    @JvmField
    val dataServiceControl = ServiceControlManager.getInstance()

    private val cardListControl: ExpressDataSource =
        ExpressListManager.getInstance(dataServiceControl)

    private val phoneControl: PhoneVerificationService =
        PhoneManager.getInstance(dataServiceControl)

    @JvmField
    val expressList = MutableLiveData<List<ExpressBaseListModel>>()
    /**
     * Sorted copy of the last card list built by getExpressList2Model; dataIsNotEmpty and
     * autoPopPhoneTips read it instead of expressList, which also holds header and other rows.
     */
    private var expressData: List<CardListBeanItem> = emptyList()

    /**
     * 0 means cards are present; refreshData sets 1 while a refresh runs with no cards, 2 when
     * offline and idle with no cards, and the card observer sets 5 when online, idle and still
     * empty. Non-zero values become a notice row via updateNoticeData.
     */
    private val emptyState = MutableLiveData<Int>()

    /**
     * Created on first use by getDeepLinkAction.
     */
    private val deepLinkAction = lazy { TransitionCreator() }

    /**
     * Must be set by bindDataAndView before scrollToPosition or the notice click listener runs;
     * setMagicFlag catches the exception that an earlier read throws.
     */
    @SuppressLint("StaticFieldLeak")
    private lateinit var myActivity: Activity

    /**
     * Weak handle to the same activity, preferred as the context in startExpressDetail and null
     * before binding.
     */
    private var activityWR: WeakReference<Activity>? = null

    /**
     * Tracking number to highlight, set by setMagicTextTrack and compared in setTextMagicData.
     */
    private var trackNo = ""

    /**
     * Mirrors whether the bubble tip is visible; onPopExposure updates it and getClickTipsPopShow
     * reads it.
     */
    private val isTipsPopShow = AtomicBoolean()

    private val expressTrackManager = ExpressTrackManager.getInstance()

    /**
     * getBannerData posts true here once cards appear while the banner was still allowed.
     */
    @JvmField
    val dataRefreshLiveData = MutableLiveData<Boolean>(false)

    /**
     * Limits autoPopPhoneTips to one automatic bubble per ViewModel instance.
     */
    private var hasPopAutoShowed: Boolean = false

    /**
     * Main-thread handler that dismisses the bubble automatically; popPhoneTips listeners cancel
     * the pending runnable when the user acts, and onCleared drops it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val runnable = Runnable {
        PhoneTipsPopper.dismissPopTips()
    }

    /**
     * True while the phone tips dialog is up (result -1); autoPopPhoneTips shows no bubble during
     * that time.
     */
    private var isTipDialogShow = false

    /**
     * Runs for each cardLiveData change: it rebuilds the rows, applies the highlight, publishes
     * the list and then derives emptyState.
     */
    private val observer = { it: CardListChange ->
        val cardData = expressList.value
        if (cardData.isNullOrEmpty().not() && (it.phoneCount < 0 || !NetworkUtils
                .isNetworkConnected(AppContextHolder.getApplication()))
        ) {
            // The network error toast is considered only when rows are already on screen and
            // either the phone count is negative or the device is offline.
            AndroidUtil.showNetErrToastOrNot()
        }
        val expressData = getExpressList2Model(it)
        setTextMagicData(expressData)
        DebugLogger.debug("updateTrackItem update expressList")
        expressList.value = expressData
        if (dataIsNotEmpty()) {
            emptyState.value = 0
        } else {
            // While the service is still loading, emptyState keeps its value, so a loading state
            // of 1 set by refreshData stays. Example: with no cards and not loading, online gives
            // 5 and offline gives 2.
            if (!getDataServiceControl().isLoading()) {
                val value = if (NetworkUtils.isNetworkConnected(AppContextHolder.getApplication())) {
                    5
                } else {
                    2
                }
                emptyState.value = value
            }
        }
    }

    /**
     * Checks the cached expressData, so the answer reflects the last getExpressList2Model call
     * rather than the LiveData value.
     */
    private fun dataIsNotEmpty(): Boolean {
        val dataEmpty = expressData.isNotEmpty()
        DebugLogger.debug("dataIsNotEmpty:%s", dataEmpty)
        return dataEmpty
    }

    /**
     * A banner click sends an event carrying the card name and opens the banner's deep link.
     */
    private val onItemEventListener = object : ExpressBannerClickListener {
        override fun onItemClickListener(position: Int, item: ExpressListBannerItem) {
            exposure("1", "card_name", item.cardName, null)
            jumpToDetail(item.deepLink)
        }
    }

    /**
     * 物流卡片无运单,网络异常
     */
    private val noticeViewClickListener = object : ItemClickListener {
        // A non-negative state opens the network settings dialog on myActivity; a negative one
        // retries through refreshData.
        override fun onClick(v: View, state: Int, position: Int) {
            if (state >= 0) {
                AndroidUtil.networkSettingDialog(myActivity)
            } else {
                refreshData()
            }
        }
    }

    /**
     * Builds the base track params and forces the page id and event type. The key/value pair is
     * used only when no params object is given, and nothing is sent when there is no tracker
     * manager.
     */
    private fun exposure(eventType: String, key: String, value: String, params: TrackParams?) {
        val hashMap = ExpressUtils.buildTrackParams(true, params)
        hashMap["tp_id"] = "S90"
        hashMap["event_type"] = eventType
        if (params == null) {
            hashMap[key] = value
        }
        val manager: ITrackerManager = ServiceConfig.getTrackerManager() ?: return
        manager.trackEvent(0, AppCodes.codeC, hashMap)
    }

    /**
     * Click event for the authorize entry, built with a fixed click area and no base params.
     */
    private fun exposureAuthorizeViewClick() {
        val hashMap = LinkedHashMap<String, String>()
        hashMap["tp_id"] = "S90"
        hashMap["click_area"] = "14"
        hashMap["event_type"] = "1"
        val manager = ServiceConfig.getTrackerManager() ?: return
        manager.trackEvent(0, AppCodes.codeC, hashMap)
    }

    /**
     * Starts from the persisted banner setting and is turned off for the rest of this instance
     * once cards are seen.
     */
    private var canShowBanner = DataUtils.shouldShowListBanner()

    /**
     * Returns a banner row only while the banner is allowed, quick apps are supported and there
     * are no cards. The first non-empty list instead persists that the banner was shown, posts
     * true and returns null. Example: allowed and supported with 0 cards gives a banner, and the
     * next call with 2 cards gives null and disables the banner from then on.
     */
    private fun getBannerData(list: List<CardListBeanItem>): ExpressListBannerModel? {
        if (canShowBanner && ExpressUtils.isQuickAppSupported()) {
            if (list.isNotEmpty()) {
                dataRefreshLiveData.value = true
                canShowBanner = false
                DataUtils.markListBannerShown()
            } else {
                return ExpressListBannerModel(R.layout.item_f_express_list_banner)
            }
        }

        return null
    }

    /**
     * Scrolls only on the list activity, only for a found row (not -1) and only while the
     * highlight flag is still on.
     */
    private fun scrollToPosition(position: Int) {
        val activity = myActivity
        if (activity is ExpressListActivity && position != -1 && isTextMagic) {
            activity.dataBinding.rvExpressList.scrollToPosition(position)
        }
    }

    /**
     * Highlight mode flag. setIsTextMagic sets it, setTextMagicData consumes it, and setMagicFlag
     * or setTextMagicData clears it after a delay.
     */
    private var isTextMagic = false

    /**
     * Clears the highlight flag one second later on the activity's lifecycle scope, so the work is
     * cancelled if the activity is destroyed first; an activity that is not a LifecycleOwner
     * leaves the flag set.
     */
    private fun setMagicFlag() {
        try {
            val realActivity = myActivity as? LifecycleOwner
            realActivity?.let {
                realActivity.lifecycleScope.launch(Dispatchers.Default) {
                    delay(1000L)
                    isTextMagic = false
                }
            }
        } catch (throwable: Throwable) {
            DebugLogger.debug("magicFlag exception= %s", throwable.message)
        }
    }

    /**
     * Changes the row models in place before they are published. Only rows whose tracking number
     * equals trackNo get the flag, the last match is scrolled to, and the mode switches off after
     * DELAY_TIME.
     */
    private fun setTextMagicData(data: ArrayList<ExpressBaseListModel>) {
        if (!isTextMagic) return
        try {
            var scrollPosition = -1
            // Rows whose model is null are skipped by the safe calls. Example: card rows A, B and
            // C at indices 2 to 4 with trackNo B flag only index 3 and scroll there.
            for ((index, model) in data.withIndex()) {
                if ((model.model?.trackingNo) == trackNo) {
                    data[index].model?.isShowMagicTextFlag = true
                    scrollPosition = index
                } else {
                    data[index].model?.isShowMagicTextFlag = false
                }
            }
            scrollToPosition(scrollPosition)
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                delay(DELAY_TIME)
                isTextMagic = false
            }
        } catch (throwable: Throwable) {
            DebugLogger.error("setTextMagicData error:$throwable")
        }
    }

    fun setIsTextMagic(isTextMagic: Boolean) {
        this.isTextMagic = isTextMagic
    }

    /**
     * Registers a callback on the phone service; when it reports the bound phone count, either the
     * phone tips dialog or the bubble is tried.
     */
    fun autoDialogOrPopTips(activity: Activity, v: View) {
        DebugLogger.debug("autoDialogOrPopTips->start")
        phoneControl.setSendCallback(object : PopCallback<Boolean, Int> {
            override fun onCallbackResult(any: Boolean, phoneCount: Int) {
                val hasData = dataIsNotEmpty()
                // The dialog is tried only with no cards, exactly one bound phone and DataUtils
                // reporting no saved dialog tips; otherwise, or if the dialog was not shown,
                // control falls through to the bubble.
                if (!hasData && phoneCount == 1 && DataUtils.hasNoDialogTips()) {
                    val showDialog = PhoneTipsPopper.showPhoneTipsDialog(
                        activity,
                        object : PopCallback<View, Int> {
                            override fun onCallbackResult(
                                view: View,
                                popResult: Int
                            ) {
                                DebugLogger.debug("autoDialogOrPopTips->onCallbackResult->action:%s", popResult)
                                // -1 means the dialog is shown and the anchor is disabled; 0 means
                                // it was dismissed and the anchor is re-enabled; 1 saves the
                                // current formatted date, tries the bubble and resets the intent
                                // action extra to 0; 2 opens the phone manager page.
                                when (popResult) {
                                    -1 -> {
                                        isTipDialogShow = true
                                        v.isEnabled = false
                                    }
                                    0 -> {
                                        isTipDialogShow = false
                                        v.isEnabled = true
                                    }
                                    1 -> {
                                        DataUtils.saveDialogTips(v.context, DataUtils.getFormatDataNow())
                                        autoPopPhoneTips(v)
                                        activity.intent.putExtra("keyIntentAction", 0)
                                    }
                                    2 -> {
                                        startPhoneManager(view)
                                    }
                                }
                            }
                        }
                    )
                    if (showDialog) {
                        DebugLogger.debug("autoDialogOrPopTips->showDialog")
                        return
                    }
                }
                // With no cards this call shows nothing, because autoPopPhoneTips needs a
                // non-empty expressData.
                autoPopPhoneTips(v)
                DebugLogger.debug("autoDialogOrPopTips->showPop")
            }
        })
    }

    /**
     * Shows the bubble automatically at most once per instance, and only on supported devices,
     * when cards exist, DataUtils allows it and no tips dialog is up. It then schedules dismissal
     * after 3000 ms.
     */
    fun autoPopPhoneTips(popView: View) {
        if (!DeviceUtils.isLowMagicVersion() && ExpressUtils.isQuickAppSupported()) {
            if (isTipDialogShow) return
            val canShowTips = expressData.isNotEmpty() && DataUtils.canShowPopTip()
            DebugLogger.debug("autoPopPhoneTips canShowTips:%s, hasPopAutoShowed=$hasPopAutoShowed", canShowTips)

            if (canShowTips && !hasPopAutoShowed) {
                hasPopAutoShowed = true
                popPhoneTips(popView)
                handler.postDelayed(runnable, 3000)
            }
        } else {
            DebugLogger.error("autoPopPhoneTips, not support auto show pop ")
        }
    }

    /**
     * Created on first use in bindDataAndView; isContentChange compares the new connectivity with
     * the base class's curData, so only changes reach onContentChange.
     */
    private val networkObserver by lazy {
        object : ContentChangeObserver<Boolean>() {
            override fun isContentChange(it: Boolean): Boolean {
                val isChange = curData != it
                DebugLogger.debug("ContentChangeObserver->isContentChange->network:%s", isChange)
                return isChange
            }

            override fun onContentChange(isConnected: Boolean) {
                DebugLogger.info(
                    "ContentChangeObserver->onContentChange->network:%s,emptyState:%s",
                    isConnected,
                    emptyState.value
                )
                // Refreshes only when connectivity returns while the offline empty state 2 is set;
                // when cards are on screen nothing happens.
                if (isConnected && emptyState.value == 2) {
                    refreshData()
                }
            }
        }
    }

    /**
     * Seeds expressList from any cached cards, so rows can appear before bindDataAndView and the
     * first refresh.
     */
    init {
        DebugLogger.debug("ExpressListViewModel init")
        isTipsPopShow.set(false)
        // Starting at 0 means no notice row until a refresh or the observer sets another state.
        emptyState.value = 0
        dataServiceControl.cardLiveData.value?.let {
            expressList.value = getExpressList2Model(it)
        }
        DebugLogger.debug("init->expressList->size:%s", expressList.value?.size)
    }

    /**
     * Stores the activity first, then subscribes to cards, connectivity, emptyState and the row
     * list with the activity as lifecycle owner, so these observers stop with it. refreshData runs
     * only when isCreate is true.
     */
    fun bindDataAndView(activity: ExpressListActivity, isCreate: Boolean) {
        myActivity = activity
        activityWR = WeakReference(activity)
        activity.lifecycle.addObserver(this)
        dataServiceControl.cardLiveData.observe(activity) {
            observer(it)
        }
        NetworkStateManager2.observeNetworkChange(networkObserver, activity)
        emptyState.observe(activity) {
            DebugLogger.info("ExpressListViewModel->emptyState:%s", it)
            updateNoticeData(it)
        }
        // The adapter is read once here, and both the list observer and the listener setup use
        // this instance, so an adapter set later is not picked up.
        val adapter = activity.dataBinding.rvExpressList.adapter
        expressList.observe(activity) {
            if (adapter is ExpressListAdapter) {
                adapter.bindDataList(it)
            }
        }
        if (isCreate) {
            refreshData()
        }

        if (adapter is ExpressListAdapter) {
            adapter.setItemEventListener(onItemEventListener)
            adapter.setNoticeViewClickListener(noticeViewClickListener)
        }
    }

    /**
     * Runs on the main dispatcher so emptyState can be set directly. When online it sets the
     * loading state 1 if there are no cards and asks the service to update; when offline the state
     * becomes 0 with cards, 2 when idle, and 1 otherwise.
     */
    fun refreshData() {
        UiCoroutineScope.instance.launch(Dispatchers.Main) {
            val isNetworkAvailable = NetworkStateManager2.checkNetworkAvailable()
            if (isNetworkAvailable) {
                DebugLogger.debug("refreshData is Network Available")
                if (!dataIsNotEmpty()) {
                    emptyState.value = 1
                }
                getDataServiceControl().updateCardData(callback = object : ResultCallback13<Boolean, Any?> {
                    override fun onCallbackResult(isSuccess: Boolean, errrorCode: Any?) {
                        // A String error code is shown as is, and any other failure shows the
                        // generic network error toast; setMagicFlag runs whatever the outcome.
                        if (!isSuccess) {
                            if (errrorCode is String) {
                                ToastUtils.showMessage(AppContextHolder.getApplication(), errrorCode)
                            } else {
                                AndroidUtil.showNetErrToastOrNot()
                            }
                        }
                        setMagicFlag()
                    }
                })
            } else {
                DebugLogger.debug("refreshData is not Network Available")
                emptyState.value = when {
                    dataIsNotEmpty() -> 0
                    !getDataServiceControl().isLoading() -> 2
                    else -> 1
                }
                setMagicFlag()
            }
        }
    }

    /**
     * State 0 leaves the rows alone. Any other state replaces the notice row model and rebuilds
     * the list from the cached cards, and the notice appears only when there are no cards.
     */
    private fun updateNoticeData(emptyState: Int) {
        if (emptyState == 0) {
            return
        }
        noticeViewModel = null
        noticeViewModel = ExpressListNoticeModel(R.layout.item_f_express_list_notice)
        noticeViewModel!!.noticeState = emptyState
        val cardData = getDataServiceControl().cardLiveData.value
        if (cardData != null) {
            expressList.value = getExpressList2Model(cardData)
        }
    }

    /**
     * Notice row that getExpressList2Model adds when there are no cards; it stays null until
     * updateNoticeData sees a non-zero state.
     */
    private var noticeViewModel: ExpressListNoticeModel? = null

    fun getExpressList(): MutableLiveData<List<ExpressBaseListModel>> {
        return expressList
    }

    /**
     * Builds the rows in a fixed order: optional banner, header with a plural phone tip, optional
     * track row, the card rows or the notice, then an end row when cards exist and quick apps are
     * supported. It also overwrites expressData and sets each bean's bindPhoneCount.
     */
    fun getExpressList2Model(it: CardListChange): ArrayList<ExpressBaseListModel> {
        val data: MutableList<CardListBeanItem> = if (it.getCardList().isNullOrEmpty()) {
            mutableListOf()
        } else {
            it.getCardList()
        }
        // expressData is assigned before sorting, but both names point at the same list, so the
        // cached data ends up sorted by CardListComparator as well.
        val copyCardList = data.map { item -> item }.toMutableList()
        expressData = copyCardList
        copyCardList.sortWith(CardListComparator)
        DebugLogger.debug(
            "LiveData expressLiveData size:%s,count:%s",
            copyCardList.size,
            it.phoneCount
        )
        // Negative counts become 0. Example: phoneCount -1 with 3 cards gives the zero-quantity
        // tip and the rows header, optional track row, 3 cards and, when quick apps are supported,
        // an end row.
        val phoneCount = if (it.phoneCount < 0) 0 else it.phoneCount
        val dataList = arrayListOf<ExpressBaseListModel>()
        getBannerData(copyCardList)?.let {
            dataList.add(it)
        }
        val resources = AppContextHolder.getApplication().resources
        // If resources are unavailable, the header text falls back to an empty string.
        val desc = resources?.getQuantityString(R.plurals.str_f_express_phone_tip, phoneCount, phoneCount) ?: ""
        dataList.add(ExpressOtherModel(1, R.layout.item_f_express_list_head, desc))
        if (isSupportYOYOTrack()) {
            dataList.add(getTrackView())
        }
        copyCardList.map {
            it.bindPhoneCount = phoneCount
            it.toListModel()
        }.toMutableList().apply {
            if (isNotEmpty()) {
                dataList.addAll(this)
            } else {
                if (noticeViewModel != null) {
                    dataList.add(noticeViewModel!!)
                }
            }
        }
        // dataIsNotEmpty reads the expressData assigned above in this same call.
        if (dataIsNotEmpty() && ExpressUtils.isQuickAppSupported()) {
            dataList.add(ExpressOtherModel(4, R.layout.item_f_express_list_end))
        }
        DebugLogger.info("getExpressList2Model->dataSize:%s,phoneCount:%s", dataList.size, phoneCount)
        return dataList
    }

    /**
     * Requires a SIM and an integer meta-data flag equal to 1 in the assistant app's manifest. A
     * missing package, missing meta-data or any other exception yields false, and a missing key
     * reads as 0.
     */
    fun isSupportYOYOTrack(): Boolean {
        try {
            if (!AndroidUtil.isSimDevice(AppContextHolder.getApplication())) {
                DebugLogger.info("isSupportYOYOTrack:false,because no sim card")
                return false
            }
            val metaData = AppContextHolder.getApplication().packageManager.getApplicationInfo(
                "com.hihonor.assistant",
                PackageManager.GET_META_DATA
            ).metaData
            val isSupport = metaData.getInt("expressTraceSupport") == 1
            DebugLogger.info("isSupportYOYOTrack:%s", isSupport)
            return isSupport
        } catch (e: Exception) {
            DebugLogger.info("isSupportYOYOTrack error : $e")
            return false
        }
    }

    fun getTrackView(): ExpressOtherModel {
        return ExpressOtherModel(2, R.layout.item_f_express_track)
    }

    /**
     * A null link is ignored; the new-task flag is needed because the activity is started from the
     * application context.
     */
    fun jumpToDetail(deepLink: String?) {
        DebugLogger.debug("jumpToDetail, deepLink=$deepLink")
        if (deepLink != null) {
            val deepLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
            deepLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(AppContextHolder.getApplication(), deepLinkIntent)
        }
    }

    fun canShowBanner(): Boolean {
        return canShowBanner
    }

    /**
     * Removes the pending bubble dismissal and resets the shared track manager's status to -1 and
     * loaded to false.
     */
    override fun onCleared() {
        super.onCleared()
        handler.removeCallbacks(runnable)
        dataServiceControl.cardLiveData.removeObserver { observer(it) }
        expressTrackManager.status = -1
        expressTrackManager.loaded = false
    }

    private fun getDeepLinkAction() = deepLinkAction.value

    /**
     * Opens the scan page with the current source page ids; nothing happens when the view has no
     * context.
     */
    fun startSearchForScan(v: View) {
        DebugLogger.debug("start search page for result")
        v.context?.let {
            IntentNavigator.startClassWithPageIds(it, CaptureActivity::class.java, spId, spName)
        }
    }

    fun startSearchForResult(v: View) {
        DebugLogger.debug("start search page for result")
        startSearchForResult(v.context, null)
        exposureExpressViewClick("0")
    }

    /**
     * The defaults read spId and spName at call time, and the scan result (which may be null) and
     * the source id are passed as extras.
     */
    fun startSearchForResult(
        context: Context?,
        searchResult: String?,
        fromPageId: String = spId,
        fromPageName: String = spName
    ) {
        val intent = Intent(context, ExpressSearchActivity::class.java)
        intent.putExtra("scan_search_result", searchResult)
        intent.putExtra("from_id", fromPageId)
        IntentNavigator.startActivityWithPageIds(context, intent, fromPageId, fromPageName)
    }

    /**
     * 跳转到手机管家
     */
    fun startPhoneManager(v: View) {
        // Sends click area 3, opens the phone management page and reports the binding with a fixed
        // task code.
        DebugLogger.debug("start phone manager page")
        val context = v.context
        context?.let {
            exposureExpressViewClick("3")
            IntentNavigator.startClassWithPageIds(it, MyPhoneActivity::class.java, spId, spName)
            LogUtils.d("reportExpressBinding PageTag.EXPRESS_PHONE_MGR_PAGE_ID")
            TaskH5ReportManager.reportExpressBinding("SC0")
        }
    }

    fun startSendExpress(v: View) {
        DebugLogger.debug("start send express page")
        v.context?.let {
            exposureExpressViewClick("2")
            IntentNavigator.startClassWithPageIds(it, ExpressSendActivity::class.java, spId, spName)
        }
    }

    /**
     * 开启授权，跳转到授权页面
     */
    fun startAuthorize(v: View) {
        // Returns when the view has no context. Otherwise it saves the click date, sends the click
        // event and opens the assistant's trace page; CLEAR_TASK together with NEW_TASK starts
        // that page in a cleared task.
        v.context ?: return
        DataUtils.saveClickTrack(v.context, DataUtils.getFormatDataNow())
        exposureAuthorizeViewClick()
        val intent = Intent()
        intent.setPackage("com.hihonor.assistant")
        intent.action = Intent.ACTION_VIEW
        val builder = Uri.Builder()
        builder.scheme("express").authority("com.hihonor.express").path("/trace")
        intent.data = builder.build()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivitySafely(v.context, intent)
    }

    /**
     * 查看物流详情
     */
    fun startExpressDetail(v: View, itemModel: ExpressListModel, params: TrackParams?) {
        // Prefers the weakly held activity as the context. Result code 0 means the deep link
        // opened, 1 falls back to the in-app detail page with the tracking number, and 2 shows the
        // install-app toast.
        DebugLogger.debug("start send express page")
        exposureExpressViewClick(params = params)
        val context = getActivity() ?: v.context
        val resultEntity = getDeepLinkAction().startPageForDeepLink(
            context,
            itemModel.expressDetailLink
        )
        when (resultEntity.code) {
            0 -> {
                DebugLogger.debug("startPageForDeepLink success")
            }

            1 -> {
                // 跳转失败，就跳转自己的详情页
                DebugLogger.debug("startPageForDeepLink fail")
                context?.let { ct ->
                    val trackNo = itemModel.model?.trackingNo
                    val intent = Intent(ct, ExpressDetailActivity::class.java)
                    intent.putExtra("trackingNo", trackNo)
                    IntentNavigator.startActivityWithPageIds(ct, intent, spId, spName)
                }
            }
            2 -> {
                DebugLogger.debug("startPageForDeepLink fail and final is sdk")
                val message = v.resources.getString(R.string.express_toast_install_wechat)
                ToastUtils.showMessage(context, message)
            }
        }
    }

    /**
     * 跳转到取件页面
     */
    fun startExpressPickupPage(v: View, model: ExpressListModel) {
        DebugLogger.debug("start express pickup page")
        exposureExpressViewClick("8")
        // Only result code 2 is handled, with the install-app toast; success and other failures
        // are silent.
        val resultEntity = getDeepLinkAction().startPageForDeepLink(
            v.context,
            model.expressTakeLink,
            true
        )
        when (resultEntity.code) {
            // 跳转失败就是手机没安装微信
            2 -> {
                val message = v.resources.getString(R.string.express_toast_install_wechat)
                ToastUtils.showMessage(v.context, message)
            }
        }
    }

    /**
     * 跳转到权益页面
     */
    fun startRightsLink(v: View, model: ExpressListModel) {
        DebugLogger.debug("start RightsLink")
        exposureExpressViewClick("7")
        val resultEntity = getDeepLinkAction().startPageForDeepLink(
            v.context,
            model.rightsLink,
            false
        )
        // Codes 1 and 2 both end in a toast: without a resolved package name it shows the service
        // error text, and with one it shows the install prompt formatted with that name.
        when (resultEntity.code) {
            0 -> {
                DebugLogger.debug("startRightsLink success")
            }

            1, 2 -> {
                DebugLogger.debug("startRightsLink fail")
                val packageName = resultEntity.pkgName
                if (packageName == null || packageName.isEmpty()) {
                    // 没有解析出app的apk包名，就是地址有问题
                    val message = v.resources.getString(R.string.express_toast_service_error_content)
                    ToastUtils.showMessage(v.context, message)
                } else {
                    // 安装app的提示
                    val message = String.format(
                        v.resources.getString(R.string.express_toast_install_app),
                        resultEntity.pkgName
                    )
                    ToastUtils.showMessage(v.context, message)
                }
            }
        }
    }

    /**
     * Shared row click tracker. With params, their own fields (such as the click_area set by the
     * share popup) are used; without them, click_area comes from itemType, or is empty when that
     * is null. Nothing is sent without a tracker manager.
     */
    override fun exposureExpressViewClick(itemType: String?, params: TrackParams?) {
        val hashMap = ExpressUtils.buildTrackParams(true, params)
        hashMap["tp_id"] = "S90"
        hashMap["tp_name"] = "express_list_page"
        hashMap["sp_id"] = spId
        hashMap["sp_name"] = spName
        hashMap["event_type"] = "1"
        if (params == null) {
            hashMap["click_area"] = itemType ?: ""
        }
        val manager: ITrackerManager = ServiceConfig.getTrackerManager() ?: return
        manager.trackEvent(0, AppCodes.codeC, hashMap)
    }

    /**
     * Share passes the card view to ShareHelper and logs click area 9. Move deletes the card and
     * logs area 10 with the source, operator and status. Dismiss only logs.
     */
    fun showSharePopWindow(attachView: View, shareRoot: View, model: ExpressListModel) {
        DebugLogger.debug("show share pop window")
        PhoneTipsPopper.showShareMorePopup(attachView.context, attachView, object : ShareListener {
            override fun onShareItem() {
                DebugLogger.debug("click share item")
                toShareCardWithPermission(shareRoot)
                val params = TrackParams()
                params.put("click_area", "9")
                params.put("express_status", model.expressState)
                exposureExpressViewClick(params = params)
            }

            override fun onMoveItem() {
                DebugLogger.debug("click move item")
                toDeleteCardItem(attachView, model)
                val params = TrackParams()
                params.put("click_area", "10")
                params.put("express_info_source", model.expressVendorName)
                params.put("express_operator", model.expressCpName)
                params.put("express_status", model.expressState)
                exposureExpressViewClick(params = params)
            }

            override fun onItemDismiss() {
                DebugLogger.debug("click dismiss item")
            }
        })
    }

    /**
     * 分享物流卡片图片
     */
    private fun toShareCardWithPermission(view: View) {
        ShareHelper.shareView(view.context, view)
    }

    /**
     * 删除物流卡片
     */
    private fun toDeleteCardItem(view: View, model: ExpressListModel) {
        DebugLogger.debug("click move item")
        // Only a result of exactly true counts as success; false or null shows the network error
        // toast, and no rows are removed here.
        cardListControl.deleteExpressCardItem(model.model, object : PopCallback<Void?, Boolean?> {
            override fun onCallbackResult(any: Void?, data: Boolean?) {
                if (data != true) {
                    AndroidUtil.showNetErrToastOrNot()
                }
            }
        })
    }

    /**
     * Highlights the card handed over through the track manager. trackNo is set first, and becomes
     * the text "null" when there is no item; a background coroutine then checks for a local
     * entity. If one is found, the success tip shows and the list refreshes; otherwise the remote
     * tick-and-update result chooses the tip, and the list refreshes either way.
     */
    fun setMagicTextTrack(activity: ExpressListActivity) {
        try {
            val item = expressTrackManager.cardItem
            trackNo = item?.trackingNo.toString()
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                val expressEntity = item?.trackingNo?.let {
                    cardListControl.queryExpressEntity(it)
                }
                if (expressEntity != null) {
                    showTrackTips(activity, true)
                    refreshData()
                    return@launch
                }
                cardListControl.toTickRemoteCardAndUpdate(item, object : PopCallback<Void?, Boolean?> {
                    override fun onCallbackResult(any: Void?, data: Boolean?) {
                        if (data == true) {
                            refreshData()
                            showTrackTips(activity, true)
                        } else {
                            refreshData()
                            showTrackTips(activity, false)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Handles exceptions thrown before the coroutine is launched: it refreshes and shows
            // the failure tip.
            refreshData()
            showTrackTips(activity, false)
            DebugLogger.error("exception:onFront:" + e.message)
        }
    }

    /**
     * Toasts are posted through MainScope because callers may run on the Default dispatcher. A
     * failed track shows the error toast only when the device is online.
     */
    private fun showTrackTips(activity: ExpressListActivity, isTrackSuccess: Boolean) {
        if (isTrackSuccess) {
            MainScope().launch {
                ToastUtils.showMessage(
                    activity,
                    activity.resources.getString(R.string.str_f_express_tracking_tips)
                )
            }
        } else if (NetworkUtils.isNetworkConnected(AppContextHolder.getApplication())) {
            MainScope().launch {
                ToastUtils.showMessage(
                    activity,
                    activity.resources.getString(R.string.express_toast_net_error_content)
                )
            }
        }
    }

    /**
     * Source page id and name, reused by navigation and click tracking.
     */
    fun setSpInfo(id: String, name: String) {
        spId = id
        spName = name
    }

    /**
     * 获取DataServiceControl
     */
    fun getDataServiceControl(): DataServiceControl {
        return dataServiceControl
    }

    fun getDataRefreshLiveData(): MutableLiveData<Boolean> {
        return dataRefreshLiveData
    }

    fun getClickTipsPopShow(): Boolean {
        return isTipsPopShow.get()
    }

    var spName: String = ""
    var spId: String = ""

    private fun getActivity(): Activity? {
        return activityWR?.get()
    }

    /**
     * Queries the assistant's provider on the Default dispatcher and reports to callback on that
     * background thread. No provider or no result bundle gives the default 1, and a bundle without
     * the key gives 0 from getInt. The unstable client is closed in finally, including after
     * errors.
     */
    fun getAuthorizeStateFromAssistant(context: Context, callback: AuthorizeCallback) {
        viewModelScope.launch(Dispatchers.Default) {
            val trackStatusState = 1
            var bundle: Bundle? = null
            val resolver: ContentResolver? = context.contentResolver
            val providerClient =
                resolver?.acquireUnstableContentProviderClient(Uri.parse("content://com.hihonor.assistant.express"))
            try {
                if (providerClient != null) {
                    bundle = providerClient.call("queryTrackStatus", "", Bundle())
                }
                val state = bundle?.getInt("trackStatus") ?: trackStatusState
                DebugLogger.info("getAuthorizeStateFromAssistant state:$state")
                callback.onSuccess(state)
            } catch (e: Exception) {
                callback.onError(e)
                DebugLogger.error("requestProvider error : $e")
            } finally {
                providerClient?.close()
            }
        }
    }

    /**
     * 隐藏气泡提示
     */
    fun dismissHnBubblePop() {
        PhoneTipsPopper.dismissPopTips()
    }

    /**
     * 显示气泡提示
     */
    fun popPhoneTips(popView: View, isRecovery: Boolean = false) {
        // Shows the bubble and ties its callbacks to tracking, the pop count and the auto-dismiss
        // runnable; isRecovery skips exposure tracking and counting when the bubble is re-shown.
        DebugLogger.debug("popPhoneTips isRecovery:%s", isRecovery)
        PhoneTipsPopper.showPopTips(popView, object : PopListener {
            override fun onPopCloseClick() {
                handler.removeCallbacks(runnable)
                exposure("1", "click_area", "11", null)
                DataUtils.savePopShowCount(true)
            }

            override fun onPopExposure(isShow: Boolean) {
                // handler.hasCallbacks exists from API 29, so on older versions the pending
                // dismissal is not cancelled here when the bubble hides.
                if (!isShow && (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) handler.hasCallbacks(runnable) else false)) {
                    handler.removeCallbacks(runnable)
                }
                if (isShow && !isRecovery) {
                    exposure("0", "click_area", "16", null)
                    DataUtils.savePopShowCount()
                }
                // The anchor view is disabled while the bubble is visible, and the shared flag
                // follows visibility.
                popView.isEnabled = !isShow
                isTipsPopShow.set(isShow)
            }

            override fun onPopIntroduceClick() {
                handler.removeCallbacks(runnable)
                exposure("1", "click_area", "12", null)
                jumpToDetail(ExpressUtils.getInfoPageUrl(0))
            }
        })
    }

    /**
     * 更新pop tip位置
     */
    fun updateBubble(view: View) {
        PhoneTipsPopper.updateAnchor(view)
    }

    companion object {
        /**
         * Delay in milliseconds before setTextMagicData turns highlight mode off.
         */
        private const val DELAY_TIME = 3000L
    }
}
