/*
 * Drives drag-and-drop reordering and long-press menus for cards in a permanent floor
 * RecyclerView, acting as the XItemTouchHelper callback for PermanentFloorAdapter. When a holder
 * is selected, onSelectedChanged resolves the card model and then either starts a drag or, while a
 * tap is still armed, builds the menu through showMenuPopup and hands it to MainMenuManager.
 * onStartMove disarms the tap once the finger travels past the slop. chooseDropTarget picks the
 * neighbour to swap with from the drag direction and overlap, onMove hands the swap to the
 * adapter, and the return to idle plays the leave animation and fires onDropCallback. Menu items
 * route to jump, edit, delete, bind and card-set carousel handlers that also report the clicks,
 * and onSelectedChanged must set tapArmed, draggedHolder, currentPermanent and permanentSize
 * before the move and drop callbacks read them.
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Toast

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper

import com.hihonor.hiboard.R
import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.core.base.dispatch.api.OpenStateObserver
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.card.presentation.ui.dialog.RemoveCardFromCardSetActivity
import com.hihonor.intelligent.feature.card.presentation.ui.dialog.RemoveCardSetDialogActivity
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackViewItemView
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.DoubleIconView
import com.hihonor.intelligent.widget.HonorBoardJsViewHolder
import com.hihonor.intelligent.widget.HonorBoardWidgetViewHolder
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.recall.isSystemRecallReady
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx
import com.hihonor.servicecore.utils.startActivitySafely
import com.tencent.mmkv.MMKV

import org.hapjs.card.api.Card

import unnamed.AnimUtils
import unnamed.AppContext
import unnamed.BlurBackgroundController
import unnamed.PageSlideAnimUtil
import unnamed.PermanentOperateManager
import unnamed.CardHelperUtils
import unnamed.CardItem
import unnamed.MainMenuManager
import com.hihonor.intelligent.cardmenu.domain.BlurBgManager
import unnamed.LabelInfo
import unnamed.CardView3
import com.hihonor.servicecore.utils.DensityUtils
import unnamed.DependencyRegistry2
import unnamed.DeviceStateBox
import unnamed.MenuDragListener
import unnamed.DragDispatcher
import unnamed.DragState
import unnamed.FeatureFlags
import unnamed.DragStateHolder
import unnamed.MainPageLiveData
import unnamed.PageLifecycle
import unnamed.CardCache
import unnamed.CardMetaUtils
import unnamed.HiBoardState
import unnamed.RecallGate
import unnamed.RemoveCardStore
import unnamed.StringUtils
import unnamed.ToggleState
import unnamed.performTagLongClick
import unnamed.ViewParentUtils

import kotlin.math.abs
import kotlin.math.sqrt

/**
 * 自定义的 ItemTouchHelper，负责处理卡片的拖拽，长按弹出菜单及卡片状态（卡片集开关）
 *
 */
