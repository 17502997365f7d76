/*
 * Shows a bottom-sheet feedback menu for one feed item, where the user can share it, pick a
 * dislike reason, file a complaint or dismiss an ad, and then closes itself. onCreate reads a
 * DislikeAndReport from the launching intent, hides the action groups that do not fit the item
 * type, and wires each action to fill a chip panel. A chip tap reports through the presenter,
 * AdContextListManager and TrackEventManager, sets an OK result, collapses the sheet and finishes.
 * A local isCompleteExpanded flag and the shared lastActionTime debounce gate the four top-level
 * actions. bottomSheet is set to null after each forced collapse, so later lifecycle callbacks do
 * not collapse it again.
 */
package com.hihonor.feed.ui.feedback

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.fragment.app.FragmentActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.hihonor.adsdk.base.NegativeFeedback
import com.hihonor.adsdk.base.api.feed.AdDislike
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd
import com.hihonor.feed.R
import com.hihonor.feed.net.model.DislikeReasonsJson
import com.hihonor.feed.net.model.LogShareJson
import com.hihonor.feed.net.model.ReportTypeJson
import com.hihonor.feed.net.model.ShareActionJson
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.squareup.moshi.Types
import com.tencent.mmkv.MMKV
import unnamed.ActiveSessionHolder
import unnamed.AdContextListManager
import unnamed.BlurUtil
import unnamed.DislikeAndReport
import unnamed.DisplayUtils
import unnamed.FeedbackConverter
import unnamed.NetworkUtil2
import unnamed.ReportTypesViewModel
import unnamed.ShareHelper
import unnamed.TrackEventManager
import unnamed.ViewResultDispatcher
import unnamed.setGoneOrInvisible

open class FeedbackHwBottomSheetActivity : FragmentActivity() {

    /**
     * Created lazily on first use. onCreate sets its client name and session start mode before any
     * click can reach reportShare, requestReportTypes or reportWithType.
     */
    private val presenter by lazy {
        ReportTypesViewModel()
    }

    /**
     * Time in milliseconds of the last accepted action, read by isDebouncing. It starts at 0, so
     * the first click always passes the 500 ms window.
     */
    private var lastActionTime: Long = 0L
    /**
     * Set from the layout in onCreate and set back to null after every collapseByForce. Callers
     * test for null before collapsing, so each exit path collapses the sheet at most once.
     */
    private var bottomSheet: HwBottomSheet? = null
    private var dragView: FrameLayout? = null
    private var trueContentView: FrameLayout? = null
    /**
     * These localized labels are what the not-look chips show. Their order must match
     * defaultNotLookReasons, because a click is handled by looking up the same index in that list.
     */
    private val notLookReasons by lazy {
        listOf(
            serviceCoreGlobalContext.resources.getString(R.string.feedback_not_interested),
            serviceCoreGlobalContext.resources.getString(R.string.feedback_poor_quality),
            serviceCoreGlobalContext.resources.getString(R.string.feedback_cancel)
        )
    }
    /**
     * Fixed strings compared by index in addNotLookChips. Index 2 is the value that selects
     * onCancel instead of onSelected, and it must stay aligned with the third entry of
     * notLookReasons.
     */
    private val defaultNotLookReasons = listOf(
        "不感兴趣",
        "内容质量差",
        "取消"
    )
    /**
     * The safe cast yields null when the extra is missing or is not a DislikeAndReport. Every
     * later read goes through ?. so the sheet still opens, but it has no share report and no
     * dislike chips.
     */
    private val contentData by lazy {
        intent.getSerializableExtra("bottomsheetcontents") as? DislikeAndReport
    }
    /**
     * The remaining launch extras fall back to defaults when missing: no log info, isHiBoard
     * false, an empty channel and the "honorBoard" scene code.
     */
    private val logInfo by lazy { intent.extras?.getString("logInfo", "") }
    private val isHiBoard by lazy { intent.getBooleanExtra("isHiBoard", false) }
    private val channel by lazy { intent.getStringExtra("channel") ?: "" }
    private val sceneCode by lazy { intent.getStringExtra("sceneCode") ?: "honorBoard" }

