/*
 * Hosts a manual card stack that moves between a slot in the card list (closed) and a full-screen
 * expand group placed in the top-level container (open). Opening records the closed slot's rect,
 * derives open-state sizes and scale, detaches the view from its closed parent and attaches it
 * into the expand group before the base class animates. Every close path calls prepareBeforeClose,
 * which sets the animation centre and notifies the shared state listener before the base close.
 * updateManualStack records the latest item list and its source, then picks an animated snapshot
 * replacement or a plain update. Touch, drag and exposure code share the moveHandled, scrollDown
 * and openFromDrag flags.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.stackView

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.factory.StackViewFactory
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout.ManualStackExpandContainer
import com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout.ManualStackExpandGroup
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import unnamed.AppContext
import unnamed.DependencyRegistry2
import unnamed.CardLayoutUtils
import unnamed.CardMetaData
import unnamed.DragStateHolder
import unnamed.GuideState
import unnamed.HiBoardState
import unnamed.HiBoardStatus
import unnamed.CardView3
import unnamed.Provider5
import unnamed.MainThreadUtils
import unnamed.ManualStackAnimationHelper
import unnamed.ManualStackCloseStateListener
import unnamed.ManualStackOpenStateListener
import unnamed.PermanentFloorAdapterHolder
import unnamed.SlideState
import unnamed.ManualStackManager
import unnamed.StackViewExposureHelper
import unnamed.ThreeIntCallback
import unnamed.VisibilityChecker
import unnamed.allowsItemsOp
import unnamed.findCloseContainer
import unnamed.findHonorCardViewRoot
import unnamed.findPermanent
import unnamed.findStackId
import unnamed.isClosed
import unnamed.isCollapsed
import unnamed.isExpanded
import unnamed.isOpen
import unnamed.toSimpleString

/**
 * stackId comes from the constructor. The init block at the end of the class runs after all
 * property initializers, so the lazy listeners it registers are created at that point.
 */
