/*
 * Shows the phone-number management screen for express tracking. It binds the layout to
 * MyPhoneViewModel, reads the launch extras, and then reacts to integer codes posted on the view
 * model's activityState. Depending on the code it refreshes the lists, switches the notice view's
 * state, retries the cloud fetch or clears widget data. A network observer is registered only in
 * the net-error state and fetches the cloud list again when connectivity reports true. A tips
 * bubble anchored to the tips view is built on demand and restored after recreation through a
 * saved-state boolean. It is re-anchored on configuration change, and while it shows, touches to
 * the activity are swallowed.
 */
package com.hihonor.express.presentation.ui.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.content.res.Configuration
import androidx.lifecycle.Observer
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityMyPhoneBinding
import com.hihonor.express.interfaces.IActionBarCallback
import com.hihonor.express.presentation.utils.ContentChangeObserver
import com.hihonor.express.presentation.viewmodel.MyPhoneViewModel
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenWidth
import com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern
import com.hihonor.uikit.hnbubble.widget.HnBubbleStyle
import com.hihonor.uikit.phone.hnbubble.widget.HnBubblePop
import java.util.LinkedHashMap
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AccountSession
import unnamed.AppCodes
import unnamed.BindingVariableIds
import unnamed.ItemClickListener
import unnamed.DebugLogger
import unnamed.ExposureClickListener
import unnamed.ExpressListManager
import unnamed.ExpressUtils
import unnamed.IntentNavigator
import unnamed.NetworkStateManager
import unnamed.RtlLauncherUtils
import unnamed.RuntimeMarker
import unnamed.ServiceConfig
import unnamed.ServiceControlManager
import unnamed.SharedIntHolder
import unnamed.TrackParams
import unnamed.setVisible

/**
 * Implements ExposureClickListener for click tracking and IActionBarCallback, so the bound custom
 * action bar (dataBinding.bar = this) takes its title, right image and back press from this
 * activity.
 */
