/*
 * Handles long-press dragging and the context menu for cards in a grid RecyclerView, acting as the
 * callback for a custom item-touch helper. getMovementFlags decides which cards may be dragged.
 * onSelectedChanged records the selected holder and pops a menu through showDragMenu,
 * bindMenuItems, buildMenuItems and createMenuItem. onStartMove records drag deltas, which
 * chooseDropTarget reads to pick a swap target; onMove hands the swap to the adapter and onMoved
 * scrolls to keep the target in view. State is shared across these callbacks in cardData,
 * targetCardView, selectedViewHolder and the drag flags, so the selection callbacks must run
 * before the release path and the menu code read that state. Menu clicks go through
 * handleMenuItemClick to dialogs, a settings screen and event tracking.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import android.content.ActivityNotFoundException
import android.content.Intent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.HonorItemTouchHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper
import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.ui.CardBaseContainer
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.intelligent.core.base.dispatch.api.OpenStateObserver
import com.hihonor.intelligent.feature.minepage.adapter.MineFloorAdapter
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.BottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.CardBottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.MemoryCloseDialogActivity
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.RemoveDialogActivity
import com.hihonor.intelligent.feature.minepage.presentation.ui.widget.MineCardContainer
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV
import kotlin.math.abs
import kotlin.math.sqrt
import unnamed.AppContext
import unnamed.BooleanFlagStore
import unnamed.CardItem
import unnamed.CardMenuView
import unnamed.DialogCallback
import unnamed.LabelInfo
import unnamed.LiteOsUtil
import unnamed.MainMenuManager
import unnamed.MineAnimatorHelper
import unnamed.MineCardManager
import unnamed.MineDependencies
import unnamed.MineTrackManager
import unnamed.MineUtils
import unnamed.PageIdentity
import unnamed.VibratorHelper
import unnamed.AnalyticsDelegate
import unnamed.dpToPx
import unnamed.getScreenHeightOrLogical

/**
 * 「我的」页卡片的拖动排序与长按菜单处理
 *
 * @param bottomDialogManager 外层SheetDialog显示管理类
 * @param onDragStateChanged 是否拖动元服务
 */
