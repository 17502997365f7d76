/*
 * Runs the express tracking search screen: onCreate sets up the window, restores whether search
 * history was shown, builds the toolbar, the search box in the action bar and the result list,
 * then registers for scan decode results and consumes any scan text passed in the intent. Searches
 * can start from typed suggestions, history chips, scan results or a pending tracking number, and
 * each goes to the view model's toSearchExpressList with a source code such as SA0, SZ0 or S90,
 * usually taken from fromId. Search history arrives as observed data and is copied into
 * searchHistoryData, then rebuilt as chips; the arrow icon folds or expands the chip area, and the
 * delete icon clears it. initViews must run before any handler that reads viewDataBinding, because
 * that lateinit field is assigned there.
 */
package com.hihonor.express.presentation.ui.activity

import android.animation.Animator
import android.app.ActionBar
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.hihonor.express.R
import com.hihonor.express.data.database.enetity.SearchHistoryEntity
import com.hihonor.express.databinding.ActivityFExpressSearchBinding
import com.hihonor.express.databinding.ViewFExpressSearchBinding
import com.hihonor.express.presentation.ui.adapter.ExpressSearchAdapter
import com.hihonor.express.presentation.ui.view.AutoNextLineLinearLayout
import com.hihonor.express.presentation.viewmodel.ExpressSearchViewModel
import com.hihonor.express.qrcode.callback.IDecodeCallback
import com.hihonor.express.utils.AndroidUtil
import com.hihonor.secure.android.common.intent.SafeIntent
import com.hihonor.servicecore.utils.BarUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.startActivitySafely
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import kotlinx.coroutines.launch

import com.hihonor.servicecore.utils.extension.getScreenWidth
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ContextConfigManager
import unnamed.DecodeResultDispatcher
import unnamed.ExpressTrackManager
import unnamed.ExpressUtils
import unnamed.BindingVariableIds
import unnamed.SearchInputListener

/**
 * 查询页面
 */