    @SuppressLint("MissingInflatedId", "CutPasteId", "InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured by every click listener below and set to true only when the sheet reports
        // EXPANDED. Clicks that arrive while the sheet is still sliding in are logged and ignored.
        var isCompleteExpanded = false

        //获取Activty传参
        val isVitalNews: Boolean? = contentData?.isVitalNews
        val shareUrl: String? = contentData?.shareUrl
        val isLittleVideo: Boolean? = contentData?.isLittleVideo
        val isMixVideo: Boolean? = contentData?.isMixVideo
        val isAd: Boolean? = contentData?.isPictureTextAd

        //通用属性
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.run {
            attributes.let {
                // Cutout mode ALWAYS is only set on API R and above; older devices keep the
                // default window attribute.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    it.layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
                }
            }
        }
        DisplayUtils.enableCutoutMode(this)
        val contentView = LayoutInflater.from(this).inflate(R.layout.hwbottomsheet, null, false)
        val monkeyNavigation = contentView.findViewById<RelativeLayout>(R.id.hwbottomsheet_navigation).apply {
            visibility = View.VISIBLE
        }
        val share: RelativeLayout = contentView.findViewById(R.id.share_group)
        val dislike: RelativeLayout = contentView.findViewById(R.id.dislike_group)
        val complaint: RelativeLayout = contentView.findViewById(R.id.complaint_group)
        val notLook: RelativeLayout = contentView.findViewById(R.id.not_look_group)

        // Only the first matching branch runs, so the flags are ranked. For example, an item with
        // both isVitalNews and isLittleVideo true keeps only share visible. When no flag is true,
        // share, dislike and complaint stay visible.
        when {
            isVitalNews == true -> {
                Logger.d(TAG, "isVitalNewsClick: $isVitalNews")
                dislike.visibility = View.GONE
                complaint.visibility = View.GONE
                notLook.visibility = View.GONE
            }
            isLittleVideo == true -> {
                Logger.d(TAG, "isLittleVideoClick: $isLittleVideo")
                share.visibility = View.GONE
                complaint.visibility = View.GONE
                notLook.visibility = View.GONE
            }
            isMixVideo == true -> {
                Logger.d(TAG, "isMixVideo = $isMixVideo isAd = $isAd")
                // Inside mixed video, an ad keeps only the not-look group, while a normal video
                // keeps only dislike and complaint.
                if (isAd == true) {
                    // 广告
                    share.visibility = View.GONE
                    dislike.visibility = View.GONE
                    complaint.visibility = View.GONE
                } else {
                    // 视频
                    share.visibility = View.GONE
                    notLook.visibility = View.GONE
                }
            }
            else -> {
                notLook.visibility = View.GONE
            }
        }

