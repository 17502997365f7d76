/*
 * Builds a scrollable panel with two service grids, a recently used grid and a featured grid, plus
 * a notice view that shows empty, error or no-network states. Data enters through
 * refreshRecentlyUsed and refreshFeaturedService, which trim or reorder the lists to fit the
 * current column count and then hand them to the adapters. Column counts come from
 * ColumnCountProvider, and side padding comes from HwColumnSystem widths based on the inputWidth
 * and inputHeight fields. initViews must run before any refresh, because every refresh writes to
 * the lateinit views it looks up. Clicks and exposures are reported through the tracker manager,
 * partly on background coroutines, and results are forwarded to an optional
 * SecondFloorClickListener.
 */
package com.hihonor.intelligent.feature.secondfloor.presentation.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.RequiresApi
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_second_floor.R
import com.hihonor.intelligent.NoticeView
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.contract.fastapp.IFastAppManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.secondfloor.domain.model.ServiceInfoBean
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import unnamed.AppContextProvider
import hiboard.ColumnCountProvider
import com.hihonor.servicecore.utils.DeviceUtils
import unnamed.DisplayUtils
import hiboard.ExposureManager
import hiboard.FeaturedAdapter
import hiboard.FeaturedItemDecoration
import hiboard.FeaturedItem
import unnamed.FoldableDeviceHelper
import hiboard.ItemClickAdapter
import unnamed.NoticeClickListener
import hiboard.NoticeData
import hiboard.NoticeNavigator
import unnamed.RecallUtils
import hiboard.RecentlyUsedAdapter
import hiboard.TrackInfo
import hiboard.DiffItemCallback
import hiboard.ExposureCallback
import hiboard.ExposureTracker
import org.kodein.di.DIAware
import org.kodein.di.instance
import java.util.LinkedHashMap
import java.util.stream.Collectors
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.DeviceTypeHelper

@SuppressLint("NotifyDataSetChanged")
internal class SecondFloorView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    SpringBackLayout(context, attr, defStyleAttr), DIAware {
    /**
     * Resolved lazily from the application context, so the injected managers below are not looked
     * up until first use; the application context must implement DIAware or this cast throws.
     */
    override val di by lazy { (AppContextProvider.getAppContext() as DIAware).di }
    private val trackerManager by instance<ITrackerManager>()
    private val fastAppManager by instance<IFastAppManager>()

    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mRecentlyUsedRecyclerView: HwRecyclerView
    private lateinit var mFeaturedServiceRecyclerView: RecyclerView
    private lateinit var mRecentText: RelativeLayout
    private lateinit var mFeatureText: RelativeLayout
    private lateinit var mAllServicesText: HwTextView
    private lateinit var noticeViewSec: NoticeView
    private var featuredAdapter: FeaturedAdapter? = null
    private var recentlyUsedAdapter: RecentlyUsedAdapter? = null
    private var recentExposureManager: ExposureManager<Any>? = null
    private var featuredExposureManager: ExposureManager<Any>? = null
    private var secondFloorClickListener: SecondFloorClickListener? = null
    /**
     * Last list passed to refreshRecentlyUsed, untrimmed; getRecentlyUsedApps derives the adapter
     * list from it, and refreshNoticeView checks it for emptiness.
     */
    private var recentlyUsedApps: List<IFastApp> = listOf()
    /**
     * Last list passed to refreshFeaturedService; it serves as the equality baseline for skipping
     * redundant refreshes and as the source for buildFeaturedList.
     */
    private var featuredServices: List<ServiceInfoBean> = listOf()
    /**
     * A single instance reused for every notice, so its text and icon persist between calls unless
     * overwritten.
     */
    private val noticeState = NoticeData()
    private var trackInfo: TrackInfo = TrackInfo()
    /**
     * Stays true until setNetworkAvailable says otherwise; it is read only when refreshNoticeView
     * next runs.
     */
    private var networkAvailable: Boolean = true

    private val mFeaturedItemDecoration by lazy { FeaturedItemDecoration() }
    /**
     * Starting values before ColumnCountProvider overwrites them in initViews and
     * applyConfiguration; the value 5 also enables the ten-item cap in getRecentlyUsedApps.
     */
    private var recentUseCount = 5
    private var featuredSpanCount = 4

    /**
     * Half of a horizontal spacing dimension in pixels, truncated to an integer and subtracted
     * from the featured grid's side padding in initFeaturedPadding.
     */
    private val iconPaddingOffset =
        AppContextProvider.getApplication().resources.getDimension(
            com.hihonor.hiboard.R.dimen.magic_dimens_element_horizontal_middle
        ).toInt() / 2
    /**
     * Width and height handed to HwColumnSystem; both stay at -1 until initScreenSize or
     * applyConfiguration sets them, so the padding helpers must run after one of those.
     */
    private var inputWidth = -1
    private var inputHeight = -1

    init {
        isClickable = true
    }