class ExpressSearchActivity : MvvmBaseActivity<ActivityFExpressSearchBinding,
        ExpressSearchViewModel>(), IDecodeCallback, SearchInputListener,View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_f_express_search

    override fun getViewModelClass(): Class<ExpressSearchViewModel> =
        ExpressSearchViewModel::class.java

    /**
     * Binding variable under which the base activity publishes the view model to the root layout.
     */
    override fun getBindingVariableId(): Int? = BindingVariableIds.viewModel

    // 数据驱动
    private lateinit var viewDataBinding: ViewFExpressSearchBinding//搜索框父布局
    /**
     * Created in initViews and told to release itself in onDestroy; it stays null until initViews
     * runs.
     */
    private var adapter: ExpressSearchAdapter? = null

    /**
     * Shared decode dispatcher: this activity registers in onCreate and unregisters in onDestroy,
     * and between those calls scan results arrive in onDecodeResult.
     */
    private val registry = DecodeResultDispatcher.instance
    /**
     * Its status decides the exit path in onBackPressed; only the value 1 gives the custom scale
     * transition.
     */
    private val appConfig = ExpressTrackManager.instance

    /**
     * Source code sent with searches. It defaults to SA0, is replaced by the from_id extra when
     * that extra is present, is reset to SA0 on every text edit, and is set to SA0 or SZ0 when a
     * decoded result arrives.
     */
    private var fromId = "SA0"
    private var fromTag: String? = null
    private var trackingNo: String? = null
    /**
     * Only the value "2" makes triggerPendingSearch search for trackingNo right away.
     */
    private var sourceSearchType: String? = null
    private var trackFailedToastMsg: String? = null


    //历史记录的父布局
    private var historyTitleLayout: RelativeLayout? = null
    /**
     * Chip container for history words. It is assigned in initSearchView, so every use is
     * null-safe in case it runs earlier.
     */
    private var historyLayout: AutoNextLineLinearLayout? = null
    /**
     * Compared by identity in onClick to tell an arrow tap from a delete tap.
     */
    private var arrowDownIcon: View? = null
    private var deleteIcon: View? = null
    /**
     * Height of one history chip, measured once on the first fold or expand tap. measure(0, 0)
     * passes UNSPECIFIED specs, so the chip reports its natural size without a parent.
     */
    private val itemHeight by lazy {
        val itemView: View =
            LayoutInflater.from(this).inflate(R.layout.search_history_list_item_layout, null)
        itemView.measure(0, 0)
        val height = itemView.measuredHeight
        AppLogger.debug("SearchHistoryFragment itemHeight: $height")
        height
    }

    /**
     * 状态动画
     */
    private var arrowAnimation: RotateAnimation? = null

    private var historyTitle: HwTextView? = null

    /**
     * Empty listener that foldExpandLine requires. It is created once and reused on every fold and
     * expand.
     */
    private val animatorListener by lazy {
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        }
    }

    /**
     * Each extra is read independently. fromId keeps its default when from_id is missing, and the
     * other fields become null. If reading throws, the error is logged and the fields not yet read
     * keep their previous values.
     */
    fun readIntentExtras() {
        try {
            fromId = intent.getStringExtra("from_id") ?: fromId
            fromTag = intent.getStringExtra("from_tag")
            trackingNo = intent.getStringExtra("trackingNo")
            sourceSearchType = intent.getStringExtra("sourceSearchType")
            trackFailedToastMsg = intent.getStringExtra("trackFailedToastMsg")
        } catch (e: Exception) {
            AppLogger.error("intent get data error")
        }
    }

    /**
     * Runs a search for scan text handed over in the intent. Afterwards the extra is overwritten
     * with an empty string, even when the read failed, so a later call on the same intent finds
     * nothing new to search.
     */
    fun consumeScanResult() {
        try {
            val scanResult = SafeIntent(intent).getStringExtra("scan_search_result")
            if (AndroidUtil.isNotNullOrEmpty(scanResult)) {
                searchWithText(scanResult)
            }
        } catch (e: Exception) {
            AppLogger.error("intent get data error")
        }
        intent.putExtra("scan_search_result", "")
    }

    /**
     * Order matters: the extras are read before setSpInfo uses fromId, the search box is inflated
     * before it becomes the action bar's custom view, and triggerPendingSearch runs only after the
     * search box and its listener exist.
     */
    fun initViews(isShowHistory: Boolean?) {
        initBlurView()
        actionBar?.title = null
        // 获取跳转过来的类型
        readIntentExtras()
        // 搜索框bindding
        viewDataBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.view_f_express_search, null, false
        )

        // Views in the root layout that are bound to clickListener report to onClick, where the
        // arrow and delete icons are handled.
        dataBinding.clickListener = this
        //初始化自定义toolbar
        dataBinding.expressSearchToolbar.apply {
            visibility = View.VISIBLE
            // The cast assumes the toolbar sits in a LinearLayout; the params are reassigned so
            // the zeroed margins take effect.
            val lParams = layoutParams as LinearLayout.LayoutParams
            lParams.setMargins(0, 0, 0, 0)
            layoutParams = lParams
        }
        dataBinding.expressSearchToolbar.initToolbar(this)


        //自定义form目录显示搜索框
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(false)
        actionBar?.setDisplayUseLogoEnabled(false)
        actionBar?.setDisplayShowCustomEnabled(true)
        actionBar?.setHomeAsUpIndicator(R.drawable.ic_f_express_action_bar_back)

        // The custom search view fills the whole action bar in both width and height.
        val layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT
        )
        actionBar?.setCustomView(viewDataBinding.root, layoutParams)

        viewDataBinding.viewModel = baseViewModel
        dataBinding.rvExpressList.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        adapter = ExpressSearchAdapter(baseViewModel).apply {
            setActivity(this@ExpressSearchActivity)
        }
        // Uses the fromId and fromTag just read from the intent; a missing tag is sent as an empty
        // string.
        baseViewModel.setSpInfo(fromId, fromTag ?: "")

        dataBinding.rvExpressList.adapter = adapter

        viewDataBinding.relativeSearch.moveCursorToEnd()
        viewDataBinding.relativeSearch.setCursorVisibleAsync(true)
        // Text edits and suggestion taps from the search box now reach onTextChanged and
        // onSuggestionClicked.
        viewDataBinding.relativeSearch.setOnSearchListener(this)
        //清空搜索内容
        viewDataBinding.relativeSearch.setClearClickListener {
            // Clearing the query shows history again with source SZ0 and reopens the keyboard.
            baseViewModel.setIsShowSearchHistory(true, "SZ0")
            showKeyBoard()
        }
        triggerPendingSearch()
        initSearchView(isShowHistory)
    }

    /**
     * 初始化毛玻璃效果。
     */
    private fun initBlurView() {
        dataBinding.expressSearchBaseBlur.setNeedAvoidHorizontal(true)
        dataBinding.expressSearchBaseBlur.setShowStatusBarLandscape(true)
        dataBinding.expressSearchBaseBlur.setClearContentViewPaddingH(true)
        // Hands the toolbar, the result list and the base blur container to bindRecyclerViewBlur
        // together, so the blur is tied to the list.
        bindRecyclerViewBlur(
            dataBinding.expressSearchToolbar,
            dataBinding.rvExpressList, dataBinding.expressSearchBaseBlur
        )
    }

    /**
     * Inflates one chip per history entry in list order and attaches it to historyLayout; if
     * historyLayout is null, the chips are built but never added.
     */
    private fun addHistoryViews(historyList: List<SearchHistoryEntity>) {
        AppLogger.debug("ExpressSearchActivity-> addHistoryView historyListSize=${historyList.size}")
        // Caps each chip's width. Example for the Tahiti open state: a 2000 px wide screen at
        // density 3 gives dpToPx(24) = 72, so (2000 - 216) / 4 = 446 px. Otherwise the cap is the
        // width of two columns from the HwColumnSystem spec.
        val maxWidth = if (DeviceUtils.isTahitiAndOpenState()) {
            val screenWidth: Int = getScreenWidth()
            (screenWidth - this.dpToPx(24f) * 3) / 4
        } else {
            HwColumnSystem(this, "c4m24g8-c6m24g8-c6m24g8").getColumnWidth(2).toInt()
        }
        for (i in historyList.indices) {
            val historyItem: HwTextView = LayoutInflater.from(this).inflate(
                R.layout.search_history_list_item_layout,
                historyLayout, false
            ) as HwTextView
            historyItem.maxWidth = maxWidth
            historyItem.text = historyList[i].searchWord
            // setFallbackLineSpacing exists only from API 28 (P), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                historyItem.setFallbackLineSpacing(false)
            }
            // A chip tap is ignored if it counts as a double click. Otherwise it sets source SA0,
            // hides history, puts the word in the search box and searches for it.
            historyItem.setOnClickListener { view: View ->
                if (DoubleClickUtils.isDoubleClick(historyItem)) return@setOnClickListener
                baseViewModel.setSpInfo("SA0", fromTag ?: "")
                baseViewModel.setIsShowSearchHistory(false)
                viewDataBinding.relativeSearch.setQueryText(historyItem.text.toString(), true)
                baseViewModel.toSearchExpressList(historyItem.text.toString(), "SA0", "")
            }
            historyLayout?.addView(historyItem)
        }
        AppLogger.debug("ExpressSearchActivity-> addHistoryView finish")
    }

    /**
     * Sets up the search box hint, the scan button and text direction, the optional tips link and
     * the bottom blur. It then takes references to the history views, sets whether history is
     * visible, and starts observing stored history.
     */
    private fun initSearchView(isShowHistory: Boolean?) {
        viewDataBinding.relativeSearch.setHintText(getString(R.string.str_f_express_detail_search))
        viewDataBinding.expressSearchScan.setOnClickListener { view ->
            baseViewModel.startScanPage(view)
        }
        viewDataBinding.relativeSearch.setRtL(isRTL())

        // LinkMovementMethod is needed for the ClickableSpan in the tips to receive taps.
        if (ExpressUtils.isQuickAppSupported()) {
            dataBinding.tvSearchTips.text = this.getSearchBottomTips()
            dataBinding.tvSearchTips.movementMethod = LinkMovementMethod.getInstance()
        }
        // The bottom blur strip is shown only when the device has a navigation bar; its height
        // comes from onNavigationBarHeight.
        if (!BarUtils.hasNavigationBar(this)) {
            dataBinding.expressSearchBottomBlur.visibility = View.GONE
        } else {
            dataBinding.expressSearchBottomBlur.visibility = View.VISIBLE
        }
        historyTitleLayout = dataBinding.searchHistoryTitleRl
        historyLayout = dataBinding.recommendList
        arrowDownIcon = dataBinding.searchArrowDownIcon
        deleteIcon = dataBinding.searchDeleteIcon
        historyTitle = dataBinding.searchHistoryTitle

        // 搜索历史
        if (isShowHistory == null) {
            // A null flag means no saved state, as on a fresh start, so history is shown with
            // source S90.
            baseViewModel.setIsShowSearchHistory(true, "S90")// 默认展示历史
        } else {
            // A restored flag is reapplied: shown history uses source SA0, hidden history uses
            // SZ0.
            baseViewModel.setIsShowSearchHistory(
                isShowHistory,
                if (isShowHistory) "SA0" else "SZ0"
            )
        }

        // The observer is bound to this activity's lifecycle. Each emission is copied into
        // searchHistoryData, which refreshHistoryView reads back later, and then the chips are
        // rebuilt.
        baseViewModel.getSearchHistory()?.observe(this) { historyEntities ->
            baseViewModel.searchHistoryData.value = historyEntities
            initHistoryView(historyEntities as List<SearchHistoryEntity>)
        }
    }

    /**
     * Rebuilds the history area from scratch. An empty list hides the title and removes the chip
     * container's top margin. Otherwise it decides the icon layout from line measurements, adds
     * the chips and reapplies margins.
     */
    private fun initHistoryView(historyEntities: List<SearchHistoryEntity>) {
        AppLogger.info("ExpressSearchActivity-> initHistoryView ${historyEntities.isEmpty()}")
        historyLayout?.removeAllViews()
        if (historyEntities.isEmpty()) {
            historyTitleLayout?.visibility = View.GONE
            val params = historyLayout?.layoutParams as? LinearLayout.LayoutParams
            params?.let {
                it.topMargin = 0
            }
            historyLayout?.layoutParams = params
            return
        }

        // When the container has not been laid out, or a layout is pending, the line measurement
        // waits for the next layout pass. Otherwise it is read right away.
        historyLayout?.let { layout ->
            if (!ViewCompat.isLaidOut(layout) || layout.isLayoutRequested) {
                layout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so it runs only once per rebuild
                        // instead of on every later layout change.
                        v.removeOnLayoutChangeListener(this)
                        val autoLayout = v as AutoNextLineLinearLayout
                        // Example: two lines with 6 of 6 chips visible counts as one line and
                        // hides the arrow; two lines with only 4 of 6 visible shows the arrow.
                        val lineSize = autoLayout.getLineSize()
                        val visibleCount = autoLayout.getVisibleChildCount()
                        val size = historyEntities.size
                        AppLogger.info("ExpressSearchActivity-> lineSize = $lineSize visibleCount=$visibleCount size=$size")

                        // 行数不超过2且所有元素都可见时，按一行处理
                        val isOneLine = lineSize <= 2 && visibleCount == size
                        updateLayoutForLines(isOneLine)
                    }
                })
            } else {
                val autoLayout = layout
                val lineSize = autoLayout.getLineSize()
                val visibleCount = autoLayout.getVisibleChildCount()
                val size = historyEntities.size
                AppLogger.info("ExpressSearchActivity-> lineSize = $lineSize visibleCount=$visibleCount size=$size")

                // 行数不超过2且所有元素都可见时，按一行处理
                val isOneLine = lineSize <= 2 && visibleCount == size
                updateLayoutForLines(isOneLine)
            }
        }
        addHistoryViews(historyEntities)
        adjustHistoryLayout()
    }


    /**
     * Uses the system display density and adds 0.5 to round to the nearest pixel. For example, 16
     * dp at density 3 gives 48.5, which truncates to 48 px.
     */
    private fun dpToPx(dpValue: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Gives the chip container a 16 dp top margin and gives both the title row and the chips the
     * same horizontal margin: 24 dp, or 32 dp on ring screens. It then makes the title row
     * visible.
     */
    private fun adjustHistoryLayout() {
        val layoutParams = historyLayout?.layoutParams as? LinearLayout.LayoutParams

        layoutParams?.height = Int.MIN_VALUE

        layoutParams?.topMargin = dpToPx(16f)

        val params = historyTitleLayout?.layoutParams as? LinearLayout.LayoutParams
        var marginHorizontal = dpToPx(24f)
        if (AndroidUtil.isRingScreen()) {
            marginHorizontal = dpToPx(32f)
        }
        params?.marginStart = marginHorizontal
        params?.marginEnd = marginHorizontal

        layoutParams?.marginStart = marginHorizontal
        layoutParams?.marginEnd = marginHorizontal

        historyTitleLayout?.layoutParams = params
        historyLayout?.layoutParams = layoutParams
        historyTitleLayout?.visibility = View.VISIBLE
    }

    /**
     * 根据历史记录是否只占一行，调整删除图标与箭头图标的布局
     */
    private fun updateLayoutForLines(isOneLine: Boolean) {
        // In one-line mode the delete icon moves to the end edge and the arrow is hidden.
        // Otherwise the delete icon sits 40 dp from the end, which leaves room for the arrow at
        // the end edge.
        val params = deleteIcon?.layoutParams as? RelativeLayout.LayoutParams
        AppLogger.debug("setLayoutParams isOneLine=$isOneLine")
        if (isOneLine) {
            params?.marginEnd = 0
            params?.addRule(RelativeLayout.ALIGN_PARENT_END)
            arrowDownIcon?.visibility = View.GONE
        } else {
            params?.marginEnd = dpToPx(40f)
            params?.addRule(RelativeLayout.ALIGN_PARENT_END)
            val rotationParams = arrowDownIcon?.layoutParams as? RelativeLayout.LayoutParams
            rotationParams?.addRule(RelativeLayout.ALIGN_PARENT_END)
            arrowDownIcon?.layoutParams = rotationParams
            arrowDownIcon?.visibility = View.VISIBLE
        }
        deleteIcon?.layoutParams = params
    }

    /**
     * 刷新折叠状态
     */
    private fun refreshHistoryView() {
        // Drops any kept arrow rotation and rebuilds the history from the cached data, or from an
        // empty list when nothing is cached.
        Logger.d(
            TAG_LOG,
            StringBuilder().append("refreshHistoryView size=")
                .append(baseViewModel.searchHistoryData.value?.size)
                .toString()
        )
        arrowDownIcon?.clearAnimation()
        initHistoryView(
            baseViewModel.searchHistoryData.value ?: mutableListOf<SearchHistoryEntity>()
        )
    }


    /**
     * Acts only when the decor view exists and is attached to a window, which the window token
     * shows. The cursor is hidden inside lifecycleScope, so that work is cancelled if the activity
     * is destroyed.
     */
    fun hideKeyBoard() {
        val mView = this.window.peekDecorView()
        if (mView != null && mView.windowToken != null) {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                mView.windowToken, 0
            )
            mView.clearFocus()
            lifecycleScope.launch {
                viewDataBinding.relativeSearch.setCursorVisibleSuspend(false)
            }
        }
    }


    /**
     * Searches right away only when sourceSearchType is "2" and a trackingNo was passed. It uses
     * source S90 and sends the failure toast text, or an empty string if none was given.
     */
    fun triggerPendingSearch() {
        if (this.sourceSearchType == "2") {
            viewDataBinding.relativeSearch.requestInputFocus()
            this.trackingNo?.let {
                baseViewModel.toSearchExpressList(
                    it,
                    "S90",
                    this.trackFailedToastMsg ?: "",
                )
            }
        }

    }

    /**
     * Each call replaces the previous animation. The arrow turns about its own center over 300 ms
     * at constant speed, and fillAfter keeps it at the end angle after the animation stops.
     */
    private fun rotateArrow(startAngle: Float, endAngle: Float) {
        arrowAnimation = RotateAnimation(
            startAngle, endAngle,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )

        // 设置动画参数
        arrowAnimation?.fillAfter = true  // 保持最终状态
        arrowAnimation?.duration = 300
        arrowAnimation?.interpolator = LinearInterpolator()

        // 开始动画
        arrowDownIcon?.startAnimation(arrowAnimation)
    }

    /**
     * A null text is ignored; otherwise the search box runs the search itself.
     */
    private fun searchWithText(searchText: String?) {
        if (searchText != null) {
            viewDataBinding.relativeSearch.performSearch(searchText)
        }
    }


    /**
     * With status 1 the activity finishes with the scale transition instead of the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (1 == appConfig.status) {
            super.finish()
            overridePendingTransition(
                R.anim.express_scale_enter_anim,
                R.anim.express_scale_exit_anim
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Double clicks are filtered first, so a quick second tap cannot start a second fold or a
     * second delete.
     */
    override fun onClick(view: View?) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            Logger.d(TAG_LOG, "isDoubleClick")
            return
        }

        if (view == arrowDownIcon) {
            val lineSize = historyLayout?.getLineSize() ?: 0
            Logger.d(TAG_LOG, "onClick total lineSize=$lineSize")

            // A line size of exactly 2 expands the area, calling foldExpandLine with 5 and
            // rotating the arrow to 180 degrees. Any other size folds it back, calling
            // foldExpandLine with 2 and rotating the arrow to 0.
            if (lineSize == 2) {
                //展开整体
                rotateArrow(0f, 180f)
                historyLayout?.foldExpandLine(
                    5,
                    itemHeight,
                    animatorListener
                )
            } else {
                //折叠为1行
                rotateArrow(180f, 0f)
                historyLayout?.foldExpandLine(
                    2,
                    itemHeight,
                    animatorListener
                )
            }
        } else if (view == deleteIcon) {
            //清理历史记录
            Logger.d(TAG_LOG, "onClick deleteHistory")
            // Deletes the stored history and clears the cached list. It also drops the kept arrow
            // rotation and resets the container to 2 lines, so a later list starts folded.
            baseViewModel.deleteHistory()
            baseViewModel.searchHistoryData.value = null
            arrowDownIcon?.animation?.fillAfter = false
            arrowDownIcon?.clearAnimation()
            historyLayout?.setLine(2)
        }
    }

    /**
     * Text direction and column widths can change with the configuration, so the RTL setting is
     * reapplied and the chips are rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewDataBinding.relativeSearch.setRtL(isRTL())
        refreshHistoryView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.debug("ExpressSearchActivity onCreate")
        // Before the views are built, the status bar is updated and the window background is
        // cleared.
        BarUtils.updateStatusBar(this, true)
        window.setBackgroundDrawable(null)
        val windowManger = window.attributes
        try {
            // Short-edge cutout mode is applied from P on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The short-edge cutout mode exists only from P, so older devices skip it. Any
                // error here, including one from setDisplaySideMode, is caught and logged so
                // startup continues.
                windowManger.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            FrameworkUtils.setDisplaySideMode(window.attributes, 1)
        } catch (error: Throwable) {
            AppLogger.error("onCreate error:$error")
        }
        // Writes the changed attributes back, since editing the attributes object alone does not
        // apply them to the window.
        window.attributes = windowManger
        window.setBackgroundDrawable(null)

        // The flag is null on a fresh start and set when onSaveInstanceState ran before a
        // recreate.
        val isShowHistory = savedInstanceState?.getBoolean("isShowHistory")

        Logger.i(TAG_LOG, "onCreate isShowHistory $isShowHistory")
        initViews(isShowHistory)
        // Registration happens after initViews, so a decoded result can safely reach
        // viewDataBinding.
        registry.registerCallback(this)
        baseViewModel.bindDataAndView(this)
        consumeScanResult()
    }

    /**
     * Stores the result in the intent as well. The source becomes SA0 when history is showing and
     * SZ0 otherwise, and then the search runs.
     */
    override fun onDecodeResult(s: String?) {
        intent.putExtra("scan_search_result", s)
        fromId = if (baseViewModel.isShowHistory.get() == true) "SA0" else "SZ0"
        this.searchWithText(s)
    }

    /**
     * The search listener and the adapter are released before the base teardown; after it, the
     * decode callback is unregistered and the view model trims stored history.
     */
    override fun onDestroy() {
        AppLogger.debug("ExpressSearchActivity onDestroy")
        viewDataBinding.relativeSearch.clearSearchListener()
        adapter?.onDestroyActivity()
        super.onDestroy()
        registry!!.unregisterCallback(this)
        baseViewModel.deleteHistoryDataByOffset()
    }

    /**
     * The keyboard is hidden and the exposure events for results and history are reported before
     * the base pause.
     */
    override fun onPause() {
        hideKeyBoard()
        baseViewModel.setSearchResultExposure()
        baseViewModel.setSearchHistoryExposure()
        super.onPause()
    }

    /**
     * When the empty state is showing on resume, a tracking event is recorded with codes SZ0, 0,
     * 0.
     */
    override fun onResume() {
        super.onResume()
        val showEmpty = baseViewModel.isShowEmpty.get() ?: false
        if (showEmpty) {
            ExpressUtils.trackClick("SZ0", "0", "0")
        }
    }

    //保存当前展示状态
    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the history flag, defaulting to false if it is unset; onCreate reads it back to
        // restore the view.
        super.onSaveInstanceState(outState)
        Logger.d(
            TAG_LOG,
            "onSaveInstanceState isShowHistory ${baseViewModel.isShowHistory.get()}"
        )
        outState.putBoolean(
            "isShowHistory",
            baseViewModel.isShowHistory.get() ?: false
        )
    }

    /**
     * Any edit resets the source to SA0. An empty query shows history, and any other text hides
     * it.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fromId = "SA0"
        if (s.isNullOrEmpty()) {
            baseViewModel.setIsShowSearchHistory(true, "SA0")
        } else {
            baseViewModel.setIsShowSearchHistory(false)
        }
    }

    /**
     * Null or empty words are ignored. Otherwise the current source is sent, history is hidden and
     * the word is searched with fromId.
     */
    override fun onSuggestionClicked(
        searchWord: String?,
        action: String?,
        view: View?,
        cursor: CharSequence?,
    ) {
        if (searchWord == null || searchWord.isEmpty()) {
            AppLogger.debug("ExpressSearchActivity onSearch$searchWord")
            return
        }
        baseViewModel.setSpInfo(this.fromId, this.fromTag ?: "")
        baseViewModel.setIsShowSearchHistory(false)
        baseViewModel.toSearchExpressList(searchWord, this.fromId, "")
    }

    /**
     * Fills the tips template with the link text, then makes that substring clickable. For
     * example, if the link text starts at index 10 and is 4 characters long, the span covers 10 to
     * 14.
     */
    private fun getSearchBottomTips(): SpannableString {
        //数据替换
        val app = this.getString(R.string.express_search_tips)
        val quickApp = this.getString(R.string.express_search_tips_click)
        val tipsContent = app.format(quickApp)

        val clickSpan = object : ClickableSpan() {
            // Opens the FAQ page from the application context, which is why FLAG_ACTIVITY_NEW_TASK
            // is added. It then records a tracking event with codes SZ0, 0, 1.
            override fun onClick(view: View) {
                //打开faq页面
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ExpressUtils.getFaqPageUrl()))
                    .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                AppContextHolder.globalContext.startActivitySafely(intent)
                AppLogger.debug("getSearchBottomTips onClick")
                ExpressUtils.trackClick("SZ0", "0", "1")
            }

            // Draws the link without an underline, in the activated color and the medium font
            // family.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color =
                    ContextCompat.getColor(
                        AppContextHolder.globalContext,
                        com.hihonor.uikit.hwresources.R.color.magic_activated
                    )
                ds.setTypeface(
                    Typeface.create(
                        resources.getString(com.hihonor.uikit.hwresources.R.string.magic_text_font_family_medium),
                        Typeface.NORMAL
                    )
                )
            }
        }

        val result = SpannableString(tipsContent)
        val start = tipsContent.indexOf(quickApp)
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted right after the link join the span, while
        // text inserted before it stays outside.
        result.setSpan(
            clickSpan,
            start,
            start + quickApp.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE,
        )

        return result
    }

    /**
     * After the base handles the insets, the base blur padding is recomputed from the same insets.
     */
    override fun applyWindowInsets(insetsSides: Int, windowInsets: WindowInsets) {
        super.applyWindowInsets(insetsSides, windowInsets)
        computeBlurPadding(dataBinding.expressSearchBaseBlur, windowInsets)
    }

    /**
     * Gives the bottom blur strip exactly the navigation bar's height.
     */
    override fun onNavigationBarHeight(navigationBarHeight: Int) {
        val layoutParams =
            com.hihonor.uikit.hnblurbasepattern.widget.HnBlurBasePattern.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                navigationBarHeight
            )
        dataBinding.expressSearchBottomBlur.layoutParams = layoutParams
    }

    /**
     * Each time the view becomes visible, the search box gets focus and the keyboard opens.
     */
    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            viewDataBinding.relativeSearch.requestInputFocus()
            showKeyBoard()
        }
    }

    /**
     * Does nothing when the search box has no edit text. Otherwise it requests focus before
     * showSoftInput, which needs a focused view, and then shows the cursor through lifecycleScope.
     */
    private fun showKeyBoard() {
        val searchEditText = viewDataBinding.relativeSearch.editText
        searchEditText?.let {
            it.isFocusable
            it.isFocusableInTouchMode
            it.requestFocus()
            val inputMethodManager: InputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(it, 0)
            lifecycleScope.launch {
                viewDataBinding.relativeSearch.setCursorVisibleSuspend(true)
            }
        }
    }

    /**
     * Clears focus from the current view and from the search box; any exception is logged instead
     * of thrown.
     */
    fun clearSearchViewFocus() {
        try {
            currentFocus?.clearFocus()
            viewDataBinding.relativeSearch.clearFocus()
        } catch (e: Exception) {
            AppLogger.error("clearSearchViewFocus->e:%s", e.message)
        }
    }

    companion object {
        /**
         * Prefix for every Logger call in this activity.
         */
        private const val TAG_LOG = "ExpressSearchActivity->"
    }

}