        // setContentView runs only after the groups are hidden, so the first layout pass already
        // excludes them.
        setContentView(contentView)
        // 适配大屏中屏布局
        val mHwColumnSystem = HwColumnSystem(this).apply {
            setColumnType(0)
        }
        Logger.d(TAG, "CONTENT_TYPE")
        mHwColumnSystem.updateConfigation(this)
        Logger.d(TAG, "mColumnSystem.totalColumnCount: $mHwColumnSystem.totalColumnCount")
        bottomSheet = contentView.findViewById(R.id.hwbottomsheet_customize_icon_sliding_layout)
        // Only an 8-column layout narrows the sheet, to the suggested column width as a fraction
        // of the screen. For example, a suggested width of 1200 px on a 2000 px wide screen gives
        // a width percent of 0.6. Other column counts keep the sheet at its default width.
        if (mHwColumnSystem.totalColumnCount == 8) {
            val mColumnWidth = mHwColumnSystem.getSuggestWidth()
            val displayMetrics = resources.displayMetrics
            bottomSheet?.setEnableColumn(true)
            bottomSheet?.setSheetWidthPercent(mColumnWidth.toFloat() / displayMetrics.widthPixels)
            Logger.d(TAG, "mColumnWidth.toFloat(): ${mColumnWidth.toFloat()}")
            Logger.d(TAG, "displayMetrics.widthPixels: ${displayMetrics.widthPixels}")
            Logger.d(
                TAG,
                "mColumnWidth.toFloat() / displayMetrics.widthPixels: ${
                    mColumnWidth.toFloat() / displayMetrics.widthPixels
                }"
            )
        }
        // 禁止默认进入动画
        overridePendingTransition(0, 0)

        // The channel string is converted once here and again on each report. An empty channel is
        // still passed through toChannelType.
        presenter.setClientName(NetworkUtil2.toChannelType(channel))
        presenter.setSessionStartMode(contentData?.sessionStartMode ?: "")

        bottomSheet = contentView.findViewById(R.id.hwbottomsheet_customize_icon_sliding_layout)
        bottomSheet?.setDragViewBlurFlags(this, window.attributes)
        bottomSheet?.setUseRoundCorner(false)
        bottomSheet?.coverShadowView?.setGoneOrInvisible()
        bottomSheet?.setEnableSafeBottom(true)
        // Reaching HIDDEN, for example when the user drags the sheet away, finishes the activity.
        // Reaching EXPANDED unlocks the action listeners.
        bottomSheet?.addSheetSlideListener(object : HwBottomSheet.SheetSlideListener {
            override fun onSheetStateChanged(
                sheetView: View,
                previousState: HwBottomSheet.SheetState,
                newState: HwBottomSheet.SheetState
            ) {
                if (newState == HwBottomSheet.SheetState.HIDDEN) {
                    finish()
                } else if (newState == HwBottomSheet.SheetState.EXPANDED) {
                    isCompleteExpanded = true
                }
            }
            override fun onSheetSlide(sheetView: View, slideOffset: Float) {
                Logger.d(TAG, "onSheetSlide: $slideOffset")
            }

        })

        // Share hands shareUrl to ShareHelper, then reports the share. The report is sent only
        // when both infoId and cpId are present. Calling toString on a null categoryId yields the
        // text "null", and empty strategy strings are sent as null.
        contentView.findViewById<RelativeLayout>(R.id.share_group).setOnClickListener {
                if (isCompleteExpanded) {
                    if (isDebouncing()) {
                        Logger.i(TAG, "hwBottomSheet share isDebouncing")
                        return@setOnClickListener
                    }
                    ShareHelper.shareText(this, shareUrl)
                    //LogShareJson
                    val cpId = contentData?.cpId
                    val id = contentData?.infoId
                    val cid = contentData?.categoryId.toString()
                    val scRank = contentData?.bizStrategiesDigest
                    val itemStrategy = contentData?.bizStrategies
                    if(id != null && cpId != null) {
                        presenter.reportShare(
                            LogShareJson(
                                id,
                                cpId,
                                cid,
                                ShareActionJson(System.currentTimeMillis(), "0"),
                                NetworkUtil2.checkOffPersonalRec(NetworkUtil2.toChannelType(channel), sceneCode),
                                logInfo,
                                contentData?.sessionId,
                                contentData?.rootCategoryId,
                                if(itemStrategy.isNullOrEmpty()) null else itemStrategy,
                                if(scRank.isNullOrEmpty()) null else scRank,
                                sceneCode
                            )
                        )
                    }
                    // The sheet is collapsed and released before finish so that onStop, which runs
                    // during finishing, finds bottomSheet null and skips a second collapse.
                    if (bottomSheet != null) {
                        Logger.d(TAG, "hwBottomSheet share: $bottomSheet")
                        bottomSheet?.collapseByForce()
                        bottomSheet = null
                    }
                    finish()
                    // This is recorded after finish, so it only matters if another click is
                    // delivered before the activity is gone.
                    lastActionTime = System.currentTimeMillis()
                } else {
                    Logger.i(TAG, "hwBottomSheet share not complete expanded")
                }
            }

        // Opening the dislike panel hides the navigation row before the debounce check, then
        // builds one chip per reason that has a non-null name.
        dislike.setOnClickListener {
            if (isCompleteExpanded) {
                monkeyNavigation.visibility = View.GONE
                if (isDebouncing()) {
                    Logger.i(TAG, "hwBottomSheet dislike isDebouncing")
                    return@setOnClickListener
                }
                val dislikeComplaintArea: LinearLayout =
                    contentView.findViewById(R.id.hwbottomsheet_dislike)
                val reasonsChipGroup: ChipGroup = contentView.findViewById(R.id.dislike_chipgroup)
                // This is null when contentData or its reason list is null. In that case
                // reasonItem is also null and no chips are built. Only a list that is present but
                // empty falls back to the reasons supplied by FeedBackHwPopupWindowManager.
                val isReasonsEmpty = contentData?.dislikeReasons?.isEmpty()
                val reasonItem =
                    if (isReasonsEmpty == true) {
                        FeedBackHwPopupWindowManager.instance.getDislikeReasons(this)
                    } else {
                        contentData?.dislikeReasons
                    }
                // Tracks the panel opening with stage "2". A chip tap tracks stage "3" together
                // with the chosen reason.
                TrackEventManager.instance.run {
                    trackEvent(
                        0,
                        "884701010004",
                        buildDislikeParams(
                            contentData,
                            "2",
                            contentData?.position
                        )
                    )
                }
                reasonItem?.forEach { reason ->
                    reason.name?.let {
                        val reasonChip = LayoutInflater.from(this)
                            .inflate(R.layout.chipgroup_item_view, null, false) as Chip
                        reasonChip.apply {
                            text = it
                            isClickable = true
                            setChipBackgroundColorResource(R.color.feed_selector_reason_item)
                            setRippleColorResource(R.color.feed_selector_reason_item_ripple)
                            val itemHeight = this@FeedbackHwBottomSheetActivity.resources.getDimension(R.dimen.ui_28_dip).toInt()
                            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
                        }
                        reasonsChipGroup.addView(reasonChip)
                        // The panel becomes visible only once at least one chip has been added.
                        // With no named reasons it stays hidden, while the navigation row is
                        // already gone.
                        dislikeComplaintArea.visibility = View.VISIBLE
                        reasonChip.setOnClickListener { v ->
                            if (DoubleClickUtils.isDoubleClick(v)) {
                                Logger.i(TAG, "FeedbackHwBottomSheetActivity reasonChip isDoubleClick")
                                return@setOnClickListener
                            }
                            // The result carries request code 10011 with the item's category and
                            // info ids. Complaint and not-look selections build the same result.
                            val intent = Intent().apply {
                                putExtra("request_code", 10011)
                                putExtra("category_id", contentData?.categoryId)
                                putExtra("info_id", contentData?.infoId)
                            }
                            setResult(RESULT_OK, intent)
                            // The server dislike report is sent only when the reasons came from
                            // contentData. Fallback reasons from the popup manager skip it, but
                            // they still reach AdContextListManager and tracking.
                            if (isReasonsEmpty != true) {
                                contentData?.also { contentData ->
                                    FeedBackHwPopupWindowManager.instance.reportDislike(
                                        contentData, reason, NetworkUtil2.toChannelType(channel), sceneCode
                                    )
                                }
                            }
                            AdContextListManager.submitFeedback(contentData?.categoryId, contentData?.uniqueId, FeedbackConverter.toDislikeFeedback(reason))
                            ToastUtils.showMessage(
                                this@FeedbackHwBottomSheetActivity,
                                resources.getString(R.string.feedback_toast)
                            )
                            TrackEventManager.instance.run {
                                trackEvent(
                                    0,
                                    "884701010004",
                                    buildDislikeParams(
                                        contentData,
                                        "3",
                                        contentData?.position,
                                        reason
                                    )
                                )
                            }
                            // Disables every chip in the group so that no second reason can be
                            // submitted while the sheet is closing.
                            renderReasonChips(reasonsChipGroup, reason)
                            if (bottomSheet != null) {
                                Logger.d(TAG, "hwBottomSheet dislike: $bottomSheet")
                                bottomSheet?.collapseByForce()
                                bottomSheet = null
                            }
                            // For hiBoard launches the same result is also pushed through
                            // ViewResultDispatcher, in addition to setResult.
                            if (isHiBoard) {
                                ViewResultDispatcher.dispatchResult(
                                    ActivityResult(
                                        RESULT_OK,
                                        intent
                                    )
                                )
                            }
                            finish()

                        }
                    }
                }
                lastActionTime = System.currentTimeMillis()
            } else {
                Logger.i(TAG, "hwBottomSheet dislike not complete expanded")
            }
        }

        // Local complaint types are turned into chips straight away. No chips are added when
        // contentData is null, but the report-type request still runs and the panel is still
        // shown.
        complaint.setOnClickListener {
            if (isCompleteExpanded) {
                monkeyNavigation.visibility = View.GONE
                if (isDebouncing()) {
                    Logger.i(TAG, "hwBottomSheet complaint isDebouncing")
                    return@setOnClickListener
                }
                val reportComplaintArea: LinearLayout =
                    contentView.findViewById(R.id.hwbottomsheet_complaint)
                val reasonsChipGroup: ChipGroup = contentView.findViewById(R.id.complaint_chipgroup)
                contentData?.let {
                    addComplaintChips(it, getLocalComplaintTypes(), reasonsChipGroup)
                }
                // The report types of the content's cp are requested once the complaint area
                // opens. An empty string is used when the cp id is missing.
                presenter.requestReportTypes(contentData?.cpId ?: "")
                reportComplaintArea.visibility = View.VISIBLE
                lastActionTime = System.currentTimeMillis()
            } else {
                Logger.i(TAG, "hwBottomSheet complaint not complete expanded")
            }
        }

        // Unlike the other actions, not-look checks expansion and the debounce window before
        // hiding the navigation row, and it never updates lastActionTime.
        notLook.setOnClickListener {
            if (!isCompleteExpanded) {
                Logger.i(TAG, "hwBottomSheet complaint not complete expanded")
                return@setOnClickListener
            }
            if (isDebouncing()) {
                Logger.i(TAG, "hwBottomSheet complaint isDebouncing")
                return@setOnClickListener
            }
            TrackEventManager.instance.trackAdDislike(contentData, ActiveSessionHolder.current, "2")
            monkeyNavigation.visibility = View.GONE
            val reportComplaintArea: LinearLayout =
                contentView.findViewById(R.id.hwbottomsheet_not_look)
            val reasonsChipGroup: ChipGroup = contentView.findViewById(R.id.not_look_chipgroup)
            // The ad comes from the active session, not from the intent. When there is none, the
            // chips are still shown, but their taps reach no AdDislike callback.
            val ad = ActiveSessionHolder.current?.data
            addNotLookChips(reasonsChipGroup, ad)
            reportComplaintArea.visibility = View.VISIBLE
            // The ad's dislike handler is notified only after the panel is visible, and onShow is
            // called once per open.
            ad?.adDislike?.onShow()
        }

        trueContentView = contentView.findViewById(R.id.true_content_view)
        dragView = contentView.findViewById(R.id.drag_view)

        // On devices that support real-time blur, the outer, content and drag view backgrounds are
        // cleared or made transparent. Otherwise the backgrounds from the layout stay as they are.
        if (BlurUtil.instance.isSupportRealTimeBlur) {
            Logger.i(TAG, "isSupportRealTimeBlur")
            bottomSheet?.dragOuterLayoutView?.background = null
            trueContentView?.background = ColorDrawable(Color.TRANSPARENT)
            dragView?.background = ColorDrawable(Color.TRANSPARENT)
        }

        // A status bar click event carrying the confirm value closes the sheet. Any other value is
        // ignored.
        LiveEventBus.get("STATUS_BAR_CLICK_EVENT", String::class.java)
            .observe(
                this
            )
            { s ->
                when (s) {
                    "STATUS_BAR_CLICK_EVENT_CONFIRM" -> {
                        finish()
                    }
                }
            }
    }

    /**
     * For the perfection theme, the night bits of uiMode are replaced with NIGHT_YES while the
     * other bits are kept. For example, 0x11 (normal, night no) becomes 0x01 after masking with
     * ~0x30, then 0x21. Other themes use the base context unchanged.
     */
    override fun attachBaseContext(base: Context) {
        val configuration = Configuration(base.resources.configuration)
        if (DeviceUtils.isPerfectionTheme) {
            Logger.d(TAG, "themeType: isPerfectionTheme = true, isDarkModeFromSystem == false")
            configuration.uiMode =
                (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
            super.attachBaseContext(base.createConfigurationContext(configuration))
        } else {
            super.attachBaseContext(base)
        }
    }

    /**
     * When the sheet is still held, back collapses it and finishes with the given exit animation.
     * Once the sheet has been released, default back handling applies.
     */
    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed")
        if (bottomSheet != null) {
            Logger.d(TAG, "hwBottomSheet onBackPressed collapseByForce")
            bottomSheet?.collapseByForce()
            finish()
            // system exit animation resource
            overridePendingTransition(0, 34209810)
            bottomSheet = null
        } else {
            Logger.d(TAG, "hwBottomSheet is null")
            super.onBackPressed()
        }
    }

    /**
     * Stopping always finishes, so the sheet never survives being backgrounded. It is collapsed
     * first if it is still held.
     */
    override fun onStop() {
        Logger.i(TAG, "onStop")
        super.onStop()
        if (bottomSheet != null) {
            Logger.d(TAG, "hwBottomSheet stop collapseByForce")
            bottomSheet?.collapseByForce()
            bottomSheet = null
        }
        finish()
    }

    /**
     * Adds one chip per report type and tracks stage "4" once after all the chips are added. Each
     * chip reports the type through the presenter and AdContextListManager, tracks stage "5", then
     * sets the result and closes the sheet. An empty list adds no chips, but stage "4" is still
     * tracked.
     */
    private fun addComplaintChips(
        contentData: DislikeAndReport,
        reportTypes: List<ReportTypeJson>,
        reasonsChipGroup: ChipGroup
    ) {
        for (id in reportTypes) {
            val reportChip = LayoutInflater.from(this)
                .inflate(R.layout.chipgroup_item_view, null, false) as Chip
            reportChip.apply {
                text = id.name
                isClickable = true
                setChipBackgroundColorResource(R.color.feed_selector_reason_item)
                setRippleColorResource(R.color.feed_selector_reason_item_ripple)
                val itemHeight = this@FeedbackHwBottomSheetActivity.resources.getDimension(R.dimen.ui_28_dip).toInt()
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
            }
            reasonsChipGroup.addView(reportChip)
            // The listener captures this report type. It does not check isCompleteExpanded, only
            // the double-click guard from DoubleClickUtils.
            reportChip.setOnClickListener { v ->
                if (DoubleClickUtils.isDoubleClick(v)) {
                    Logger.i(TAG, "FeedbackHwBottomSheetActivity reasonChip isDoubleClick")
                    return@setOnClickListener
                }
                presenter.reportWithType(contentData, id)
                AdContextListManager.submitFeedback(contentData.categoryId, contentData.uniqueId, FeedbackConverter.toReportFeedback(id))
                TrackEventManager.instance.run {
                    trackEvent(0, "884701010004", buildDislikeParams(contentData, "5", reportType = id))
                }
                ToastUtils.showMessage(
                    this@FeedbackHwBottomSheetActivity,
                    resources.getString(R.string.feedback_toast)
                )
                // Disables every chip in the complaint group before the result is set and the
                // sheet collapses.
                renderReasonChips(reasonsChipGroup, null)
                val intent = Intent().apply {
                    putExtra("request_code", 10011)
                    putExtra("category_id", contentData.categoryId)
                    putExtra("info_id", contentData.infoId)
                }
                setResult(RESULT_OK, intent)
                if (bottomSheet != null) {
                    Logger.d(TAG, "hwBottomSheet complaint: $bottomSheet")
                    bottomSheet?.collapseByForce()
                    bottomSheet = null
                }
                if (isHiBoard) {
                    ViewResultDispatcher.dispatchResult(
                        ActivityResult(
                            RESULT_OK,
                            intent
                        )
                    )
                }
                finish()
            }
        }
        TrackEventManager.instance.run {
            trackEvent(0, "884701010004", buildDislikeParams(contentData, "4"))
        }
    }

    /**
     * Makes every child of the group unclickable and clears its checked state. Every child must be
     * a Chip, or the cast throws.
     */
    private fun renderReasonChips(reasonChipGroup: ChipGroup, reason: DislikeReasonsJson?) {
        val childCount: Int = reasonChipGroup.childCount
        for (i in 0 until childCount) {
            val chip: Chip = reasonChipGroup.getChildAt(i) as Chip
            chip.isClickable = false
        }
        reasonChipGroup.clearCheck()
    }

    /**
     * Reads the cached complaint list from MMKV under "localComplaint". A missing or empty stored
     * value falls back to the built-in JSON. If parsing returns null, the hard-coded list is used,
     * and it has the same five ids, 301 to 305.
     */
    private fun getLocalComplaintTypes(): List<ReportTypeJson>{
        val mmkv = MMKV.mmkvWithID("honor_feed_id")
        val default = "[{\"id\":\"301\",\"name\":\"内容不实\"},{\"id\":\"302\",\"name\":\"旧闻重复\"},{\"id\":\"303\",\"name\":\"低俗色情\"},{\"id\":\"304\",\"name\":\"标题夸张\"},{\"id\":\"305\",\"name\":\"内容质量差\"}]"
        var stringFromMMKV = mmkv.getString("localComplaint", default) ?: default
        if (stringFromMMKV == "") {
            stringFromMMKV = default
        }
        Logger.d(TAG, "getLocalComplaint ${stringFromMMKV}")
        val listType = Types.newParameterizedType(MutableList::class.java, ReportTypeJson::class.java)
        return MoshiUtils.fromJson(stringFromMMKV, listType) ?: defaultComplaintTypes()
    }

    /**
     * This is the last fallback when the JSON cannot be parsed. Keep it in step with the default
     * string in getLocalComplaintTypes.
     */
    private fun defaultComplaintTypes(): List<ReportTypeJson> {
        return listOf(
            createReportType("301", "内容不实"),
            createReportType("302", "旧闻重复"),
            createReportType("303", "低俗色情"),
            createReportType("304", "标题夸张"),
            createReportType("305", "内容质量差")
        )
    }

    private fun createReportType(id: String, name: String): ReportTypeJson {
        return ReportTypeJson(id, name)
    }

    /**
     * One chip per localized label. The clicked index picks the matching defaultNotLookReasons
     * entry. An index past the end of that list gives null, which does not match the cancel value,
     * so it takes the onSelected path with a null description.
     */
    private fun addNotLookChips(reasonsChipGroup: ChipGroup, ad: PictureTextExpressAd?) {
        val adDislike: AdDislike? = ad?.adDislike
        notLookReasons.forEachIndexed { index, notLookReason ->
            val reportChip = LayoutInflater.from(this)
                .inflate(R.layout.chipgroup_item_view, null, false) as Chip
            reportChip.apply {
                text = notLookReason
                isClickable = true
                setChipBackgroundColorResource(R.color.feed_selector_reason_item)
                setRippleColorResource(R.color.feed_selector_reason_item_ripple)
                val itemHeight = this@FeedbackHwBottomSheetActivity.resources.getDimension(R.dimen.ui_28_dip).toInt()
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
            }
            reasonsChipGroup.addView(reportChip)
            reportChip.setOnClickListener { v ->
                if (DoubleClickUtils.isDoubleClick(v)) {
                    Logger.i(TAG, "FeedbackHwBottomSheetActivity reasonChip isDoubleClick")
                    return@setOnClickListener
                }
                // Cancel only notifies onCancel. It sets no result, shows no toast and skips the
                // hiBoard dispatch, but it still tracks and closes the sheet.
                if(defaultNotLookReasons.elementAtOrNull(index) == "取消") {
                    adDislike?.onCancel()
                }else{
                    val selectedFeedback =
                        NegativeFeedback.getNegativeFeedbackByDesc(
                            defaultNotLookReasons.elementAtOrNull(
                                index
                            )
                        )
                    // The index is passed through unchanged, so it refers to the position in the
                    // not-look lists and not to any ad-side id.
                    adDislike?.onSelected(index, selectedFeedback, false)
                }
                TrackEventManager.instance.trackAdDislike(contentData, ActiveSessionHolder.current, "3", defaultNotLookReasons.elementAtOrNull(index) ?: "")
                renderReasonChips(reasonsChipGroup, null)
                if(defaultNotLookReasons.elementAtOrNull(index) != "取消") {
                    ToastUtils.showMessage(
                        this@FeedbackHwBottomSheetActivity,
                        resources.getString(R.string.feedback_toast)
                    )
                    val intent = Intent().apply {
                        putExtra("request_code", 10011)
                        putExtra("category_id", contentData?.categoryId)
                        putExtra("info_id", contentData?.infoId)
                    }
                    setResult(RESULT_OK, intent)
                    if (isHiBoard) {
                        ViewResultDispatcher.dispatchResult(
                            ActivityResult(
                                RESULT_OK,
                                intent
                            )
                        )
                    }
                }
                // Both the cancel and the selection paths end here, collapsing the sheet if it is
                // still held and finishing.
                if (bottomSheet != null) {
                    Logger.d(TAG, "hwBottomSheet complaint: $bottomSheet")
                    bottomSheet?.collapseByForce()
                    bottomSheet = null
                }
                finish()
            }
        }
    }

    /**
     * Returns true while less than 500 ms have passed since lastActionTime. For example, with
     * lastActionTime 1000, a click at 1400 is rejected (400 < 500) and one at 1600 is accepted.
     * Each call is logged.
     */
    fun isDebouncing(): Boolean {
        Logger.i(TAG, "hwBottomSheet isDebouncing")
        return System.currentTimeMillis() - lastActionTime < 500
    }
    companion object {
        private const val TAG = "FeedbackHwBottomSheetActivity"
    }
}
