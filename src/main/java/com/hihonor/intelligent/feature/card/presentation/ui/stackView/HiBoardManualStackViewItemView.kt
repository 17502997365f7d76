/*
 * Hosts one card inside a manual stack view and passes background, metadata, colour, content and
 * visibility calls to the child card view it finds. On a finger lift that is not a drag, it
 * reports the click and saves the card as a recent card, each on a background coroutine.
 * cachedCardWidth and cachedCardHeight link onAttachedToWindow, onMeasure, setContentViewSize and
 * setContentViewWithoutPadding so the content keeps the stack's closed-state size. setDragging
 * switches a flag that makes requestLayout do nothing, and setPermanent should run before touches
 * arrive, because the reports read itemPermanent.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.stackView

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.hihonor.hiboard.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentOperationHandleHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.intelligent.recentcard.domain.model.RecentCardPermanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.CardInfoUtils2
import unnamed.CardMetaData
import unnamed.CardView3
import unnamed.CardVisibilityListener
import unnamed.TpInfo
import unnamed.DependencyRegistry2
import unnamed.DeviceInfoProvider
import unnamed.HiBoardState
import unnamed.RecentCardRepositoryHolder
import unnamed.StackViewUtils
import unnamed.TaskReportUtil
import unnamed.ViewClickListener2

@SuppressLint("ViewConstructor")
class HiBoardManualStackViewItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : HnStackViewItemView(context, attrs), CardView3, CardVisibilityListener {
    /**
     * Card record used by the click reports and the recent-card save; getPermanent may replace it
     * with the matching entry from the permanent map.
     */
    private var itemPermanent: IPermanent? = null

    /**
     * Last size applied by setContentViewSize; 0 means no size has been applied yet.
     */
    private var cachedCardWidth: Int = 0
    private var cachedCardHeight: Int = 0

    // 拖拽中为true，期间屏蔽requestLayout
    private var dragging = false
    /**
     * First child captured when a drag starts, so its layout request can be re-issued when the
     * drag ends.
     */
    private var draggedView: View? = null

    /**
     * Cached child card view; getCardView checks it and finds it again by tag when it is no longer
     * a direct child.
     */
    private var cardView: CardView3? = null

    /**
     * Fallback returned by getBackgroundView when there is no child card view, so callers never
     * get null.
     */
    private val emptyView: Space by lazy { Space(context) }

    init {
        // A clickable view consumes ACTION_DOWN, so it keeps receiving the rest of the gesture,
        // including the ACTION_UP that dispatchTouchEvent reacts to.
        isClickable = true
    }

    private val stackView: HiBoardManualStackView?
        get() = StackViewUtils.findManualStackView(this)

    fun getPermanent(): IPermanent? {
        // A stack id that is null or blank means the stored record is not the resolved card, so it
        // is looked up again in the current permanent map.
        if (itemPermanent?.getStackId().isNullOrBlank()) {
            val permanentTmp = itemPermanent
            permanentTmp?.let {
                val realCard = DependencyRegistry2.permanentManager
                    .initPermanents()
                    .value?.let { originalMap ->
                        PermanentOperationHandleHelper.instance.findPermanentFromPermanentMap(
                            permanentTmp,
                            originalMap
                        )
                    }
                Logger.d(TAG, "getPermanent realCard = $realCard")
                // Overwrites the stored record with the lookup result, which is null when the map
                // has no value or the helper finds no match.
                itemPermanent = realCard
            }
        }
        return itemPermanent
    }

    fun setPermanent(permanent: IPermanent) {
        itemPermanent = permanent
    }

    /**
     * ViewGroup's other addView overloads route through this one, so any child that is a CardView3
     * gets cached here.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        if (child is CardView3) {
            cardView = child
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Both handlers act only on ACTION_UP outside a drag, and the event is then dispatched as
        // usual.
        clickPointEvent(ev)
        saveRecentCard(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun getBackgroundView(): View {
            val backgroundView = getCardView()?.getBackgroundView()
            return backgroundView ?: emptyView
        }

    override fun getCardMetaData(): CardMetaData {
            val cardMetaData = getCardView()?.getCardMetaData()
            return cardMetaData ?: super<CardView3>.getCardMetaData()
        }

    // 缓存的卡片视图不再是直接子视图时，按tag重新查找
    override fun getCardView(): CardView3? {
        // A cached view whose parent is no longer this view counts as stale, just like a missing
        // one.
        val view = this.cardView as? View
        if (view == null || view.parent != this) {
            this.cardView = findViewWithTag<View>(R.string.tag_card_view_holder) as CardView3?
        }
        return this.cardView
    }

    fun clickPointEvent(ev: MotionEvent?) {
        if (ev == null) {
            return
        }
        // The click is skipped while the dragging-view tag holds the string "true", so ending a
        // drag is not reported as a click.
        if (ev.action == MotionEvent.ACTION_UP &&
            "true" != getTag(R.id.tag_dragging_view)
        ) {
            // Each click starts a new scope that is not tied to the view's lifecycle, and
            // itemPermanent is read when the coroutine runs, not when the finger lifts.
            CoroutineScope(Dispatchers.Default).launch {
                val exposureNum = StackPermanentManager.getInstance()
                    .queryExposureNum(itemPermanent)
                if (!isCardTypeThree()) {
                    trackClickEvent()
                }
                // When the stack is open the source is the fixed "A01"; otherwise a tp id is taken
                // from a new TpInfo.
                val clickSource = if (isPermanentFloor()) {
                    "A01"
                } else {
                    TpInfo().tpId
                }
                TaskReportUtil.reportTask(
                    "1",
                    clickSource,
                    itemPermanent?.serviceId(),
                    itemPermanent?.cardId(),
                    itemPermanent?.classifyInfo(),
                    null,
                )
                // Back on the main thread, the exposure count is written into clickNum, but only
                // when the record is a Permanent.
                withContext(Dispatchers.Main) {
                    (itemPermanent as? Permanent)?.clickNum = exposureNum
                    itemPermanent?.let {
                        setPermanent(it)
                    }
                }
            }
        }
    }

    /**
     * 埋点上报
     */
    val eventMap = LinkedHashMap<String, String>()

    /**
     * Synchronized on this view because eventMap is shared and this method is called from
     * background coroutines.
     */
    @Synchronized
    fun trackClickEvent(clickId: String? = null) {
        var extarParams: Map<String, String>? = null
        itemPermanent?.let { permanent ->
            if (isPermanentFloor()) {
                val params = mapOf("tp_id" to "A01")
                extarParams = if (extarParams == null) {
                    params
                } else extarParams
            }
            PermanentTrackHelper.instance
                .fillEventMap(permanent, eventMap, extarParams, true)
            // For type "2" cards whose class name is in the express widget package, the bind state
            // is added as express_bind.
            if (permanent.type() == "2" &&
                permanent.className()
                    .startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.")
            ) {
                eventMap["express_bind"] = StackPermanentManager.getInstance().expressHasBind
            }
        }
        eventMap["qe_ver"] = CardInfoUtils2.getVersionInfo().second
        // "0" only when the collapse state is set and the mine page is visible; in every other
        // case "1".
        eventMap["collapse_status"] =
            if (CardCollapseDispatcher.isCollapseState && HiBoardState.isMineVisible()) "0" else "1"
        eventMap["event_type"] = "1"
        clickId?.let {
            eventMap["qe_click"] = it
        }
        fillJumpPackageInfo()
        // An open stack takes its floor position and may give null, which leaves the position key
        // out. Otherwise the card position is looked up by stack id and turned into a string.
        val finalPosition = if (isPermanentFloor()) {
            StackViewUtils.findManualStackView(this)?.getPosition4PermanentFloor()
        } else {
            PermanentEventManager.instance
                .getCardPosition(itemPermanent?.getStackId()).toString()
        }
        finalPosition?.let {
            eventMap["position"] = it
        }
        // eventMap is not cleared between calls, so keys written on an earlier click, such as
        // dist_pkg, stay in later reports unless they are overwritten.
        AnalyticsDelegate.trackEvent(0, "880501103", eventMap)
    }

    /**
     * 填充信息
     */
    private fun fillJumpPackageInfo() {
        val type = itemPermanent?.type()
        // For type "2", express widgets report this app's own package when
        // DeviceInfoProvider.isSupported() is false; other type "2" cards use their package name,
        // and all other types use distPkgName. A missing value becomes "".
        var distPkg: String = if (type == "2") {
            if (itemPermanent?.className()?.startsWith("com.hihonor.servicecardcenter.feature.express.presentation.widget.") == true &&
                !DeviceInfoProvider.isSupported()
            ) {
                AppContext.globalContext.packageName
            } else {
                itemPermanent?.packageName() ?: ""
            }
        } else {
            itemPermanent?.distPkgName ?: ""
        }
        eventMap["jump_package_source"] = "1"
        eventMap["jump_package_name"] = distPkg
        // Type "3" clears jump_package_source and returns before dist_pkg, media_pkg and
        // landing_page are written.
        if (type == "3") {
            eventMap["jump_package_source"] = ""
            return
        }
        if (distPkg.isEmpty()) {
            return
        }
        eventMap["dist_pkg"] = distPkg
        eventMap["media_pkg"] = AppContext.globalContext.packageName
        eventMap["landing_page"] = "1"
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val stackView = StackViewUtils.findManualStackView(this) ?: return
        val cardWidth = stackView.hnStackInfo.closeStateCardWidth
        val cardHeight = stackView.hnStackInfo.closeStateCardHeight
        // A zero closed-state size means the stack has not worked out its card size yet, so
        // nothing is applied.
        if (cardWidth == 0 || cardHeight == 0) {
            return
        }
        // The size is applied only when it differs from the cache. For example, a 0x0 cache and a
        // 300x200 stack size lead to setContentViewSize(300, 200).
        if (cachedCardWidth != cardWidth || cachedCardHeight != cardHeight) {
            cachedCardWidth = cardWidth
            cachedCardHeight = cardHeight
            setContentViewSize(cardWidth, cardHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var cardWidth = MeasureSpec.getSize(widthMeasureSpec)
        var cardHeight = MeasureSpec.getSize(heightMeasureSpec)
        val stackInfo = stackView?.hnStackInfo
        val stackView = stackView
        // 置于收起状态时限制尺寸
        if (stackView != null && StackViewUtils.isClosed(stackView)) {
            stackInfo?.let {
                if (it.closeStateCardWidth != 0) {
                    cardWidth = it.closeStateCardWidth
                }
                if (it.closeStateCardHeight != 0) {
                    cardHeight = it.closeStateCardHeight
                }
                if (cachedCardWidth != cardWidth || cachedCardHeight != cardHeight) {
                    setContentViewSize(cardWidth, cardHeight)
                }
            }
        }
        // The incoming specs are passed on unchanged; the closed-state size reaches the content
        // only through setContentViewSize.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun saveRecentCard(ev: MotionEvent?) {
        if (ev == null) {
            return
        }
        if (ev.action == MotionEvent.ACTION_UP &&
            "true" != getTag(R.id.tag_dragging_view)
        ) {
            // The card is captured at the finger lift, before the coroutine runs.
            val itemPermanent = itemPermanent
            // A new scope on the default dispatcher for each lift, not tied to the view's
            // lifecycle.
            CoroutineScope(Dispatchers.Default).launch {
                // Missing card and service ids become "", and the second argument is always "".
                val recentCardPermanent = RecentCardPermanent(
                    itemPermanent?.cardId() ?: "",
                    "",
                    serviceId = itemPermanent?.serviceId() ?: "",
                    type = NumberUtils.toIntSafely(itemPermanent?.type()),
                    size = itemPermanent?.size(),
                    serviceName = itemPermanent?.serviceName(),
                    brief = itemPermanent?.brief(),
                    showImgUrl = itemPermanent?.showImgUrl(),
                    showPackageName = itemPermanent?.packageName(),
                    showClassName = itemPermanent?.className(),
                    showUrl = itemPermanent?.showUrl(),
                    versionCode = itemPermanent?.versionCode(),
                    rpkDownloadUrl = itemPermanent?.rpkDownloadUrl(),
                    minPlatformVersion = itemPermanent?.minPlatformVersion(),
                    cardName = itemPermanent?.cardName(),
                    appName = itemPermanent?.appName(),
                    pState = itemPermanent?.pState(),
                    classifyInfo = itemPermanent?.classifyInfo(),
                )
                // Marks where the recent card came from before it is saved.
                recentCardPermanent.resource = "3"
                RecentCardRepositoryHolder.saveRecentCard(recentCardPermanent)
            }
        }
    }

    fun setDragging(isDragging: Boolean) {
        // The drag handling only runs on API 29 and above; on older versions dragging stays false
        // and requestLayout is never blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dragging = isDragging
            if (isDragging) {
                draggedView = getChildAt(0)
            } else {
                val currentChild = getChildAt(0)
                // 拖拽结束时子视图仍在等待布局，则重新请求布局
                if (currentChild != null && currentChild.isLayoutRequested) {
                    Logger.d(
                        TAG,
                        "hiboard_drag " + itemPermanent?.cardName() + " isLayoutRequested during open delete, requestLayout again!"
                    )
                    currentChild.requestLayout()
                }
                // The child present at drag start may have been replaced, so its pending layout
                // request is also re-issued when it still has one.
                if (currentChild != draggedView &&
                    draggedView?.isLayoutRequested == true
                ) {
                    draggedView?.requestLayout()
                }
                draggedView = null
            }
        }
    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clears the cache so getCardView does not return a removed child.
        this.cardView = null
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        // Only the cached child clears the cache here; getCardView's parent check covers the other
        // ways a child can be removed.
        if (view == this.cardView) {
            this.cardView = null
        }
    }

    override fun requestLayout() {
        // 拖拽时不允许 requestlayout 更改布局
        if (dragging) {
            return
        }
        super.requestLayout()
    }

    override fun setContentViewSize(cardWidth: Int, cardHeight: Int) {
        // Without layout params on the content view nothing is applied and the cache stays as it
        // was, so a later attach or measure tries again.
        if (contentView?.layoutParams != null) {
            Logger.d(TAG, "setContentViewSize width=$cardWidth, height=$cardHeight")
            this.cachedCardWidth = cardWidth
            this.cachedCardHeight = cardHeight
            super.setContentViewSize(cardWidth, cardHeight)
        }
    }

    override fun setContentViewWithoutPadding(view: View?) {
        super.setContentViewWithoutPadding(view)
        // A new content view gets the last cached size, but only when both dimensions are
        // non-zero.
        val width = cachedCardWidth
        if (width != 0) {
            val height = cachedCardHeight
            if (height != 0) {
                setContentViewSize(width, height)
            }
        }
        if (view != null && view is HonorCardViewRoot) {
            Logger.d(
                TAG,
                "HonorCardViewRoot(card=%s, hash=%s) is add into HnStackViewItemView(hash=%s)",
                itemPermanent?.cardName(),
                view.hashCode(),
                hashCode()
            )
        }
    }

    override fun changeBackgroundColor(backgroundColor: Int) {
        getCardView()?.changeBackgroundColor(backgroundColor)
    }

    override fun getCardContentView(): View? {
            return getCardView()?.getCardContentView()
        }

    override fun isContentReady(): Boolean {
            // Uses the CardView3 interface's default behaviour explicitly instead of the
            // superclass.
            return super<CardView3>.isContentReady()
        }

    override fun isSupportBlur(): Boolean {
            return super<CardView3>.isSupportBlur()
        }

    /**
     * An open stack is treated as the permanent floor; no stack counts as not being a floor.
     */
    fun isPermanentFloor(): Boolean {
        val stackView = stackView
        return stackView != null && StackViewUtils.isOpen(stackView)
    }

    override fun onCardHide() {
        (getCardView() as? CardVisibilityListener)?.onCardHide()
    }

    override fun onCardShow() {
        (getCardView() as? CardVisibilityListener)?.onCardShow()
    }

    /**
     * True only for type "3" cards when the first element of the version info is 1; such cards
     * skip trackClickEvent on click.
     */
    fun isCardTypeThree(): Boolean {
        return itemPermanent?.type() == "3" &&
            CardInfoUtils2.getVersionInfo().first == 1
    }

    /**
     * 拦截子 View 的 requestDisallowInterceptTouchEvent 请求，不再向上传递
     */
    override fun requestDisallowInterceptTouchEvent(isDisallowIntercept: Boolean) {
        // super is never called, so child requests are only logged and the parents can still
        // intercept the touch.
        if (isDisallowIntercept) {
            Logger.w(TAG, "hiboard_drag forbid child requestDisallowIntercept")
        }
    }

    override fun setContentViewChangeListener(contentViewChangeListener: ViewClickListener2?) {
        super<CardView3>.setContentViewChangeListener(contentViewChangeListener)
    }

    /**
     * 忽略传入值，遮罩透明度固定为0
     *
     * @param alpha 遮罩透明度
     */
    override fun setMaskColorAlpha(alpha: Float) {
        // Every value passed in is replaced with 0.
        super.setMaskColorAlpha(0f)
    }

    companion object {
        private const val TAG = "HiBoardManualStackViewItemView"
    }
}