    /**
     * The more-services click is tracked in every case. If RecallUtils is enabled, the listener
     * runs only when the system recall is ready, and a toast is shown otherwise; if it is not
     * enabled, a recall is requested with inlet 1 and its outcome goes to trackRecallCardEvent.
     */
    private fun onAllServicesClick() {
        trackMoreClick()
        if (mRecallUtils.isEnabled()) {
            if (!isSystemRecallReady()) {
                Logger.e(TAG, "recall service card center, system not ready")
                ToastUtils.showMessage(
                    context,
                    context.getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                )
                return
            }
            secondFloorClickListener?.onAllServicesClick()
        } else {
            mRecallUtils.requestRecall(1) { inletType, eventType, errorCode ->
                trackRecallCardEvent(inletType, eventType, errorCode)
            }
        }
    }

    /**
     * Copies the provider's current featured column count into featuredSpanCount and returns it;
     * callers read the field afterwards, so the field update is what matters.
     */
    private fun updateFeatureCount(): Int {
        if (featuredSpanCount != ColumnCountProvider.featureCount()) {
            featuredSpanCount = ColumnCountProvider.featureCount()
        }
        Logger.i(TAG, "changeFeatureCount() countFeature: $featuredSpanCount")
        return featuredSpanCount
    }

    /**
     * Same sync for the recently used column count; a later value of 5 turns on the ten-item cap
     * in getRecentlyUsedApps.
     */
    private fun updateRecentUseCount(): Int {
        if (recentUseCount != ColumnCountProvider.recentCount()) {
            recentUseCount = ColumnCountProvider.recentCount()
        }
        Logger.i(TAG, "changeRecentUseCount() countLatest: $recentUseCount")
        return recentUseCount
    }

    private fun trackMoreClick() {
        val eventMap = mutableMapOf(
            "tp_id" to trackInfo.tpId(),
            "tp_name" to trackInfo.tpName(),
            "btn_name" to "more"
        )
        trackerManager.trackEvent(0, "880501115", eventMap)
    }

    /**
     * Re-applies layout after a configuration change: spans first, so the rebuilt featured list
     * matches the new column count, then the lists, then the input size for the column system.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    internal fun applyConfiguration(configuration: Configuration?) {
        Logger.d(TAG, "SecondFloorView onConfigurationChanged")
        updateRecentUseCount()
        updateFeatureCount()
        (mRecentlyUsedRecyclerView.layoutManager as GridLayoutManager).spanCount = recentUseCount
        (mFeaturedServiceRecyclerView.layoutManager as GridLayoutManager).spanCount = featuredSpanCount
        // Removing before adding keeps exactly one copy of the decoration attached and makes the
        // grid recompute item offsets for the new span count.
        mFeaturedServiceRecyclerView.removeItemDecoration(mFeaturedItemDecoration)
        mFeaturedServiceRecyclerView.addItemDecoration(mFeaturedItemDecoration)
        val adapterFeaturedServiceList = buildFeaturedList()
        featuredAdapter?.submitList(adapterFeaturedServiceList)
        refreshFeaturedServiceView(adapterFeaturedServiceList)
        val adapterRecentlyUsedList: List<IFastApp> = getRecentlyUsedApps()
        recentlyUsedAdapter?.submitList(adapterRecentlyUsedList)
        // Tablets take their width from the column helper for the current fold state. Other
        // devices use the smaller and larger screen dimensions, so a rotated phone gets the same
        // width and height as in portrait.
        if (DeviceUtils.isTablet()) {
            inputWidth = DisplayUtils.getColumnWidth(
                AppContextProvider.getAppContext(), FoldableDeviceHelper.foldState()
            )
            inputHeight = Resources.getSystem().displayMetrics.heightPixels
            Logger.i(TAG, "inflate_isTablet()/isTahitiAndOpenState()")
        } else {
            inputWidth = min(
                DensityUtils.dp2px(context.resources.configuration.screenWidthDp),
                DensityUtils.dp2px(context.resources.configuration.screenHeightDp)
            )
            inputHeight = max(
                DensityUtils.dp2px(context.resources.configuration.screenWidthDp),
                DensityUtils.dp2px(context.resources.configuration.screenHeightDp)
            )
            Logger.i(TAG, "inflate_NOT Tablet/ NOT TahitiAndOpenState")
        }
        // Padding is recalculated here only on isTahitiAndOpenState devices with a non-null
        // configuration; in other cases the padding from initScreenSize stays in place.
        if (DeviceUtils.isTahitiAndOpenState()) {
            if (configuration != null) {
                initLayoutPadding()
            }
        }
    }

    /**
     * Tears the view down: it drops the notice click listener, empties the notice's parent (which
     * may be this view) and this view, then releases and nulls both exposure managers so later
     * scroll callbacks are ignored.
     */
    fun destroy() {
        Logger.d(TAG, "SecondFloorView destroy")
        noticeViewSec.clickListener = null
        val parent = noticeViewSec.parent
        if (parent is ViewGroup) {
            parent.removeAllViews()
        }
        removeAllViews()
        recentExposureManager?.release()
        recentExposureManager = null
        featuredExposureManager?.release()
        featuredExposureManager = null
    }