class MineItemTouchHelper(
    val adapter: MineFloorAdapter,
    val bottomDialogManager: BottomDialogManager?,
    val onDragStateChanged: ((isDragging: Boolean) -> Unit)?,
) : XItemTouchHelper.CustomCallback() {
    /**
     * Reassigned by getMovementFlags, onSelectedChanged and showPopWindow, so the menu builders
     * and the release path read whichever card was assigned last. It is lateinit, so reading it
     * before any of those calls throws UninitializedPropertyAccessException.
     */
    private lateinit var cardData: IMineCard

    /**
     * Slop distance passed to menuManager.isTouchInside in onSelectedChanged to decide whether the
     * finger is still on the card.
     */
    private val touchSlop : Int by lazy {
        ViewConfiguration.get(AppContext.getGlobalContext()).scaledTouchSlop
    }
    /**
     * Upper bound (maxTop) on a candidate's bottom edge for downward drops in chooseDropTarget.
     */
    private val screenHeight : Int by lazy {
        getScreenHeightOrLogical(AppContext.getGlobalContext())
    }

    /**
     * The R.id.view_detail child of the selected item, set on selection and in showPopWindow.
     * Press animations, the dragging tag and the menu anchor all use it, so reading it before
     * either assignment throws.
     */
    private lateinit var targetCardView: View
    /**
     * Second menu anchor, assigned only in showDragMenu when the card is a single-card container.
     * It also receives the leave animation when a press is released without dragging.
     */
    private var extraTargetView: View? = null
    /**
     * Non-null from a non-idle onSelectedChanged until the idle one that follows. The idle path
     * uses it to restore the card title and to tell a real release from a stray idle call.
     */
    private var selectedViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Deferred showDragMenu call. The earlier one is removed before a new one is posted, so one
     * item view holds at most one pending menu.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Latest deltas from onStartMove. chooseDropTarget rejects candidates whose direction
     * disagrees with their sign.
     */
    private var dragX: Float = 0f
    private var dragY: Float = 0f

    //用于是否拖动，初始状态为false
    private var isDragged = false

    //动画时间
    private var animationDuration: Long = 0L

    //是否为新手引导卡片
    private var isBeginnerGuideCard = false
    /**
     * True on touch-down and while the drag delta stays within 6dp; false once it goes past 6dp.
     */
    private var isTouchDown = false
    private val menuManager : CardMenuView by lazy {
        MainMenuManager.getInstance()
    }
    /**
     * Multi-process store read by createMenuItem to choose the label of menu id "35".
     */
    private val mmkv by lazy { MMKV.mmkvWithID("hiboard_memory", MMKV.MULTI_PROCESS_MODE) }
    /**
     * Last state given to onSelectedChanged, read by the menu listeners and resetScrollIfIdle to
     * check for idle.
     */
    private var actionState = ACTION_STATE_IDLE
    private var isDragActive = false
    /**
     * Set true only in showPopWindow and cleared in startItemPressLeaveAnim; hideMenu does nothing
     * unless it is set.
     */
    private var isMenuShowing = false
    private var isTitleHidden = false
    //负一屏关闭时隐藏菜单
    private val mHiBoardOpenStateObserver = object : OpenStateObserver() {
        // Closing the overlay hides any open card menu, whatever the drag state.
        override fun onCloseOverlay() {
            Logger.d(TAG, "onCloseOverlay")
            menuManager.hideMenu()
        }
    }

    /**
     * Registered at construction, so no caller step is needed for the overlay-close hiding to
     * work.
     */
    init {
        MineDependencies.openStateDispatcher.registerObserver(mHiBoardOpenStateObserver)
    }

    /**
     * 从可放置目标中选出与拖动方向一致且偏移最大的 ViewHolder。
     *
     * @param selected 当前选中的 ViewHolder 对象
     * @param dropTargets 可供放置目标的 ViewHolder 列表
     * @param curX 当前触点的 X 坐标
     * @param curY 当前触点的 Y 坐标
     * @return 返回用户放置目标 ViewHolder（若无，则为 null）
     */
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: List<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {

        val selectedIndex = selected.absoluteAdapterPosition
        Logger.d(TAG, "selected:$selectedIndex dropTargets:$dropTargets curY:$curY mDy:$dragY")
        // Candidates below this bottom edge are never chosen for a downward move.
        val maxTop = screenHeight

        // 拖动后选中项的右边界和下边界
        val right = curX + selected.itemView.width
        // curX and curY are the dragged item's current left and top, so right and bottom are its
        // current far edges.
        val bottom = curY + selected.itemView.height
        // 相对原位置的水平和垂直偏移
        val left = curX - selected.itemView.left
        // Signed offset from the original position; its sign picks which direction branches run. A
        // diagonal drag can run one horizontal and one vertical branch for the same candidate.
        val top = curY - selected.itemView.top

        val dropTargetSize = dropTargets.size
        var item: RecyclerView.ViewHolder? = null
        // Keeps the largest overlap seen across all branches and candidates. Every qualifying
        // distance is at least 1, so the first match always replaces the -1 start.
        var deltaNew = -1

        for (i in 0 until dropTargetSize) {
            val cur = dropTargets[i]
            val index = cur.absoluteAdapterPosition

            //  1.向右移
            if (left > 0) {
                // Example: selected left 0, width 300, curX 200 gives right 500. A candidate with
                // right 400 (past the selected right edge of 300) yields dTop -100 and distance
                // 100, while one with right 700 gives a positive dTop and is skipped.
                val dTop = cur.itemView.right - right
                if (dTop < 0 && cur.itemView.right > selected.itemView.right && dragX >= 0) {
                    val dNew = abs(dTop)
                    if (dNew > deltaNew) {
                        deltaNew = dNew
                        item = cur
                    }
                }
            }
            //  2.向左移
            if (left < 0) {
                // Moving left qualifies a candidate to the left of the selected item whose left
                // edge lies right of the dragged item's current left, measured by that gap.
                val dLeft = cur.itemView.left - curX
                if (dLeft > 0 && cur.itemView.left < selected.itemView.left && dragX <= 0) {
                    val dNew = abs(dLeft)
                    if (dNew > deltaNew) {
                        deltaNew = dNew
                        item = cur
                    }
                }
            }
            //  3.向上移
            if (top < 0) {
                // Upward moves also need the candidate to come earlier in the adapter than the
                // selected item, so only preceding cards qualify.
                val dLeft = cur.itemView.top - curY
                if (dLeft > 0
                    && cur.itemView.top < selected.itemView.top
                    && dragY <= 0
                    && index < selectedIndex
                ) {
                    val dNew = abs(dLeft)
                    if (dNew > deltaNew) {
                        deltaNew = dNew
                        item = cur
                    }
                }
            }
            //  4.向下移，不超过屏幕高度
            if (top > 0) {
                // Downward moves need a later adapter position and a candidate bottom edge still
                // within screenHeight.
                val dTop = cur.itemView.bottom - bottom
                if (dTop < 0
                    && cur.itemView.bottom > selected.itemView.bottom
                    && dragY >= 0
                    && index > selectedIndex
                    && cur.itemView.bottom <= maxTop
                ) {
                    val dNew = abs(dTop)
                    if (dNew > deltaNew) {
                        deltaNew = dNew
                        item = cur
                    }
                }
            }
        }
        // Null when nothing qualified, meaning no swap for this move.
        return item
    }

    /**
     * 根据移动距离计算动画时长
     *
     * @param recyclerView RecyclerView 控件
     * @param child 动画类型
     * @param dX 当前移动的 X 距离
     * @param dY 当前移动的 Y 距离
     * @return 返回动画时长（毫秒）
     */
    override fun getAnimationDuration(
        recyclerView: RecyclerView,
        child: Int,
        dX: Float,
        dY: Float
    ): Long {
        // Euclidean length of the drag offset in pixels.
        val dis = sqrt((dX * dX + dY * dY).toDouble())
        val maxDis = dpToPx(AppContext.getGlobalContext(), 800F)
        // Distances under 800dp scale SWAP_DURATION by the eased fraction of 800dp; longer ones
        // use the full 500.
        val f = if (dis < maxDis) {
            SWAP_DURATION * LinearOutSlowInInterpolator().getInterpolation(dis.toFloat() / maxDis)
        } else SWAP_DURATION
        // Capped at 200 ms, so any eased value above 0.4 and every distance of 800dp or more ends
        // up at 200. The stored value also times the ripple release animation in
        // onSelectedChanged.
        animationDuration = f.toLong().coerceAtMost(200)
        return animationDuration
    }

    /**
     * 在选中目标 ViewHolder 时调用，确定允许的拖动方向。
     *
     * @param recyclerView RecyclerView 控件
     * @param viewHolder ViewHolder 对象
     * @return 支持的拖动移动动作
     */
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val position = viewHolder.layoutPosition
        val offset = adapter.offset
        var dragFlags = 0
        // Outside offset until offset + itemCount the flags are 0. Inside that range, privacy
        // cards get 0 and memory_module cards keep 0, so neither can be dragged. Swipe flags are
        // always 0.
        if (position >= adapter.offset + adapter.itemCount || position < offset) {     //  位置越界
            dragFlags = 0
        } else {
            // Side effect: overwrites the shared cardData with the card under this holder.
            cardData = adapter.getItem(position)
            // 隐私卡片和记忆卡片不可拖动
            if (cardData.isPrivacyLayout) {
                dragFlags = 0
            } else if (cardData.moduleCode() != "memory_module") {
                dragFlags = DRAG_FLAGS_ALL_DIRECTIONS
            }
        }
        Logger.d(TAG, "getMovementFlags dragFlags = $dragFlags")
        return HonorItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
    }

    /**
     * 当卡片被拖动并与其他卡片交换位置时调用，由适配器处理数据移动。
     *
     * @param recyclerView RecyclerView 对象
     * @param viewHolder 当前被拖动的 ViewHolder
     * @param target 目标 ViewHolder
     * @return true 表示成功移动，false 表示移动失败
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        Logger.d(TAG, "onMove from:" + viewHolder.absoluteAdapterPosition + " to:" + target.absoluteAdapterPosition)
        // The adapter decides whether the swap happens; onDragStateChanged is told true or false
        // to match the result.
        if (adapter.onItemMove(viewHolder, target)) {
            onDragStateChanged?.invoke(true)
            return true
        }
        onDragStateChanged?.invoke(false)
        return false
    }

    /**
     * 在被拖动的 ViewHolder 移动到新位置时调用，滚动列表使目标位置保持可见。
     *
     * @param mRecyclerView RecyclerView 控件
     * @param viewHolder 被拖动的 ViewHolder
     * @param fromPos 被拖动 ViewHolder 的初始位置
     * @param target 目标 ViewHolder
     * @param toPos 目标 ViewHolder 的位置
     * @param x 拖动项当前的 X 坐标
     * @param y 拖动项当前的 Y 坐标
     */
    override fun onMoved(
        mRecyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        // Assumes a GridLayoutManager; any other layout manager makes this cast throw
        // ClassCastException.
        val layoutManager = mRecyclerView.layoutManager as GridLayoutManager
        val orientationHelper =
            OrientationHelper.createOrientationHelper(layoutManager, layoutManager.orientation)
        // Despite their names, both values are layout positions: of the dragged view and of the
        // target view.
        val fromX = layoutManager.getPosition(viewHolder.itemView)
        val toY = layoutManager.getPosition(target.itemView)
        // Moving forward aligns the dragged item's size with the target's end. Example: target
        // decorated end 900 and dragged height 300 give offset 600 for the target position. Moving
        // backward keeps the target at its current decorated start.
        if (fromX < toY) {
            layoutManager.scrollToPositionWithOffset(
                toY,
                orientationHelper.getDecoratedEnd(target.itemView) - orientationHelper.getDecoratedMeasurement(
                    viewHolder.itemView
                )
            )
        } else {
            layoutManager.scrollToPositionWithOffset(
                toY,
                orientationHelper.getDecoratedStart(target.itemView)
            )
        }
    }

    /**
     * 禁用 ViewHolder 的侧滑功能。
     *
     * @return 固定返回 false。
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * @return 固定返回 false。
     */
    override fun isInChangeAnimation(): Boolean {
        return false
    }

    /**
     * 选中的 ViewHolder 或其拖动状态发生变化时调用，更新标题、拖动标记、动画与菜单。
     *
     * @param p 当前选中的 ViewHolder
     * @param state 当前的拖动状态
     */
    override fun onSelectedChanged(p: RecyclerView.ViewHolder?, state: Int) {
        // Recorded before any early return, so the menu listeners and resetScrollIfIdle always see
        // the newest state.
        actionState = state
        Logger.d(TAG, "first currentActionState = " + state)
        // The shared flag is enabled only while in the drag state.
        BooleanFlagStore.setEnabled(ACTION_STATE_DRAG == state)
        if (null != p) {
            val position = p.layoutPosition
            // A holder outside the adapter's offset range, or a privacy card, returns here. That
            // skips the rest, including adapter.onSelectedChanged and super.onSelectedChanged.
            if (position < adapter.offset + adapter.itemCount && adapter.offset <= position) {
                this.cardData = adapter.getItem(position)
                if (this.cardData.isPrivacyLayout) {
                    isDragActive = false
                    return
                }
            } else {
                return
            }
            // When selection jumps to another holder, the previous holder's title is made visible
            // again.
            if (selectedViewHolder != null && selectedViewHolder != p) {
                Logger.d(TAG, "reset previousViewHolder:" + selectedViewHolder + " show title,currentViewHolder:" + p)
                selectedViewHolder?.itemView?.findViewById<View>(R.id.ll_top)?.visibility = View.VISIBLE
            }
        }
        if (state == ACTION_STATE_IDLE) {
            val previousHolder = selectedViewHolder
            if (previousHolder != null) {
                // Uses cardData as last assigned (this holder's card when p is non-null). Privacy
                // and memory_module cards return without resetting the selection.
                if (this.cardData.isPrivacyLayout) {
                    return
                }

                val strCardCode = this.cardData.moduleCode()
                if (strCardCode == "memory_module") {
                    return
                }

                Logger.d(TAG, "actionState:$state currentViewHolder:$previousHolder show title")
                previousHolder.itemView.findViewById<View>(R.id.ll_top).visibility = View.VISIBLE
                isTitleHidden = false
                // The tag string "false" marks the card view as no longer being dragged; "true" is
                // set on selection.
                targetCardView.setTag(
                    com.hihonor.hiboard.R.id.tag_dragging_view,
                    "false"
                )
                // isDragged picks the ripple release timed by the last swap duration. Otherwise a
                // plain press-leave animation runs, on the extra anchor too.
                if (isDragged) {
                    MineAnimatorHelper.startItemPressLeaveAnimWithRipple(this.targetCardView, animationDuration)
                } else {
                    // 没有拖动过，取消按压动画
                    MineAnimatorHelper.startItemPressLeaveAnim(this.targetCardView)
                    if (null != extraTargetView) {
                        MineAnimatorHelper.startItemPressLeaveAnim(extraTargetView as View)
                    }
                }
                if (isDragActive) {
                    isDragActive = false
                }
                selectedViewHolder = null
            }
            // Runs on every idle state, even when no holder was selected.
            menuManager.onMenuClosed()
        } else {
            if (p != null) {
                Logger.d(TAG, "actionState:$state currentViewHolder:$p")
                // A new selection resets isDragged so that only onStartMove can mark this gesture
                // as a real drag.
                targetCardView = p.itemView.findViewById<View>(R.id.view_detail)
                selectedViewHolder = p
                isDragged = false
                targetCardView.setTag(com.hihonor.hiboard.R.id.tag_dragging_view, "true")

                if (state == ACTION_STATE_DRAG) {
                    isDragActive = true
                }

                // In low-load mode, a lifted finger or one outside the card's slop plays only the
                // leave animation and returns. This skips the menu, adapter.onSelectedChanged and
                // super.onSelectedChanged.
                if (!isTouchDown && LiteOsUtil.isLowLoad()) {
                    MineAnimatorHelper.startItemPressLeaveAnim(targetCardView)
                    return
                }
                if (!menuManager.isTouchInside(p.itemView, touchSlop) && LiteOsUtil.isLowLoad()) {
                    MineAnimatorHelper.startItemPressLeaveAnim(targetCardView)
                    return
                }
                menuManager.setMenuState(0)
                // The card container is looked up by view tag; its first child is checked for a
                // running cancel animation.
                val childView = (p.itemView as? ViewGroup)?.findViewWithTag<MineCardContainer>("MineCardContainer")
                val container = childView?.getChildAt(0) as? CardBaseContainer
                // While that animation runs, the menu is posted to the item view to run later
                // instead of showing right away.
                if (container?.isCancelAnimator() == true) {
                    if (pendingRunnable != null) {
                        p.itemView.removeCallbacks(pendingRunnable)
                    }
                    pendingRunnable = Runnable { this.showDragMenu(p, p) }
                    p.itemView.post(pendingRunnable)
                } else {
                    this.showDragMenu(p, p)
                }
            }
            // The adapter hears about every non-idle state, including ones with a null holder.
            adapter.onSelectedChanged(state)
        }
        super.onSelectedChanged(p, state)
    }


    /**
     * 开始移动时调用，记录 dragX 和 dragY 供 chooseDropTarget 使用，移动较远时隐藏标题和菜单。
     *
     * @param xDrag X 方向的移动距离
     * @param yDrag Y 方向的移动距离
     */
    override fun onStartMove(xDrag: Float, yDrag: Float) {
        // Stored before the threshold checks so chooseDropTarget always sees the newest direction.
        dragX = xDrag
        dragY = yDrag
        // Two thresholds: past 6dp the press is no longer a touch-down, and past 16dp it counts as
        // a drag. Example at density 3: 6dp is 18px and 16dp is 48px, so a 30px move only clears
        // isTouchDown, while 60px also sets isDragged, hides the title and dismisses the menu.
        if (abs(xDrag) > dpToPx(
                AppContext.getGlobalContext(),
                6f
            ) || abs(yDrag) > dpToPx(AppContext.getGlobalContext(), 6f)
        ) {
            isTouchDown = false
            if (abs(xDrag) > dpToPx(
                    AppContext.getGlobalContext(),
                    16f
                ) || abs(yDrag) > dpToPx(AppContext.getGlobalContext(), 16f)
            ) {
                isTouchDown = false
                isDragged = true
                //隐藏卡片标题
                selectedViewHolder?.itemView?.findViewById<View?>(R.id.ll_top)?.visibility = View.INVISIBLE
                menuManager.dismiss()
            }
        } else {
            isTouchDown = true
        }
    }

    /**
     * ViewHolder 被按下时调用，记录按下状态。
     */
    override fun onDownViewHolder() {
        isTouchDown = true
    }

    /**
     * 侧滑回调，未启用侧滑，不做处理。
     *
     * @param viewHolder 正在被处理的 ViewHolder
     * @param direction 卡片滑动的方向
     */
    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
    }

    /**
     * 菜单显示时，结束按压并关闭菜单。
     */
    override fun startItemPressLeaveAnim() {
        // Only acts when the menu came from showPopWindow, which is the only place that sets
        // isMenuShowing.
        if (isMenuShowing) {
            Logger.d(TAG, "startItemPressLeaveAnim")
            menuManager.onMenuClosed()
            isMenuShowing = false
        }
    }

    /**
     * 绑定菜单项并在拖动的卡片上弹出菜单
     *
     * 拖动的是单卡容器时，一并传入其目标视图
     */
    private fun showDragMenu(viewHolder: RecyclerView.ViewHolder, holder: RecyclerView.ViewHolder) {
        // The menu is bound to cardData and the holder's binding position before the size check,
        // so exposure is tracked even when no menu appears.
        bindMenuItems(
            viewHolder.itemView,
            this.cardData,
            holder.bindingAdapterPosition
        )
        // A second anchor exists only when the detail view itself is a MineCardContainer reporting
        // a single-card click.
        val container: MineCardContainer? = if (targetCardView is MineCardContainer) {
            targetCardView as MineCardContainer
        } else {
            null
        }
        if (container != null && container.isClickMineSingleCard) {
            extraTargetView = container.targetView
        }

        // Skips showing only when both width and height are zero or less.
        if (targetCardView.width <= 0 && targetCardView.height <= 0) {
            return
        }
        if (container != null && extraTargetView != null && container.isClickMineSingleCard) {
            // Anchors the menu on both views. Its listener plays the leave animation while not
            // idle and resets the extra view's scale to 1.
            val layout = menuManager.showMenu(
                viewHolder.itemView.rootView as ViewGroup,
                arrayOf(targetCardView, extraTargetView as View),
                12f,
                list = listOf(false, false),
            )
            // 监听显示/隐藏，以重置卡片缩放
            (layout as? BgBlurMenuLayout)?.showMenuListener = { _ ->
                if (this.actionState != ACTION_STATE_IDLE) {
                    MineAnimatorHelper.startItemPressLeaveAnim(targetCardView)
                }
                extraTargetView?.scaleX = 1.0f
                extraTargetView?.scaleY = 1.0f
            }
        } else {
            // Single-anchor menu; its listener only plays the leave animation while not idle.
            val layout = menuManager.showMenu(
                viewHolder.itemView.rootView as ViewGroup,
                arrayOf(targetCardView),
                12f,
                list = listOf(false, false),
            )
            // 监听显示/隐藏，以重置卡片缩放
            (layout as? BgBlurMenuLayout)?.showMenuListener = { _ ->
                if (this.actionState != ACTION_STATE_IDLE) {
                    MineAnimatorHelper.startItemPressLeaveAnim(targetCardView)
                }
            }
        }
    }

    /**
     * 构建菜单视图，并设置菜单项点击与菜单关闭的监听
     */
    private fun bindMenuItems(viewDragging: View, cardInfo: IMineCard, position: Int) {
        Logger.d(TAG, "layoutPosition:$position")
        // Exposure is sent with event type "2" each time a menu is bound, before the items are
        // built.
        trackMenuExposure(cardInfo, "2", position)

        val contextItemInfo = ArrayList<LabelInfo>()
        buildMenuItems(cardInfo, contextItemInfo)
        val layout =
            menuManager.createMenuView(viewDragging.context, contextItemInfo) as? BgBlurMenuLayout
        // Clicks route to handleMenuItemClick with the card captured at bind time, not the current
        // cardData.
        layout?.itemClickListener = { al ->
            handleMenuItemClick(
                al,
                cardInfo
            )
        }
        // On dismiss, the adapter hears the popup closed, but only if no drag or selection is
        // active.
        layout?.setDismissListener {
            resetScrollIfIdle()
        }
    }

    /**
     * 构建菜单项：将卡片信息和其他相关数据作为参数传入，构建并返回菜单项列表
     * @param item 当前卡片数据
     * @param list 初始化时构建好的空菜单项列表
     * @return 返回构建好的菜单项列表
     */
    fun buildMenuItems(item: IMineCard, list: ArrayList<LabelInfo>): ArrayList<LabelInfo> {
        // Appends to the given list and returns that same list. Item order depends on whether the
        // card is memory_module and on isBeginnerGuideCard.
        Logger.d(TAG, "MY_MEMORY isBeginnerGuideCard: $isBeginnerGuideCard")
        var menuItem: LabelInfo?
        if (item.moduleCode() == "memory_module") {
            // Guide cards get ids "34" and "35"; other memory cards get "33", "34", "32", "35" in
            // that order.
            if (isBeginnerGuideCard) {
                menuItem = createMenuItem(item, "34", "")
                menuItem?.let { list.add(it) }
                menuItem = createMenuItem(item, "35", "")
                menuItem?.let { list.add(it) }
            } else {
                menuItem = createMenuItem(item, "33", "")
                menuItem?.let { list.add(it) }
                menuItem = createMenuItem(item, "34", "")
                menuItem?.let { list.add(it) }
                menuItem = createMenuItem(item, "32", "")
                menuItem?.let { list.add(it) }
                menuItem = createMenuItem(item, "35", "")
                menuItem?.let { list.add(it) }
            }
        } else {
            // 其它元服务卡片
            if (item.moduleCode() == "100") {
                menuItem = createMenuItem(item, "7", "")
                menuItem?.let { list.add(it) }
            }
            menuItem = createMenuItem(item, "31", "")
            menuItem?.let { list.add(it) }

            menuItem = createMenuItem(item, "2", "")
            menuItem?.let { list.add(it) }
        }
        return list
    }

    /**
     * 隐藏菜单方法，用于手动隐藏菜单。
     */
    override fun hideMenu() {
        // Dismisses only menus opened through showPopWindow; drag menus are not gated by this
        // flag.
        if (isMenuShowing) {
            Logger.d(TAG, "hideMenu")
            menuManager.dismiss()
        }
    }

    /**
     * 跟踪菜单点击事件：发送事件到数据平台，记录菜单项类型。
     *
     * @param item 当前卡片数据
     * @param tpItem 跟踪事件所需的菜单项类型
     */
    private fun trackMenuClick(item: IMineCard, tpItem: String) {
        // LinkedHashMap keeps the keys in insertion order for the tracker.
        val eventMap = LinkedHashMap<String, String>()
        eventMap.put("tp_id", PageIdentity.getInstance().getPageCode())
        eventMap.put("module_id", item.moduleCode())
        eventMap.put("menu_type", tpItem)
        MineTrackManager.instance.trackEvent(0, "880501104", eventMap)
    }

    /**
     * 创建菜单项：构建每个菜单项的名称和标识。
     *
     * @param item 当前卡片数据
     * @param tpItem 菜单项的类型
     * @param moduleCode 写入 secondLine 的内容
     * @return 返回构建的菜单项，类型为空白时返回 null
     */
    fun createMenuItem(item: IMineCard, tpItem: String, moduleCode: String): LabelInfo? {
        // A blank id returns null, so the buildMenuItems callers, which always pass non-blank ids,
        // always add an item.
        val menuItem = LabelInfo()
        if (tpItem.isBlank()) {
            return null
        }
        // Every call in buildMenuItems passes "" here. thirdLine holds the id that
        // handleMenuItemClick later matches.
        menuItem.secondLine = moduleCode
        menuItem.thirdLine = tpItem
        when (menuItem.thirdLine) {
            "2" -> {
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.popmenu_more_mine_content)
            }
            "7" -> {
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.popmenu_mine_summary)
            }
            "31" -> {
                // A null or blank module name formats as "" into the remove label.
                val name = item.moduleName()?.takeIf { it.isNotBlank() } ?: ""
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.popmenu_remove_mine)?.let {
                    String.format(it, name)
                }
            }
            "32" -> {
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.memory_settings)
            }
            "33" -> {
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.memory_histroy)
            }
            "34" -> {
                menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.memory_more_content)
            }
            "35" -> {
                // A stored count of 2 or more switches id "35" to its alternative label; a missing
                // key counts as 0.
                val value = mmkv.decodeInt("memory_card_uninterested_click_count", 0)
                if (value >= 2) {
                    menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.meomory_do_not_show)
                } else {
                    menuItem.firstLine = AppContext.getGlobalContext().resources?.getString(R.string.memory_uninterested)
                }
            }
            else -> {
                // Unknown ids keep a LabelInfo with a null label instead of returning null.
                menuItem.firstLine = null
            }
        }
        return menuItem
    }

    /**
     * 处理菜单项点击事件
     * @param al 当前点击的菜单项
     * @param item 卡片信息
     * @return 是否消费了点击事件
     */
    private fun handleMenuItemClick(al: CardItem?, item: IMineCard): Boolean {
        // A null item or an unknown id falls through and returns false (not consumed).
        when (al?.itemId) {
            "7" -> {
                trackMenuClick(item, "18")
                return true
            }
            "2" -> {
                trackMenuClick(item, "16")
                bottomDialogManager?.showDialog(item)
                return true
            }
            "31" -> {
                showRemoveDialog(item)
                return true
            }
            "32" -> {
                trackMenuEvent("18", null, null)
                openMineSummarySettings()
                return true
            }
            "33" -> {
                trackMenuEvent("19", null, null)
                // Builds a fresh content card for memory_module with -1, then opens the card
                // bottom dialog with page_type "2".
                val cardInfo = ContentCardInfo("memory_module", "com.hihonor.hiboard", -1)
                val contentCard = ContentCardClient.getInstance().createCard(cardInfo)
                val dialogParam = mutableMapOf<String, String>()
                dialogParam.put("page_type", "2")
                val memoryCardInfo = MineContentCardInfo(
                    moduleCode = "memory_module",
                    contentCard = contentCard
                )
                CardBottomDialogManager.getInstance()?.showDialog(memoryCardInfo, dialogParam, true)
                return true
            }
            "34" -> {
                trackMenuEvent("16", null, null)
                bottomDialogManager?.showDialog(item)
                return true
            }
            "35" -> {
                handleNotInterested()
                return true
            }
        }
        return false
    }

    /**
     * 处理不感兴趣操作：根据已点击次数显示关闭确认框或通知卡片。
     */
    private fun handleNotInterested() {
        // Guide cards notify the memory card right away with no tracking and no count check.
        when {
            isBeginnerGuideCard -> {
                val memoryCardMap = mutableMapOf<String, String>()
                memoryCardMap.put("notifyType", "noInterested")
                memoryCardMap.put("beginnerGuideCard", isBeginnerGuideCard.toString())
                MineCardManager.getInstance().notifyCard("memory_module", memoryCardMap)
            }
            else -> {
                //算上本次点击后超过 2 次时弹出关闭确认框
                val mmkv = MMKV.mmkvWithID("hiboard_memory")
                val count = mmkv.decodeInt("memory_card_uninterested_click_count", 0)
                val newCount = count + 1
                // Example: a stored count of 2 gives newCount 3, so the close-confirm activity
                // starts with confirm status "0". A stored count of 1 gives 2, so the card is only
                // notified. This matches the count of 2 or more that makes createMenuItem switch
                // the label.
                when {
                    newCount > 2 -> {
                        trackMenuEvent("17", "0", null)
                        MemoryCloseDialogActivity.start(UnsubscribeCallback())
                    }
                    else -> {
                        trackMenuEvent("17", null, null)
                        val memoryCardMap = mutableMapOf<String, String>()
                        memoryCardMap.put("notifyType", "noInterested")
                        memoryCardMap.put("beginnerGuideCard", isBeginnerGuideCard.toString())
                        MineCardManager.getInstance().notifyCard("memory_module", memoryCardMap)
                    }
                }
            }
        }
    }

    /**
     * 跟踪菜单曝光事件：发送事件到数据平台，记录菜单项曝光信息。
     *
     * @param item 当前卡片数据
     * @param pType 菜单类型
     * @param layoutPosition 菜单项在列表中的位置
     */
    fun trackMenuExposure(item: IMineCard, pType: String, layoutPosition: Int) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap.put("tp_id", PageIdentity.getInstance().getPageCode())
        // The tracked position is 1-based; showPopWindow passes 0, which is reported as 1.
        eventMap.put("position", (layoutPosition + 1).toString())
        eventMap.put("module_id", item.moduleCode())
        eventMap.put("event_type", pType)
        MineTrackManager.instance.trackEvent(0, "880503010033", eventMap)
    }

    /**
     * 跟踪记忆卡片菜单相关事件的方法
     *
     * @param menuType 菜单类型
     * @param confirmStatus 弹窗确认状态
     * @param sessionId 会话ID
     */
    fun trackMenuEvent(menuType: String?, confirmStatus: String?, sessionId: String?) {
        val eventMap = LinkedHashMap<String, String>()
        // tp_id comes from the default page name rather than PageIdentity, and null arguments are
        // sent as "".
        val tpId = if (MineUtils.defaultPageName == "mine_page") "A04" else "A03"
        eventMap.put("tp_id", tpId)
        eventMap.put("module_id", "memory_module")
        eventMap.put("menu_type", menuType ?: "")
        eventMap.put("confirm_status", confirmStatus ?: "")
        eventMap.put("session_id", sessionId ?: "")
        AnalyticsDelegate.trackEvent(0, "880501104", eventMap)
    }

    override fun showPopWindow(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        isGuideCard: Boolean
    ) {
        // The guide flag set here drives both buildMenuItems and handleNotInterested for this
        // menu.
        this.isBeginnerGuideCard = isGuideCard
        isMenuShowing = true
        this.cardData = adapter.getItem(position)
        targetCardView = viewHolder.itemView.findViewById<View>(R.id.view_detail)
        // Vibrates before binding, even when the size check below then skips showing.
        VibratorHelper.applyVibratorType()
        bindMenuItems(
            viewHolder.itemView,
            this.cardData,
            0
        )
        // The same both-dimensions check as showDragMenu; the empty listener replaces any listener
        // set earlier on the layout.
        if (targetCardView.width <= 0 && targetCardView.height <= 0) {
            return
        }
        (menuManager.showMenu(
            viewHolder.itemView.rootView as ViewGroup,
            arrayOf(this.targetCardView),
            list = listOf(false, false)
        ) as? BgBlurMenuLayout)?.showMenuListener = { }
    }

    /**
     * 显示删除弹框的方法
     *
     * @param cardInfo 当前卡片数据
     */
    private fun showRemoveDialog(cardInfo: IMineCard) {
        // A null module name is passed as ""; "menu" is sent as the source argument.
        val context = AppContext.getGlobalContext()
        val cardCode = cardInfo.moduleCode()
        val cardName = cardInfo.moduleName()
        RemoveDialogActivity.show(
            context,
            cardCode,
            cardName ?: "",
            "menu"
        )
    }

    /**
     * 打开「我的总结」开关设置页
     */
    private fun openMineSummarySettings() {
        // Implicit action limited to this app's package. FLAG_ACTIVITY_NEW_TASK is needed because
        // the activity starts from the application context.
        val intent = Intent("com.hihonor.intelligent.mine.summary.switch")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.setPackage(AppContext.getGlobalContext().packageName)
        // A missing activity or any other failure is logged and swallowed, so a menu click never
        // throws here.
        try {
            AppContext.getGlobalContext().startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.e(TAG, "Activity not found: " + e.message)
        } catch (e: Exception) {
            Logger.e(TAG, "Error starting activity: " + e.message)
        }
    }

    /**
     * 菜单关闭时，若当前无拖动操作则通知适配器弹窗已隐藏
     */
    private fun resetScrollIfIdle() {
        // 0 is ACTION_STATE_IDLE, so a dismiss during an active selection leaves the adapter's
        // popup state alone.
        if (actionState == 0) {
            adapter.onShowPopWindows(false)
        }
    }

    /**
     * The state values 0 and 2 match the idle and drag constants used by RecyclerView's
     * ItemTouchHelper. SWAP_DURATION is the 500 ms ceiling before getAnimationDuration's 200 ms
     * cap.
     */
    companion object {
        private const val TAG = "MineItemTouchHelper"
        private const val ACTION_STATE_IDLE = 0
        private const val ACTION_STATE_DRAG = 2
        private const val SWAP_DURATION = 500f

        // 上、下、左、右四个方向
        private const val DRAG_FLAGS_ALL_DIRECTIONS = 15
    }

    /**
     * On confirmation the memory card is first notified, then unsubscribed; no memory card map is
     * built for the unsubscribe call.
     */
    class UnsubscribeCallback : DialogCallback {
        override fun onSuccess() {
            val memoryCardMap = mutableMapOf<String, String>()
            memoryCardMap.put("notifyType", "unSubscribeCard")
            MineCardManager.getInstance().notifyCard("memory_module", memoryCardMap)
            MineCardManager.getInstance().unsubscribeCard("memory_module", null)
        }
    }
}