class PermanentItemTouchHelper(
    private val floorAdapter: PermanentFloorAdapter,
    private val onDropCallback: (() -> Unit)?
) : XItemTouchHelper.CustomCallback() {

    /**
     * Shared menu manager. Its visibility and open state drive inDragLayer, getMoveThreshold and
     * getMovementFlags, and it owns the menu shown in onSelectedChanged.
     */
    private val menuManager: MainMenuManager by lazy {
        MainMenuManager.getInstance()
    }

    /**
     * Blur background controller used by editCard and showBlurMenu. Its isShowing check keeps a
     * second widget edit page from opening while the blur is up.
     */
    private val popupWindow: BlurBackgroundController by lazy {
        BlurBgManager.getInstance()
    }

    /**
     * Gate that jumpToServiceCenter checks before launching the service center; when the gate
     * refuses, a recall is requested instead.
     */
    private val serviceGate: RecallGate by lazy { RecallGate.create() }

    // RecyclerView 底部不可用时的兜底值
    private val defaultBottom: Int by lazy {
        // Screen height in pixels. chooseDropTarget uses it when no RecyclerView ancestor is found
        // or when that ancestor's bottom is zero or negative.
        AppContext.getGlobalContext().resources.displayMetrics.heightPixels
    }

    // 拖拽时的顶部边距，单位 px
    private val topMarginPx = 1

    // 判断按下点是否落在卡片内时使用的容差
    private val downPointTolerance: Int by lazy {
        // Scaled touch slop passed to isTouchInside, so a press slightly outside the card edge
        // still counts as inside the card.
        ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop
    }

    /**
     * Closing the overlay hides any open card menu.
     */
    private val openStateObserver: OpenStateObserver = object : OpenStateObserver() {
        override fun onCloseOverlay() {
            Logger.d(TAG, "onCloseOverlay")
            menuManager.hideMenu()
        }
    }

    /**
     * Assigned in onSelectedChanged before draggedHolder is set, so every read guarded by a
     * non-null draggedHolder sees an initialized value.
     */
    private lateinit var currentPermanent: IPermanent

    /** leave animation duration */
    private var leaveAnimationDuration = 0L

    // 拖拽中的卡片
    private var draggedHolder: RecyclerView.ViewHolder? = null
    /**
     * Component of the card being dragged. It stays null for memory service cards and is cleared
     * when the drag returns to idle.
     */
    private var draggingWidget: ComponentName? = null
    /**
     * True only between a drag start and the following idle state; it gates the clearing of
     * draggingWidget.
     */
    private var isDragging = false

    //相应长按View对应的对象
    private var longClickView: View? = null

    // 拖拽的 dx 变化量
    private var dragDx: Float = 0f

    // 拖拽的 dy 变化量
    private var dragDy: Float = 0f
    /**
     * Set when chooseDropTarget returns a target and consumed at the next idle state, where it
     * triggers onDropCallback once.
     */
    private var hasDropTarget: Boolean = false
    /**
     * Recomputed by updateDraggedHolder each time the dragged holder changes; true when the card
     * metadata background equals 1.
     */
    private var metaFlagEnabled = false

    // 卡片集是否处于轮播状态
    private var isCarouselState = false

    /** 当前拖拽状态 */
    private var actionState = 0

    /**
     * View whose background is recoloured during the drag. For card sets it is the inner card
     * root; for other cards it is the item view.
     */
    private var dragView: View? = null

    /**
     * Mirror of the menu state LiveData as 0 or 2. It lets the adapter be notified only when the
     * value changes.
     */
    private var menuState = 0

    // long press gesture armed,only click select not armed
    private var tapArmed = false

    /** drag animating */
    private var dragAnimating = false

    /**
     * Makes the drag background colour apply once per drag; cleared when the drag returns to idle.
     */
    private var highlightApplied = false

    /**
     * These observers are registered with observeForever, so they are not tied to any lifecycle
     * owner.
     */
    init {
        LiveEventBus
            .get("open_close_animation_end", String::class.java)
            .observeForever {
                // The end of the open/close animation cancels a pending tap and releases the menu,
                // so the next selection starts fresh.
                tapArmed = false
                menuManager.release()
            }
        DependencyRegistry2.getOpenStateDispatcher().registerObserver(openStateObserver)
        menuManager.getMenuStateLiveData().observeForever {
            // Any state other than DragState.None maps to 2. Going from None to another state
            // gives 0 then 2, and the adapter is told once rather than on every repeated emission
            // of the same state.
            val newState = if (it == DragState.None) 0 else 2
            if (newState != menuState) {
                floorAdapter.onSelectedChanged(newState)
            }
            menuState = newState
        }
    }

    /**
     * Size code of the selected card, refreshed in onSelectedChanged. The values "M" and "L"
     * change how chooseDropTarget sorts and filters targets.
     */
    private var permanentSize: String = "XS"

    /**
     * Runs when the menu is dismissed. The adapter is told the popup is gone only when no
     * selection or drag is still active.
     */
    private fun onMenuDismissed() {
        if (actionState == ACTION_STATE_IDLE) {
            floorAdapter.onShowPopWindows(false)
        }
    }

    /**
     * While the menu is open, a higher threshold makes the finger travel further before a move is
     * taken. With drag-over enabled, any movement counts.
     */
    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        if (menuManager.isMenuOpen) {
            return 10.0f
        }
        return if (BuildConfigEx.isOpenDragOver()) {
            0f
        } else {
            0.5f
        }
    }

    /**
     * 是否在的拖动layer(弹出菜单页面和拖动页面父布局)
     */
    override fun inDragLayer(): Boolean {
        return menuManager.isMenuVisible
    }

    /**
     * 弹出菜单或者拖动卡片后状态判断
     */
    override fun inDragLayerState(): Boolean {
        // Both layer checks read the same menu visibility, so they always agree.
        return menuManager.isMenuVisible
    }

    /**
     * 长按的目标 View
     */
    private fun getLongClickView(viewHolder: RecyclerView.ViewHolder?): View? {
        // The long-press target is stored as a tag on the root view, not on the item, so it is
        // shared by every holder under that root. Returns null when no tag is set.
        return viewHolder?.itemView?.rootView
            ?.getTag(com.hihonor.hiboard.feature_card.R.id.tag_long_click_view) as View?
    }

    /**
     * Every down event arms the tap; onStartMove later decides whether the finger moved too far
     * for a tap.
     */
    override fun onDownViewHolder() {
        tapArmed = true
    }

    override fun onStartMove(dx: Float, dy: Float) {
        // A direction is kept only while its magnitude does not shrink. For example, dragDx 12
        // followed by dx 5 stores 0, and a following dx 3 stores 3 because 3 >= 0. A zero passes
        // both the dragDx >= 0 and dragDx <= 0 checks in chooseDropTarget.
        dragDx = if (abs(dx) >= abs(dragDx)) dx else 0f
        dragDy = if (abs(dy) >= abs(dragDy)) dy else 0f

        // There are three bands. Within tapSlopPx on both axes keeps the tap armed, within
        // touchSlopPx on both axes disarms it without starting a drag, and beyond touchSlopPx on
        // either axis commits to a drag. With tapSlopPx 18 and touchSlopPx 24, dx 10 arms, dx 20
        // disarms and dx 30 drags.
        if (abs(dx) <= tapSlopPx && abs(dy) <= tapSlopPx) {
            tapArmed = true
        } else if (!(abs(dx) > touchSlopPx) && !(abs(dy) > touchSlopPx)) {
            tapArmed = false
        } else {
            // Committing to a drag applies the highlight once and restores the long-press child
            // alphas. It also resets the menu and sets dragAnimating, which tells the idle branch
            // to play the leave animation.
            if (!highlightApplied) {
                highlightApplied = true
                draggedHolder?.let { vh ->
                    (resolveCardView(currentPermanent, vh.itemView) as? CardView3)?.changeBackgroundColor(2)
                }
            }
            resetLongClickViewAlpha()
            tapArmed = false
            dragAnimating = true
            menuManager.resetMenu()
        }
    }

    /**
     * Swiping is disabled, so onSwiped has no work; reordering is the only gesture.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun isInChangeAnimation(): Boolean {
        return false
    }

    /**
     * Any holder may be offered as a drop target; filtering by adapter range happens in
     * chooseDropTarget and onMove.
     */
    override fun canDropOver(
        recyclerView: RecyclerView,
        current: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Rejections run in order: privacy or guide on screen, then a down point outside the card
        // (with slop), then the first-time guide dialog.
        if (MainPageLiveData.isPrivacyShowing() || MainPageLiveData.isShowingGuide()) {
            Logger.d(TAG, "MainRecyclerView2:isLongPressDragEnabled :  has moved or scroll YOYO card")
            return false
        }
        // When pop menus are supported, a press outside the card restores the item view, undoing
        // any long-press scaling already applied.
        if (!menuManager.isTouchInside(viewHolder.itemView, downPointTolerance)) {
            if (FeatureFlags.isSupportPopMenu()) {
                AnimUtils.restoreView(viewHolder.itemView)
            }
            Logger.i(TAG, "downPoint not in itemView, not react longPress")
            return false
        }
        val guideDialogShowed = HiBoardState.guideDialogShown == true
        Logger.d(TAG, "guideDialogShowed=$guideDialogShowed")
        // The first long press only shows the guide dialog. A synthetic ACTION_CANCEL at the
        // current uptime is dispatched to the root, so the gesture in progress ends instead of
        // continuing into a drag.
        if (!guideDialogShowed) {
            // first: need show card guide dialog
            DependencyRegistry2.getCardGuideDialogManager().showDialog()
            val now = SystemClock.uptimeMillis()
            // then: cancel this event
            val cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
            viewHolder.itemView.rootView?.dispatchTouchEvent(cancelEvent)
            // MotionEvent.obtain takes an event from a pool, so the event is recycled after
            // dispatch.
            cancelEvent.recycle()
            return false
        }
        return true
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // Stored first so that updatePopbg and onMenuDismissed, which can run later, see the
        // latest state.
        this.actionState = actionState
        // Published globally; true only for the drag state.
        DragStateHolder.setDragging(actionState == ACTION_STATE_DRAG)
        Logger.d(TAG, "onSelectedChanged---actionState: $actionState ,viewHolder: ${viewHolder?.hashCode() ?: 0}")

        if (actionState != ACTION_STATE_IDLE) {
            // check permanent is card view
            val position = viewHolder?.layoutPosition ?: RecyclerView.NO_POSITION
            // Accepts only layout positions inside the adapter's slice of the list; for example,
            // start 3 and itemCount 5 accept 3 through 7. A null holder maps to NO_POSITION and is
            // rejected, and this early return skips super.onSelectedChanged.
            val isCardView = position in
                floorAdapter.getStartPosition() until floorAdapter.getStartPosition() +
                floorAdapter.itemCount

            if (!isCardView) {
                return
            }
            if (viewHolder != null) {
                // The permanent manager may return another card for the touched view; when it
                // returns null, the adapter item is used.
                val selectedPermanent = floorAdapter.getItem(position)
                // 更新矫正current permanent
                currentPermanent = DependencyRegistry2.getPermanentManager()
                    .getTargetPermanentCard(viewHolder.itemView, selectedPermanent)
                    ?: selectedPermanent

                dragView = resolveCardView(currentPermanent, viewHolder.itemView)
                // update current card size
                permanentSize = currentPermanent.size()
                //保存draggedHolder的引用,在拖拽结束时赋值为null
                updateDraggedHolder(viewHolder)
                dragAnimating = false
                // set viewHolder is dragging
                viewHolder.itemView.setTag(R.id.tag_dragging_view, "true")
                val cardView = resolveCardView(currentPermanent, viewHolder.itemView) as? CardView3
                // When the root carries a long-click view tag, that view's own long-click handler
                // runs first. If it consumes the press, no drag setup, menu or
                // super.onSelectedChanged follows.
                val longView = getLongClickView(viewHolder)
                if (longView != null) {
                    Logger.d(TAG, "on long click")
                    this.longClickView = longView
                    if (longView.performTagLongClick()) {
                        return
                    }
                }
                // The long-click view's tag holds the child to highlight, and that child's
                // siblings are dimmed to 0.5 alpha. For DoubleIconView, both the root-tagged icon
                // and the tagged child are highlighted. A detached view clears longClickView.
                longClickView?.let { clickView ->
                    val doubleIconView = clickView.tag as? View
                    if (doubleIconView != null) {
                        if (doubleIconView is DoubleIconView) {
                            val rootDoubleIcon = viewHolder.itemView.rootView
                                ?.getTag(com.hihonor.hiboard.feature_card.R.id.tag_long_click_double_icon)
                            if (rootDoubleIcon != null) {
                                val iconView = rootDoubleIcon as View
                                val parentView = iconView.parent
                                if (parentView != null) {
                                    highlightChild(iconView, parentView as ViewGroup)
                                } else {
                                    longClickView = null
                                }
                            }
                            val parent = doubleIconView.parent
                            if (parent != null) {
                                highlightChild(doubleIconView, parent as ViewGroup)
                            } else {
                                longClickView = null
                            }
                        } else {
                            val parent = doubleIconView.parent
                            if (parent != null) {
                                highlightChild(doubleIconView, parent as ViewGroup)
                            } else {
                                longClickView = null
                            }
                        }
                    } else {
                        longClickView = null
                    }
                }

                // Only in the drag state: refreshes are stopped, the dragged widget component is
                // recorded and the drag background colour is set.
                if (actionState == ACTION_STATE_DRAG) {
                    isDragging = true
                    ToggleState.setRefreshAllowed(false)
                    if (CardHelperUtils.isMemoryServiceCard(currentPermanent)) {
                        draggingWidget = null
                    } else {
                        // 记录当前拖动的卡片组件
                        val packageName = currentPermanent.packageName()
                        val className = currentPermanent.className()
                        // A null or empty package or an empty class name leaves draggingWidget
                        // unchanged.
                        if (packageName.isNullOrEmpty() || className.isEmpty()) {
                            Logger.d(TAG, "dragging  widgetProvider packageName or className is null")
                        } else {
                            draggingWidget = ComponentName(packageName, className)
                        }
                    }
                    cardView?.changeBackgroundColor(1)
                }

                // Once the finger has travelled past the slop, tapArmed is false: only the
                // long-press animation plays and no menu is built.
                if (!tapArmed) {
                    if (FeatureFlags.isSupportPopMenu()) {
                        AnimUtils.startLongPressAnim(viewHolder.itemView)
                    }
                    return
                }
                // While the tap is still armed, a menu is built only when no long-click view
                // handled the press; otherwise the long-click view's scale is reset to 1.
                menuManager.setMenuState(0)
                if (longView == null) {
                    showMenuPopup(viewHolder.itemView, currentPermanent, viewHolder)
                } else if (longClickView != null) {
                    longClickView?.scaleX = 1f
                    longClickView?.scaleY = 1f
                }
                // With drag-over enabled, notifyMenuEnterDrag makes the menu follow the finger.
                if (BuildConfigEx.isOpenDragOver()) {
                    notifyMenuEnterDrag(viewHolder)
                }
                // The menu is shown over the root with the item view as its target, and the first
                // flag tells it whether the card supports blur. Once shown, it replays the
                // long-press animation if a selection is still active.
                if (CardHelperUtils.switchEnabled) {
                    (
                        menuManager.showMenu(
                            viewHolder.itemView.rootView as ViewGroup,
                            arrayOf(viewHolder.itemView),
                            12f,
                            flags = listOf(cardView?.isSupportBlur() ?: false, false)
                        ) as? BgBlurMenuLayout
                        )?.showMenuListener = {
                        updatePopbg(viewHolder)
                    }
                }
            }
        } else {
            // Back at idle, everything set for the dragged holder is undone. The leave animation
            // plays only when the drag moved (dragAnimating) and DragDispatcher reports no drop on
            // another target; otherwise the view is restored directly.
            draggedHolder?.let {
                // set viewHolder leave animation
                (resolveCardView(currentPermanent, it.itemView) as? CardView3)?.changeBackgroundColor(0)
                highlightApplied = false
                it.itemView.setTag(R.id.tag_dragging_view, "false")
                val dropToOther = DragDispatcher.getInstance().getLastDragTarget() != null
                Logger.d(
                    TAG,
                    "onSelectedChanged--animator LEAVE ANIM-> ${draggedHolder?.hashCode() ?: 0} dropToOther=$dropToOther"
                )
                if (dragAnimating && !dropToOther) {
                    AnimUtils.startLeaveAnim(it.itemView, leaveAnimationDuration)
                } else {
                    AnimUtils.restoreView(it.itemView)
                }
                if (isDragging) {
                    isDragging = false
                    draggingWidget = null
                }
                updateDraggedHolder(null)
            }
            if (!BuildConfigEx.isOpenDragOver()) {
                menuManager.finishDragging()
            }
            resetLongClickViewAlpha()
            // A refresh postponed during the drag is triggered by flipping the refresh LiveData
            // value; a null value posts false.
            if (ToggleState.isRefreshPending()) {
                ToggleState.getRefreshLiveData().value?.let { ToggleState.getRefreshLiveData().postValue(!it) }
                    ?: ToggleState.getRefreshLiveData().postValue(false)
            }
            // onDropCallback runs at most once per drag, and only if chooseDropTarget chose a
            // target at some point during that drag.
            if (hasDropTarget) {
                onDropCallback?.invoke()
                hasDropTarget = false
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    /** 恢复长按 View 所在布局的透明度并清除长按 View */
    private fun resetLongClickViewAlpha() {
        // Restores alpha on all siblings of the highlighted child, and of the root-tagged double
        // icon, then drops longClickView. Does nothing when no long-click view is held.
        val clickView = longClickView ?: return
        val doubleIconView = clickView.tag as? View
        if (doubleIconView != null) {
            if (doubleIconView is DoubleIconView) {
                val rootDoubleIcon = longClickView?.rootView
                    ?.getTag(com.hihonor.hiboard.feature_card.R.id.tag_long_click_double_icon)
                if (rootDoubleIcon != null) {
                    val parentView = (rootDoubleIcon as View).parent
                    if (parentView != null) {
                        resetChildAlpha(parentView as ViewGroup)
                    } else {
                        longClickView = null
                    }
                }
                if (doubleIconView.parent != null) {
                    resetChildAlpha(doubleIconView.parent as ViewGroup)
                }
            } else {
                if (doubleIconView.parent != null) {
                    resetChildAlpha(doubleIconView.parent as ViewGroup)
                }
            }
        }
        longClickView = null
    }

    /** 处理拖拽期间的推挤逻辑。 */
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        // Falls back to the screen height when no usable RecyclerView bottom is found.
        var rcvBottom = defaultBottom
        val mainRcv: ViewGroup? = selected.itemView.parent as? ViewGroup
        val rvHeight: Int? = mainRcv?.height
        // curX and curY are treated as the dragged view's new left and top: right and bottom are
        // derived by adding the view's width and height.
        val dragBottom = curY + selected.itemView.height
        // Dragging down while the card's top is above topMarginPx asks the floor to scroll instead
        // of swapping; for example, a top of -40 posts 41. The post is skipped once the dragged
        // bottom reaches the parent height, and no target is returned either way.
        if (selected.itemView.top < topMarginPx && dragDy > 0) {
            Logger.d(
                TAG,
                "setPermanentRvScrollY dragView.top=%s, topMargin=%s, mDy=%s, rvHeight=%s, dragView.dragBottom=%s",
                selected.itemView.top,
                topMarginPx,
                dragDy,
                rvHeight,
                dragBottom
            )
            if (rvHeight != null && dragBottom < rvHeight) {
                LiveEventBus.get("permanent_scrolly_event", Int::class.java)
                    .post(topMarginPx - selected.itemView.top)
            }
            return null
        }

        // For M and L cards, targets are ordered away from the dragged card: descending positions
        // when it lies after the first target, ascending otherwise. The sort is in place, so the
        // loop below sees the new order, and on equal offsets the first candidate wins.
        if ("M" == permanentSize || "L" == permanentSize) {
            val selectedPosition = selected.absoluteAdapterPosition
            val firstTargetPosition = dropTargets.getOrNull(0)?.absoluteAdapterPosition ?: -1
            if (selectedPosition > firstTargetPosition) {
                sortDropTargetsReversed(dropTargets)
            } else {
                sortDropTargets(dropTargets)
            }
        }

        // 查找目标RecyclerView
        var targetParent = selected.itemView.parent
        // Climbs the parent chain until a RecyclerView is found; the result is null if there is
        // none.
        while (!ViewParentUtils.isRecyclerView(targetParent) && targetParent != null) {
            targetParent = targetParent.parent
            if (targetParent == null) {
                break
            }
        }
        val targetRcv: RecyclerView? = targetParent as? RecyclerView

        val currentPositon = selected.absoluteAdapterPosition
        // With a single candidate, two rules guard the floor's first slot. A card already at the
        // start position is never swapped with anything before it. A target before the start
        // returns the holder at the start position, unless the dragged card already has that
        // holder's top. That holder is null if the position is not laid out, and returning it does
        // not set hasDropTarget.
        if (dropTargets.size == 1) {
            val dropTarget = dropTargets[0]
            if (currentPositon == floorAdapter.getStartPosition() &&
                dropTarget.absoluteAdapterPosition <
                floorAdapter.getStartPosition()
            ) {
                return null
            }
            if (dropTarget.absoluteAdapterPosition < floorAdapter.getStartPosition() &&
                selected.itemView.top != (
                    targetRcv?.findViewHolderForAdapterPosition(
                        floorAdapter.getStartPosition()
                    )?.itemView?.top ?: 0
                    )
            ) {
                return targetRcv?.findViewHolderForAdapterPosition(floorAdapter.getStartPosition())
            }
        }
        if (targetRcv != null) {
            rcvBottom = targetRcv.bottom
            if (rcvBottom <= 0) {
                rcvBottom = defaultBottom
            }
        }

        // 拖拽开始位置发生变化后，移动卡片交换位置
        val offsetX = curX - selected.itemView.left
        val offsetY = curY - selected.itemView.top
        val curLeft = curX
        val curTop = curY
        val right = curX + selected.itemView.width
        val bottom = curY + selected.itemView.height

        // 左右宫格交换扰动优化
        var diffWidth = -1
        var result: RecyclerView.ViewHolder? = null
        // 遍历可拖拽的目标位置
        val targetCount = dropTargets.size
        for (index in 0 until targetCount) {
            val target = dropTargets[index]
            val targetPositon = target.absoluteAdapterPosition
            // Targets outside the adapter slice are skipped.
            if (targetPositon < floorAdapter.getStartPosition() + floorAdapter.itemCount &&
                floorAdapter.getStartPosition() <= targetPositon
            ) {
                val targetSize = floorAdapter.getCardSize(targetPositon)
                // Horizontal swaps are considered only with targets that are not M or L.
                if (targetSize != "M" && targetSize != "L") {
                    if (offsetX > 0) {
                        // When dragging right, the dragged right edge must pass the target's right
                        // edge, the target must lie further right than the card's laid-out right,
                        // and the last dx must not be negative. For example, target right 500,
                        // curX 300 and width 250 give right 550, a diff of -50 and an overlap of
                        // 50.
                        val diffWidthTmp = target.itemView.right - right
                        if (diffWidthTmp < 0 &&
                            target.itemView.right > (selected.itemView.right) && dragDx >= 0
                        ) {
                            val offset = abs(diffWidthTmp)
                            if (offset > diffWidth) {
                                Logger.i(
                                    TAG,
                                    "PermanentItemTouchHelper dx > 0 " +
                                        "do change, select: $permanentSize, " +
                                        "target:$targetSize"
                                )
                                diffWidth = offset
                                result = target
                            }
                        }
                    }
                    if (offsetX < 0) {
                        // Dragging left mirrors this with left edges: the dragged left edge must
                        // pass the target's left, and the target must lie left of the card's
                        // laid-out left.
                        val diffWidthTmp = target.itemView.left - curLeft
                        if (diffWidthTmp > 0 &&
                            target.itemView.left < (selected.itemView.left) && dragDx <= 0
                        ) {
                            val offset = abs(diffWidthTmp)
                            if (offset > diffWidth) {
                                Logger.i(
                                    TAG,
                                    "PermanentItemTouchHelper dx < 0 " +
                                        "do change, select: $permanentSize, " +
                                        "target:$targetSize"
                                )
                                diffWidth = offset
                                result = target
                            }
                        }
                    }
                }
                if (offsetY < 0) { // 向上拖,每一行向下挤
                    // When dragging up, the dragged top must rise above the target's top, the
                    // target must sit above the card and come earlier in the adapter, and the last
                    // dy must not be positive.
                    val diffHeightTmp = target.itemView.top - curTop
                    if (diffHeightTmp > 0 &&
                        target.itemView.top < (selected.itemView.top) &&
                        dragDy <= 0 && targetPositon < currentPositon
                    ) {
                        val offset = abs(diffHeightTmp)
                        if (offset > diffWidth) {
                            Logger.i(
                                TAG,
                                "PermanentItemTouchHelper dy < 0, do change topMargin $topMarginPx, " +
                                    "select: $permanentSize, target:$targetSize"
                            )
                            diffWidth = offset
                            result = target
                        }
                    }
                }
                if (offsetY > 0) { // 向下拖,每一行向上挤
                    // Dragging down mirrors the up case with bottoms and later positions. Targets
                    // whose bottom lies past rcvBottom are excluded unless both cards are L; for
                    // example, an XS card with target bottom 2000 and rcvBottom 1900 skips that
                    // target.
                    val diffHeightTmp = target.itemView.bottom - bottom
                    val lIsExtendLayout = "L" == permanentSize && targetSize == "L" // 排除在最底部的卡片是 L 卡，不允许发生位移
                    val bottomTmp = !(target.itemView.bottom > rcvBottom && !lIsExtendLayout)
                    if (diffHeightTmp < 0 &&
                        target.itemView.bottom > (selected.itemView.bottom) &&
                        dragDy >= 0 && targetPositon > currentPositon &&
                        bottomTmp
                    ) {
                        val offset = abs(diffHeightTmp)
                        if (offset > diffWidth) {
                            Logger.i(
                                TAG,
                                "PermanentItemTouchHelper dy > 0, do change , " +
                                    "select: $permanentSize, target:$targetSize"
                            )
                            diffWidth = offset
                            result = target
                        }
                    }
                }
            }
        }

        // record drop target to callback
        if (result != null) {
            // hasDropTarget is not reset here, so one chosen target during the drag is enough for
            // onDropCallback at idle.
            hasDropTarget = true
        }

        return result
    }

    /**
     * Sorts in place by ascending adapter position; the return value is the same list.
     */
    private fun sortDropTargets(list: MutableList<RecyclerView.ViewHolder>): List<RecyclerView.ViewHolder> {
        list.sortWith { o1, o2 -> o1.absoluteAdapterPosition - o2.absoluteAdapterPosition }
        return list
    }

    /**
     * Sorts in place by descending adapter position; the return value is the same list.
     */
    private fun sortDropTargetsReversed(list: MutableList<RecyclerView.ViewHolder>): List<RecyclerView.ViewHolder> {
        list.sortWith { o1, o2 -> o2.absoluteAdapterPosition - o1.absoluteAdapterPosition }
        return list
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Both the dragged and target positions must lie inside the adapter slice; otherwise the
        // move is refused and nothing changes.
        if (target.absoluteAdapterPosition !in floorAdapter.getStartPosition() until (
                floorAdapter.getStartPosition() +
                    floorAdapter.itemCount
                ) ||
            viewHolder.absoluteAdapterPosition !in (floorAdapter.getStartPosition()) until (
                floorAdapter.getStartPosition() +
                    floorAdapter.itemCount
                )
        ) {
            return false
        }
        // The size is read at the dragged position before the adapter reorders its items.
        val permanentSize =
            floorAdapter.getCardSize(
                viewHolder.absoluteAdapterPosition
            )
        // 拖拽回调，交给Adapter处理
        floorAdapter.onMove(recyclerView, viewHolder, target, permanentSize)
        return true
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // After a swap, the list is nudged by one pixel when an XS card has just moved over an M
        // or L card at the bottom edge.
        if (fixBottomVisibleView(recyclerView, viewHolder, target)) {
            Logger.d(TAG, "fixBottomVisibleView getItem fromPos=$fromPos, toPos=$toPos")
        }
    }

    /**
     * 如果滑动位置在整屏底部XS卡和M、L卡拖动时的对齐问题
     */
    private fun fixBottomVisibleView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val rcvLayoutManager = recyclerView.layoutManager
        // Applies only to vertically scrolling layouts, and only when the target's decorated
        // bottom reaches the visible height minus bottom padding; for example, height 2000 with
        // padding 100 needs a bottom of at least 1900.
        if (rcvLayoutManager == null || !rcvLayoutManager.canScrollVertically()) {
            return false
        }
        val bottom = rcvLayoutManager.getDecoratedBottom(target.itemView)
        val recyclerHeight = recyclerView.height - recyclerView.paddingBottom
        if (bottom < recyclerHeight) {
            return false
        }
        // Any exception from the item lookups is logged and reported as no fix.
        return try {
            val itemSize = floorAdapter.getItem(viewHolder.absoluteAdapterPosition).size() == "XS"
            val targetSize = floorAdapter.getItem(target.absoluteAdapterPosition).size()
            if (itemSize && (targetSize == "M" || targetSize == "L")) {
                recyclerView.scrollBy(0, 1)
                return true
            }
            false
        } catch (e: Exception) {
            Logger.e(TAG, "fixBottomVisibleView getItem error, e=$e")
            false
        }
    }

    /**
     * 移除菜单弹窗并展示毛玻璃背景
     */
    private fun showBlurMenu(
        menuPop: View,
        cardView: View
    ) {
        Logger.d(TAG, "jump blur menuPop-->$menuPop   menuPopRoot-->${menuPop.rootView}  cardView-->$cardView  cardRoot-->${cardView.rootView}")
        // The menu view is detached from its root before the blur is drawn over that root. At anim
        // level 3, the blur also gets the view tagged TAG_MAIN_ROOT; otherwise it gets null.
        val menuPopRoot = menuPop.rootView as ViewGroup
        menuPopRoot.removeView(menuPop)
        var mainRoot: View? = null
        if (PageSlideAnimUtil.animLevel == 3) {
            mainRoot = menuPopRoot.findViewWithTag("TAG_MAIN_ROOT")
        }
        // The card is made visible before the blur is shown.
        cardView.visibility = View.VISIBLE
        popupWindow.showBlurBg(
            menuPopRoot,
            DependencyRegistry2.serviceLifecycleOwner,
            object : PageLifecycle {
                override fun onPause() {
                }

                override fun onResume() {
                    // Back on the page, the blur is drawn again over what the page shows now.
                    popupWindow.showBlurBg(menuPopRoot, DependencyRegistry2.serviceLifecycleOwner, this, mainRoot)
                }
            },
            mainRoot
        )
    }

    /** 菜单展示后，拖拽仍在进行时播放长按动画。 */
    private fun updatePopbg(viewHolder: RecyclerView.ViewHolder) {
        // The menu callback may arrive after the gesture has ended, so the animation plays only
        // while a selection is still active.
        if (actionState != ACTION_STATE_IDLE) {
            AnimUtils.startLongPressAnim(viewHolder.itemView)
        }
    }

    // 动态禁用启用扰动
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // While a widget holds focus, no movement is allowed. Otherwise an item in the adapter
        // slice may move when it is a CardView3 with a ViewGroup content view or when the menu is
        // visible; flags 15 and 0 are returned then, and 0 and 0 in every other case.
        val isWidgetGetFocus = DeviceStateBox.isWidgetGetFocus()
        Logger.d(TAG, "getMovementFlags-->isWidgetGetFocus = $isWidgetGetFocus")
        if (isWidgetGetFocus) {
            return makeMovementFlags(0, 0)
        }
        val doubleAndBottomView =
            (viewHolder.itemView as? CardView3)?.getCardContentView() as? ViewGroup
        if (doubleAndBottomView != null || menuManager.isMenuVisible) {
            val start = floorAdapter.getStartPosition()
            val end =
                floorAdapter.getStartPosition() + floorAdapter.itemCount
            if (start <= viewHolder.absoluteAdapterPosition && viewHolder.absoluteAdapterPosition < end) {
                return makeMovementFlags(15, 0)
            }
        }
        return makeMovementFlags(0, 0)
    }

    private fun resolveCardView(permanent: IPermanent, root: View): View {
        // Card sets use the card root inside the stack's current layer; other cards use the item
        // view.
        return if (PermanentEventManager.instance.isPermanentCardSet(permanent).first) {
            findCardRoot(root)
        } else {
            root
        }
    }

    /**
     * Any missing link in the chain (not a CardContainerLayout, no stack, no current layer item,
     * no root id view) falls back to the given root.
     */
    private fun findCardRoot(root: View): View {
        val stackView = root as? CardContainerLayout
        val manualStackView = stackView?.stackView
        val item =
            manualStackView?.adapter?.currentLayerStackItem?.manualCardView as? HiBoardManualStackViewItemView
        return item?.findViewById<View>(com.hihonor.hiboard.feature_card.R.id.honor_card_view_root_id)
            ?: root
    }

    /**
     * Closes the manual stack, then reports the collapse for the matching card in that stack.
     */
    internal fun collapseStackView(cardView: View, permanent: IPermanent) {
        val stackView = (cardView as? CardContainerLayout)?.stackView
        stackView?.openManualStack(false)
        closeManualStackOf(permanent)
    }

    internal fun jumpToChooseCard(permanent: IPermanent, sid: String?, cid: String?) {
        // Reports the click, then opens the service card center for the given service and card; a
        // null id is formatted as the text "null". Any throwable from building or starting the
        // intent is only logged.
        try {
            // 上报菜单点击
            reportMenuClick(permanent, "menuChooseCard")
            Logger.d(TAG, "menuTouch to menuChooseCard begin")
            val serviceCenter = "servicecardcenter://com.hihonor.servicecenter/servicecard?serviceId=%s&cardId=%s"
            val uri = Uri.parse(String.format(serviceCenter, sid, cid))

            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra("from_tag", "MenuPopWindow")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("sp_name", "main_page")
            intent.putExtra("sp_id", "H00")
            intent.putExtra("card_detail_jump_source", "permanentFloor")
            // Together with NEW_TASK, CLEAR_TASK clears any existing task of the target before the
            // activity starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            HnFrameworkUtils.addHwFlags(intent, 32768)
            intent.setPackage("com.hihonor.servicecenter")
            startActivitySafely(AppContext.getGlobalContext(), intent)
            Logger.d(TAG, "menuTouch to menuChooseCard end")
        } catch (throwable: Throwable) {
            Logger.d(TAG, "menuTouch,Failed to Jump to the ServiceCenter")
        }
    }

    internal fun jumpToServiceCenter(permanent: IPermanent) {
        // The click is reported before the gate check, so it is counted even when no launch
        // follows.
        reportMenuClick(permanent, "menuServiceCenter")
        if (serviceGate.isRecallAllowed()) {
            try {
                // When recall is allowed but the system is not ready, a toast is shown and nothing
                // launches.
                if (!isSystemRecallReady()) {
                    Logger.e("recall service card center, system not ready")
                    ToastUtils.showMessage(
                        AppContext.getGlobalContext(),
                        AppContext.getGlobalContext().getString(
                            R.string.recall_system_not_ready
                        )
                    )
                    return
                }
                Logger.d(TAG, "menuTouch to :servicecardcenter begin")

                val uri = "servicecardcenter://com.hihonor.servicecenter/main"

                val toServiceActionIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                toServiceActionIntent.putExtra("from_tag", "MenuPopWindowByPermanent")
                toServiceActionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                HnFrameworkUtils.addHwFlags(toServiceActionIntent, 32768)
                toServiceActionIntent.setPackage("com.hihonor.servicecenter")
                startActivitySafely(AppContext.getGlobalContext(), toServiceActionIntent)
                Logger.d(TAG, "menuTouch to :servicecardcenter end")
            } catch (throwable: Throwable) {
                Logger.d(TAG, "menuTouch, Failed to Jump to the ServiceCenter")
            }
        } else {
            // When the gate refuses, a recall is requested, and the callback only logs.
            serviceGate.requestRecall(3) {
                Logger.d(TAG, "menuTouch, recall requested for ${permanent.cardId()}")
            }
        }
    }

    private fun removeCardSetOf(permanent: IPermanent) {
        RemoveCardSetDialogActivity.showPopup(permanent)
    }

    /** 点击删除，需要更新卡片数据 */
    private fun onRemoveMenu(
        permanent: IPermanent,
        sid: String?,
        cardItem: CardItem,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Reports the click, then removes the adapter item at the holder's layout position.
        reportMenuClick(permanent, "menuRemove")
        Logger.d(
            TAG,
            "menuTouch remove menu end $sid %s",
            cardItem.link
        )
        floorAdapter.removeItem(viewHolder.layoutPosition)
    }

    /** 通知菜单进入拖拽并处理位置回调。 */
    fun notifyMenuEnterDrag(viewHolder: RecyclerView.ViewHolder?) {
        // The adapter's item touch helper must be an XItemTouchHelper; its long-press point is
        // where the menu starts following the finger.
        val longPressPos: Pair<Float, Float> =
            (floorAdapter.getItemTouchHelper() as XItemTouchHelper).getLongPressPos()
        val initialX = longPressPos.first
        val initialY = longPressPos.second
        Logger.d(
            TAG,
            "notifyMenuEnterDrag initialX=%s, initialY=%s, itemTop=%s",
            initialX,
            initialY,
            viewHolder?.itemView?.top
        )
        // Menu drag events move the helper's drag view, and dismissing the menu resets that view.
        menuManager.updateOffset(
            initialX,
            initialY,
            object : MenuDragListener {
                override fun onDismiss() {
                    floorAdapter.getItemTouchHelper()?.resetDragView()
                }

                override fun onDragMove(event: MotionEvent, x: Float, y: Float) {
                    floorAdapter.getItemTouchHelper()?.changeDragViewPosition(viewHolder, x, y)
                }
            }
        )
    }

    @SuppressLint("NumberDetector")
    override fun getAnimationDuration(
        recyclerView: RecyclerView,
        animationType: Int,
        animateDx: Float,
        animateDy: Float
    ): Long {
        // The duration grows with drag distance along an ease-out curve. It is capped at 500 ms
        // from 800 dp onward and floored at 200 ms. At 3 px per dp, a 3000 px move gives 500,
        // while a 10 px move gives a tiny fraction and so 200. The value is kept for the leave
        // animation in the idle branch.
        val duration = sqrt((animateDx * animateDx + animateDy * animateDy).toDouble())
        val maxDistance = DensityUtils.dp2px(800f)
        return if (duration < maxDistance) {
            val fraction: Float = duration.toFloat() / maxDistance // 取值范围0~1
            val interpolatedTime =
                LinearOutSlowInInterpolator().getInterpolation(fraction)
            (500f * interpolatedTime).toLong()
        } else {
            500L
        }.coerceAtLeast(200L).also { leaveAnimationDuration = it }
    }

    /** 删除小卡成功埋点 */
    private fun removeCard(permanent: IPermanent?, isTagCard: Boolean) {
        // A null permanent skips tracking and deletion but still re-enables switching.
        if (permanent != null) {
            if (isTagCard) {
                PermanentTrackHelper.instance.trackCardMenu(
                    permanent,
                    "menuRemove",
                    "1",
                    "1"
                )
            } else {
                PermanentTrackHelper.instance.trackCardMenu(
                    permanent,
                    "menuRemove",
                    "1"
                )
            }
            val reporter = PermanentOperateManager.getInstance()
            // Cards without a card set id are reported as deleted from a group, and the others as
            // deleted from a set.
            val sourcePage = if (permanent.cardSetId().isNullOrEmpty()) {
                "card_from_group_delete"
            } else {
                "card_from_set_delete"
            }
            reporter.deleteCards("manual_delete_card", sourcePage, listOf(permanent))
        }
        CardHelperUtils.switchEnabled = true
    }

    /**
     * 删除标签卡
     *
     * @param permanent 当前卡片操作对象
     */
    internal fun deleteTagCard(permanent: IPermanent) {
        // Looks up the card in its stack by cardId. With the remove-card setting on, deletion
        // waits for the confirmation popup's callback; otherwise removeCard runs at once, even
        // when no matching card was found.
        val isRemoveCardCustom = RemoveCardStore.isCardRemoved()
        Logger.d(TAG, "delTagCard  removeCardCustom : $isRemoveCardCustom")
        val cardId = permanent.cardId()
        val stackID = permanent.getStackId()
        val parentPermanent: IPermanent? = PermanentEventManager.instance.findEntryByStackId(stackID)?.value
            ?.firstOrNull { (it as Permanent).cardId == cardId }
        if (isRemoveCardCustom) {
            // 删除某一张卡片
            if (parentPermanent != null) {
                RemoveCardFromCardSetActivity.showPopup(parentPermanent, 0, false) {
                    removeCard(parentPermanent, true)
                }
            }
        } else {
            removeCard(parentPermanent, false)
        }
    }

    /**
     * 处理删除操作
     *
     * @param permanent 当前卡片对象
     * @param sid 接口卡片服务的ID
     * @param item 菜单项信息
     * @param viewHolder 当前被更新的ViewHolder对象
     */
    internal fun handleDelete(
        permanent: IPermanent,
        sid: String?,
        item: CardItem,
        viewHolder: RecyclerView.ViewHolder
    ): Boolean {
        Logger.d(TAG, "delTagCard  permanent :$permanent")
        // Card sets go through deleteTagCard and return true; other cards are removed from the
        // adapter and return false.
        if (PermanentEventManager.instance.isPermanentCardSet(permanent).first) {
            deleteTagCard(permanent)
            return true
        } else {
            onRemoveMenu(permanent, sid, item, viewHolder)
        }
        return false
    }

    /**
     * 编辑菜单点击事件处理
     *
     * @param permanent 当前被点击的卡片对象
     * @param sid 元数据中的编辑地址
     * @param item 菜单项信息
     * @param cardView 当前被点击的view
     * @param menuPop 跳转弹窗
     */
    internal fun editCard(
        permanent: IPermanent,
        sid: String?,
        item: CardItem,
        cardView: View,
        menuPop: BgBlurMenuLayout,
        card: Card?
    ) {
        // There are three paths. A JS Card opens its own edit activity. With no meta edit URL, the
        // menu item link opens in window mode. Otherwise, when no blur is already showing, the
        // blur is drawn and the widget edit activity is started. Any throwable removes the blur.
        try {
            reportMenuClick(permanent, "menuEditCard")
            if (card != null) {
                val startEditActivity = card.startEditActivity(
                    permanent.showUrl().orEmpty().let {
                        // Placeholders are replaced only when both are present. For example,
                        // "page?cardid=__CARDID__&cardsize=__CARDSIZE__" with id abc and size M
                        // becomes "page?cardid=abc&cardsize=M", while a URL with just one
                        // placeholder passes unchanged; a null showUrl becomes empty.
                        if (it.contains("cardid=__CARDID__") && it.contains("cardsize=__CARDSIZE__")) {
                            it.replace("__CARDID__", permanent.cardId())
                                .replace("__CARDSIZE__", permanent.size())
                        } else {
                            it
                        }
                    },
                    AppContext.getGlobalContext().packageName
                )
                Logger.d(TAG, "editCard, startEditActivity result:$startEditActivity")
                return
            }
            // Here sid is the meta edit URL passed from showMenuPopup.
            if (sid.isNullOrEmpty()) {
                Logger.d(TAG, "menuTouch to edit: %s begin", item.link)
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    intent.putExtra("brief", permanent.brief())
                    startInWindowMode(intent)
                    Logger.d(TAG, "menuTouch to edit: %s end", item.link)
                } catch (throwable: Throwable) {
                    Logger.e(TAG, "jumpToEditPage failed $throwable")
                }
            } else if (!popupWindow.isShowing()) {
                showBlurMenu(menuPop, cardView)
                // 跳转小卡编辑页
                jumpToCardEdit(item, permanent, cardView)
            }
        } catch (throwable: Throwable) {
            popupWindow.removeBlurBg()
            Logger.d(TAG, "menuTouch,Failed to Jump to the menuEditCard: %s  -->%s", item.link, throwable.message)
        }
    }

    /**
     * 跳转小卡编辑页
     *
     * @param item 接口卡片服务信息
     */
    private fun jumpToCardEdit(item: CardItem, permanent: IPermanent, cardView: View) {
        // The item link is used as an activity class name in the card's package; a null link
        // launches nothing.
        val className = item.link
        if (className != null) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClassName(permanent.packageName().toString(), className)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("brief", permanent.brief())
            val cardRoot: ViewGroup? = resolveCardView(permanent, cardView)
                .findViewById(com.hihonor.hiboard.feature_card.R.id.honor_card_view_root_id)
            val childCount = cardRoot?.childCount ?: 0
            // When the card root's first child is a widget holder, its appWidgetId is passed on. A
            // value of -1 makes require throw IllegalArgumentException, which editCard's catch
            // turns into removing the blur.
            if (childCount > 0) {
                val child = cardRoot?.getChildAt(0)
                if (child != null && child is HonorBoardWidgetViewHolder) {
                    val holder = child
                    require(holder.getAppWidgetId() != -1) { "appWidgetId --> Parsing failed" }
                    Logger.d(TAG, "menu edit appWidgetId  ->%s", holder.getAppWidgetId())
                    intent.putExtra("appWidgetId", holder.getAppWidgetId())
                    intent.putExtra("start_edit_activity_from", 0)
                }
            } else {
                Logger.i(
                    TAG,
                    "menu edit exception:honorCardViewRoot=%s  count=%S",
                    cardRoot,
                    cardRoot?.childCount
                )
            }
            startInWindowMode(intent)
        }
    }

    private fun startInWindowMode(intent: Intent) {
        // Launches with ActivityOptions that carry windowing mode 1, set through HnFrameworkUtils.
        val options = ActivityOptions.makeBasic()
        HnFrameworkUtils.setLaunchWindowingMode(
            options,
            1,
            AppContext.getGlobalContext()
        )
        startActivitySafely(
            AppContext.getGlobalContext(),
            intent,
            options.toBundle()
        )
    }

    /**
     * 跳转绑定
     *
     * @param url 需要跳转的宿主地址
     */
    private fun jumpToBind(url: String) {
        // When offline, a short toast is shown and nothing launches.
        if (!NetworkStateManager.isNetworkConnected()) {
            ToastUtils.showMessage(
                AppContext.getGlobalContext(),
                AppContext.getGlobalContext().resources.getString(R.string.notice_view_network_disconnected),
                Toast.LENGTH_SHORT
            )
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivitySafely(AppContext.getGlobalContext(), intent)
        Logger.d(TAG, "menuTouch to bind %s", url)
    }

    fun reportMenuClick(permanent: IPermanent, id: String) {
        // Maps each known menu id to its report pair; any other id is still reported, with both
        // values empty.
        val (clickResult, clickContent) = when (id) {
            "menuChooseCard" -> { // 选择服务卡
                "menuChooseCard" to "2"
            }
            "menuServiceCenter" -> { // 服务中心
                "menuServiceCenter" to "3"
            }
            "menuRemove" -> { // 移除卡片
                "menuRemove" to "1"
            }
            "menuBindCard" -> { // 绑定卡片
                "menuBindCard" to "5"
            }
            "menuEditCard" -> { // 编辑卡片
                "menuEditCard" to "4"
            }
            "menuAboutCard" -> { // 关于卡片
                "menuAboutCard" to "9"
            }
            else -> "" to ""
        }
        PermanentTrackHelper.instance.trackCardMenu(permanent, clickResult, clickContent)
    }

    /**
     * Undoes highlightChild by making every child fully opaque.
     */
    private fun resetChildAlpha(parent: ViewGroup) {
        for (i in 0 until parent.childCount) {
            parent.getChildAt(
                i
            ).alpha = 1f
        }
    }

    private fun highlightChild(
        selectedChild: View,
        parent: ViewGroup
    ) {
        // The comparison is by identity: only the exact selected instance stays opaque, and every
        // sibling becomes half transparent.
        for (i in 0 until parent.childCount) {
            if (selectedChild === parent.getChildAt(i)) {
                parent.getChildAt(i).alpha = 1f
            } else {
                parent.getChildAt(i).alpha = 0.5f
            }
        }
    }

    private fun updateDraggedHolder(holder: RecyclerView.ViewHolder?) {
        // Only a different holder triggers the metadata read; passing the same holder again
        // changes nothing.
        if (draggedHolder != holder) {
            draggedHolder = holder
            metaFlagEnabled = (holder?.itemView as? CardView3)?.getCardMetaData()?.cardBackground == 1
        }
    }

    // 上报卡片集轮播开关
    fun reportCarouselState(permanent: IPermanent) {
        // Reports "15" when isCarouselState is true and "14" otherwise. carouselCardSets calls
        // this without updating isCarouselState, so the value reported is the one from before the
        // toggle.
        PermanentTrackHelper.instance.trackCardMenu(
            permanent,
            menuType = if (isCarouselState) "15" else "14"
        )
    }

    fun closeManualStackOf(permanent: IPermanent) {
        // A missing stack entry is treated as empty, and nothing is reported when no card in the
        // stack shares the cardId.
        val cardSetsList = PermanentEventManager.instance.findEntryByStackId(permanent.getStackId())?.value
            ?: ArrayList<IPermanent>()
        var currentPermanent: IPermanent? = null
        for (cardSetPermanent in cardSetsList) {
            if (cardSetPermanent.cardId() == permanent.cardId()) {
                currentPermanent = cardSetPermanent
                break
            }
        }
        currentPermanent?.let {
            PermanentTrackHelper.instance.trackCardMenu(
                it,
                menuType = "13"
            )
        }
    }

    internal fun jumpToAboutCard(permanent: IPermanent, cardItem: CardItem) {
        try {
            reportMenuClick(permanent, "menuAboutCard")
            // With a null link nothing launches, though the click is already reported; exceptions
            // are logged.
            cardItem.link?.let { className ->
                Intent(Intent.ACTION_VIEW).apply {
                    setClassName(permanent.packageName().toString(), className)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    startActivitySafely(AppContext.getGlobalContext(), this)
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "jump aboutCard error=$e")
        }
    }

    /** 判断卡片是否处于轮播状态
     *
     * @return true 轮播，false 不在轮播
     */
    fun updateCarouselState(permanent: IPermanent): Boolean {
        // A stack with no stored value counts as carousel on, because the default is SELECTED. The
        // result is also cached in isCarouselState for carouselCardSets and reportCarouselState.
        val isCarousel = PermanentEventManager.instance.carouselMap.getOrDefault(
            permanent.getStackId(),
            SELECTED
        ) as String
        Logger.d(TAG, "getCarouseState isCarousel = $isCarousel")
        isCarouselState = isCarousel != DISSELECT
        return isCarouselState
    }

    /**
     * 我的卡片集合拖拽操作，创建菜单
     */
    fun showMenuPopup(
        cardView: View,
        permanent: IPermanent,
        viewHolder: RecyclerView.ViewHolder
    ) {
        // Builds the menu in layers: local and server entries first, then meta edit and about
        // entries for type "2" or a JS edit entry for type "3", then card set entries when the set
        // holds more than one card.
        floorAdapter.onShowPopWindows(true)
        PermanentTrackHelper.instance.trackCardOperation(permanent)

        val menuDataList = ArrayList<LabelInfo>()
        val menuHelper = PermanentMenuHelper.instance
        menuHelper.addLocalMenus(permanent, menuDataList)
        menuHelper.addServerMenus(permanent, menuDataList)

        var metaEditUrl: String? = null
        var card: Card? = null
        val isMetaCard = permanent.type() == "2"
        if (isMetaCard) {
            // Metadata is read from the card's component; a null package leaves both URLs null.
            val bundle = permanent.packageName()?.let {
                CardMetaUtils.getCardMetaData(ComponentName(it, permanent.className()))
            }
            metaEditUrl = bundle?.getString("com.hihonor.android.launcher.card_editpage")
            // 添加editUrl
            if (metaEditUrl != null) {
                menuHelper.addEditMenu(metaEditUrl, permanent, menuDataList)
                Logger.d(TAG, "metaEditUrl is $metaEditUrl")
            }
            // 添加aboutUrl
            val metaAboutUrl = bundle?.getString("com.hihonor.android.launcher.card_about")
            Logger.d(TAG, "metaAboutUrl is $metaAboutUrl")
            if (metaAboutUrl != null) {
                menuHelper.addAboutMenu(metaAboutUrl, permanent, menuDataList)
            }
        } else if (permanent.type() == "3") {
            card = addPersonalizedCardEditMenu(permanent, menuDataList)
        }

        val isCard = PermanentEventManager.instance.isPermanentCardSet(permanent)
        // 标签卡 && 数量 > 1
        if (isCard.first && isCard.second > 1) {
            addCardSetMenuItems(menuDataList, cardView, permanent)
            renameRemoveItem(menuDataList, cardView)
        }

        (
            menuManager.createMenuView(
                cardView.context,
                menuDataList
            ) as? BgBlurMenuLayout
            )?.apply {
            // A null selection returns false; any other item returns true, even when its id
            // matches none of the branches. metaEditUrl and card are captured from this build, so
            // the handlers use the values computed for this menu.
            itemClickListener = clicked@{ selected: CardItem? ->
                val item = selected ?: return@clicked false
                val serviceId = permanent.serviceId()
                when (item.itemId) {
                    "1" -> handleDelete(permanent, serviceId, item, viewHolder)
                    "2" -> jumpToChooseCard(permanent, serviceId, permanent.cardId())
                    "3" -> jumpToServiceCenter(permanent)
                    "4" -> editCard(permanent, metaEditUrl, item, cardView, this, card)
                    "5" -> bindCard(permanent, item, serviceId)
                    "9" -> jumpToAboutCard(permanent, item)
                    "22" -> removeCardSetOf(permanent)
                    "23" -> carouselCardSets(permanent)
                    "24" -> collapseStackView(cardView, permanent)
                }
                true
            }
            setDismissListener {
                onMenuDismissed()
            }
        }
    }

    /**
     * 编辑菜单添加卡片集 开启/关闭，删除，完全解绑 选项
     *
     * @param menuData 原始编辑菜单
     */
    private fun addCardSetMenuItems(
        menuData: MutableList<LabelInfo>,
        cardView: View,
        permanent: IPermanent
    ) {
        // 创建“开启/关闭”菜单项
        if (updateCarouselState(permanent)) {
            // The label shows the action: switch off when the carousel is on and switch on when it
            // is off. Both labels use id "23", which the click handler routes to carouselCardSets.
            menuData.add(
                LabelInfo().apply {
                    thirdLine = "23"
                    firstLine = cardView.resources.getString(com.hihonor.hiboard.feature_card.R.string.card_set_switch_off)
                }
            )
        } else {
            menuData.add(
                LabelInfo().apply {
                    thirdLine = "23"
                    firstLine = cardView.resources.getString(com.hihonor.hiboard.feature_card.R.string.card_set_switch_on)
                }
            )
        }
        menuData.add(
            LabelInfo().apply {
                thirdLine = "22"
                firstLine = cardView.resources.getString(com.hihonor.hiboard.feature_card.R.string.card_set_del)
            }
        )
        menuData.add(
            LabelInfo().apply {
                thirdLine = "24"
                firstLine = cardView.resources.getString(com.hihonor.hiboard.feature_card.R.string.card_set_all)
            }
        )
    }

    /**
     * 添加个性化处理编辑菜单卡
     * @param permanent
     * @param menuData
     */
    fun addPersonalizedCardEditMenu(permanent: IPermanent, menuData: MutableList<LabelInfo>): Card? {
        // Uses the first child of the cached card view. Only an editable JS card replaces every
        // existing "4" entry with a single edit label and is returned for editCard; otherwise the
        // menu is left unchanged and null is returned.
        val cardObjectWrapper =
            CardCache.get(permanent.cardKey)
        val cardLayout = cardObjectWrapper?.view ?: return null
        val view = if (cardLayout.childCount > 0) {
            cardLayout.getChildAt(0)
        } else {
            null
        }
        val card = if (view is HonorBoardJsViewHolder) {
            view.getCard()
        } else {
            null
        }
        if (card != null && card.isEditable) {
            // 移除已有的编辑菜单项
            menuData.removeAll { it.thirdLine == "4" }
            val cardStateLabel = LabelInfo()
            cardStateLabel.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.popMenu_edit)
            cardStateLabel.thirdLine = "4"
            menuData.add(cardStateLabel)
            return card
        }
        Logger.d(TAG, "addPersonalizedCardEditMenu card is null, or isEditable is false.")
        return null
    }

    /*
     * 标签卡名称更新
     */
    private fun renameRemoveItem(cardSetMenuData: List<LabelInfo>, cardView: View) {
        // For card sets, entries with id "1" get the remove-card wording.
        cardSetMenuData.forEach {
            if (it.thirdLine == "1") {
                it.firstLine = cardView.resources.getString(R.string.menu_remove_card)
            }
        }
    }

    internal fun bindCard(permanent: IPermanent, cardItem: CardItem, serverId: String?) {
        reportMenuClick(permanent, "menuBindCard")
        Logger.d(TAG, "menuTouch, to the menuBindCard: %s", cardItem.link)
        // An empty link skips the jump; a null serverId is appended as the text "null" by the
        // string template.
        if (!StringUtils.isEmpty(cardItem.link)) {
            jumpToBind("${cardItem.link}?serverId=$serverId")
        }
    }

    internal fun carouselCardSets(permanent: IPermanent) {
        // Without a stack id, nothing changes.
        val cardStackId = permanent.getStackId() ?: return
        // Flips the current value and writes it both to the multi-process MMKV file, keyed by
        // stack id, and to the in-memory carouselMap that updateCarouselState reads.
        val isCarousel = if (isCarouselState) DISSELECT else SELECTED
        MMKV.mmkvWithID("STACKVIEW_AUTO_CAROUSEL_FILE", MMKV.MULTI_PROCESS_MODE).encode(cardStackId, isCarousel)
        PermanentEventManager.instance.carouselMap[cardStackId] = isCarousel
        Logger.d(
            TAG,
            "carouselCardSets isCarouseState = $isCarouselState, cardStackId = $cardStackId, switchValue = $isCarousel"
        )
        reportCarouselState(permanent)
    }

    companion object {
        private const val TAG = "PermanentItemTouchHelper"

        /**
         * These are the 0 and 2 that onSelectedChanged and onMenuDismissed compare the action
         * state against.
         */
        private const val ACTION_STATE_IDLE = 0

        private const val ACTION_STATE_DRAG = 2

        // 判定为点击的移动阈值缓存，单位 px
        private var topMargin = 0

        // 触摸滑动阈值缓存，单位 px
        private var touchSlop = 0

        /**
         * Stored per stack as the carousel value; any value other than DISSELECT means the
         * carousel is on.
         */
        private var SELECTED = "1"

        private var DISSELECT = "0"

        /**
         * Computed on first read as 6 dp in pixels and cached in topMargin; at 3 px per dp that is
         * 18. A zero result is recomputed on the next read.
         */
        private val tapSlopPx: Int
            get() {
                if (topMargin == 0) {
                    topMargin = DensityUtils.dp2px(6f)
                }
                return topMargin
            }

        private val touchSlopPx: Int
            get() {
                if (touchSlop == 0) {
                    // The scaled touch slop is cached on first read; onStartMove uses it as the
                    // bound of its drag band.
                    touchSlop = ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop
                }
                return touchSlop
            }
    }
}