    /**
     * Returns an empty list, which hides the featured section, unless there are enough services.
     * With 5 columns at least 10 are needed; otherwise 10 are needed, or 8 when isOpenTahitiOrPad
     * is true. For example, 4 columns on a phone with 9 services yields nothing.
     */
    private fun buildFeaturedList(): List<FeaturedItem> {
        val featuredList = mutableListOf<FeaturedItem>()
        var formatFeaturedServiceList: List<ServiceInfoBean> = emptyList()
        when (featuredSpanCount) {
            5 -> {
                if (featuredServices.size >= 10) {
                    formatFeaturedServiceList = selectFeaturedServices(false)
                }
            }

            else -> {
                val limitSize = if (!DeviceUtils.isOpenTahitiOrPad()) 10 else 8
                if (featuredServices.size >= limitSize) {
                    formatFeaturedServiceList = selectFeaturedServices(true)
                }
            }
        }
        Logger.d(TAG, "formatFeaturedServiceList size:${formatFeaturedServiceList.size}")
        formatFeaturedServiceList.forEach {
            featuredList.add(FeaturedItem(it))
        }
        return featuredList.toList()
    }

    /**
     * With true, takes at most the first 12 services. With false, it takes at most 15, moves the
     * second-last chosen item to index 4 and the last to index 9, then removes the duplicates.
     * Example with 12 items a0..a11: a10 goes to index 4 and a11 to index 9, giving a0..a3 a10
     * a4..a7 a11 a8 a9.
     */
    private fun selectFeaturedServices(isPhone: Boolean): List<ServiceInfoBean> {
        val featured = when (isPhone) {
            true -> {
                if (featuredServices.size >= 12) featuredServices.subList(0, 12)
                else featuredServices
            }

            else -> {
                // Copies into a mutable list so the inserts below never change featuredServices
                // itself.
                val featuredList =
                    if (featuredServices.size < 15) featuredServices.toMutableList()
                    else featuredServices.subList(0, 15).toMutableList()

                val sizeForPad = featuredList.size
                // When 15 are taken, indices 12 and 13 of the source are the items moved; for
                // shorter lists it is the last two, so a list of fewer than 2 items would fail
                // here. Callers only pass lists of at least 10.
                val piece11 =
                    if (sizeForPad == 15) featuredServices[12] else featuredServices[sizeForPad - 2]
                val piece20 =
                    if (sizeForPad == 15) featuredServices[13] else featuredServices[sizeForPad - 1]

                featuredList.add(4, piece11)
                featuredList.add(9, piece20)
                // distinct keeps the first occurrence, so the inserted copies stay and the
                // original later positions are dropped. Below API N the list is instead cut back
                // to its pre-insert length.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    featuredList.stream().distinct().collect(Collectors.toList())
                } else {
                    featuredList.subList(0, sizeForPad)
                }
            }
        }
        return featured
    }

    /**
     * Caps the list at 10 only when the grid has 5 columns, for example 12 apps become the first
     * 10. Every other column count shows the full list.
     */
    private fun getRecentlyUsedApps(): List<IFastApp> {
        return if (recentUseCount == 5 && recentlyUsedApps.size > 10) {
            recentlyUsedApps.subList(0, 10)
        } else {
            recentlyUsedApps
        }
    }

    /**
     * Both padding helpers centre content to an HwColumnSystem suggested width within the current
     * screen width, using the system display density.
     */
    private fun initLayoutPadding() {
        val md = Resources.getSystem().displayMetrics
        val density = md.density
        val screenWidth = DisplayUtils.getScreenWidth()
        initRecentTextPadding(screenWidth, density)
        initFeaturedPadding(screenWidth, density)
    }

    /**
     * On tablets the featured title gets symmetric padding and the more-services text loses its
     * end-side padding (left in RTL, right otherwise). On other devices the title's end side is
     * reduced by dp8 and the more-services text's end padding becomes dp8. For example,
     * textPadding 60 with dp8 of 24 gives the title 60 at the start and 36 at the end.
     */
    private fun applyTextPadding(textPadding: Int) {
        val isTablet = DeviceUtils.isTablet()
        if (isTablet) {
            mFeatureText.setPadding(
                textPadding,
                mFeatureText.paddingTop,
                textPadding,
                mFeatureText.paddingBottom
            )
            if (isRTL()) {
                mAllServicesText.setPadding(
                    0,
                    mAllServicesText.paddingTop,
                    mAllServicesText.paddingRight,
                    mAllServicesText.paddingBottom
                )
            } else {
                mAllServicesText.setPadding(
                    mAllServicesText.paddingLeft,
                    mAllServicesText.paddingTop,
                    0,
                    mAllServicesText.paddingBottom
                )
            }

        } else {
            if (isRTL()) {
                mFeatureText.setPadding(
                    textPadding - dp8,
                    mFeatureText.paddingTop,
                    textPadding,
                    mFeatureText.paddingBottom
                )
                mAllServicesText.setPadding(
                    dp8,
                    mAllServicesText.paddingTop,
                    mAllServicesText.paddingRight,
                    mAllServicesText.paddingBottom
                )
            } else {
                mFeatureText.setPadding(
                    textPadding,
                    mFeatureText.paddingTop,
                    textPadding - dp8,
                    mFeatureText.paddingBottom
                )
                mAllServicesText.setPadding(
                    mAllServicesText.paddingLeft,
                    mAllServicesText.paddingTop,
                    dp8,
                    mAllServicesText.paddingBottom
                )
            }
        }
    }

    /**
     * Pixel size of a dimension resource, resolved on first use with this view's context.
     */
    private val dp8 by lazy {
        context.resources.getDimension(com.hihonor.hiboard.R.dimen.ui_8_dip).toInt()
    }

    /**
     * The featured grid's span comes from featuredSpanCount, so updateFeatureCount must run first;
     * item animations are turned off. A click records the click time and jumps to the bean's
     * module, and only a successful jump is tracked as floor "5" and forwarded to the listener.
     * Items with a null bean are ignored.
     */
    private fun initFeaturedAdapter() {
        val mDiffCallback = DiffItemCallback<FeaturedItem>()
        featuredAdapter = FeaturedAdapter(context, mDiffCallback)

        val gridLayoutManager = GridLayoutManager(context, featuredSpanCount)

        mFeaturedServiceRecyclerView.let {
            it.layoutManager = gridLayoutManager
            it.adapter = featuredAdapter
            it.addItemDecoration(mFeaturedItemDecoration)
            it.itemAnimator = null
        }

        featuredAdapter?.mOnItemClickListener = object :
            ItemClickAdapter.OnItemClickListener<FeaturedItem> {
            override fun onItemClick(data: FeaturedItem, position: Int) {
                fastAppManager.recordClickTime()
                data.bean?.let {
                    it.moduleJump(context) { success, bundle ->
                        if (success) {
                            trackItemClickSelf(position, it, "5", bundle)
                            getSecondFloorClickListener()
                                ?.onFeaturedServiceItemClick(bean = it, position = position)
                        }
                    }
                }
            }
        }
    }

    /**
     * iconPadding centres the column-system width on screen, for example screen 1080 and suggested
     * width 984 give 48 on each side. The featured grid subtracts iconPaddingOffset from that, so
     * its icons sit slightly wider than the recent grid.
     */
    private fun initFeaturedPadding(screenWidth: Int, density: Float) {
        val columnSystemGrid = HwColumnSystem(
            AppContextProvider.getAppContext(),
            BREAKPOINT,
            inputWidth,
            inputHeight,
            density
        )
        val featureDisplayColumnWidth = columnSystemGrid.suggestWidth
        val iconPadding = (screenWidth - featureDisplayColumnWidth) / 2

        mRecentlyUsedRecyclerView.setPadding(
            iconPadding,
            mRecentlyUsedRecyclerView.paddingTop,
            iconPadding,
            mRecentlyUsedRecyclerView.paddingBottom
        )
        mFeaturedServiceRecyclerView.setPadding(
            iconPadding - iconPaddingOffset,
            mFeaturedServiceRecyclerView.paddingTop,
            iconPadding - iconPaddingOffset,
            mFeaturedServiceRecyclerView.paddingBottom
        )
        Logger.i(
            TAG,
            "initColumnSF_2icon" +
                    "DisplayColumnWidth:$featureDisplayColumnWidth, iconPadding:$iconPadding"
        )
    }

    /**
     * Stable ids are turned on before the adapter is attached, because RecyclerView rejects that
     * change once the adapter has observers. As in the featured grid, only a successful jump is
     * tracked (as floor "4") and reported.
     */
    private fun initRecentlyUsed() {
        Logger.d(TAG, "initRecentlyUsed")
        val mDiffCallback = DiffItemCallback<IFastApp>()
        recentlyUsedAdapter = RecentlyUsedAdapter(context, mDiffCallback)
        val layoutManager = GridLayoutManager(context, recentUseCount)

        mRecentlyUsedRecyclerView.let {
            it.layoutManager = layoutManager
            recentlyUsedAdapter?.setHasStableIds(true)
            it.adapter = recentlyUsedAdapter
        }

        recentlyUsedAdapter?.mOnItemClickListener = object :
            ItemClickAdapter.OnItemClickListener<IFastApp> {
            override fun onItemClick(data: IFastApp, position: Int) {
                fastAppManager.recordClickTime()
                data.moduleJump(context) { success, bundle ->
                    if (success) {
                        trackItemClickSelf(position, data, "4", bundle)
                        getSecondFloorClickListener()
                            ?.onRecentlyUsedItemClick(bean = data, position = position)
                    }
                }
            }
        }
    }

    /**
     * Uses the text breakpoint set rather than the icon one, so the titles can line up on a
     * different column width than the grids; the same textPadding is then applied to the featured
     * title.
     */
    private fun initRecentTextPadding(screenWidth: Int, density: Float) {
        val layoutWidth = HwColumnSystem(
            AppContextProvider.getAppContext(),
            BREAKPOINTText,
            inputWidth,
            inputHeight,
            density
        ).suggestWidth
        val textPadding = (screenWidth - layoutWidth) / 2

        Logger.i(
            "initColumnSF_" +
                    "inputWidth:$inputWidth, density: $density, " +
                    "textDisplayColumnWidth:$layoutWidth, textPadding:$textPadding ScreenWidth: $screenWidth"
        )
        mRecentText.setPadding(
            textPadding,
            mRecentText.paddingTop,
            textPadding,
            mRecentText.paddingBottom
        )
        applyTextPadding(textPadding)
    }

    /**
     * Reports a click with the bundle returned by the jump; any floor value other than "4" is
     * reported as "5", and null names, ids and missing bundle keys become empty strings. The same
     * click is then sent as a second event type and to ExposureTracker.
     */
    private fun trackItemClickSelf(position: Int, data: IFastApp, floor: String, bundle: Bundle) {
        Logger.d(TAG, "itemClickEventSelf position: $position , data: %s", data)
        val eventMap = mutableMapOf<String, String>()
        eventMap.apply {
            put("tp_id", trackInfo.tpId())
            put("tp_name", trackInfo.tpName())
            put("floor", if (floor != "4") "5" else "4")
            put("position", position.toString())
            put("event_type", "1")
            put("service_id", data.id() ?: "")
            put("service_name", data.name() ?: "")
            put("category_code", data.category())
            put("brand_name", data.brandName() ?: "")
            // The package_name key is added only for this one exposure package; all other items
            // leave it out.
            if (data.exposurePackageName() == "com.baidu.swan") {
                put("package_name", "com.baidu.swan")
            }
            put("service_source", "0")
            put("media_pkg", bundle.getString("media_pkg", ""))
            put("dist_pkg", bundle.getString("dist_pkg", ""))
            put("landing_page", bundle.getString("landing_page", ""))
        }

        trackerManager.trackEvent(0, "880501102", eventMap)
        trackHosUuidEvent(position, data, floor)
        trackAppEvent(data)
    }

    /**
     * Order matters here: column counts before the adapters, so the grid managers start with the
     * right spans; views before padding; and the grids before the exposure managers that watch
     * them.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun initViews() {
        updateRecentUseCount()
        updateFeatureCount()

        mNestedScrollView = findViewById(R.id.secFloor_scrolling)
        mRecentlyUsedRecyclerView = findViewById(R.id.recyclerView_recently_used)
        mFeaturedServiceRecyclerView = findViewById(R.id.recyclerView_featured_services)
        mRecentText = findViewById(R.id.tv_recently_used)
        mFeatureText = findViewById(R.id.title_featured_services)
        mAllServicesText = findViewById(R.id.tv_more_service)
        noticeViewSec = findViewById(R.id.secFloor_notice)
        noticeViewSec.state = 8

        initRecentlyUsed()
        initFeaturedAdapter()
        mNestedScrollView.setOnScrollChangeListener(scrollListener)
        mAllServicesText.setOnClickListener {
            onAllServicesClick()
        }
        // A non-negative state opens the notice destination. A negative state with errorType 4,
        // the type refreshNoticeView passes for abnormal data, switches the notice to state 1 and
        // asks the listener to reload the page.
        noticeViewSec.clickListener = object : NoticeClickListener {
            override fun onClick(v: View, state: Int, errorType: Int) {
                if (state >= 0) {
                    NoticeNavigator.navigate(context)
                } else if (errorType == 4) {
                    Logger.d(TAG, "noticeView click-SERVER_ERROR")
                    noticeViewSec.state = 1
                    getSecondFloorClickListener()?.onPageRefreshClick()
                }
            }
        }

        initScreenSize()

        recentExposureManager = createExposureManager(mRecentlyUsedRecyclerView)
        featuredExposureManager = createExposureManager(mFeaturedServiceRecyclerView)
    }

    /**
     * Maps the recall callback into string fields; a null errorCode is sent as an empty extra, and
     * the card and service ids are always empty.
     */
    private fun trackRecallCardEvent(
        inletType: Int,
        eventType: Int,
        errorCode: Int?
    ) {
        //recallServiceCardCenterAppTracker
        val eventMap = mutableMapOf(
            "action_local" to inletType.toString(),
            "action_event" to eventType.toString(),
            "extra" to (errorCode?.toString() ?: ""),
            "card_id" to "",
            "service_id" to "",
        )

        Logger.d(TAG, "recallServiceCardCenterAppTracker-- eventMap==$eventMap")
        trackerManager.trackEvent(0, "880501171", eventMap)
    }

    /**
     * Starts or stops exposure counting for both grids together; the calls are no-ops after
     * destroy has nulled the managers.
     */
    private fun updateExposure(isShown: Boolean) {
        if (isShown) {
            recentExposureManager?.start()
            featuredExposureManager?.start()
        } else {
            recentExposureManager?.stop()
            featuredExposureManager?.stop()
        }
    }

    /**
     * 更新服务，判断是否需要更新ui。
     * @param honorServiceList 最新的服务列表
     */
    fun refreshFeaturedService(
        honorServiceList: List<ServiceInfoBean>,
        uiAttached: Boolean = false,
        isLocal: Boolean = false,
    ) {
        // The equality short-cut applies only when a list is already stored, so an empty list
        // arriving while empty still rebuilds the grid.
        Logger.d(TAG, "refreshFeaturedService size:${honorServiceList.size}")
        if (featuredServices.isNotEmpty()) {
            if (honorServiceList == featuredServices) {
                //相同内容不刷新
                Logger.d(TAG, "data not change return")
                return
            }
        }
        // uiAttached true skips the notice refresh; clearRecycledPools uses this to empty the grid
        // without showing an empty-data notice.
        Logger.i(TAG, "refreshFeaturedService release: $uiAttached, isLocal: $isLocal")
        featuredServices = honorServiceList
        if (!uiAttached) {
            refreshNoticeView(isLocal)
        }

        mFeaturedServiceRecyclerView.removeItemDecoration(mFeaturedItemDecoration)
        mFeaturedServiceRecyclerView.addItemDecoration(mFeaturedItemDecoration)
        val adapterFeaturedServiceList = buildFeaturedList()
        featuredAdapter?.submitList(adapterFeaturedServiceList)
        refreshFeaturedServiceView(adapterFeaturedServiceList)
    }

    /**
     * Hides the featured title together with the grid whenever buildFeaturedList produced nothing,
     * including when there are too few services to meet its minimum.
     */
    private fun refreshFeaturedServiceView(adapterFeaturedServiceList: List<FeaturedItem>) {
        Logger.d(TAG, "refreshFeaturedServiceView size:${adapterFeaturedServiceList.size}")
        val isEmptyService = adapterFeaturedServiceList.isEmpty()
        if (isEmptyService) {
            mFeatureText.visibility = View.GONE
            mFeaturedServiceRecyclerView.visibility = View.GONE
        } else {
            mFeatureText.visibility = View.VISIBLE
            mFeaturedServiceRecyclerView.visibility = View.VISIBLE
        }
    }

    @SuppressLint("ResourceType")
    private fun refreshNoticeView(isLocal: Boolean = false) {
        Logger.d(TAG, "refreshNoticeView NetworkAvailable:$networkAvailable, isLocal:$isLocal")
        // The same 10 or 8 minimum as buildFeaturedList, except that foldables always use 10 here.
        val honorListSize = if (!DeviceUtils.isOpenTahitiOrPad() || DeviceTypeHelper.isFoldable) {
            10
        } else {
            8 //平板场景
        }
        // 数据为空 显示 错误页/空白页
        if (recentlyUsedApps.isNullOrEmpty() && featuredServices.isNullOrEmpty()) {
            Logger.i(TAG, "RecentlyUsedList & mFeaturedServiceList isNullOrEmpty")
            if (!isLocal) {
                if (networkAvailable) {
                    // 数据异常
                    noticeState.text = AppContextProvider.getAppContext().getString(R.string.data_abnormal)
                    noticeViewSec.showNotice(noticeState, 4)
                } else {
                    noticeViewSec.state = 2
                }
            }
        } else if (recentlyUsedApps.isNullOrEmpty() && featuredServices.size < honorListSize) {
            Logger.i(TAG, "refreshNoticeView mHonorServiceList.size: %s", featuredServices.size)
            // 最近使用为空，服务精选数量不足
            if (!isLocal) {
                noticeState.text =
                    AppContextProvider.getAppContext()
                        .getString(com.hihonor.hiboard.R.string.check_network_service_data_empty_tips)
                noticeState.setIcon(com.hihonor.hiboard.R.drawable.ic_no_service)
                noticeViewSec.showNotice(noticeState, 5)
            }
        } else {
            Logger.d(TAG, "refreshNoticeView data not empty ")
            noticeViewSec.state = 8
            if (!networkAvailable && !isLocal) { // 本地缓存数据不提示
                // The no-network toast appears only while the panel's recorded lifecycle state is
                // ON_RESUME, so background refreshes stay silent.
                if ((secondFloorViewState == Lifecycle.Event.ON_RESUME)) {
                    val message =
                        AppContextProvider.getApplication().resources
                            .getString(com.hihonor.hiboard.R.string.appupdate_toast_no_network)
                    ToastUtils.showMessage(context, message)
                }
            }
        }
    }

    /**
     * Stores the full list, hands the possibly capped copy to the adapter, and toggles the
     * section. A non-empty list also sets the notice to state 8, the same state refreshNoticeView
     * uses when data is present.
     */
    fun refreshRecentlyUsed(recentlyUsedList: List<IFastApp>) {
        Logger.d(TAG, "refreshRecentlyUsed size:${recentlyUsedList.size}")
        recentlyUsedApps = recentlyUsedList
        val adapterRecentlyUsedList: List<IFastApp> = getRecentlyUsedApps()
        recentlyUsedAdapter?.submitList(adapterRecentlyUsedList)

        val isEmptyRecent = recentlyUsedApps.isNullOrEmpty()
        if (isEmptyRecent) {
            mRecentText.visibility = View.GONE
            mRecentlyUsedRecyclerView.visibility = View.GONE
        } else {
            mRecentText.visibility = View.VISIBLE
            mRecentlyUsedRecyclerView.visibility = View.VISIBLE
            noticeViewSec.state = 8
        }
    }

    /**
     * Submits empty lists before clearing each pool, so views detached by the empty submissions
     * are also discarded. Passing uiAttached true keeps the notice untouched while the featured
     * list empties.
     */
    fun clearRecycledPools() {
        refreshFeaturedService(emptyList(), true, false)
        val mFeaturedPool = mFeaturedServiceRecyclerView.recycledViewPool
        mFeaturedPool.clear()
        Logger.d(TAG, "poolSize featured released= ${mFeaturedPool.getRecycledViewCount(0)}")
        val mRecentPool = mRecentlyUsedRecyclerView.recycledViewPool
        refreshRecentlyUsed(emptyList())
        mRecentPool.clear()
        Logger.d(TAG, "poolSize RecentlyUsed released= ${mRecentPool.getRecycledViewCount(0)}")
    }

    /**
     * On release or cancel, any remaining scroll offset triggers a spring back before the event
     * continues through normal dispatch, which still always runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            // 松手或取消时，有滚动偏移则回弹
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scrollY != 0) {
                    Logger.d(TAG, "dispatchTouchEvent ACTION_UP")
                    springBack()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Created on first use by onAllServicesClick.
     */
    private val mRecallUtils: RecallUtils by lazy { RecallUtils() }

    /**
     * 列宽功能适配修改
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun initScreenSize() {
        val orientation: Int
        if (DeviceUtils.isTablet()) {
            inputWidth = DisplayUtils.getColumnWidth(
                AppContextProvider.getAppContext(), FoldableDeviceHelper.foldState()
            )
            inputHeight = Resources.getSystem().displayMetrics.heightPixels
            Logger.i(TAG, "inflate_isTablet()/isTahitiAndOpenState")
            orientation = AppContextProvider.getAppContext().resources?.configuration?.orientation ?: 0
        } else {
            inputWidth = DensityUtils.dp2px(context.resources.configuration.screenWidthDp)
            Logger.d(TAG, "LLL: widthForSec $inputWidth")
            inputHeight = DensityUtils.dp2px(context.resources.configuration.screenWidthDp)
            inputWidth = min(
                DensityUtils.dp2px(context.resources.configuration.screenWidthDp),
                DensityUtils.dp2px(context.resources.configuration.screenHeightDp)
            )
            inputHeight = max(
                DensityUtils.dp2px(context.resources.configuration.screenWidthDp),
                DensityUtils.dp2px(context.resources.configuration.screenHeightDp)
            )
            Logger.i(TAG, "inflate_NOT Tablet/ NOT TahitiAndOpenState")
            orientation = Configuration.ORIENTATION_PORTRAIT
        }

        Logger.i(
            TAG,
            "inflate_" +
                    "widthForMain: $inputWidth, heightForMain: $inputHeight, orientationInitial: $orientation"
        )
        initLayoutPadding()
    }

    /**
     * Each scroll of the outer scroll view lets both exposure managers re-check which items are
     * visible.
     */
    private val scrollListener =
        NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            recentExposureManager?.onScrolled()
            featuredExposureManager?.onScrolled()
        }

    /**
     * Each grid gets its own manager with a hold duration of 50. Only callbacks where isNotify is
     * false are reported. The bound exposure data must be a LinkedHashMap of strings, or the cast
     * throws.
     */
    private fun createExposureManager(mRecyclerView: RecyclerView): ExposureManager<Any> {
        return ExposureManager(
            recyclerView = mRecyclerView,
            holdDurationTime = 50,
            exposureCallback = object : ExposureCallback<Any> {
                override fun onExposure(
                    bindExposureData: Any, eventType: String?,
                    pos: Int, isNotify: Boolean, exposureDuration: String, lastHoldTime: Int
                ) {
                    if (!isNotify) {
                        @Suppress("UNCHECKED_CAST")
                        val map = bindExposureData as LinkedHashMap<String, String>
                        trackerManager.trackEvent(0, "880501102", map)
                        trackHosExposureEvent(map)
                    }
                }
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(TAG, "onDetachedFromWindow")
    }

    /**
     * Only records the value; the change shows up the next time refreshNoticeView runs.
     */
    fun setNetworkAvailable(isAvailable: Boolean) {
        if (networkAvailable != isAvailable) {
            networkAvailable = isAvailable
        }
    }

    /**
     * Starts as ON_PAUSE so no no-network toast can appear before a state is pushed in.
     */
    private var secondFloorViewState = Lifecycle.Event.ON_PAUSE
    fun setSecondFloorViewState(secondFloorViewState: Lifecycle.Event) {
        if (this.secondFloorViewState != secondFloorViewState) {
            this.secondFloorViewState = secondFloorViewState
        }
    }

    /**
     * Sends the clicked item's id with the current tp id; the remaining three arguments are always
     * null.
     */
    private fun trackAppEvent(data: IFastApp) {
        ExposureTracker.track(
            "2", trackInfo.tpId(), data.id(),
            null, null, null
        )
    }

    fun setSecondFloorClickListener(listener: SecondFloorClickListener?) {
        this.secondFloorClickListener = listener
    }

    fun scrollToTop() {
        mNestedScrollView.smoothScrollTo(0, 0)
    }

    /**
     * Implemented by the owner of this view; item callbacks fire only after a successful jump.
     */
    internal interface SecondFloorClickListener {
        fun onFeaturedServiceItemClick(bean: ServiceInfoBean, position: Int)

        fun onRecentlyUsedItemClick(bean: IFastApp, position: Int)

        fun onPageRefreshClick()

        fun onAllServicesClick()
    }

    fun getSecondFloorClickListener(): SecondFloorClickListener? =
        secondFloorClickListener

    fun getSecondFloorViewState(): Lifecycle.Event {
        return secondFloorViewState
    }

    /**
     * Copies a fixed set of keys from the exposure map, filling missing ones with empty strings,
     * and sends them on a fresh Default-dispatcher scope that is not tied to this view's lifetime.
     */
    private fun trackHosExposureEvent(map: LinkedHashMap<String, String>) {
        CoroutineScope(Dispatchers.Default).launch {
            val eventMap = mutableMapOf<String, String>()
            eventMap.apply {
                put("tp_id", map["tp_id"] ?: "")
                put("floor", map["floor"] ?: "")
                put("service_id", map["service_id"] ?: "")
                put("service_name", map["service_name"] ?: "")
                put("position", map["position"] ?: "")
                put("service_source", map["service_source"] ?: "")
                put("package_name", map["package_name"] ?: "")
                put("multi_channel", map["multi_channel"] ?: "")
                put("event_type", map["event_type"] ?: "")
                put("ab_event_type", map["ab_event_type"] ?: "")
                put("exp_group_id", map["exp_group_id"] ?: "")
                put("algo_id", map["algo_id"] ?: "")
                put("algo_trace_id", map["algo_trace_id"] ?: "")
            }
            trackerManager.trackHosEvent(0, "880501156", eventMap)
        }
    }

    /**
     * The click counterpart of trackHosExposureEvent: it uses the same event id and the same floor
     * rule as trackItemClickSelf, and the algorithm fields come from the app itself.
     */
    private fun trackHosUuidEvent(position: Int, data: IFastApp, floor: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val eventMap = mutableMapOf<String, String>()
            eventMap.apply {
                put("tp_id", trackInfo.tpId())
                put("floor", if (floor != "4") "5" else "4")
                put("position", position.toString())
                put("event_type", "1")
                put("ab_event_type", "")
                put("service_id", data.id() ?: "")
                put("service_name", data.name() ?: "")
                if (data.exposurePackageName() == "com.baidu.swan") {
                    put("package_name", "com.baidu.swan")
                }
                put("service_source", "0")
                put("multi_channel", "")
                put("exp_group_id", "")
                put("algo_id", data.algoId() ?: "")
                put("algo_trace_id", data.algoTraceId() ?: "")
            }
            trackerManager.trackHosEvent(0, "880501156", eventMap)
        }
    }

    /**
     * Writes the notice state directly, bypassing the data checks in refreshNoticeView.
     */
    fun setNoticeViewState(state: Int) {
        noticeViewSec.state = state
    }

    companion object {
        private const val TAG = "SecondFloorView"
        /**
         * Breakpoint specifications passed to HwColumnSystem, one for the icon grids and one for
         * the section titles.
         */
        private const val BREAKPOINT = "c4m16g16-c6m16g16-c8m16g16"
        private const val BREAKPOINTText = "c4m24g24-c6m16g16-c8m16g16"
    }
}
