/*
 * Hosts a list screen built from ExpressListViewModel: a RecyclerView fed by ExpressListAdapter, a
 * search view with a barcode button, a custom action bar with an about button that pops tips, and
 * blur layers above and below the list. onCreate sets the window background and calls super, then
 * initView wires the views and reads the intent extras, and only after that passes isTextMagic to
 * the view model and registers for decode results. fromId and fromTag, read once in initView, feed
 * every click and page tracking event, which carries tp_id "S90". Rotation and resize go through
 * onConfigurationChanged, which recomputes the list, search and action bar widths.
 */
package com.hihonor.express.presentation.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.PersistableBundle
import android.text.InputFilter
import android.util.TypedValue
import android.view.MotionEvent
import android.view.Surface
import android.view.View
import android.view.WindowInsets
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.databinding.ActivityFExpressListBinding
import com.hihonor.express.interfaces.IActionBarCallback
import com.hihonor.express.presentation.ui.adapter.ExpressListAdapter
import com.hihonor.express.presentation.utils.ExpressItemAnimator
import com.hihonor.express.presentation.utils.SearchInputFilter
import com.hihonor.express.presentation.viewmodel.ExpressListViewModel
import com.hihonor.express.qrcode.callback.IDecodeCallback
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.uikit.hwsearchview.widget.HwSearchView
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AppCodes
import unnamed.AppLogger
import unnamed.BindingVariableIds
import unnamed.DecodeResultDispatcher
import unnamed.ExposureClickListener
import unnamed.ExposureListener
import unnamed.RecyclerViewExposureHelper
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.PhoneTipsPopper
import unnamed.RtlLauncherUtils
import unnamed.ServiceConfig
import unnamed.TrackParams

/**
 * 快递列表页
 */
