/*
 * Turns a list of FastAppWithRecommend entries into cells of a RecyclerView floor: normal service
 * cells, a "more" cell (type 1), placeholder cells (type 2) and empty-layout cells. submitList
 * copies each entry with a per-cell state flag and hands the copies to an AsyncListDiffer. The
 * differ's list listener keeps the long-press menu in step with the committed list, and
 * onBindViewHolder either binds a cell directly or plays an item animation first. Clicks branch on
 * TrackConfigHolder.getMixStrategy(): zero goes through handleFastAppClick with FastApp-specific
 * tracking, and any other value goes through handleMixedClick and FastAppTrackerUtils. A separate
 * highlight path remembers which index matches the push service during submitList, and
 * startHighLight later animates a copy of that cell through the popup manager until
 * resetHighLightInfo clears the shared highlight fields.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.Glide
import com.hihonor.hiboard.feature_fastapp.BR
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppAction
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppNativeExtra
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppTrackParams
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppWithRecommend
import com.hihonor.intelligent.feature.fastapp.presentation.adapter.FastAppAdapter
import com.hihonor.intelligent.feature.fastapp.presentation.impl.OnLongClickCallBack
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.iconview.view.DownloadIconView
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.toJson
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * normalLayoutRes is both the layout handed to the base adapter and the view type of every
 * non-empty cell. count is only passed on and logged here. The optional adapter gets
 * changeImageState(0) when the long-press menu resets and when a recall finishes.
 */