@SuppressLint("ViewConstructor")
class HiBoardManualStackView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val stackId: String,
) : HnManualStackView(context, attrs, defStyleAttr), CardView3, VisibilityChecker {
    /**
     * Must be assigned before the stack is opened, because updateStackInfoBeforeOpen reads it to
     * pick the item scale and the "L" scale cap.
     */
    lateinit var size: String

    /**
     * Created on the first open and reused by later opens; expandContainer is read through it.
     */
    var expandGroup: ManualStackExpandGroup? = null
        private set

    // 关闭状态下卡片所在区域
    private var closeRect: Rect? = null

    // 顶层容器
    var topContainer: ViewGroup? = null

    // 关闭状态时所在的父容器布局
    var parentForCloseState: ViewGroup? = null
        /**
         * The backing field is always assigned; the check only chooses which message is logged. It
         * is set from onAttachedToWindow and from getRectForCloseState.
         */
        private set(value) {
            if (value != null && value == field) {
                Logger.d(TAG, "hiboard_drag parentForClose not change")
            } else {
                Logger.d(TAG, "hiboard_drag parentForClose is set from $field to $value")
            }
            field = value
        }

    var widthForOpenState = 0
    var heightForOpenState = 0

    /**
     * While true, trackOpenEvent records no exposure; every close path resets it to false.
     */
    var openFromDrag = false

    /**
     * Saved by openManualStack and read by trackOpenEvent to choose event_type "10" (true) or "9"
     * (false).
     */
    private var scrollDown = false

    /**
     * Cleared on ACTION_DOWN in dispatchTouchEvent, so the closed-state work in onTouchEvent runs
     * only on the first ACTION_MOVE of each gesture.
     */
    private var moveHandled = false

    private var dragViewHolder: RecyclerView.ViewHolder? = null

    /**
     * Supplied when the init block passes this view to PermanentFloorAdapterHolder; the provider's
     * adapter supplies the offset, slide state and permanent list.
     */
    lateinit var permanentFloorAdapter: Provider5<PermanentFloorAdapter>

    /**
     * The setter logs only when the value changes; the field is always assigned.
     */
    var disallowUpdate: Boolean = false
        set(value) {
            if (value != field) {
                Logger.d(TAG, "hiboard_drag disallowUpdate is set from $field to $value")
            }
            field = value
        }

    var expoHelper: StackViewExposureHelper? = null
        private set

    /**
     * Returns early if a helper already exists, so repeated calls create at most one helper. The
     * callback forwards each range change, together with this view, to StackPermanentManager.
     */
    fun initExpoHelper() {
        if (expoHelper != null) return
        expoHelper = StackViewExposureHelper(this, object : ThreeIntCallback {
            override fun onRangeChanged(position: Int, count: Int, payload: Int) {
                StackPermanentManager.instance.dealExposurePositionChange(
                    this@HiBoardManualStackView,
                    position,
                    count,
                    payload,
                )
            }
        })
    }

    /**
     * Falls back to a lazily created Space so callers always get a non-null view, even when there
     * is no current card.
     */
    override fun getBackgroundView(): View = getCardView()?.getBackgroundView() ?: emptyView

    /**
     * Takes the manual card view of the current top stack item and, only if it is a CardView3,
     * asks it for its own card view.
     */
    override fun getCardView(): CardView3? {
        return (getCurrentLayerStackItem()?.getManualCardView() as? CardView3)?.getCardView()
    }

    /**
     * When the view is detached while open or expanded and still holds stack views, an error is
     * reported. openManualStack removes the view from its closed parent while the state is still
     * closed, so that detach is not reported.
     */
    override fun onDetachedFromWindow() {
        if (!isClosed()) {
            val views = getOriginStackViews()
            if (!views.isNullOrEmpty()) {
                CardLayoutUtils.reportError(TAG, "hiboard_drag stackView detached at wrong time")
            }
        }
        super.onDetachedFromWindow()
    }

    override fun getCardMetaData(): CardMetaData {
        // Without a current card view, the CardView3 interface's default meta data is used.
        return getCardView()?.getCardMetaData() ?: super<CardView3>.getCardMetaData()
    }

    override fun getCardContentView(): View? = getCardView()?.getCardContentView()

    /**
     * The card position is looked up by this stack's id and returned as a string.
     */
    fun getPosition4PermanentFloor(): String {
        return PermanentEventManager.instance.getCardPosition(findStackId()).toString()
    }

    override fun changeBackgroundColor(type: Int) {
        val cardView = getCardView() ?: return
        cardView.changeBackgroundColor(type)
    }

    var visiblePercent = 0

    /**
     * A null value is stored as 0.
     */
    fun setVisiblePercent(cv: Int?) {
        visiblePercent = cv ?: 0
    }

    /**
     * Resolves the top container by the "TAG_MAIN_ROOT" tag if it is not yet known, then adds the
     * view with MATCH_PARENT width and height (-1, -1).
     */
    fun addToTopLayer(card: View?) {
        if (topContainer == null) {
            topContainer = rootContainer?.findViewWithTag("TAG_MAIN_ROOT")
        }
        val personContainer: ViewGroup = topContainer ?: run {
            Logger.e("hiboard_drag", "addToTopLayer personContainer is null!")
            return
        }
        val lp = ViewGroup.MarginLayoutParams(-1, -1)
        // With a paddingLeft of 24, for example, leftMargin becomes -24 and clipToPadding is
        // turned off so the child can extend into the padding. removeExpandGroupFromParent sets
        // these clip flags again when the group leaves.
        if (personContainer.paddingLeft != 0 || personContainer.paddingRight != 0) {
            // 用负margin抵消容器的左右padding
            lp.leftMargin = -personContainer.paddingLeft
            lp.rightMargin = -personContainer.paddingRight
            personContainer.setClipToPadding(false)
            personContainer.setClipChildren(true)
            val page = personContainer.findViewWithTag<ViewGroup>("TAG_MAIN_VIEW_PAGE")
            page?.setClipChildren(true)
        }
        personContainer.addView(card, lp)
    }

    /**
     * Returns the cached rect unless beforeDrag is true or nothing is cached. A recompute also
     * refreshes parentForCloseState when a closed container is found, and the rect is stored for
     * later calls.
     */
    fun getRectForCloseState(beforeDrag: Boolean): Rect {
        val cache = closeRect
        if (beforeDrag || cache == null) {
            val container = findCloseContainer()
            if (container != null) {
                parentForCloseState = container
            } else {
                Logger.w(TAG, "hiboard_drag getRectForCloseState find container fail!")
            }
            // 找不到容器时，使用本身来计算
            val rect = CardLayoutUtils.getViewRect(parentForCloseState ?: this)
            closeRect = rect
            return rect
        }
        return cache
    }

    /**
     * 返回true时以动画方式更新卡片
     */
    fun shouldSkipAnimation(
        list: List<HnStackItem>?,
        isAddCard: Boolean,
    ): Boolean {
        // The key is the cardSetId of the first item that has a non-empty one, or an empty string
        // if no item has one. GuideState uses this key to remember whether the animation already
        // ran for this card set.
        val firstStackItemHash = list?.firstOrNull {
            it.findPermanent()?.cardSetId().isNullOrEmpty().not()
        }?.findPermanent()?.cardSetId().orEmpty()
        val isParentVisible = ((parent as? CardContainerLayout)?.visiblePercent ?: 0) >= 50
        val hasRunAnimation = GuideState.hasRunAnimation(firstStackItemHash)
        Logger.d(
            TAG,
            "runAnimation isParentVisible = %s , isAddCard = %s , firstStackItemHash = %s , jumpFromSource = %s ," +
                "hasRunAnimation = %s ",
            isParentVisible,
            isAddCard,
            list?.firstOrNull()?.hashCode(),
            HiBoardState.getFromSourceLive().value,
            hasRunAnimation,
        )
        // Decision table: when the parent is under 50% visible the result is false, and an added
        // card is marked pending for later. When it is visible, a card set that already ran its
        // animation gives false unless a card was added. Otherwise the result is true only when
        // the source is "user_slide_in_event". Example: visiblePercent 40 with isAddCard true
        // marks the card set pending and returns false.
        if (!isParentVisible) {
            if (isAddCard) {
                GuideState.markPendingAnimation(firstStackItemHash)
            }
            return false
        } else {
            if (hasRunAnimation && !isAddCard) {
                return false
            }
            if (HiBoardState.getFromSourceLive().value == "user_slide_in_event") {
                return true
            }
            return false
        }
    }

    /**
     * Forces a fresh closed-state rect and uses the vertical gap between the closed and open rects
     * as the animation centre's y. For example, a closed top of 800 and an open top of 200 give
     * 600. Called by both close paths before the base close.
     */
    fun prepareBeforeClose() {
        val closeRect = getRectForCloseState(true)
        val openRect = CardLayoutUtils.getViewRect(this)
        Logger.d(TAG, "hiboard_drag prepareBeforeClose closeRect=$closeRect, openRect=$openRect")
        setAnimationCenterPoint(0, closeRect.top - openRect.top)
        expandContainer?.recycleOutline()
        stackStateChangeListener.onClose()
    }

    /**
     * Created on first access without locking. The same instance is shared by the close and open
     * state listeners, and prepareBeforeClose calls its onClose.
     */
    private val stackStateChangeListener: ManualStackStateChangeListener by lazy(LazyThreadSafetyMode.NONE) {
        ManualStackStateChangeListener(this)
    }

    /**
     * Returns silently if the group has no ViewGroup parent. The parent is set to clipToPadding
     * true and clipChildren false, and the view page to clipChildren false, whether or not
     * addToTopLayer had changed them.
     */
    fun removeExpandGroupFromParent() {
        val parent = expandGroup?.parent as? ViewGroup ?: return
        parent.removeView(expandGroup)
        parent.setClipToPadding(true)
        parent.setClipChildren(false)
        val page = parent.findViewWithTag<ViewGroup>("TAG_MAIN_VIEW_PAGE")
        page?.setClipChildren(false)
    }

    /**
     * Nothing is recorded for opens started by a drag. The reported position is one-based and
     * excludes the adapter's leading offset. For example, container position 5 with offset 2 gives
     * "4".
     */
    fun trackOpenEvent() {
        if (openFromDrag) {
            Logger.i(TAG, "trackOpen: break is open4Drag")
            return
        }
        val currentPermanent =
            (getCurrentLayerStackItem().getManualCardView() as? HiBoardManualStackViewItemView)?.getPermanent()
        if (currentPermanent != null) {
            val map = mutableMapOf<String, String>(
                "event_type" to if (scrollDown) "10" else "9",
            )
            val position = (parent as? CardContainerLayout)?.position
            if (position != null) {
                map["position"] = (
                    position - permanentFloorAdapter.get().offset + 1
                    ).toString()
            }

            PermanentTrackHelper.instance.trackExposure(
                currentPermanent,
                map,
            )
        } else {
            Logger.e(TAG, "trackOpen: Failure,currentPermanent not found")
        }
    }

    /**
     * Only resets moveHandled; dispatch itself is left to the base class.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            moveHandled = false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only pushes a new stack info when the closed size actually changes, which avoids redundant
     * updateStackInfo calls.
     */
    fun dispatchSizeChange(width: Int, height: Int) {
        val stackInfo = getHnStackInfo() ?: return
        if (stackInfo.getCloseStateCardWidth() != width || stackInfo.getCloseStateCardHeight() != height) {
            stackInfo.setCloseStateCardWidth(width)
            stackInfo.setCloseStateCardHeight(height)
            updateStackInfo(stackInfo)
            Logger.d(TAG, "hiboard_drag dispatchSizeChange to stackView, width=$width, height=$height")
        }
    }

    /**
     * The holder is stored before the adapter check, so it is kept even when dragging cannot
     * start.
     */
    fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        dragViewHolder = viewHolder
        adapter ?: return

        // 开始拖拽前保存缩放值，拖拽开始后恢复
        val savedScaleX = viewHolder.itemView.scaleX
        val savedScaleY = viewHolder.itemView.scaleY
        getOpenStateTouchHelper().startDrag(viewHolder)
        viewHolder.itemView.scaleX = savedScaleX
        viewHolder.itemView.scaleY = savedScaleY
        setCustomDrag(true)
        // Background type 1 marks the dragged card; resetDragState switches it back to 0.
        val cardView = viewHolder.itemView.findHonorCardViewRoot()
        Logger.d(TAG, "hiboard_drag notify stackView startDrag, cardView=$cardView")
        cardView?.changeBackgroundColor(1)
        DragStateHolder.setInDrag(true)
    }

    /**
     * The card view is taken from the selected holder before resetDragView runs. Its background
     * returns to type 0 after a 300 ms delay.
     */
    fun resetDragState() {
        val cardView = getOpenStateTouchHelper().selectedViewHolder?.itemView?.findHonorCardViewRoot()
        Logger.i(TAG, "hiboard_drag notify stackView resetDragView, cardView=$cardView")
        if (cardView != null) {
            postDelayed({ cardView.changeBackgroundColor(0) }, 300L)
        }
        getOpenStateTouchHelper().resetDragView()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_MOVE) {
            if (!moveHandled && isClosed()) {
                if (GuideState.getDragGuideShownLive().value == false) {
                    setForbiddenOpen(true)
                    DependencyRegistry2.cardGuideDialogManager
                        .showDialog { setForbiddenOpen(BuildConfigEx.isOpenDragOver().not()) }
                }
                parent?.parent?.parent?.requestDisallowInterceptTouchEvent(true)
                StackViewFactory.instance.preloadNearCards(this)
            }
            moveHandled = true
        }
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Interception is left off while more than one pointer is down.
        if (HiBoardStatus.pointerCount > 1) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun isVisible(v: View): Boolean {
        // When the stack is open or expanded, every view counts as visible; otherwise only the
        // current top card view does.
        val result = isOpen() || isExpanded() || getCardView() == v
        Logger.d(TAG, "isVisible result=$result, view:$v")
        return result
    }

    /**
     * Does nothing while the floor is sliding out. Both cards are set to the top item's permanent,
     * or to null when there are no stack views. A null is resolved again from the top item on the
     * next read.
     */
    fun updateExposedCard() {
        val slideState = permanentFloorAdapter.get().getSlideState()
        Logger.d(TAG, "updateExposedCard slideState = $slideState")
        if (slideState == SlideState.STATE_SLIDE_OUT) {
            Logger.i(TAG, "updateExposedCard: break,slideState is slideOut")
            return
        }
        currentExposedCard =
            if (getOriginStackViews().isNullOrEmpty().not()) getCurrentLayerStackItem().findPermanent() else null
        currentOnShowCard =
            if (getOriginStackViews().isNullOrEmpty().not()) getCurrentLayerStackItem().findPermanent() else null
    }

    val expandContainer: ManualStackExpandContainer?
        get() = expandGroup?.stackContainer

    /**
     * The main-page flag is set to false on the main thread, and all cards load before the state
     * check, so they load even when the stack is not closed. The rest runs only from the closed
     * state. The close rect is computed first because it also sets parentForCloseState and is the
     * fallback size in updateStackInfoBeforeOpen. The view then moves from its closed parent into
     * the expand group in the top layer before the base open animates.
     */
    override fun openManualStack(isScrollDown: Boolean) {
        MainThreadUtils.launchOnMain {
            HiBoardState.getHiBoardMainLive().value = false
        }
        scrollDown = isScrollDown
        Logger.d(TAG, "hiboard_drag openManualStack state=${getState()} isScrollDown=$isScrollDown")
        StackViewFactory.instance.loadAllCards(this)
        Logger.d(TAG, "hiboard_drag openManualStack loadAllCards finish")
        if (!isClosed()) {
            return
        }
        trackOpenEvent()
        val closeRect = getRectForCloseState(true)
        updateStackInfoBeforeOpen()
        if (expandGroup == null) {
            expandGroup = ManualStackExpandGroup(AppContext.getContext())
        }
        expandGroup?.updateBg(rootContainer)
        parentForCloseState?.removeView(this)
        expandGroup?.attachStackView(this, closeRect)
        addToTopLayer(expandGroup)
        super.openManualStack(
            isScrollDown,
            listOf(ManualStackAnimationHelper.instance.createOpenCloseAnimator(this, true, true)),
        )
        ManualStackManager.getInstance().bindStackView(this)
    }

    /**
     * Closed size uses the measured size and falls back to the cached close rect; with either side
     * 0 nothing is updated. Open size is the closed size times the scale, truncated: 1000 × 0.9
     * gives 900.
     */
    fun updateStackInfoBeforeOpen() {
        val current = getHnStackInfo()
        val closeWidth = width.takeIf { it != 0 } ?: closeRect?.width() ?: 0
        val closeHeight = height.takeIf { it != 0 } ?: closeRect?.height() ?: 0
        if (closeWidth == 0 || closeHeight == 0) {
            Logger.e(TAG, "hiboard_drag updateStackInfoBeforeOpen closeWidth or closeHeight 0!")
            return
        }
        current.setCloseStateCardWidth(closeWidth)
        current.setCloseStateCardHeight(closeHeight)
        var newScale = CardLayoutUtils.getItemScale(size)
        // L卡的缩放比例不超过限定值
        if (size == "L") {
            val cardScale = CardLayoutUtils.getHalfWidth().toFloat() / closeHeight
            if (cardScale < newScale) {
                Logger.d(TAG, "hiboard_drag updateStackInfoBeforeOpen, adjust scale from $newScale to $cardScale")
                newScale = cardScale
            }
        }
        current.setOpenStateCardWidth((closeWidth * newScale).toInt())
        current.setOpenStateCardHeight((closeHeight * newScale).toInt())
        current.setSpacing(CardLayoutUtils.getSizeCategory(size))
        current.setCardGap(CardLayoutUtils.getItemSpacing())
        current.setStackViewScale(newScale)
        current.setMaxItemCountInScreen(CardLayoutUtils.calcVisibleCount(size, closeHeight))
        Logger.d(
            TAG,
            "hiboard_drag updateStackInfoBeforeOpen closeCardWidth=%s, closeCardHeight=%s, openCardWidth=%s, openCardHeight=%s",
            current.getCloseStateCardWidth(),
            current.getCloseStateCardHeight(),
            current.getOpenStateCardWidth(),
            current.getOpenStateCardHeight(),
        )
        updateStackInfo(current)
    }

    /**
     * openFromDrag is cleared even when the stack is not open. Unlike closeManualStack, there is
     * no scroll to the stack slot and the animator is created with its last flag false.
     */
    override fun closeManualStackNoAnim() {
        if (!allowsItemsOp()) {
            Logger.w(TAG, "hiboard_drag closeManualStackNoAnim but not allow")
            return
        }
        Logger.i(TAG, "hiboard_drag closeManualStackNoAnim")
        openFromDrag = false
        if (!isOpen()) {
            Logger.e(TAG, "hiboard_drag closeManualStackNoAnim but state not open!")
            return
        }
        prepareBeforeClose()
        super.closeManualStackNoAnim(
            listOf(ManualStackAnimationHelper.instance.createOpenCloseAnimator(this, false, false)),
        )
        updateExposedCard()
        MainThreadUtils.launchOnMain {
            HiBoardState.getHiBoardMainLive().value = true
        }
    }

    /**
     * Blocked when item operations are not allowed. Otherwise the list is first scrolled so the
     * closed slot exists, then the animated close runs.
     */
    override fun closeManualStack() {
        if (!allowsItemsOp()) {
            Logger.w(TAG, "hiboard_drag closeManualStack but not allow")
            return
        }
        Logger.i(TAG, "hiboard_drag closeManualStack")
        openFromDrag = false
        if (!isOpen()) {
            Logger.e(TAG, "hiboard_drag closeManualStack but state not open!")
            return
        }
        scrollToStackThenRun { closeManualStackInternal() }
    }

    /**
     * Has no allowsItemsOp check. Passing false skips scrolling to the stack slot and closes
     * immediately.
     */
    fun closeManualStackCustom(finalScrollToStack: Boolean = true) {
        Logger.i(TAG, "hiboard_drag closeManualStack custom, needContainerInScreen=$finalScrollToStack")
        openFromDrag = false
        if (!isOpen()) {
            Logger.e(TAG, "hiboard_drag closeManualStack but state not open!")
            return
        }
        if (finalScrollToStack) {
            scrollToStackThenRun { closeManualStackInternal() }
        } else {
            closeManualStackInternal()
        }
    }

    /**
     * Also clears this view from ManualStackManager and sets the main-page flag back to true on
     * the main thread.
     */
    fun closeManualStackInternal() {
        prepareBeforeClose()
        super.closeManualStack(
            listOf(ManualStackAnimationHelper.instance.createOpenCloseAnimator(this, false, true)),
        )
        ManualStackManager.getInstance().bindStackView(null)
        updateExposedCard()
        MainThreadUtils.launchOnMain {
            HiBoardState.getHiBoardMainLive().value = true
        }
    }

    /**
     * The flag is stored first so the override below applies the new value.
     */
    fun setClipToOutlineDisabled(value: Boolean) {
        clipToOutlineDisabled = value
        setClipToOutline(!value)
    }

    private var clipToOutlineDisabled = false
    /**
     * The argument is ignored: outline clipping is always the inverse of clipToOutlineDisabled, so
     * base-class calls cannot turn it back on while it is disabled.
     */
    override fun setClipToOutline(clipToOutline: Boolean) {
        super.setClipToOutline(!clipToOutlineDisabled)
    }

    /**
     * The item is removed from currentItemList and the source is marked "delete" before the base
     * delete runs, so the recorded list matches the stack. A ManualStackItemOpListener is told
     * that a delete is starting.
     */
    override fun deleteStackViewOpenState(isSwipe: Boolean, item: HnStackItem?) {
        val openingCard = item?.findPermanent()?.toSimpleString()
        Logger.i(TAG, "hiboard_drag deleteStackViewOpenState isSwipe=$isSwipe, item=$openingCard")
        lastUpdateSource = "delete"
        currentItemList.remove(item)
        val opListener = getItemsOpListener()
        if (opListener is ManualStackItemOpListener) {
            opListener.startDelete()
        }
        super.deleteStackViewOpenState(isSwipe, item)
    }

    /**
     * Same bookkeeping as deleteStackViewOpenState, for deletes that do not come from the open
     * state.
     */
    override fun deleteStackView(item: HnStackItem?) {
        val openingCard = item?.findPermanent()?.toSimpleString()
        Logger.i(TAG, "hiboard_drag deleteStackView item=$openingCard")
        lastUpdateSource = "delete"
        currentItemList.remove(item)
        val opListener = getItemsOpListener()
        if (opListener is ManualStackItemOpListener) {
            opListener.startDelete()
        }
        super.deleteStackView(item)
    }

    /**
     * Reading a null value resolves it from the current top item and caches the result; the setter
     * logs the card name.
     */
    var currentExposedCard: IPermanent? = null
        get() {
            if (field == null) {
                field = getCurrentLayerStackItem().findPermanent()
            }
            return field
        }
        set(value) {
            field = value
            Logger.d(TAG, "setCurrentExposedCard: currentExposedCard = %s", value?.cardName())
        }

    /**
     * Resolved the same way as currentExposedCard, but its setter does not log.
     */
    var currentOnShowCard: IPermanent? = null
        get() {
            if (field == null) {
                field = getCurrentLayerStackItem().findPermanent()
            }
            return field
        }

    // 记录最近一次更新到StackView中的卡片列表
    val currentItemList = mutableListOf<HnStackItem>()

    // StackView最近一次更新的来源
    var lastUpdateSource: String? = null

    /**
     * Ignored while the stack is collapsed or expanded. Otherwise the list and source are
     * recorded, then the view updates and the exposed cards refresh. Only when no topIndex is
     * given is the ordered card map updated with the items' permanents; items without one are
     * dropped.
     */
    fun updateManualStack(
        updateList: List<HnStackItem>?,
        topIndex: Int?,
        source: String,
        isAddCard: Boolean = false,
        jumpFromCurrentSource: Boolean = false,
    ) {
        val listString = updateList?.map { "${it.findPermanent()?.toSimpleString()}\n" }
        val state = getState()
        Logger.i(TAG, "updateManualStack layer=$topIndex, state=$state, source=$source, itemList=\n$listString")
        if (isCollapsed() || isExpanded()) {
            Logger.w(TAG, "hiboard_drag updateStackView in ${getState()} state, ignore!")
            return
        }
        lastUpdateSource = source
        currentItemList.clear()
        updateList?.let { currentItemList.addAll(it) }
        updateStackViewWithAnimation(updateList, topIndex, jumpFromCurrentSource, isAddCard)
        updateExposedCard()
        if (topIndex == null && updateList != null) {
            StackPermanentManager.instance
                .updateOrderedStackCardsMap(updateList.mapNotNull { it.findPermanent() })
        }
    }

    /**
     * The closed parent is recorded only when the parent is a CardContainerLayout, so attaching
     * into the expand group does not overwrite it. The root container and top container are
     * resolved once and kept.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (parent is CardContainerLayout) {
            parentForCloseState = parent as? ViewGroup
        }

        if (rootContainer == null) {
            rootContainer = rootView as? ViewGroup
        }

        if (topContainer == null) {
            topContainer = rootContainer?.findViewWithTag("TAG_MAIN_ROOT")
        }
    }

    // 把topIndex及之后的卡片移到列表前面
    fun rotateStackItems(list: List<HnStackItem>?, topIndex: Int): List<HnStackItem>? {
        // A null list returns null, and a topIndex of 0 or less, or of size or more, returns the
        // input unchanged. Example: [A, B, C, D] with topIndex 2 gives [C, D, A, B] in a new list.
        val items = list ?: return null
        if (topIndex <= 0 || topIndex >= items.size) {
            return list
        }
        val rotatedList = items.subList(0, topIndex)
        val rest = items.subList(topIndex, items.size)
        if (rotatedList.isEmpty() || rest.isEmpty()) {
            return list
        }
        return arrayListOf<HnStackItem>().apply {
            addAll(rest)
            addAll(rotatedList)
        }
    }

    /**
     * Animation needs the first item's newCardAnimationEnabled to be "1", jumpFromCurrentSource to
     * be true and shouldSkipAnimation to return true; otherwise the base class does a plain update
     * with topIndex, or 0 if none. The animated path rotates the list itself. If the top item
     * changes, a snapshot replacement must succeed or it falls back to the plain update. On
     * success the card set is marked as animated.
     */
    fun updateStackViewWithAnimation(
        updateList: List<HnStackItem>?,
        topIndex: Int?,
        jumpFromCurrentSource: Boolean,
        isAddCard: Boolean,
    ) {
        val firstStackItemHash = updateList?.firstOrNull {
            it.findPermanent()?.cardSetId().isNullOrEmpty().not()
        }?.findPermanent()?.cardSetId().orEmpty()
        // Read from the first item, which may not be the item whose cardSetId was taken above.
        val cloudAnimationEnabled = updateList?.getOrNull(0)?.findPermanent()?.newCardAnimationEnabled()
        val enableAnimation = cloudAnimationEnabled == "1"
        Logger.d(
            TAG,
            "updateStackView cloudAnimationEnabled = %s  ,useAnimation = %s  ",
            enableAnimation,
            jumpFromCurrentSource,
        )
        if (enableAnimation.not() ||
            jumpFromCurrentSource.not()
        ) {
            super.updateWithOutAnimation(updateList, topIndex ?: 0)
            return
        }
        val shouldSkipAnimation = shouldSkipAnimation(updateList, isAddCard = isAddCard)
        Logger.d(TAG, "updateStackView shouldSkipAnimation = %s", shouldSkipAnimation)
        if (shouldSkipAnimation.not()) {
            super.updateWithOutAnimation(updateList, topIndex ?: 0)
            return
        }
        val rotatedList: List<HnStackItem>? = topIndex?.let { rotateStackItems(updateList, it) } ?: updateList
        val oldTopItem = getCurrentLayerStackItem()
        val newTopItem = rotatedList?.firstOrNull()
        val noSameInstance = oldTopItem != null &&
            newTopItem != null &&
            oldTopItem != newTopItem
        Logger.d(TAG, "runAnimation noSameInstance = $noSameInstance")
        if (noSameInstance && !CardLayoutUtils.replaceWithSnapshot(oldTopItem, newTopItem, updateList)) {
            Logger.d(TAG, "runAnimation replaceResult fail updateWithOutAnimation")
            super.updateWithOutAnimation(updateList, topIndex ?: 0)
            return
        }
        Logger.i(TAG, "runAnimation updateStackViews")
        super.updateStackViews(rotatedList)
        GuideState.markAnimationRun(firstStackItemHash)
    }

    companion object {
        private const val TAG = "HiBoardManualStackView"
    }

    /**
     * Both state listeners are built on the shared stackStateChangeListener and are created when
     * init registers them.
     */
    private val closeStateListener by lazy {
        ManualStackCloseStateListener(this, stackStateChangeListener)
    }

    private val openStateListener by lazy {
        ManualStackOpenStateListener(this, stackStateChangeListener)
    }

    /**
     * Placeholder returned by getBackgroundView when there is no current card view.
     */
    private val emptyView by lazy {
        Space(context)
    }

    /**
     * Taken from rootView on first attach; used to find the top container and passed to the expand
     * group for its background.
     */
    private var rootContainer: ViewGroup? = null

    /**
     * When the closed container is already attached, the callback runs at once. Otherwise the
     * stack's index in the permanent list plus the adapter offset gives the list position, for
     * example 3 + 2 = 5. The list scrolls there, then scrolls again in a posted task after layout
     * before running the callback. If the index or list is missing, the callback still runs at
     * once.
     */
    fun scrollToStackThenRun(callback: () -> Unit) {
        if (findCloseContainer() != null) {
            Logger.d(TAG, "hiboard_drag close container is already attach")
            callback()
            return
        }
        val rv = topContainer?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
        val stackId = findStackId()
        val index = permanentFloorAdapter.get().getPermanentList()
            .indexOfFirst { (it as? Permanent)?.getStackId() == stackId }
        if (index == -1 || rv == null) {
            Logger.w(TAG, "hiboard_drag close container not attach, find pendingPosition fail, stackId=$stackId!")
            callback()
        } else {
            val pendingPosition = index + permanentFloorAdapter.get().offset
            Logger.d(TAG, "hiboard_drag close container not attach, scrollTo $pendingPosition")
            rv.scrollToPosition(pendingPosition)
            rv.post {
                rv.scrollToPosition(pendingPosition)
                callback()
            }
        }
    }

    /**
     * Injection comes first so permanentFloorAdapter is set before any method reads it. Children
     * may draw outside this view's bounds.
     */
    init {
        PermanentFloorAdapterHolder.permanentFloorAdapter.inject(this)
        setClipChildren(false)
        initExpoHelper()
        registerStackViewListener(closeStateListener, openStateListener)
    }
}