@RuntimeMarker
class MyPhoneActivity : MvvmBaseActivity<ActivityMyPhoneBinding, MyPhoneViewModel>(),
    ExposureClickListener, IActionBarCallback {

    /**
     * Singleton from ServiceControlManager; it is handed to ExpressListManager and used to clear
     * data and exit once the connector has cleared widget data.
     */
    private val phoneRepository = ServiceControlManager.getInstance()

    /**
     * Read from the isAccountBind extra in initView and false when that extra is missing; passed
     * unchanged to setMyPhoneInfo and to each list refresh.
     */
    private var isAccountBound = false

    /**
     * From the isClickToPhone extra; together with the stored isShowTips flag it decides whether
     * the tips bubble pops up automatically.
     */
    private var isClickToPhone: Boolean = false

    /**
     * Caller identifiers from the from_tag and from_id extras, sent as sp_name and sp_id in
     * tracking, where null becomes an empty string.
     */
    private var fromTag: String? = null
    private var fromId: String? = null

    /**
     * Current tips bubble or null; while it is showing, dispatchTouchEvent swallows touches and
     * onSaveInstanceState records that it was visible.
     */
    private var bubblePop: HnBubblePop? = null

    /**
     * Created on first use, which happens either in the net-error state or in unregisterObservers
     * during onDestroy.
     */
    private val networkObserver: NetworkObserver by lazy {
        NetworkObserver(this)
    }

    /**
     * Maps each activityState code to a screen action. Codes -1 and 2 both set notice state 0 and
     * refresh the phone lists, but only -1 also refreshes the remind row and fetches the cloud
     * list. Codes 5 and 6 only log, and any code without a branch is ignored.
     */
    private val activityStateObserver: Observer<Int> by lazy {
        Observer { state ->
            when (state) {
                -1 -> {
                    DebugLogger.debug("observe activityState normal,next get cloud data")
                    dataBinding.nvMyPhone.setState(0)
                    baseViewModel.refreshMyPhoneInfo(
                        this,
                        dataBinding.rvMyPhoneList,
                        dataBinding.rvAddPhoneList,
                        dataBinding.clMyPhoneAddTitle,
                        dataBinding.tvAddPhone,
                        isAccountBound
                    )
                    baseViewModel.refreshRemindPhone(
                        this,
                        dataBinding.expressNotificationPhone,
                        dataBinding.expressColumnRemind
                    )
                    baseViewModel.getCloudPhoneList()
                }
                // Local data is empty: show notice state 1 while the cloud list is fetched.
                1 -> {
                    DebugLogger.info("observe activityState local data is empty,next get cloud data")
                    dataBinding.nvMyPhone.setState(1)
                    baseViewModel.getCloudPhoneList()
                }
                // The server answered with no phones: toast, then start the widget-clearing chain
                // in clearWidgetDataAndExist.
                0 -> {
                    DebugLogger.info("observe activityState service success，service data is empty")
                    ToastUtils.showMessage(
                        this,
                        getString(R.string.express_toast_my_phone_net_data_empty),
                        0
                    )
                    clearWidgetDataAndExist()
                }
                // Net error with no local data: register for network changes so the cloud list is
                // refetched on reconnect, and let a tap on the notice open the network settings
                // dialog.
                3 -> {
                    DebugLogger.info("observe activityState net error，local data is empty")
                    val noticeView = dataBinding.nvMyPhone
                    noticeView.setState(6)
                    NetworkStateManager.observeNetworkChange(networkObserver, this)
                    noticeView.clickListener = object : ItemClickListener {
                        override fun onClick(v: View, state: Int, index: Int) {
                            // Settings open only when the notice view passes a non-negative state.
                            if (state >= 0) {
                                DebugLogger.debug("noticeView set net start")
                                AndroidUtil.networkSettingDialog(this@MyPhoneActivity)
                            }
                        }
                    }
                }
                4 -> {
                    DebugLogger.info("observe activityState service error，local data is empty")
                    val noticeView = dataBinding.nvMyPhone
                    noticeView.setState(4)
                    // Each tap resets the notice to state 1 and retries the cloud fetch; there is
                    // no retry limit.
                    noticeView.clickListener = object : ItemClickListener {
                        override fun onClick(v: View, state: Int, index: Int) {
                            DebugLogger.info("noticeView get Cloud PhoneList restart")
                            noticeView.setState(1)
                            baseViewModel.getCloudPhoneList()
                        }
                    }
                }
                // Net or service error while local data exists: the shown list is left as it is
                // and only its size is logged, which reads null when the list value is unset.
                5 -> {
                    DebugLogger.info(
                        "observe activityState net error，local data size %s",
                        baseViewModel.getMyPhoneList().value?.size
                    )
                }
                6 -> {
                    DebugLogger.info(
                        "observe activityState service error，local data size %s",
                        baseViewModel.getMyPhoneList().value?.size
                    )
                }
                2 -> {
                    DebugLogger.info("observe activityState list data change")
                    dataBinding.nvMyPhone.setState(0)
                    baseViewModel.refreshMyPhoneInfo(
                        this,
                        dataBinding.rvMyPhoneList,
                        dataBinding.rvAddPhoneList,
                        dataBinding.clMyPhoneAddTitle,
                        dataBinding.tvAddPhone,
                        isAccountBound
                    )
                }
                // Refreshes only the remind row, without touching the phone lists.
                7 -> {
                    DebugLogger.info("observe activityState refreshRemindPhone")
                    baseViewModel.refreshRemindPhone(
                        this,
                        dataBinding.expressNotificationPhone,
                        dataBinding.expressColumnRemind
                    )
                }
                // Refreshes only the add-phone list and its title.
                8 -> {
                    DebugLogger.info("observe activityState refreshAddPhoneList")
                    baseViewModel.refreshAddPhoneList(
                        this,
                        dataBinding.rvAddPhoneList,
                        dataBinding.clMyPhoneAddTitle,
                        dataBinding.tvAddPhone,
                        isAccountBound
                    )
                }
            }
        }
    }

    /**
     * Clears the in-memory express cards that the widgets read first, then the connector's widget
     * data. Local phone data and the account are only cleared in the callback, so they stay
     * untouched until the connector reports back.
     */
    private fun clearWidgetDataAndExist() {
        ExpressListManager.getInstance(phoneRepository).clearExpressCards()
        ServiceConfig.connector.clearWidgetData(false) {
            DebugLogger.debug("clearWidgetDataAndExist success")
            phoneRepository.clearDataAndExit()
            // runOnUiThread makes clearAccount run on the main thread, whichever thread invokes
            // the callback.
            runOnUiThread {
                AccountSession.clearAccount()
            }
        }
    }

    override fun getBindingVariableId(): Int = BindingVariableIds.myPhoneViewModel

    override fun getLayoutId(): Int = R.layout.activity_my_phone

    /**
     * isContentChange reports a change only when the new value differs from the stored curData.
     * onContentChange ignores false; on true it unregisters itself and fetches once, so each
     * registration yields at most one refetch.
     */
    inner class NetworkObserver(val activity: MyPhoneActivity) :
        ContentChangeObserver<Boolean>() {
        override fun isContentChange(it: Boolean): Boolean {
            val result = curData != it
            DebugLogger.debug("ContentChangeObserver->isContentChange->network:%s", result)
            return result
        }

        override fun onContentChange(it: Boolean) {
            DebugLogger.info("ContentChangeObserver->onContentChange->network:%s", it)
            if (it) {
                NetworkStateManager.removeNetworkObserver(this)
                activity.baseViewModel.getCloudPhoneList()
            }
        }
    }

    override fun getViewModelClass(): Class<MyPhoneViewModel> = MyPhoneViewModel::class.java

    /**
     * 构建气泡
     */
    private fun buildBubblePop() {
        // A bubble that is still showing is dismissed first, so a rebuild never leaves two bubbles
        // on screen.
        dismissBubblePop()
        bubblePop = HnBubblePop(this, 258).apply {
            setShowShadow(true)
            val tipsAppInstalled = IntentNavigator.isTipsAppInstalled(this@MyPhoneActivity)
            // The first button carries the learn-more text only when the tips app is installed.
            val luTxt = if (tipsAppInstalled) {
                getString(R.string.str_f_express_learn_more)
            } else {
                ""
            }
            // Neither focusable nor touchable from outside, so it closes through its own buttons
            // or through dismissBubblePop.
            setBubbleFocusable(false)
            setOutsideTouchable(false)
            // Anchored to the tips view, with the arrow pointing up and an offset of -10 dp on Y;
            // updateBubble then applies the built layout.
            setAnchorView(dataBinding.expressRvPhoneTips)
                .setMessage(getString(R.string.express_remind_tips))
                .setArrowDirection(HnBubbleStyle.ArrowDirection.TOP).setBubbleOffsetY(
                    -this@MyPhoneActivity.dp2px(10f)
                )
                .setFirstButton(luTxt) {
                    onCloseBubbleClick(it)
                }.setCancelButton {
                    onCancelBubbleClick(it)
                }
        }
        bubblePop?.updateBubble()
    }

    /**
     * Learn-more button: opens the tips app, then dismisses the bubble; a click counted as a
     * double click does nothing.
     */
    private fun onCloseBubbleClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        IntentNavigator.openTipsApp(this)
        bubblePop?.dismiss()
    }

    /**
     * 关闭气泡
     */
    private fun onCancelBubbleClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        bubblePop?.dismiss()
    }

    /**
     * Dismisses without animation and drops the reference only when the bubble is showing; a built
     * but hidden bubble keeps its reference.
     */
    private fun dismissBubblePop() {
        bubblePop?.let {
            if (it.isShowing) {
                it.setIsShowAnim(false)
                it.dismiss()
                bubblePop = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // useRing is set before super.onCreate runs, whenever SharedIntHolder.cachedValue is
        // anything other than 3.
        if (SharedIntHolder.cachedValue != 3) {
            DebugLogger.debug("MyPhoneActivity : onCreate useRing true")
            useRing = true
        }
        super.onCreate(savedInstanceState)

        window.setBackgroundDrawable(null)
        // observeForever keeps this observer active whatever the lifecycle state, so it stays
        // registered until unregisterObservers removes it in onDestroy.
        registerActivityStateObserver()
        BarUtils.updateStatusBar(this, true)

        val attributes = window.attributes
        try {
            // Applied only on API 28 and above. Any throw from the cutout or side-mode setup is
            // logged, and the attributes are still written back below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(
                window.attributes,
                1
            )
        } catch (t: Throwable) {
            DebugLogger.error("onCreate error:$t")
        }
        // Writes the edited attributes back to the window even when the try block threw.
        window.attributes = attributes
        window.setBackgroundDrawable(null)
        initView()

        // Each change of notificationPhoneNo re-renders the remind row; the new value itself is
        // not read.
        baseViewModel.notificationPhoneNo.observe(this) { _ ->
            baseViewModel.refreshRemindPhone(
                this,
                dataBinding.expressNotificationPhone,
                dataBinding.expressColumnRemind
            )
        }
        showTipsFromState(savedInstanceState)
    }

    /**
     * Only on notch devices. In landscape with the notch at the action bar's end (rotation 1 under
     * RTL fixed launcher, rotation 3 otherwise), the width becomes screen width minus
     * getNotchSize(1)[1]. For example, a 2400 px width, element 100 and rotation 3 without RTL
     * give 2300 px; any other case gets the full width.
     */
    private fun adjustActionBarWidthForNotch() {
        if (!DeviceUtils.isNotch()) {
            return
        }
        val displayRotation: Int = windowManager.defaultDisplay.rotation
        val layoutParams: ViewGroup.LayoutParams =
            dataBinding.customActionBar.customActionBar.layoutParams
        if (RtlLauncherUtils.isRtlAndFixedLauncher() && displayRotation == 1) {
            layoutParams.width = getScreenWidth() - DeviceUtils.getNotchSize(1)[1]
        } else if (!RtlLauncherUtils.isRtlAndFixedLauncher() && displayRotation == 3) {
            layoutParams.width = getScreenWidth() - DeviceUtils.getNotchSize(1)[1]
        } else {
            layoutParams.width = getScreenWidth()
        }
        dataBinding.customActionBar.customActionBar.layoutParams = layoutParams
    }

    override fun backPress() {
        onBackPressed()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // While the bubble shows, every touch returns true without being dispatched, so no view in
        // this activity receives it.
        bubblePop?.let {
            if (it.isShowing) {
                return true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun title(): String {
        return getString(R.string.express_my_phone)
    }

    override fun rightImageSrc(): Int? = null

    /**
     * Click callback only logs the view id.
     */
    override fun onClick(v: View) {
        DebugLogger.debug("onClick view=" + v.id)
    }

    /**
     * 监听状态
     */
    private fun registerActivityStateObserver() {
        baseViewModel.activityState.observeForever(activityStateObserver)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initView() {
        actionBar?.hide()
        dataBinding.root.setPadding(0, 0, 0, 0)
        // Extras are read before anything uses them below; missing strings give null and missing
        // flags give false.
        fromId = intent.getStringExtra("from_id")
        fromTag = intent.getStringExtra("from_tag")
        isClickToPhone = intent.getBooleanExtra("isClickToPhone", false)
        isAccountBound = intent.getBooleanExtra("isAccountBind", false)
        DebugLogger.debug("isAccountBind : $isAccountBound")
        dataBinding.expressSource.apply {
            /**
             * Turn off physical scrolling
             */
            enablePhysicalFling(false)
            /**
             * Turn off over-scroll
             */
            enableOverScroll(false)

        }
        dataBinding.myPhoneViewModel = baseViewModel
        // Caps the remind text at half the screen width, for example 540 px on a 1080 px screen;
        // onConfigurationChanged recomputes this.
        dataBinding.tvRemind.maxWidth = getScreenWidth() / 2
        dataBinding.rvExpressRemind.setOnClickListener {
            onUpdateSubscriptionClick(it)
        }
        dataBinding.bar = this
        baseViewModel.setMyPhoneInfo(this, this, dataBinding.expressSource, isAccountBound)
        // The tips entry is visible only while ServiceConfig is not initialized.
        dataBinding.expressRvPhoneTips.setVisible(!ServiceConfig.initialized)
        if (!DeviceUtils.isLowMagicVersion()) {
            // Posted to the root view's queue so the automatic bubble is attempted after the
            // current onCreate work.
            dataBinding.root.post {
                showHnBubblePopFromYoYo()
            }
        }
        dataBinding.expressRvPhoneTips.setOnClickListener {
            onTipsClick(it)
        }

        adjustActionBarWidthForNotch()

        // Configure the top blur area.
        val phoneBaseBlur = dataBinding.phoneBaseBlur
        phoneBaseBlur.setNeedAvoidHorizontal(false)
        phoneBaseBlur.setShowStatusBarLandscape(true)
        phoneBaseBlur.setClearContentViewPaddingH(true)

        bindScrollViewBlur(dataBinding.expressMyPhoneHead, dataBinding.refreshLayout, dataBinding.phoneBaseBlur)
        updateBottomBlurVisibility()
    }

    private fun updateBottomBlurVisibility() {
        // The bottom blur appears only when a navigation bar exists; its height comes from
        // onNavigationBarHeight.
        if (!BarUtils.hasNavigationBar(this)) {
            dataBinding.phoneBottomBlur.visibility = View.GONE
        } else {
            dataBinding.phoneBottomBlur.visibility = View.VISIBLE
        }
    }

    /**
     * Double clicks are ignored, and on a low magic version the tap shows nothing.
     */
    private fun onTipsClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        if (!DeviceUtils.isLowMagicVersion()) {
            showPopupWindow()
        }
    }

    private fun showTipsFromState(savedInstanceState: Bundle?) {
        // A null bundle (fresh start) or a saved false shows nothing; otherwise the popup is
        // posted to the remind column's queue.
        savedInstanceState?.run {
            if (getBoolean("listTipsPopShow", false) && !DeviceUtils.isLowMagicVersion()) {
                dataBinding.expressColumnRemind.post {
                    showPopupWindow()
                }
            }
        }
    }

    /**
     * Fixed page ids plus caller ids are added to the params from ExpressUtils. click_area is set
     * only when no TrackParams are given, so exposureExpressViewClick("0") from the subscription
     * click sends click_area "0".
     */
    override fun exposureExpressViewClick(elementName: String?, trPramas: TrackParams?) {
        val extraParams = ExpressUtils.buildTrackParams(true, trPramas)
        extraParams["tp_id"] = "SC0"
        extraParams["tp_name"] = "express_phone_mgr_page"
        extraParams["sp_id"] = fromId ?: ""
        extraParams["sp_name"] = fromTag ?: ""
        if (trPramas == null) {
            extraParams["click_area"] = elementName ?: ""
        }
        ServiceConfig.trackerManager?.trackEvent(
            0,
            AppCodes.codeC,
            extraParams
        )
    }

    /**
     * Page exposure event: the base fills eventMap first, then page ids, caller ids and
     * pageDuration as a string are added.
     */
    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "SC0"
        eventMap["tp_name"] = "express_phone_mgr_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
        ServiceConfig.trackerManager?.trackEvent(
            0,
            AppCodes.codeB,
            eventMap
        )
    }

    override fun onDestroy() {
        // Observers are removed and the notification views and bubble are cleared before
        // super.onDestroy.
        unregisterObservers()
        dataBinding.expressNotificationPhone.removeAllViews()
        dismissBubblePop()
        super.onDestroy()
    }

    private fun unregisterObservers() {
        baseViewModel.activityState.removeObserver(activityStateObserver)
        // Runs even when the network observer was never registered, and the lazy property creates
        // it here in that case.
        NetworkStateManager.removeNetworkObserver(networkObserver)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 重新加载Source布局
        baseViewModel.refreshExpressSource(this, this, dataBinding.expressSource)
        super.onConfigurationChanged(newConfig)
        DebugLogger.info("getScreenWidth()" + getScreenWidth())
        adjustActionBarWidthForNotch()
        dataBinding.tvRemind.maxWidth = getScreenWidth() / 2
        bubblePop?.let {
            if (it.isShowing) {
                dataBinding.root.post {
                    refreshBubbleAnchor()
                }
            }

        }
    }

    private fun showHnBubblePopFromYoYo() {
        // isShowTips defaults to true, so the first qualifying launch shows the bubble.
        val isFirst =
            SPUtils.getBoolean(this@MyPhoneActivity, "express", "isShowTips", true)
        DebugLogger.info("isFromYoYo$isClickToPhone" + "isFirst" + isFirst)
        // The flag is written false as soon as the show is scheduled, before the coroutine runs,
        // so the automatic bubble is scheduled on at most one launch with isClickToPhone.
        if (isFirst && isClickToPhone) {
            // MainScope runs on the main dispatcher. The width is checked once, and after a single
            // 200 ms delay the popup is attempted whatever the width.
            MainScope().launch {
                // Wait for the anchor view to be laid out.
                if (dataBinding.expressRvPhoneTips.width == 0) {
                    delay(200)
                }
                showPopupWindow()
            }
            SPUtils.save(this@MyPhoneActivity, "express", "isShowTips", false)
        }
    }

    private fun refreshBubbleAnchor() {
        // Same single 200 ms wait as the automatic show, then the existing bubble is re-anchored
        // and relaid out.
        MainScope().launch {
            // Wait for the anchor view to be laid out.
            if (dataBinding.expressRvPhoneTips.width == 0) {
                delay(200)
            }
            bubblePop?.setAnchorView(dataBinding.expressRvPhoneTips)
            bubblePop?.updateBubble()
        }
    }

    private fun showPopupWindow() {
        // The bubble is shown only when the remind column is visible; exceptions from building or
        // showing are logged and swallowed.
        if(dataBinding.expressColumnRemind.visibility != View.VISIBLE){
            return
        }
        try {
            buildBubblePop()
            bubblePop?.show()
        } catch (e: Exception) {
            DebugLogger.error("showPopupWindow->e:%s", e.message)
        }

    }

    private fun onUpdateSubscriptionClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            return
        }
        // When offline, a no-network toast is shown and neither tracking nor the subscription
        // update runs.
        if (!NetworkUtils.isNetworkConnected(this)) {
            val networkErrorTip = getString(R.string.appupdate_toast_no_network)
            ToastUtils.showMessage(this, networkErrorTip)
            return
        }
        exposureExpressViewClick("0")
        baseViewModel.updatePhoneSubscription(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The key is written only when a bubble object exists; if it is absent, showTipsFromState
        // reads false.
        bubblePop?.let {
            outState.putBoolean("listTipsPopShow", it.isShowing)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Records the same key for the persistable-state overload.
        bubblePop?.let {
            outState.putBoolean("listTipsPopShow", it.isShowing)
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun applyWindowInsets(paddingBottom: Int, windowInsets: WindowInsets) {
        super.applyWindowInsets(paddingBottom, windowInsets)
        // Blur padding for the top area is recomputed from the new insets after the base applies
        // them.
        computeBlurPadding(dataBinding.phoneBaseBlur, windowInsets)
    }

    override fun onRestart() {
        super.onRestart()
        DebugLogger.info("MyPhoneActivity onRestart")
        // Rebinds the express source and phone info each time the activity restarts after being
        // stopped.
        baseViewModel.setMyPhoneInfo(this, this, dataBinding.expressSource, isAccountBound)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        DebugLogger.info("onOptionsItemSelected")
        // No item ids are handled, so every selection falls through to the superclass.
        when (item.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        DebugLogger.debug("MyPhoneActivity onPause")
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debug("MyPhoneActivity onResume")
        // The express source padding is zeroed on every resume, matching the zero root padding set
        // in initView.
        resetExpressSourcePadding()
    }

    private fun resetExpressSourcePadding() {
        dataBinding.expressSource.setPadding(0, 0, 0, 0)
    }

    override fun onNavigationBarHeight(height: Int) {
        // The bottom blur spans the full width at the navigation bar height.
        val params: ViewGroup.LayoutParams = HnBlurBasePattern.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        dataBinding.phoneBottomBlur.layoutParams = params
    }

    companion object
}