@Suppress("TooManyFunctions", "LargeClass", "LongParameterList")
class FastAppItemAdapter(
    mContext: Context,
    private val fastAppManager: IInnerFastAppManager,
    private val normalLayoutRes: Int,
    private val count: Int,
    private val adapter: FastAppAdapter?
) : BaseBindingAdapter(mContext, normalLayoutRes, count) {

    /**
     * The constructor parameter is not a property, so it is kept here for inflation, Glide loads,
     * string lookups and app launches.
     */
    private val context: Context = mContext
    /**
     * Set from outside. While it is null, red-dot tracking, red-dot jumps and the more-cell dot
     * refresh are all skipped.
     */
    var redDot: RedDotManager? = null
    /**
     * Parent of the long-pressed cell's itemView, used as the menu anchor. Cleared in
     * resetMenuData.
     */
    private var menuView: View? = null
    /**
     * Built by setHighLightViewConfig only when the push service id equals highLightApp's id.
     * startHighLight and loadHighLightImages read it.
     */
    private var highLightInfo: HighLightViewInfo? = null
    /**
     * Index in the last submitted list whose service id equals the push service. bindFastAppItem
     * compares each bound position against it to retry a deferred highlight.
     */
    private var highLightPosition: Int? = null
    private var highLightApp: IFastApp? = null
    /**
     * Stored together with highLightCallback when the highlight cell is not laid out yet, so a
     * later bind of that position can call startHighLight again with them.
     */
    private var fastAppRecyclerView: HwRecyclerView? = null
    private var highLightCallback: PairActionListener? = null
    /**
     * True from a long press until resetMenuData runs. While it is true, copyWithState dims every
     * other cell and submitList skips exposure reporting.
     */
    private var showMenu: Boolean = false
    /**
     * Compared with list entries by equals, both in copyWithState and in the list listener.
     */
    private var menuItem: FastAppWithRecommend? = null
    private var submitted: Boolean = false
    /**
     * Its tpId and tpName are written into the banner task report and every item click event.
     */
    private var trackParams: FastAppTrackParams = FastAppTrackParams()
    /**
     * Owns the long-press popup. It is readable from outside but only replaced inside this class.
     */
    var longClickCallBack: OnLongClickCallBack = OnLongClickCallBack()
        private set
    /**
     * -1 means no menu. Otherwise it holds the index of the pressed app in the current list. The
     * lookup can itself give -1, and then the listener never opens the menu.
     */
    private var menuPosition: Int = -1

    /**
     * The diff callback is chosen once, at construction, from the mix strategy. A strategy change
     * later does not swap it.
     */
    private val differ: AsyncListDiffer<FastAppWithRecommend> = AsyncListDiffer(
        this,
        if (TrackConfigHolder.getMixStrategy() != 0) MixDiffCallback() else FastAppDiffCallback()
    )
    private val recallHelper: RecallGate by lazy { RecallGate() }
    /**
     * Main-looper handler. Menu reopening, highlight end and stop actions, and recall results are
     * all posted through it.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        // Runs after each submitted list is committed, including the null list from clearCache.
        differ.addListListener { _, currentList ->
            Logger.d(
                TAG, "mDiffer refresh finish currentListSize = %s --- isShowMenu = %s",
                currentList.size, showMenu
            )
            // If the menu's entry is gone from the new list, for example after clearCache empties
            // it, the menu is dismissed instead of being reopened.
            if (showMenu && !currentList.contains(menuItem)) {
                showMenu = false
                longClickCallBack.dismiss()
                return@addListListener
            }
            if (showMenu && menuPosition >= 0) {
                menuItem?.let {
                    // Posted rather than called directly, so showLongClickMenu runs after this
                    // listener callback has returned.
                    handler.post {
                        showLongClickMenu(it)
                    }
                }
            }
        }
    }

    /**
     * Corner-mark transformation passed to Glide. In RTL both sides get 2 dp at the top and 8 dp
     * at the bottom; otherwise 8 dp at the top and 2 dp at the bottom. It is chosen once, when the
     * adapter is built.
     */
    private var itemSpacing: ItemSpacing = if (isRTL()) {
        ItemSpacing(
            leftTop = DensityUtils.dp2px(2f),
            leftBottom = DensityUtils.dp2px(8f),
            rightTop = DensityUtils.dp2px(2f),
            rightBottom = DensityUtils.dp2px(8f)
        )
    } else {
        ItemSpacing(
            leftTop = DensityUtils.dp2px(8f),
            leftBottom = DensityUtils.dp2px(2f),
            rightTop = DensityUtils.dp2px(8f),
            rightBottom = DensityUtils.dp2px(2f)
        )
    }

    /**
     * Plays the shrink animation on press and the restore animation on release, and clears the
     * animation on cancel. It returns false, so the click and long-click listeners still receive
     * the gesture.
     */
    private val touchListener: (View, MotionEvent) -> Boolean = { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Logger.i(TAG, "touchListener ACTION_DOWN")
                ScaleAlphaAnimations.playScaleSmallerCenter(context, v)
            }
            MotionEvent.ACTION_UP -> {
                Logger.d(TAG, "touchListener ACTION_UP ${v.tag}")
                ScaleAlphaAnimations.playScaleNormalCenter(context, v)
            }
            MotionEvent.ACTION_CANCEL -> {
                Logger.i(TAG, "touchListener ACTION_CANCEL")
                v.clearAnimation()
            }
            else -> {
            }
        }
        false
    }
    private val animationHelper: ItemAnimationHelper by lazy { ItemAnimationHelper() }

    /**
     * Builds fresh entries so the state can differ from the caller's objects without changing
     * them. Only fastApp, recommendFastApp, type, isPush and state are set on each copy. State 0
     * is drawn at alpha 1.0 and state 1 at 0.5 by onBindViewHolder. Example: with the menu open on
     * B in [A, B, C], the states are 1, 0, 1; with no menu they are 0, 0, 0.
     */
    private fun copyWithState(
        fastApps: List<FastAppWithRecommend>
    ): List<FastAppWithRecommend> {
        return ArrayList<FastAppWithRecommend>().apply {
            // Iterates over a copy of the input list rather than the input list itself.
            fastApps.toList().forEach {
                val appWithRecommend =
                    FastAppWithRecommend(
                        fastApp = it.fastApp, recommendFastApp = it.recommendFastApp,
                        type = it.type, isPush = it.isPush
                    )
                if (showMenu) {
                    when (menuItem == it) {
                        true -> {
                            appWithRecommend.state = 0
                        }
                        false -> {
                            appWithRecommend.state = 1
                        }
                    }
                } else {
                    appWithRecommend.state = 0
                }
                add(appWithRecommend)
            }
        }
    }

    /**
     * log埋点 Banner 卡片入参
     */
    private fun reportBannerExposure(fastApp: IFastApp?) {
        if (fastApp == null) {
            return
        }
        val serviceId = if (fastApp.resourceType() == "banner") {
            when (fastApp) {
                is FastApp -> fastApp.operationResource?.getBaseInfo()?.cloudUniqueId ?: ""
                is FastAppMix -> fastApp.fastAppInfo?.baseInfo?.uniqueId ?: ""
                else -> ""
            }
        } else {
            fastApp.serviceId()
        }
        if (serviceId == null || serviceId.isBlank()) return
        TaskReportUtil.reportTask("2", trackParams.tpId, serviceId, null, null, null)
    }

    /**
     * Size of the list the differ has committed, not of a list still being diffed.
     */
    fun getItemSize(): Int {
        return differ.currentList.size
    }

    /**
     * Returns null past the end. getOrNull also turns a negative position into null.
     */
    private fun getItem(pos: Int): FastAppWithRecommend? {
        if (pos >= differ.currentList.size) return null
        return differ.currentList.getOrNull(pos)
    }

    /**
     * True only when both fastApp and recommendFastApp are null and the position is not the last
     * index. Example: with size 5, position 4 is never empty; position 2 is empty if both of its
     * fields are null.
     */
    private fun isEmptyPosition(position: Int): Boolean {
        val size = getItemSize()
        return position < size - 1 && getItem(position)?.fastApp == null &&
            getItem(position)?.recommendFastApp == null
    }

    /**
     * The first branch slices [position, end) but tests position + end against size. Example with
     * size 10: (2, 6) gives indices 2..5; (2, 9) fails the test because 11 > 10 and gives 2..9; a
     * position of 10 or more gives an empty list.
     */
    fun getSubList(position: Int, end: Int): List<FastAppWithRecommend> {
        val size = getItemSize()
        return when {
            position < size && position + end <= size -> {
                differ.currentList.subList(position, end)
            }
            position < size -> {
                differ.currentList.subList(position, size)
            }
            else -> {
                emptyList()
            }
        }
    }

    /**
     * Layout ids double as view types, so onCreateViewHolder can compare viewType directly with
     * the empty layout id.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isEmptyPosition(position)) {
            R.layout.adapter_fastapp_floor_item_empty
        } else {
            normalLayoutRes
        }
    }

    /**
     * Empty cells are inflated here through data binding. Any other type first asks fastAppManager
     * for a holder and falls back to the base adapter's creation when that returns null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Logger.d(TAG, "FAST_APP_REFRESH---onCreateViewHolder, viewType: $viewType")
        return if (viewType == R.layout.adapter_fastapp_floor_item_empty) {
            val binding =
                DataBindingUtil.inflate<ViewDataBinding>(
                    LayoutInflater.from(parent.context),
                    viewType,
                    parent, false
                )
            ViewHolder(binding)
        } else {
            val holder = fastAppManager.getViewHolder()
            Logger.d(
                TAG,
                "FAST_APP_REFRESH---onCreateViewHolder, holder: $holder"
            )
            holder ?: super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * The id follows the position, so an entry that moves gets a new id.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Drops the shown list, so that the next submit binds every cell afresh (the floor calls it
     * when the theme changes, to reload the icons).
     */
    fun clearCache() {
        submitted = false
        // Submitting null empties the list asynchronously, and the list listener then dismisses an
        // open menu because its entry is gone.
        differ.submitList(null)
    }

    /**
     * 判断子是否已经加载
     */
    fun isSubmitted(): Boolean {
        return submitted
    }

    /**
     * 更新数据后重置菜单状态
     */
    private fun resetMenuData() {
        // Runs as the menu's close callback. showMenu must be false before copyWithState runs, so
        // that every copy gets state 0 and the diff rebinds the dimmed cells at full alpha.
        adapter?.changeImageState(0)
        showMenu = false
        menuItem = null
        menuView = null
        menuPosition = -1
        Logger.d(TAG, "TIME_TRACK submitList in resetMenuData")
        differ.submitList(copyWithState(differ.currentList))
    }

    /**
     * 重置长按弹出菜单
     */
    fun resetLongClickMenu() {
        longClickCallBack.dismiss()
    }

    /**
     * 显示长按菜单
     */
    private fun showLongClickMenu(menuItem: FastAppWithRecommend) {
        // The trailing lambda is the close callback handed to the menu, and it runs resetMenuData.
        longClickCallBack.showMenu(
            menuView, fastAppManager, menuItem, menuPosition
        ) {
            resetMenuData()
        }
    }

    /**
     * 更新数据变化
     */
    fun submitList(data: List<FastAppWithRecommend>) {
        if (DeviceConfig.isHeavyLogEnabled) {
            Logger.d(TAG, "FastAppItemAdapter data:$data")
        }
        // onItemLongClick resubmits the current list with showMenu already true, so this check
        // keeps that resubmission from reporting the same apps as exposed again.
        if (!showMenu) {
            FastAppTrackHelper.instance.reportToBeExposed(data.mapNotNull { it.fastApp as? FastApp })
        }
        Logger.d(TAG, "submitList isShowMenu = $showMenu")
        // Marked before the asynchronous diff finishes, so isSubmitted turns true immediately.
        submitted = true
        differ.submitList(copyWithState(data))
        // 如果是push消息来的常用服务，入参相应的字段，用于勾勒高亮
        val pushApp = PushFastAppExposureUtil.getShowPushFastApp()
        if (pushApp != null && pushApp.serviceId.isNotEmpty()) {
            Logger.d(TAG, "sublist showPushFastApp.serviceId = ${pushApp.serviceId}")
            // The filtered result is discarded; the call is used only to record matches. Each
            // match overwrites the fields, so the last one wins. Example: ids [x, p, y, p] with
            // push id p give highLightPosition 3.
            data.filterIndexed { index, fastApps ->
                val curServiceId =
                    fastApps.fastApp?.serviceId()
                if (pushApp.serviceId == curServiceId) {
                    Logger.i(TAG, "sublist index = $index")
                    highLightPosition = index
                    highLightApp = fastApps.fastApp
                }
                pushApp.serviceId == curServiceId
            }
            return
        }
        Logger.i(
            TAG,
            "highLight-> showPushFastApp is null or serviceId is null"
        )
    }

    /**
     * 点击事件
     */
    private fun onItemClick(
        fastApp: IFastApp?,
        pos: Int,
        fastAppWithRecommend: FastAppWithRecommend?,
        v: View
    ) {
        if (fastApp?.multiChannel() == "7" && fastApp is FastApp) {
            Logger.i(
                TAG,
                "hosData info: adId = ${fastApp.operationResource?.getBusinessInfo()?.adId}" +
                    " -----adRequestId = ${fastApp.operationResource?.getBusinessInfo()?.adRequestId}" +
                    " -----adUnitId = ${fastApp.operationResource?.getBusinessInfo()?.adUnitId}"
            )
        }
        val index = differ.currentList.indexOfFirst { fastApp == it.fastApp }
        Logger.i(TAG, "fastApp item ${FastAppUtils.isFastAppEnabled()}---${getItemSize()}----$index")
        if (!FastAppUtils.isFastAppEnabled() &&
            index >= (getItemSize() / 2)
        ) {
            Logger.i(TAG, "FastApp item click return")
            return
        }

        if (!DoubleClickUtils.isDoubleClick(v)) {
            Logger.i(TAG, "FastApp item OnClick")
            fastAppManager.recordClickTime()
            if (TrackConfigHolder.getMixStrategy() == 0) {
                // A non-FastApp entry becomes null here, and handleFastAppClick then does nothing.
                val tempFastApp = if (fastApp is FastApp) fastApp else null
                handleFastAppClick(
                    tempFastApp, pos,
                    fastAppWithRecommend?.recommendFastApp?.promotionPurpose
                )
            } else {
                handleMixedClick(fastApp, pos)
            }
        }
    }

    /**
     * 长点击事件
     */
    private fun onItemLongClick(
        fastAppWithRecommend: FastAppWithRecommend?,
        holder: ViewHolder,
        fastApp: IFastApp?,
        pos: Int
    ): Boolean {
        // Uses the same upper-half guard as onItemClick but returns true, so a blocked long press
        // is still consumed.
        val index = differ.currentList.indexOfFirst { fastApp == it.fastApp }
        if (!FastAppUtils.isFastAppEnabled() &&
            index >= (getItemSize() / 2)
        ) {
            Logger.i(TAG, "FastApp item onLongClick return")
            return true
        }

        // These fields must be set before the resubmission below. copyWithState uses them to dim
        // the other cells, and the list listener uses them to open the menu once the list is
        // committed.
        showMenu = true
        menuItem = fastAppWithRecommend
        menuPosition = index
        // The anchor is the itemView's parent rather than the cell itself.
        menuView = holder.itemView.parent as View
        Logger.d(TAG, "TIME_TRACK submitList in longClick")
        submitList(differ.currentList)
        if (TrackConfigHolder.getMixStrategy() == 0) {
            val fastAppTemp = fastApp as? FastApp
            // The long press is tracked with eventType 1 and track false, so no media parameters
            // are added to the event.
            trackItemClick(
                pos, fastAppTemp, createMediaBundle(fastAppTemp?.pkgName()),
                track = false, eventType = 1,
                promotionPurpose = fastAppWithRecommend?.recommendFastApp?.promotionPurpose
            )
        } else {
            val bundle = createMediaBundle(fastApp?.pkgName())
            val pair = buildPositionPair(fastApp, pos)
            FastAppTrackerUtils.mixedClickPointEvent(pair, fastApp, bundle, false, 1, redDot)
        }
        AnimSceneVibratorUtils.applyVibrator()
        return true
    }

    /**
     * 埋点item数据
     */
    private fun trackItemClick(
        position: Int,
        fastApp: FastApp?,
        bundle: Bundle,
        track: Boolean,
        eventType: Int,
        promotionPurpose: String?
    ) {
        val trackId: String
        val eventMap = LinkedHashMap<String, String>()
        // The index found in the list takes priority over the clicked position in the "position"
        // field. Example: an app found at index 3 but clicked as position 5 reports "3"; an app
        // that is not found reports "5".
        val pos = differ.currentList.indexOfFirst { fastApp == it.fastApp }
        eventMap["tp_id"] = trackParams.tpId
        eventMap["tp_name"] = trackParams.tpName
        eventMap["floor"] = "2"
        if (position < getItemSize() && fastApp != null) {
            // eventType 0 is reported as event_type "1". Any other value is reported as "2" and
            // may add menu_fixed_button.
            when (eventType) {
                0 -> {
                    eventMap["event_type"] = "1"
                }
                else -> {
                    eventMap["event_type"] = "2"
                    // When neither condition holds, menu_fixed_button is left out of the event.
                    when {
                        fastApp.multiChannel == "1" -> {
                            eventMap["menu_fixed_button"] = "1"
                        }
                        fastApp.serviceId.isNotEmpty() &&
                            fastApp.operationResource?.isDownloadRecommend() != true &&
                            fastApp.multiChannel != "8" -> {
                            eventMap["menu_fixed_button"] = "0"
                        }
                    }
                }
            }
            // Channel "8" entries and app-icon entries report an empty service_id.
            eventMap["service_id"] = if (fastApp.multiChannel == "8" ||
                fastApp.isAppIconData()
            ) {
                ""
            } else {
                fastApp.serviceId
            }
            eventMap["service_name"] = fastApp.serviceName ?: ""
            eventMap["category_code"] = fastApp.categoryId
            eventMap["brand_name"] = fastApp.brandName ?: ""
            eventMap["service_source"] = "0"
            eventMap["position"] =
                if (pos > -1) "$pos" else position.toString()
            fastApp.recallType?.let {
                eventMap["recall_types"] = it
            }
            fastApp.multiChannel?.let {
                eventMap["multi_channel"] = it
            }
            eventMap["ab_event_type"] = "2"
            eventMap["exp_group_id"] = fastAppManager.getAbtestExpRule()?.expGroupId ?: ""
            eventMap["policy_id"] =
                fastAppManager.getAbtestExpRule()?.policy?.expConfCode ?: ""
            eventMap["algo_id"] = fastApp.algoId ?: ""
            eventMap["algo_trace_id"] = fastApp.algoTraceId ?: ""
            // The ad fields are added only for channel "7". addReportInfo may overwrite repo_info
            // later with its own serialization.
            if (fastApp.multiChannel == "7") {
                eventMap["ad_id"] = fastApp.operationResource?.getBusinessInfo()?.adId ?: ""
                eventMap["resource_id"] = fastApp.operationResource?.getBaseInfo()?.uniqueId ?: ""
                eventMap["ad_request_id"] = fastApp.operationResource?.getBusinessInfo()?.adRequestId ?: ""
                eventMap["repo_info"] =
                    fastApp.operationResource?.getLaunchInfo()?.reportInfo?.toJson(Any::class.java) ?: ""
                eventMap["sdk_source_type"] =
                    fastApp.operationResource?.getBaseInfo()?.resourceSource ?: ""
                eventMap["promotion_purpose"] = promotionPurpose ?: ""
            }
            // A package_name set here is replaced below when the first action's package equals
            // that fixed package string.
            if (!fastApp.appGroupInfo?.pkgName.isNullOrEmpty()) {
                eventMap["package_name"] = fastApp.appGroupInfo?.pkgName ?: ""
            }
            if (fastApp.multiChannel == "10") {
                // A null extra or a null parse result leaves service_index as an empty string.
                eventMap["service_index"] = fastApp.extra?.let {
                    MoshiUtils.fromJson(it, FastAppNativeExtra::class.java)?.serviceIndex
                } ?: ""
            }

            if (fastApp.actionlist.isNullOrEmpty() == false &&
                fastApp.actionlist?.get(0)?.pkgName == "com.baidu.swan"
            ) {
                eventMap["package_name"] = "com.baidu.swan"
            }
            val strategy = TrackConfigHolder.getMixStrategy()

            // policy_type is sent only when a mix strategy is active and the entry is from channel
            // "8".
            if (strategy != 0 && fastApp.multiChannel() == "8") {
                eventMap["policy_type"] = "$strategy"
            }
            addReportInfo(fastApp, eventMap)
            trackId = "880501102"
        } else {
            eventMap["click_type"] = "1"
            val redDotManager = redDot
            // The red-dot payload gets isRecalled from the bundle, defaulting to "0" when that key
            // is absent.
            if (redDotManager != null && redDotManager.hasRedDot()) {
                eventMap["operation_info"] =
                    redDotManager.getTrackInfo(true, bundle.getString("isRecalled") ?: "0")
            }
            trackId = "880501106"
        }

        addMediaParams(track, eventMap, bundle)
        AnalyticsDelegate.trackEvent(0, trackId, eventMap)
    }

    /**
     * The media params are tracked only when the package name is non-empty. A default-channel
     * entry is opened by service id; otherwise the package is launched. With no package and a
     * non-default channel, nothing is launched.
     */
    private fun handleAppIconData(fastApp: FastApp, position: Int, promotionPurpose: String? = null) {
        val pkgName = fastApp.appGroupInfo?.pkgName
        trackItemClick(
            position, fastApp, createMediaBundle(pkgName), pkgName.isNullOrEmpty().not(),
            eventType = 0, promotionPurpose = promotionPurpose
        )
        recordFastAppClick(fastApp)
        if (fastApp.multiChannel == ChannelType.DEFAULT_CHANNEL.getCode()) {
            DefaultAppLinkManager.openDefaultApp(fastApp.serviceId, context)
        } else if (pkgName != null) {
            AppLauncher.launchPackage(context, pkgName, "0")
        }
    }

    /**
     * 点击事件
     */
    private fun handleFastAppClick(fastApp: FastApp?, position: Int, promotionPurpose: String?) {
        fastApp?.let {
            reportBannerExposure(it)
            if (it.isAppIconData()) {
                handleAppIconData(it, position, promotionPurpose)
                return
            }
            val sceneResource = it.operationResource?.takeIf { _ -> it.multiChannel == "4" }
            if (sceneResource != null) {
                reportFrequencyCtrl(sceneResource)
                recordFastAppClick(it)
            } else {
                Logger.d(TAG, "operationResource isNull or multiChannel is not SCENE_CHANNEL")
            }

            if (it.operationResource != null) {
                reportClickEvent(it)
            }

            val code = it.operationResource?.checkAppDownOrRecallAbility()
            Logger.d(TAG, "Check current fastApp down or recall ability : $code")
            val isOperationData = it.multiChannel == "7"

            val isAppGalleryData = it.multiChannel == "8"
            // A null or non-200 code leads to moduleJump. A null code is reported as the string
            // "null".
            if (code == null || code != 200) {
                trackRequestResult(it, code.toString())
                // The callback's appExist doubles as the track flag, so media parameters go into
                // the event only when the target app exists.
                it.moduleJump(context) { appExist: Boolean, bundle: Bundle ->
                    trackItemClick(
                        position, it, bundle,
                        appExist, eventType = 0,
                        promotionPurpose = promotionPurpose
                    )
                    if (it.multiChannel == "4") {
                        CardReporter2.reportCardClick(
                            "PRIMARY_FASTSERVICE", it.serviceName ?: "",
                            it.serviceId
                        )
                    }
                    // Entries that are neither channel "7" nor channel "8" are saved as recent;
                    // those two channels go through handleOperationResource instead.
                    if (!isOperationData && !isAppGalleryData) {
                        saveRecentFastApp(it)
                    } else {
                        handleOperationResource(it.operationResource, appExist, bundle)
                    }
                }
            } else { // 当前应用弹窗提示下载或召回
                trackRequestResult(it, "0")
                it.operationResource?.openAppDownOrRecallPage(
                    object : IDownOrRecallCallback {
                        override fun onResult(
                            actionLocal: Int?,
                            actionEvent: String?,
                            extra: String?
                        ) {
                            trackDownloadResult(it, actionLocal, extra)
                        }
                    }
                )
                // This click is tracked right after the page is requested, not in its result
                // callback. Download outcomes are reported separately by trackDownloadResult.
                trackItemClick(
                    position, it, createMediaBundle("com.hihonor.servicecenter"), track = true,
                    eventType = 0, promotionPurpose = promotionPurpose
                )
            }
        }
    }

    /**
     * Every bundle built here uses landing page "1" and names this app's own package as the media
     * package.
     */
    private fun createMediaBundle(distPkg: String?): Bundle {
        return Bundle().apply {
            putString("media_pkg", AppContext2.getGlobalContext().applicationContext.packageName)
            putString("dist_pkg", distPkg)
            putString("landing_page", "1")
        }
    }

    /**
     * Adds local_req_id and, when present, repo_info serialized with toJson(), which replaces any
     * repo_info written earlier.
     */
    private fun addReportInfo(fastApp: FastApp, eventMap: LinkedHashMap<String, String>) {
        fastApp.localReqId?.let {
            eventMap["local_req_id"] = it
        }
        fastApp.operationResource?.getLaunchInfo()?.reportInfo?.let {
            eventMap["repo_info"] = it.toJson()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    private fun setHighLightViewConfig(fastAppRv: HwRecyclerView?, action: PairActionListener) {
        Logger.d(TAG, "setHighLightViewConfig")
        try {
            val location = IntArray(2)
            fastAppRv?.getLocationOnScreen(location)
            Logger.d(
                TAG, "fastAppRv location on screen left = %s, top = %s",
                location[0], location[1]
            )
            val highLightPositionItemView = getHighLightItemView(fastAppRv)
            if (highLightPositionItemView == null) {
                Logger.d(TAG, "highLight-> highLightPositionItemView is null")
                fastAppRecyclerView = fastAppRv
                highLightCallback = action
                return
            }

            val fastAppIcon = highLightPositionItemView.findViewById<HwImageView>(R.id.fastapp_icon)
            val fastAppName = highLightPositionItemView.findViewById<HwTextView>(R.id.fastapp_name)
            if (fastAppIcon == null || fastAppName == null) {
                Logger.i(TAG, "highLight-> fastAppIcon or fastAppName is null")
                fastAppRecyclerView = fastAppRv
                highLightCallback = action
                return
            }

            val downloadIconResource = highLightApp?.getIconResource()
            // The bluetooth default service gets its own error drawable; every other service falls
            // back to the plain shape.
            val defaultDrawable = if (highLightApp?.serviceId() ==
                DefaultAppLinkManager.DefaultAppService.PKG_BLUETOOTH.serviceId
            ) {
                R.drawable.icon_blooth
            } else {
                R.drawable.shape_fast_app_bg
            }
            val pushServiceId = PushFastAppExposureUtil.getShowPushFastApp()?.serviceId ?: ""
            val currentServiceId = highLightApp?.serviceId() ?: ""
            Logger.d(
                TAG, "highLight-> pushServiceId=$pushServiceId " +
                    " currentServiceId=$currentServiceId"
            )
            if (pushServiceId.isEmpty() || currentServiceId.isEmpty()) {
                Logger.i(TAG, "highLight-> pushServiceId is null or currentServiceId is null")
                resetHighLightInfo()
                return
            }
            if (pushServiceId == currentServiceId) {
                Logger.d(
                    TAG, "highLight-> position in HighLightViewInfo is %s",
                    highLightPosition
                )
                // A null highLightPosition is stored as 0.
                highLightInfo = HighLightViewInfo(
                    highLightPosition ?: 0,
                    highLightApp,
                    downloadIconResource,
                    defaultDrawable,
                    highLightPositionItemView,
                    fastAppIcon,
                    fastAppName
                )
            }
        } catch (throwable: Throwable) {
            Logger.e(TAG, "setHighLightViewConfig error: $throwable")
            resetHighLightInfo()
        }
    }

    private fun getHighLightItemView(fastAppRv: HwRecyclerView?): View? {
        Logger.d(TAG, "getHighLightPositionItemView fastAppRv=$fastAppRv")
        if (fastAppRv == null) return null
        Logger.d(TAG, "highLightViewPosition=$highLightPosition")
        val position = highLightPosition
        if (position != null) {
            // findViewByPosition returns null when that adapter position has no laid-out child,
            // and the caller then defers the highlight.
            return fastAppRv.layoutManager?.findViewByPosition(position)
        }
        Logger.d(TAG, "getHighLightPositionItemView is null")
        return null
    }

    private fun loadHighLightIcon(fastAppIcon: HwImageView) {
        Logger.d(TAG, "setHighLightViewBitmap")
        val highLightInfoData = highLightInfo
        // Loads the saved icon resource, and the error handler reports failures through
        // trackPicLoadFail.
        highLightInfoData?.let { data ->
            fastAppIcon.loadWithOptions(
                data.loadResource,
                placeHolderResId = R.drawable.shape_fast_app_bg,
                errorResId = data.errorResId,
                transformation = arrayOf()
            ) { holder ->
                holder.setOnStringAction { exception ->
                    trackPicLoadFail(data.data?.serviceId(), data.loadResource?.toString(), exception)
                }
            }
        }
    }

    private fun loadCornerMark(cornerIcon: HwImageView) {
        Glide.with(context).load(highLightApp?.cornerMarkIcon())
            .placeholder(R.drawable.shape_fast_app_bg)
            .transform(itemSpacing).into(cornerIcon)
    }

    /**
     * Fills the inflated copy view. The corner icon is hidden when neither a download icon nor a
     * corner-mark URL applies. The view held as needHighLightName is shown for type-2 entries and
     * hidden for other types. The copy's name is then forced visible with the highlighted app's
     * name.
     */
    private fun loadHighLightImages(viewCopy: View) {
        Logger.d(TAG, "highLightViewLoadImage")
        val fastAppIcon = viewCopy.findViewById<HwImageView>(R.id.fastapp_icon)
        fastAppIcon?.let { loadHighLightIcon(it) }
        val cornerIcon = viewCopy.findViewById<HwImageView>(R.id.fastapp_icon_corner)
        val fastAppName = viewCopy.findViewById<HwTextView>(R.id.fastapp_name)
        val bgFloor = highLightInfo?.needHighLightName
        if (highLightApp?.isNeedShowDownloadIcon() != true &&
            TextUtils.isEmpty(highLightApp?.cornerMarkIcon())
        ) {
            Logger.d(
                TAG,
                "highLight-> cornerIcon is null && is not download data"
            )
            cornerIcon.visibility = View.GONE
        } else {
            cornerIcon.visibility = View.VISIBLE
            loadCornerMark(cornerIcon)
        }
        highLightPosition?.let { position ->
            differ.currentList.getOrNull(position)?.apply {
                if (type == 2) {
                    bgFloor?.visibility = View.VISIBLE
                } else {
                    bgFloor?.visibility = View.GONE
                }
            }
        }
        val highLightName = highLightInfo?.data?.name()
        Logger.d(TAG, "name to highLight=%s", highLightName)
        fastAppName.visibility = View.VISIBLE
        fastAppName.text = highLightName
        try {
            highLightApp?.let { handleDownloadBlur(it, viewCopy) }
        } catch (e: Exception) {
            Logger.e(TAG, "handleDownloadViewBlur error:$e")
        }
    }

    /**
     * Hook order: the start hook shows the copy and hides the original icon, name and parent. The
     * end hook restores them on the main thread and reports finish. The stop hook reports stop,
     * clears the highlight state and shows the parent again. The animator is shown only when the
     * popup manager invokes optionDialog.
     */
    private fun startHighLightAnimation(
        decorView: ViewGroup,
        viewParent: View,
        iconView: View?,
        fastAppName: View,
        viewCopy: View,
        action: PairActionListener
    ) {
        Logger.d(
            TAG, "highLight-> startHighLightAnimation highLightViewInfo: %s",
            highLightInfo
        )
        val highLightAnimator = PopupDialogBuilder.create(decorView)
            .setStartAction {
                Logger.d(TAG, "highLight-> setStartAction: enter")
                iconView?.visibility = View.INVISIBLE
                fastAppName.visibility = View.INVISIBLE
                viewCopy.visibility = View.VISIBLE
                viewParent.visibility = View.INVISIBLE
            }
            .setBeforeAction {
                Logger.i(
                    TAG,
                    "animationBefore serviceId=${highLightApp?.serviceId()}"
                )
                viewParent.visibility = View.INVISIBLE
                highLightInfo?.needHighLightName?.visibility = View.GONE
            }
            .setEndAction {
                Logger.d(TAG, "highLight-> setEndAction: enter")
                handler.post {
                    viewParent.visibility = View.VISIBLE
                    iconView?.visibility = View.VISIBLE
                    action.onAnimationFinish()
                }
            }
            .setStopAction {
                Logger.d(TAG, "highLight-> setStopAction: enter animationStop, remove view")
                action.onAnimationStop()
                resetHighLightInfo()
                handler.post {
                    viewParent.visibility = View.VISIBLE
                }
            }

        PopupManager.showPopup(
            PopupConfigInfo(
                SchedulePolicy.NORMAL,
                false,
                optionDialog = { _, _ -> highLightAnimator.show(viewParent, action) }
            )
        )
    }

    /**
     * Public entry point. With no matching app it records a failure and stops at once. Otherwise
     * it resolves the decor view by walking from the cell's parent two levels up to the part2_apps
     * list and taking its root view. Any missing link stops the callback. When highLightInfo is
     * null but a RecyclerView was stored for retry, the callback is not called yet, because
     * bindFastAppItem calls this method again later.
     */
    fun startHighLight(fastAppRv: HwRecyclerView?, callback: PairActionListener) {
        Logger.d(TAG, "getNeedHighLightView")
        if (highLightApp == null) {
            Logger.i(TAG, "highLight-> current fastApp list is not exit push service")
            FastAppTrackHelper.instance.recordHighLightFail()
            callback.onAnimationStop()
            return
        }
        setHighLightViewConfig(fastAppRv, callback)
        val highLightInfo = highLightInfo
        if (highLightInfo != null) {
            val viewParent = highLightInfo.needHighLightLayout
            val iconView = highLightInfo.needHighLightIcon
            val fastAppName = highLightInfo.needHighLightName
            if (viewParent == null) {
                Logger.i(TAG, "highLight-> viewParent is null")
                callback.onAnimationStop()
                return
            }
            val itemViewParent = viewParent.parent?.parent as? View
            if (itemViewParent == null) {
                Logger.i(
                    TAG,
                    "highLight-> itemViewParent is null"
                )
                callback.onAnimationStop()
                return
            }
            val recyclerView = itemViewParent.findViewById<HwRecyclerView>(R.id.part2_apps)
            val decorView = recyclerView?.rootView as? ViewGroup
            if (decorView == null) {
                Logger.i(
                    TAG,
                    "highLight-> rootView is null"
                )
                callback.onAnimationStop()
                return
            }

            val viewCopy =
                LayoutInflater.from(context)
                    .inflate(R.layout.recyclerview_item_highlight, null, false)
            viewCopy.setPadding(
                viewParent.paddingLeft, viewParent.paddingTop, viewParent.paddingRight,
                viewParent.paddingBottom
            )
            loadHighLightImages(viewCopy)
            if (fastAppName != null) {
                startHighLightAnimation(
                    decorView, viewParent,
                    iconView, fastAppName, viewCopy, callback
                )
            } else {
                Logger.i(
                    TAG, "highLight-> high light " +
                        "fastAppName or viewCopy is null"
                )
                callback.onAnimationStop()
            }
        } else {
            Logger.i(
                TAG, "highLight-> highLightViewInfo is null, " +
                    "appRecyclerView: ${fastAppRecyclerView == null}"
            )
            if (fastAppRecyclerView == null) {
                callback.onAnimationStop()
            }
        }
    }

    /**
     * The name view is made visible again before the reference to it is dropped.
     */
    fun resetHighLightInfo() {
        Logger.d(TAG, "highLight-> resetHighLightInfo")
        highLightInfo?.needHighLightName?.visibility = View.VISIBLE
        highLightApp = null
        highLightPosition = null
        highLightInfo = null
        fastAppRecyclerView = null
        highLightCallback = null
    }

    /**
     * Click on the more cell, with the same upper-half guard applied to the raw position. When
     * recall is not allowed on a non-pad device, it tracks with isRecalled "1", records the
     * red-dot click and starts a recall. Otherwise a non-double click needs system recall
     * readiness, shows a toast if that is missing, then tracks and opens the more page.
     */
    private fun onRecallClick(position: Int, view: View) {
        if (!FastAppUtils.isFastAppEnabled() &&
            position >= (getItemSize() / 2)
        ) {
            Logger.i(
                TAG,
                "FastApp item click return$position"
            )
            return
        }

        fastAppManager.recordClickTime()
        if (!recallHelper.isRecallAllowed() && !DeviceConfig.isPadDevice()) {
            val bundle = Bundle().apply {
                putString("media_pkg", context.applicationContext.packageName)
                putString("dist_pkg", "com.hihonor.servicecenter")
                putString("landing_page", "1")
                putString("isRecalled", "1")
            }
            trackItemClick(position, null, bundle, track = true, eventType = 0, promotionPurpose = null)
            if (redDot?.hasRedDot() == true) {
                Logger.d(TAG, "RED_DOT more the next is redDot-servicecenter recalling")
                val activityId = redDot?.getActivityId() ?: ""
                RedDotManager2.clickOperation("hiboard_more", activityId, null)
                // getUsableOperation is started on Dispatchers.Default, off the main thread.
                CoroutineScope(Dispatchers.Default).launch {
                    redDot?.getUsableOperation()
                }
            }
            recallHelper.startRecall(2, callback = ItemActionHandler())
        } else if (!DoubleClickUtils.isDoubleClick(view)) {
            if (!isSystemRecallReady()) {
                Logger.e(
                    TAG, "recall service card center, " +
                        "system not ready"
                )
                ToastUtils.showMessage(
                    context,
                    context.getString(com.hihonor.hiboard.R.string.recall_system_not_ready)
                )
                return
            }
            val bundle = Bundle()
            bundle.putString("media_pkg", context.applicationContext.packageName)
            bundle.putString("dist_pkg", "com.hihonor.servicecenter")
            bundle.putString("landing_page", "1")
            trackItemClick(position, null, bundle, true, 0, null)
            jumpToMorePage()
        }
    }

    /**
     * 消费“更多”item的长按事件
     */
    private fun onMoreLongClick(v: View): Boolean {
        // Returning true consumes the long press on the more cell, so no menu opens for it.
        return true
    }

    /**
     * Binds a placeholder FastApp that carries the bundled asset icon and the "more" label. The
     * click listener captures the position as it was at bind time.
     */
    private fun bindMoreItem(holder: ViewHolder, position: Int) {
        holder.dataBinding.setVariable(
            BR.fastApp,
            FastApp(
                "", "0", "file:///android_asset/fast_app_more_icon.png", "",
                context.getString(R.string.fast_app_more), "", "-1", ArrayList(),
                null, null, null, "0"
            )
        )
        val moreIcon = holder.itemView.findViewById<HwImageView>(R.id.fastapp_icon)
        moreIcon.tag = null
        moreIcon.loadImageWithPlaceholder(
            "file:///android_asset/fast_app_more_icon.png",
            R.drawable.shape_fast_app_bg,
            R.drawable.shape_fast_app_bg
        )
        holder.dataBinding.setVariable(BR.itemLongClickable, false)
        holder.itemView.setOnTouchListener { view, event -> touchListener(view, event) }
        holder.itemView.setOnClickListener { onRecallClick(position, it) }
        holder.itemView.setOnLongClickListener { onMoreLongClick(it) }
    }

    /**
     * Placeholder binding. The touch and click listeners are cleared so a recycled cell keeps no
     * previous handlers.
     */
    private fun bindEmptyItem(holder: ViewHolder) {
        holder.dataBinding.setVariable(
            BR.fastApp,
            FastApp("", "0", "", "", "", "", "-1", ArrayList(), null, null, null, "0")
        )
        val emptyHolder = holder.itemView.findViewById<HwImageView>(R.id.fastapp_icon)
        emptyHolder.tag = null
        emptyHolder.loadImageWithPlaceholder(
            "",
            R.drawable.shape_fast_app_bg,
            R.drawable.shape_fast_app_bg
        )
        holder.dataBinding.setVariable(BR.itemLongClickable, true)
        holder.itemView.setOnTouchListener(null)
        holder.itemView.setOnClickListener(null)
    }

    /**
     * Shown only with a non-empty corner-mark URL and when no download icon is needed; otherwise
     * the view is hidden.
     */
    private fun bindCornerMark(holder: View, fastApp: IFastApp?) {
        val downIcon = holder.findViewById<HwImageView>(R.id.fastapp_icon_corner)
        val cornerMarkIcon = fastApp?.cornerMarkIcon()
        if (!cornerMarkIcon.isNullOrEmpty() && fastApp?.isNeedShowDownloadIcon() == false) {
            downIcon.visibility = View.VISIBLE
            Glide.with(context)
                .load(cornerMarkIcon)
                .placeholder(R.drawable.shape_fast_app_bg)
                .transform(itemSpacing).into(downIcon)
        } else {
            downIcon.visibility = View.GONE
        }
    }

    /**
     * 绑定常用服务item
     */
    private fun bindFastAppItem(
        holder: ViewHolder,
        position: Int,
        holderPayload: List<Any?>?
    ) {
        val fastAppWithRecommend = getItem(position)
        val fastApp = fastAppWithRecommend?.fastApp
        val fastAppIcon = holder.itemView.findViewById<HwImageView>(R.id.fastapp_icon)
        val icon = fastAppWithRecommend?.fastApp?.icon()
        fastAppIcon.tag = null
        val loadResource = fastApp?.getIconResource()
        Logger.d(
            TAG,
            "setFastApp position: $position," +
                "serviceId:${fastApp?.serviceId()}," +
                "serviceName:${fastApp?.name()}loadResource: $loadResource"
        )
        val defaultDrawable = if (fastApp?.serviceId() ==
            DefaultAppLinkManager.DefaultAppService.PKG_BLUETOOTH.serviceId
        ) {
            R.drawable.icon_blooth
        } else {
            R.drawable.shape_fast_app_bg
        }
        val iconHolder = holder.itemView
        bindCornerMark(iconHolder, fastAppWithRecommend?.fastApp)

        val dotHolder = holder.itemView.findViewWithTag<View>("red_dot_only")
        dotHolder?.let {
            Logger.d("remove RED_DOT_ONLY_TAG")
            (it.parent as? ViewGroup)?.removeView(it)
        }
        val bubbleHolder = holder.itemView.findViewWithTag<View>("red_dot_bubble")
        bubbleHolder?.let {
            Logger.d("remove RED_DOT_BUBBLE_TAG")
            (it.parent as? ViewGroup)?.removeView(it)
        }
        val highLightPos = highLightPosition
        if (highLightPos != null && position == highLightPos) {
            highLightCallback?.let { callback ->
                Logger.d(
                    TAG,
                    "bindViewHolder highLightViewStart"
                )
                // Posted on the item view, so startHighLight runs after this bind has returned.
                holder.itemView.post { startHighLight(fastAppRecyclerView, callback) }
            }
        }

        // 如果该服务属于push拉起的，则更新曝光时间
        if (PushFastAppExposureUtil.isSameService(fastApp)) {
            PushFastAppExposureUtil.updateExposureTime()
        }
        holder.itemView.setOnClickListener { onItemClick(fastApp, position, fastAppWithRecommend, it) }
        holder.itemView.setOnLongClickListener {
            onItemLongClick(
                fastAppWithRecommend,
                holder,
                fastApp,
                position
            )
        }

        // "iconNotChanged" comes from FastAppDiffCallback.getChangePayload.
        val tempValue = holderPayload?.contains("iconNotChanged") ?: false
        Logger.d(TAG, "tempValue = %s", tempValue)
        if (tempValue) { // icon没有变化
            return
        }

        fastAppIcon.loadWithOptions(
            loadResource,
            placeHolderResId = R.drawable.shape_fast_app_bg,
            errorResId = defaultDrawable,
            transformation = arrayOf()
        ) { holder ->
            holder.setOnStringAction { exception -> trackPicLoadFail(fastApp?.serviceId(), icon, exception) }
        }
    }

    /**
     * bind新视图
     */
    override fun bindRecyclerViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: List<Any?>?
    ) {
        Logger.d(TAG, "FastAppItemAdapter bindRecyclerViewHolder $position ," + holder.itemView.alpha)
        holder.itemView.animate()?.cancel()
        if (position >= getItemSize()) {
            Logger.e(TAG, "position >= itemSize()")
            return
        }
        val fastAppWithRecommend = getItem(position)
        if (isEmptyPosition(position)) {
            holder.itemView.alpha =
                when (fastAppWithRecommend?.state == 0) {
                    true -> 1.0f
                    else -> 0.5f
                }
            Logger.w(TAG, "position < itemSize() with null")
            return
        }
        // Cleared before dispatch, so only the more cell ends up tagged "item_more".
        holder.itemView.tag = null
        when (fastAppWithRecommend?.type) {
            1 -> {
                Logger.d(
                    TAG, "setMoreItem mCount: $count, " +
                        "position: $position"
                )
                bindMoreItem(holder, position)
                holder.itemView.tag = "item_more"
                redDot?.setItemMoreLayout(null)
                redDot?.showDotFromOperation()
            }
            2 -> {
                Logger.d(
                    TAG, "setEmptyItem mCount: $count, " +
                        "position: $position"
                )
                bindEmptyItem(holder)
            }
            else -> {
                Logger.d(
                    TAG, "setNormalItem mCount: $count, " +
                        "position: $position"
                )
                val fastApp = fastAppWithRecommend?.fastApp
                if (fastApp is FastApp) {
                    handleDownloadBlur(fastApp, holder.itemView)
                }
                // invalidateAll comes before the new variables, so every binding expression is
                // re-evaluated for the reused holder.
                holder.dataBinding.invalidateAll()
                holder.dataBinding.setVariable(BR.fastApp, fastApp)
                holder.dataBinding.setVariable(BR.itemLongClickable, false)
                holder.itemView.setOnTouchListener { view, event -> touchListener(view, event) }
                bindFastAppItem(holder, position, payloads)
            }
        }
        Logger.d(
            TAG, "FAST_APP_REFRESH---bindRecyclerViewHolder---${
                fastAppWithRecommend?.fastApp?.name()
            }"
        )
        // Applies the bound variables now rather than on the next frame.
        holder.dataBinding.executePendingBindings()
    }

    /**
     * With a red dot on a non-pad device it first tries the red dot's deeplink and falls back to
     * the more page when that fails. The red-dot click is recorded on both outcomes. Without a red
     * dot it opens the more page directly.
     */
    private fun jumpToMorePage() {
        if (redDot?.hasRedDot() == true && !DeviceConfig.isPadDevice()) {
            Logger.d(TAG, "RED_DOT more jumping to specific page 6-click ${redDot?.getDeeplink()}")

            val result = FastAppUtils.jumpToSpecificPage(redDot?.getDeeplink())
            if (result) {
                val activityId = redDot?.getActivityId() ?: ""
                RedDotManager2.clickOperation("hiboard_more", activityId, null)
                Logger.d(TAG, "RED_DOT more has entered in specified page")
            } else {
                Logger.d(TAG, "RED_DOT more jumping failed")
                fastAppManager.jumpToMoreFastAppPage("FastAppFloor")
                val activityId = redDot?.getActivityId() ?: ""
                RedDotManager2.clickOperation("hiboard_more", activityId, null)
            }
        } else {
            Logger.d(TAG, "RED_DOT more jumping without red dot")
            fastAppManager.jumpToMoreFastAppPage("FastAppFloor")
        }
    }

    private fun recordFastAppClick(fastApp: FastApp) {
        fastAppManager.reportYOYOEvent("1", fastApp)
    }

    private fun reportClickEvent(fastApp: FastApp) {
        val bundle = Bundle()
        bundle.putInt("type", 0)
        fastApp.operationResource?.recordClickEvent(bundle)
    }

    /**
     * Success and failure both reset the recall state, restore the image state and send the same
     * track event, all on the main thread.
     */
    private inner class ItemActionHandler : RecallGate.RecallCallback {
        override fun onSuccess(userId: Int, accountUserId: String?) {
            handler.post {
                redDot?.resetRecalling()
                adapter?.changeImageState(0)
                trackRecallCardCenter(1, 0, redDot?.isRecalling())
            }
        }

        override fun onFailure(from: Int, reason: String) {
            Logger.d(
                TAG, "recall service card center from=%s, " +
                    "start recall failed, " + "msg: %s", from, reason
            )
            handler.post {
                redDot?.resetRecalling()
                adapter?.changeImageState(0)
                trackRecallCardCenter(1, 0, redDot?.isRecalling())
            }
        }
    }

    /**
     * action_data is sent only when actionLocal is 0. A null actionLocal is reported as "null".
     */
    private fun trackDownloadResult(fastApp: FastApp, actionLocal: Int?, actionData: String?) {
        val trackMap = LinkedHashMap<String, String>()
        trackMap["area_code"] = "2"
        trackMap["result_code"] = "$actionLocal"
        if (actionLocal == 0) {
            trackMap["action_data"] = actionData ?: ""
        }
        trackMap["service_id"] = if (fastApp.multiChannel == "8" ||
            fastApp.isAppIconData()
        ) {
            ""
        } else {
            fastApp.serviceId
        }

        trackMap["service_name"] = fastApp.serviceName ?: ""

        addReportInfo(fastApp, trackMap)
        AnalyticsDelegate.trackEvent(0, "880501147", trackMap)
    }

    private fun trackRequestResult(fastApp: FastApp, actionEvent: String) {
        val trackMap = LinkedHashMap<String, String>()
        trackMap["area_code"] = "2"
        trackMap["result_code"] = actionEvent
        trackMap["service_id"] = if (fastApp.multiChannel == "8" ||
            fastApp.isAppIconData()
        ) {
            ""
        } else {
            fastApp.serviceId
        }
        trackMap["service_name"] = fastApp.serviceName ?: ""

        addReportInfo(fastApp, trackMap)

        AnalyticsDelegate.trackEvent(0, "880501148", trackMap)
    }

    /**
     * Internal so that the companion bridge can call it. A null third argument sends an empty
     * extra.
     */
    internal fun trackRecallCardCenter(actionLocal: Int, actionEvent: Int, tyep: Int?) {
        val trackMap = LinkedHashMap<String, String>()
        trackMap["action_local"] = actionLocal.toString()
        trackMap["action_event"] = actionEvent.toString()
        trackMap["extra"] = tyep?.toString() ?: ""
        trackMap["card_id"] = ""
        trackMap["service_id"] = ""
        Logger.d(TAG, "recallServiceCardCenterAppTracker-- eventMap==$trackMap")
        AnalyticsDelegate.trackEvent(0, "880501171", trackMap)
    }

    /**
     * A null or empty list only logs; otherwise null items are dropped before reporting.
     */
    private fun reportFrequencyCtrl(operationResource: OperationResource) {
        val frequencyCtrlInfoList = operationResource.getLaunchInfo().frequencyCtrlInfoList?.takeIf {
            it.isNotEmpty()
        }
        if (frequencyCtrlInfoList != null) {
            fastAppManager.reportFreqCtrlEvent("1", frequencyCtrlInfoList.filterNotNull(), "")
        } else {
            Logger.d(
                TAG,
                "FrequencyCtrlInfoList isNullOrEmpty"
            )
        }
    }

    /**
     * The same code, "0" when the app exists and "1" when it does not, is written to actionState
     * and to the JSON payload alongside dbType.
     */
    private fun reportDeeplinkResult(
        resource: OperationResource?,
        appExist: Boolean,
        dbType: String
    ) {
        Bundle().apply {
            putString("actionName", "CALL_DEEPLINK_RESULT")
            val code = if (appExist) "0" else "1"
            putString("actionState", code)
            val actionData = JSONObject().apply {
                put("code", code)
                put("dbType", dbType)
            }
            putString("actionData", actionData.toString())
            Logger.d(TAG, "handleReportDeeplinkResultEvent actionData:$actionData bundle: $this")
            resource?.recordSpecialEvent(this)
        }
    }

    /**
     * The frequency report is sent only for "operation" and "third_party" sources. The deeplink
     * result is reported whenever the bundle has a landing_page. Example: landing_page "1" reports
     * dbType "0".
     */
    private fun handleOperationResource(
        resourceStandard: OperationResource?,
        appExist: Boolean,
        bundle: Bundle
    ) {
        if (resourceStandard == null) {
            return
        }
        val resourceSource = resourceStandard.getBaseInfo().resourceSource
        val isNeedReport = resourceSource == "operation" || resourceSource == "third_party"
        if (isNeedReport) {
            reportFrequencyCtrl(resourceStandard)
        } else {
            Logger.d(
                TAG,
                "operationResource isNull or source error"
            )
        }
        val landingPageVal = bundle.getString("landing_page")?.mapLandingPageType()
        landingPageVal?.let {
            reportDeeplinkResult(resourceStandard, appExist, landingPageVal)
        }
    }

    private fun addMediaParams(
        track: Boolean,
        eventMap: LinkedHashMap<String, String>,
        bundle: Bundle
    ) {
        if (!track) {
            return
        }
        // Missing bundle keys are written as empty strings.
        eventMap["media_pkg"] = bundle.getString("media_pkg", "")
        eventMap["dist_pkg"] = bundle.getString("dist_pkg", "")
        eventMap["landing_page"] = bundle.getString("landing_page", "")
    }

    /**
     * A ViewStub leaves the hierarchy once it is inflated, so a null stub together with a found
     * download view means an earlier bind already inflated it, and the view only needs showing
     * again. Errors are caught and logged.
     */
    private fun handleDownloadBlur(fastApp: IFastApp?, itemView: View) {
        if (fastApp == null) {
            return
        }
        try {
            val downloadImage = itemView.findViewById<DownloadIconView>(R.id.fastapp_download_view)
            if (fastApp.isNeedShowDownloadIcon()) {
                // 利用ViewStub加载出DownloadView
                val stub = itemView.findViewById<ViewStub>(R.id.fastapp_icon_download)
                if (stub == null && downloadImage != null && downloadImage.visibility == View.GONE) {
                    downloadImage.visibility = View.VISIBLE
                } else {
                    val view = stub.inflate()
                    if (view is DownloadIconView) {
                        view.setIsBlur(HnBlurHelper.isSupportRealTimeBlur())
                    }
                }
            } else {
                if (downloadImage != null && downloadImage.visibility == View.VISIBLE) {
                    downloadImage.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "handleDownloadViewBlur error:$e")
        }
    }

    private fun saveRecentFastApp(fastApp: IFastApp) {
        fastAppManager.saveRecentFastApp(fastApp, "10")
    }

    /**
     * Adds the network type and a connected flag ("1" or "0") to the failure report.
     */
    private fun trackPicLoadFail(serviceId: String?, resourceUrl: String?, result: String?) {
        val trackMap = LinkedHashMap<String, String>()
        trackMap["service_id"] = serviceId ?: ""
        trackMap["resource_url"] = resourceUrl ?: ""
        trackMap["net"] = NetworkUtils.getNetworkType(getServiceCoreGlobalContext())
        trackMap["net_connect"] =
            if (NetworkUtils.isNetworkConnected(AppContext2.getGlobalContext())) "1" else "0"
        trackMap["exception"] = result ?: ""
        Logger.d(TAG, "picLoadFail----$trackMap")
        AnalyticsDelegate.trackEvent(1, "880504010003", trackMap)
    }

    /**
     * Maps "1"→"0", "2"→"3" and "3"→"2", and anything else to "1".
     */
    private fun String.mapLandingPageType(): String {
        return when (this) {
            "1" -> {
                "0"
            }
            "2" -> {
                "3"
            }
            "3" -> {
                "2"
            }
            else -> {
                "1"
            }
        }
    }

    /**
     * Sets the name color on every bind, which overrides whatever color the recycled view carried.
     */
    private fun applyNameColor(holder: ViewHolder) {
        (holder.dataBinding as? FastAppFloorItemBinding)?.also {
            it.fastappName?.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.fast_app_name_color
                )
            )
        }
    }

    /**
     * Alpha follows the entry state. A cell whose name text is already set and that has no "anim"
     * payload is bound directly. A fresh cell with empty text, or an "anim" payload, runs the item
     * animation first. Example: the first bind of a new holder takes the animation path.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        Logger.d(
            TAG, "onBindViewHolder_onBindViewHolder payloads = %s", payloads.toString()
        )
        if (holder.dataBinding is FastAppFloorItemBinding) {
            applyNameColor(holder)
        }
        val dataBinding = holder.dataBinding as? FastAppFloorItemBinding
        val text = dataBinding?.fastappName?.text
        val textIsNull = text.isNullOrEmpty()

        Logger.d(
            TAG, "onBindViewHolder_onBindViewHolder " +
                "text = %s --- isShowMenu = %s", dataBinding?.fastappName?.text, showMenu
        )
        holder.itemView.alpha =
            when (getItem(position)?.state == 0) {
                true -> 1.0f
                else -> 0.5f
            }

        if (!textIsNull && !payloads.contains("anim")) {
            bindRecyclerViewHolder(holder, position, payloads)
        } else {
            onBindViewHolderInner(holder, position, payloads)
        }
    }

    private fun onBindViewHolderInner(
        holderInner: ViewHolder,
        positionInner: Int,
        payloadsInner: List<Any?>
    ) {
        (holderInner.dataBinding as? FastAppFloorItemBinding)?.also { dataBinding ->
            val showDot = dataBinding.fastappIconCorner.visibility == View.VISIBLE
            val curService = getItem(positionInner)?.fastApp
            val isExitCornerIcon = !curService?.cornerMarkIcon().isNullOrEmpty()
            animationHelper.executeItemAnimation(
                dataBinding.fastappIcon,
                dataBinding.fastappIconCorner,
                dataBinding.fastappName,
                dataBinding.fastappIconCp,
                dataBinding.fastappIconCornerCp,
                dataBinding.fastappNameCp,
                showDot, isExitCornerIcon
            ) {
                bindRecyclerViewHolder(holderInner, positionInner, payloadsInner)
            }
        } ?: bindRecyclerViewHolder(holderInner, positionInner, payloadsInner)
    }

    /**
     * Used when the mix strategy is 0. Two entries count as unchanged only if they are equal,
     * their icon bitmaps match and their state values are the same.
     */
    class FastAppDiffCallback : DiffUtil.ItemCallback<FastAppWithRecommend>() {

        override fun areContentsTheSame(
            oldItem: FastAppWithRecommend,
            newItem: FastAppWithRecommend
        ): Boolean {
            val oldAppIcon: Bitmap? =
                (oldItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap
            val newAppIcon: Bitmap? =
                (newItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap
            val result = isBitmapSame(oldAppIcon, newAppIcon)

            Logger.d(
                TAG,
                "areContentsTheSame " + "${oldItem.fastApp?.appName()}-${newItem.fastApp?.appName()} " +
                    "bitmapResult:$result, oldAppIcon:$oldAppIcon, newAppIcon:$newAppIcon," +
                    "oldState:${oldItem.state},newState:${newItem.state}"
            )

            return oldItem == newItem && result && oldItem.state == newItem.state
        }

        /**
         * Reference equality also covers both being null, which includes icons that are not
         * BitmapDrawable, so those count as the same. Bitmaps of the same size compare only their
         * middle row. Example: a 96×96 icon compares the 96 pixels of row 48.
         */
        fun isBitmapSame(oldBitmap: Bitmap?, newBitmap: Bitmap?): Boolean {
            if (oldBitmap == newBitmap) {
                return true
            }
            if (oldBitmap == null || newBitmap == null) {
                return false
            }
            if (oldBitmap.width != newBitmap.width || oldBitmap.height != newBitmap.height) {
                return false
            }
            // 只比较中间一行像素
            val y = oldBitmap.height / 2
            val width = oldBitmap.width
            for (i in 0 until width) {
                if (oldBitmap.getPixel(i, y) != newBitmap.getPixel(i, y)) {
                    return false
                }
            }
            return true
        }

        /**
         * "iconNotChanged" lets bindFastAppItem skip the icon reload. A null payload means a full
         * rebind.
         */
        override fun getChangePayload(
            oldItem: FastAppWithRecommend,
            newItem: FastAppWithRecommend
        ): Any? {
            Logger.d(
                TAG, "getChangePayload oldItem.name = %s --- " +
                    "newItem.name = %s ==== oldItem.icon = %s --- " +
                    "newItem.icon = %s",
                oldItem.fastApp?.appName(), newItem.fastApp?.appName(),
                oldItem.fastApp?.icon(), newItem.fastApp?.icon()
            )
            val result = isBitmapSame(
                (oldItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap,
                (newItem.fastApp?.getIconResource() as? BitmapDrawable)?.bitmap
            )
            return if (oldItem.fastApp?.icon() == newItem.fastApp?.icon() && result) {
                "iconNotChanged"
            } else {
                null
            }
        }

        override fun areItemsTheSame(
            oldItem: FastAppWithRecommend,
            newItem: FastAppWithRecommend
        ): Boolean {
            return isSameFastApp(oldItem, newItem)
        }

        /**
         * When both entries carry a recommendation, identity is the fastApp's bannerUid, and two
         * null uids count as the same item. Otherwise the fastApp objects are compared by equals.
         */
        fun isSameFastApp(
            oldItem: FastAppWithRecommend?,
            newItem: FastAppWithRecommend?
        ): Boolean {
            if (oldItem == null || newItem == null) {
                return false
            }
            return if (oldItem.recommendFastApp != null && newItem.recommendFastApp != null) {
                val oldBannerUid = oldItem.fastApp?.bannerUid()
                val newBannerUid = newItem.fastApp?.bannerUid()
                Logger.d(TAG, "hRecommendFastApp change ---- ${oldBannerUid == newBannerUid}")
                oldBannerUid == newBannerUid
            } else {
                oldItem.fastApp == newItem.fastApp
            }
        }
    }

    /**
     * Prefers the list index over the clicked position. The Boolean says whether the chosen index
     * is below the list size. Example: a missing app clicked at 7 in a list of 5 gives ("7",
     * false).
     */
    private fun buildPositionPair(
        fastApp: IFastApp?,
        position: Int
    ): Pair<String, Boolean> {
        val pos = differ.currentList.indexOfFirst { fastApp == it.fastApp }
        val finalPos = if (pos > -1) {
            pos
        } else {
            position
        }
        return Pair(finalPos.toString(), finalPos < getItemSize())
    }

    /**
     * code stays 0 unless a channel-"7" FastAppMix has an operation resource. A code of 200 opens
     * the download or recall page; any other code, including 0, reports the result and goes
     * through moduleJump.
     */
    private fun handleMixedClick(fastApp: IFastApp?, position: Int) {
        if (fastApp == null) {
            return
        }
        reportBannerExposure(fastApp)
        if (fastApp.isAppIconData() && fastApp is FastApp) {
            handleAppIconData(fastApp, position)
            return
        }
        val isOperationData = fastApp.multiChannel() == "7"

        val isAppGalleryData = fastApp.multiChannel() == "8"

        Logger.d(
            TAG, "mixedHandleFastAppClick " +
                "start, fastApp serviceName: ${fastApp.name()}"
        )
        var code = 0
        if (isOperationData && fastApp is FastAppMix) {
            fastApp.operationResource?.let {
                reportFrequencyCtrl(it)
            }
            FastAppTrackerUtils.reportFastAppClick(fastApp)

            fastApp.operationResource?.let {
                code = it.checkAppDownOrRecallAbility()
            }
            Logger.d(
                TAG,
                "Check current fastApp down or recall ability : $code"
            )
            if (code == 200) {
                FastAppTrackerUtils.reportResultEvent(fastApp, code.toString())

                fastApp.operationResource?.openAppDownOrRecallPage(
                    object : IDownOrRecallCallback {
                        override fun onResult(
                            actionLocal: Int?,
                            actionEvent: String?,
                            extra: String?
                        ) {
                            FastAppTrackerUtils.reportActionEvent(fastApp, actionLocal, extra)
                        }
                    }
                )
                val bundle = createMediaBundle("com.hihonor.servicecenter")
                FastAppTrackerUtils.mixedClickPointEvent(
                    buildPositionPair(fastApp, position),
                    fastApp, bundle, true,
                    0, redDot
                )
            }
        }
        if (code != 200) {
            FastAppTrackerUtils.reportResultEvent(fastApp, code.toString())
            Logger.d(
                TAG,
                "moduleJump fastApp: $fastApp"
            )
            fastApp.moduleJump(context) { appExist: Boolean, bundle: Bundle ->
                val pair = buildPositionPair(fastApp, position)
                FastAppTrackerUtils.mixedClickPointEvent(
                    pair,
                    fastApp, bundle, appExist,
                    0, redDot
                )
                if (!isOperationData && !isAppGalleryData) {
                    saveRecentFastApp(fastApp)
                } else {
                    if (fastApp is FastAppMix) {
                        handleOperationResource(
                            fastApp.operationResource, appExist,
                            bundle
                        )
                    }
                }
            }
        }
    }

    /**
     * Public bridges to the private tracking helpers, used by handlers outside this class.
     */
    companion object {
        private const val TAG = "FastAppItemAdapter"

        /** The icon load error handlers report a failed load through the adapter. */
        fun invokePicLoadFail(adapter: FastAppItemAdapter, serviceId: String?, resource: String?, errorMessage: String?) {
            adapter.trackPicLoadFail(serviceId, resource, errorMessage)
        }

        /** The recall result handler reports the recall of the service card center through the adapter. */
        fun invokeRecallTrack(adapter: FastAppItemAdapter, position: Int, cleanStatus: Int, result: Int?) {
            adapter.trackRecallCardCenter(position, cleanStatus, result)
        }
    }
}