class ExpressListActivity : MvvmBaseActivity<ActivityFExpressListBinding, ExpressListViewModel>(),
    IDecodeCallback, IActionBarCallback, ExposureClickListener {
    /**
     * Filled from the "from_id" extra in initView and sent as sp_id in click and page events,
     * where null becomes an empty string.
     */
    private var fromId: String? = null

    /**
     * Filled from the "from_tag" extra and sent as sp_name, with null sent as an empty string.
     */
    private var fromTag: String? = null

    /**
     * Stays null until setRecycleExposure runs inside initView; onPause and onResume call it with
     * safe calls.
     */
    private var exposureHelper: RecyclerViewExposureHelper<Any>? = null

    /**
     * Must be read in initView before onCreate uses it: true makes onCreate call setMagicTextTrack
     * and pass false to bindDataAndView, while the default false passes true.
     */
    private var isTextMagic = false

    private var adapter: ExpressListAdapter? = null

    /**
     * Registered in onCreate and unregistered in onDestroy, so onDecodeResult only receives
     * results while the activity is alive.
     */
    private val activityRegistry = DecodeResultDispatcher.instance

    /**
     * Shared with the adapter; onBackPressed checks its status to pick the exit path.
     */
    private val magicTextHelper = ExpressTrackManager.getInstance()

    /**
     * Only a true emission acts, and the tips call is posted to the about button so it runs after
     * that view has been laid out; false is ignored.
     */
    private val dataObserver by lazy {
        Observer<Boolean> {
            if (it) {
                dataBinding.customActionBar.customActionAbout.post {
                    baseViewModel.autoPopPhoneTips(
                        dataBinding.customActionBar.customActionAbout
                    )
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_f_express_list

    override fun getBindingVariableId(): Int = BindingVariableIds.VIEW_MODEL

    override fun getViewModelClass(): Class<ExpressListViewModel> = ExpressListViewModel::class.java

    /**
     * Only notch devices are adjusted. The bar loses the second entry of
     * DeviceUtils.getNotchSize(1) when an RTL fixed launcher is at ROTATION_90 or any other
     * launcher is at ROTATION_270; for example 2400 px with an entry of 80 gives 2320. Every other
     * rotation uses the full system screen width.
     */
    private fun updateActionBarWidth() {
        if (!DeviceUtils.isNotch()) {
            return
        }
        val rotation = windowManager.defaultDisplay.rotation
        val params = dataBinding.customActionBar.customActionBar.layoutParams
        val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels
        if (RtlLauncherUtils.isRtlAndFixedLauncher() && rotation == Surface.ROTATION_90) {
            params.width = screenWidth - DeviceUtils.getNotchSize(1)[1]
        } else if (!RtlLauncherUtils.isRtlAndFixedLauncher() && rotation == Surface.ROTATION_270) {
            params.width = screenWidth - DeviceUtils.getNotchSize(1)[1]
        } else {
            params.width = screenWidth
        }
        dataBinding.customActionBar.customActionBar.layoutParams = params
    }

    /**
     * The bottom blur exists only with a navigation bar; onNavigationBarHeight sets its height.
     */
    private fun updateBottomBlurVisibility() {
        if (!BarUtils.hasNavigationBar(this)) {
            dataBinding.expressListBottomBlur.visibility = View.GONE
        } else {
            dataBinding.expressListBottomBlur.visibility = View.VISIBLE
        }
    }

    private fun configureBlurLayers() {
        dataBinding.expressListBaseBlur.setNeedAvoidHorizontal(false)
        dataBinding.expressListBaseBlur.setShowStatusBarLandscape(true)
        dataBinding.expressListBaseBlur.setClearContentViewPaddingH(true)
        bindRecyclerViewBlur(
            dataBinding.expressListHead,
            dataBinding.rvExpressList,
            dataBinding.expressListBaseBlur
        )
    }

    private fun bindClickListeners() {
        dataBinding.customActionBar.customActionAbout.setOnClickListener { view ->
            onAboutClick(
                this@ExpressListActivity,
                view
            )
        }
        // Tapping the search view's built-in barcode button goes to onScanClick, which starts a
        // scan search and reports click area "1".
        dataBinding.relativeSearch.findViewById<View>(com.hihonor.uikit.hwsearchview.R.id.hwsearchview_barcode_button)
            .setOnClickListener { view -> onScanClick(this@ExpressListActivity, view) }
    }

    /**
     * The list and the search box always share one width. Assigning layoutParams back to the view
     * is needed because changing width alone does not request a new layout.
     */
    private fun updateListWidth() {
        val contentWidth = ExpressUtils.getContentWidth()
        dataBinding.rvExpressList.layoutParams.width = contentWidth
        dataBinding.rvExpressList.layoutParams = dataBinding.rvExpressList.layoutParams
        dataBinding.searchLayout.layoutParams.width = contentWidth
        dataBinding.searchLayout.layoutParams = dataBinding.searchLayout.layoutParams
    }

    private fun initView() {
        configureBlurLayers()
        dataBinding.llExpressList.setPadding(0, 0, 0, 0)
        actionBar?.hide()
        dataBinding.bar = this
        dataBinding.relativeSearch.queryHint = getString(R.string.str_f_express_detail_search)
        val queryTextView =
            dataBinding.relativeSearch.findViewById<View>(com.hihonor.uikit.hwsearchview.R.id.search_src_text)
        // The input filter and the 16dip text size apply only when the query view has the
        // HwSearchAutoComplete type.
        if (queryTextView is HwSearchView.HwSearchAutoComplete) {
            val filters = arrayOf<InputFilter>(SearchInputFilter(6))
            queryTextView.filters = filters
            queryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
        val searchBar =
            dataBinding.relativeSearch.findViewById<LinearLayout>(com.hihonor.uikit.hwsearchview.R.id.hwsearchview_search_bar)
        if (searchBar != null) {
            // Only the start and end padding are cleared; top and bottom keep their current
            // values.
            searchBar.setPaddingRelative(
                0,
                searchBar.paddingTop,
                0,
                searchBar.paddingBottom
            )
        }
        dataBinding.rvExpressList.itemAnimator = ExpressItemAnimator()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.VERTICAL
        dataBinding.rvExpressList.layoutManager = layoutManager
        adapter = ExpressListAdapter(
            baseViewModel, this, dataBinding,
            magicTextHelper, this
        )
        val viewModel: ViewModel = baseViewModel
        if (viewModel is ExpressListViewModel) {
            // Uses the same page ids that the tracking maps in this activity carry as tp_id and
            // tp_name.
            viewModel.setSpInfo("S90", "express_list_page")
        }
        dataBinding.rvExpressList.adapter = adapter
        updateListWidth()
        // Runs after the adapter is attached, so the exposure helper watches a list that already
        // has an adapter.
        setRecycleExposure()
        updateActionBarWidth()
        // If reading the extras throws, the error is only logged and the rest of the block is
        // skipped, so fromId, fromTag or isTextMagic can keep their defaults.
        try {
            fromId = intent.getStringExtra("from_id")
            fromTag = intent.getStringExtra("from_tag")
            isTextMagic = intent.getBooleanExtra("isTextMagic", false)
            // The about button is hidden whenever ServiceConfig reports it is initialized.
            dataBinding.customActionBar.customActionAbout.visibility =
                if (ServiceConfig.isInitialized()) View.GONE else View.VISIBLE
            dataBinding.customActionBar.customActionAbout.post {
                autoShowTips(this)
            }
        } catch (e: Exception) {
            AppLogger.error("intent get data error")
        }
        bindClickListeners()
        updateBottomBlurVisibility()
        baseViewModel.dataRefreshLiveData.observe(this, dataObserver)
    }

    /**
     * Reads the flag that onSaveInstanceState stored. A null bundle gives a null flag, so tips are
     * not restored, but the flag is still logged.
     */
    private fun restoreTipsState(savedInstanceState: Bundle?) {
        val isPopShow = savedInstanceState?.getBoolean("listTipsPopShow", false)
        if (isPopShow == true) {
            dataBinding.customActionBar.customActionAbout.post {
                showPhoneTipsOnRestore(
                    this
                )
            }
        }
        AppLogger.info("recoveryScene->isPopShow:%s", isPopShow)
    }

    /**
     * An event is only sent when an item leaves exposure and its bound data is a LinkedHashMap. It
     * is then tracked with codeC, and item type "3" also gets exposure_duration, or "0" when the
     * duration is null. All other cases are just logged.
     */
    private fun setRecycleExposure() {
        exposureHelper = RecyclerViewExposureHelper(
            dataBinding.rvExpressList,
            exposureStateChangeListener = object : ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    itemType: String?,
                    position: Int,
                    inExposure: Boolean, duration: String
                ) {
                    AppLogger.info("onExposureStateChange itemType:$itemType ; inExposure:$inExposure")
                    val map: LinkedHashMap<String, String>? =
                        if (bindExposureData is LinkedHashMap<*, *>) {
                            bindExposureData as LinkedHashMap<String, String>
                        } else {
                            null
                        }

                    if (!inExposure && map != null) {
                        if ("3" == itemType) {
                            duration?.let { map["exposure_duration"] = it }
                            if (duration == null) {
                                map["exposure_duration"] = "0"
                            }
                        }
                        ServiceConfig.getTrackerManager()?.trackEvent(
                            0, AppCodes.codeC, map
                        )
                    } else {
                        AppLogger.debug("do not need deal with this branch")
                    }
                }
            })
    }

    companion object {
        /**
         * Does nothing on low magic versions; otherwise it pops the tips from the tapped view and
         * reports click area "5".
         */
        private fun onAboutClick(activity: ExpressListActivity, view: View) {
            if (!DeviceUtils.isLowMagicVersion()) {
                activity.baseViewModel.popPhoneTips(view)
                activity.exposureExpressViewClick("5")
            }
        }

        private fun onScanClick(activity: ExpressListActivity, view: View) {
            activity.baseViewModel.startSearchForScan(view)
            activity.exposureExpressViewClick("1")
        }

        private fun autoShowTips(activity: ExpressListActivity) {
            activity.baseViewModel.autoDialogOrPopTips(activity, activity.dataBinding.customActionBar.customActionAbout)
        }

        /**
         * Called from onConfigurationChanged while the about button is disabled, so the bubble is
         * redrawn for the new layout.
         */
        private fun refreshBubble(activity: ExpressListActivity, v: HwImageView) {
            activity.baseViewModel.updateBubble(v)
        }

        private fun showPhoneTipsOnRestore(activity: ExpressListActivity) {
            activity.baseViewModel.popPhoneTips(activity.dataBinding.customActionBar.customActionAbout, true)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val view: View = dataBinding.customActionBar.customActionAbout
        // While the about button is disabled, swallow every event except ACTION_UP
        return if (!view.isEnabled && !(ev != null && ev.action == MotionEvent.ACTION_UP)) {
            true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    /**
     * The base map comes from ExpressUtils.buildTrackParams. click_area is only set when no
     * trackParams are given, so onScanClick sends click_area "1" along with sp_id set to fromId,
     * or "" when it is null.
     */
    override fun exposureExpressViewClick(clickArea: String?, trackParams: TrackParams?) {
        val map: LinkedHashMap<String, String> = ExpressUtils.buildTrackParams(true, trackParams)
        map["tp_id"] = "S90"
        map["tp_name"] = "express_list_page"
        map["sp_id"] = fromId ?: ""
        map["sp_name"] = fromTag ?: ""
        if (trackParams == null) {
            map["click_area"] = clickArea ?: ""
        }
        ServiceConfig.getTrackerManager()?.trackEvent(
            0,
            AppCodes.codeC, map
        )
    }

    /**
     * Page events use codeB, unlike clicks and exposures, which use codeC, and they carry the page
     * duration as exposure_duration.
     */
    override fun onPageTrack(eventMap: LinkedHashMap<String, String>) {
        super.onPageTrack(eventMap)
        eventMap["tp_id"] = "S90"
        eventMap["tp_name"] = "express_list_page"
        eventMap["sp_id"] = fromId ?: ""
        eventMap["sp_name"] = fromTag ?: ""
        eventMap["exposure_duration"] = pageDuration.toString()
        ServiceConfig.getTrackerManager()?.trackEvent(
            0,
            AppCodes.codeB, eventMap
        )
    }

    override fun backPress() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // Status 1 finishes the activity directly with a custom transition instead of the default
        // back handling.
        if (1 == magicTextHelper.status) {
            AppLogger.info("onBackPressed MAGIC_TEXT_FLAG")
            super.finish()
            overridePendingTransition(
                R.anim.express_finish_close_enter,
                34209868
            )
        } else {
            AppLogger.info("onBackPressed super.onBackPressed()")
            super.onBackPressed()
        }
    }

    override fun onClick(view: View) {
        AppLogger.info("onClick view=" + view.id)
    }

    override fun onDecodeResult(result: String?) {
        // The decoded text starts a search tagged with the scan page ids "SH0" and
        // "express_scan_page" instead of this page's ids.
        baseViewModel.startSearchForResult(this, result, "SH0", "express_scan_page")
    }

    override fun title(): String = getString(R.string.str_f_express_title)

    /**
     * Returning null shows no right icon, which happens on low magic versions or when quick apps
     * are unsupported.
     */
    override fun rightImageSrc(): Int? =
        if (DeviceUtils.isLowMagicVersion() || !ExpressUtils.isQuickAppSupported()) null else R.drawable.ic_f_express_title_about

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        PhoneTipsPopper.autoSizePopTips()
        updateListWidth()
        updateActionBarWidth()
        val about = dataBinding.customActionBar.customActionAbout
        if (!about.isEnabled) {
            about.post {
                refreshBubble(this, about)
            }
        }
        // The whole list is only rebound when a banner can show.
        if (baseViewModel.canShowBanner()) {
            dataBinding.rvExpressList.adapter?.notifyDataSetChanged()
        }
    }

    override fun onNavigationBarHeight(navigationBarHeight: Int) {
        // The bottom blur spans the full width and takes exactly the reported navigation bar
        // height.
        val lp = com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern.LayoutParams(
            com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern.LayoutParams.MATCH_PARENT,
            navigationBarHeight
        )
        dataBinding.expressListBottomBlur.layoutParams = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // useRing and the decor background are set before super.onCreate so they are in place when
        // the base class builds the screen.
        useRing = true
        window.decorView.setBackgroundColor(
            ContextCompat.getColor(this, com.hihonor.uikit.hwresources.R.color.magic_color_bg_cardview)
        )
        super.onCreate(savedInstanceState)
        BarUtils.updateStatusBar(this, true)
        // initView must run first because it reads isTextMagic from the intent, which the next
        // calls depend on.
        initView()
        baseViewModel.setIsTextMagic(isTextMagic)
        activityRegistry.registerCallback(this)
        if (isTextMagic) {
            baseViewModel.setMagicTextTrack(this)
            baseViewModel.bindDataAndView(this, false)
        } else {
            baseViewModel.bindDataAndView(this, true)
        }
        // Restoring tips comes last, after the view model is bound to the views.
        restoreTipsState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Both save overloads store the same tips flag that restoreTipsState reads.
        outState.putBoolean("listTipsPopShow", baseViewModel.getClickTipsPopShow())
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("listTipsPopShow", baseViewModel.getClickTipsPopShow())
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops decode results from reaching a destroyed activity, and dismissing
        // the bubble removes its popup.
        activityRegistry.unregisterCallback(this)
        baseViewModel.dismissHnBubblePop()
    }

    override fun onNewIntent(intent: Intent) {
        // The new intent's extras are not read again, so fromId, fromTag and isTextMagic keep the
        // values from the first launch; only the data is refreshed.
        super.onNewIntent(intent)
        AppLogger.info("onNewIntent")
        baseViewModel.refreshData()
    }

    override fun onPause() {
        super.onPause()
        // Pausing exposure tracking here matches the resume call in onResume.
        exposureHelper?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Tracked items are updated before exposure tracking resumes.
        adapter?.updateTrackItem()
        exposureHelper?.resume()
    }

    override fun applyWindowInsets(displayCutoutTopHeightPort: Int, windowInsets: WindowInsets) {
        super.applyWindowInsets(displayCutoutTopHeightPort, windowInsets)
        // The base blur padding is recomputed from the new insets after the base class has handled
        // them.
        computeBlurPadding(dataBinding.expressListBaseBlur, windowInsets)
    }
}
