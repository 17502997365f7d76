/*
 * Drives long-press dragging and the long-press popup menu for the cards of the permanent floor,
 * acting as the XItemTouchHelper callback of the main RecyclerView. onStartMove stores the latest
 * drag deltas in mDx/mDy and decides whether the menu may still appear. chooseDropTarget reads
 * those deltas to pick a swap target, and onMove hands the swap to PermanentFloorAdapter.
 * onSelectedChanged sets up the press or drag state (animations, drag notification, popup menu)
 * and, on return to idle, undoes it and calls onMoveFinish if a swap target was chosen. The popup
 * merges local and server menu entries, and each entry routes to a handler that tracks the click
 * and then removes the card or starts an activity; only adapter positions in [getOffset(),
 * getOffset() + getItemCount()) count as this floor's cards.
 */
package com.hihonor.intelligent.feature.permanent.presentation.card.helper

import android.appwidget.AppWidgetHostView
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper

import com.hihonor.intelligent.base.listener.NetworkStateManager
import com.hihonor.intelligent.contract.DIAwareEx
import com.hihonor.intelligent.contract.card.AnimateCompleteCallback
import com.hihonor.intelligent.contract.card.IAppCardManager
import com.hihonor.intelligent.contract.card.IBlurBgManager
import com.hihonor.intelligent.contract.card.IMainMenuManager
import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.IPermanentFloorManager
import com.hihonor.intelligent.contract.card.IPermanentManager
import com.hihonor.intelligent.contract.card.IPopMenuModel
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.feature.permanent.presentation.PermanentFloorAdapter
import com.hihonor.intelligent.widget.CardContainerLayout
import com.hihonor.intelligent.widget.mainMenu.BgBlurMenuLayout
import com.hihonor.intelligent.widget.menuPopwindow.model.PopMenuModel
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.recommendcard.R
import com.hihonor.servicecore.recommendcard.presentation.ui.DoubleIconView
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.ToastUtils

import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import unnamed.AppContext
import unnamed.CardTypeChecker
import unnamed.DIContextHolder
import unnamed.DragStateHolder
import unnamed.DensityUtils
import unnamed.WidgetDragUtils
import unnamed.lazyInstance
import unnamed.lazyInstanceAlwaysLazy
import unnamed.lazyInstanceOrNullAlwaysLazy

/**
 * Keeps press and drag state across the helper's callbacks. myAdapter supplies the floor offset,
 * item count and card sizes and performs moves and removals. onMoveFinish runs at most once per
 * release, and only when chooseDropTarget returned a non-null target at some point during that
 * drag.
 */
class PermanentItemTouchHelper(
    private val myAdapter: PermanentFloorAdapter,
    private val onMoveFinish: (() -> Unit)?
) : XItemTouchHelper.Callback(), DIAwareEx {
    // 按压动画
    private var currentActionState: Int = 0
    /**
     * The holder selected in the non-idle branch of onSelectedChanged. The idle branch uses it to
     * play the leave animation, reset the dragging tag and end the drag notification, then sets it
     * back to null.
     */
    private var currentViewHolder: RecyclerView.ViewHolder? = null
    /**
     * The long-press view found through the root view's tag_long_click_view tag. Its own tag holds
     * the icon view whose siblings are dimmed. It is cleared when the highlight is reset, when the
     * icon has no parent, or when its tag is not a View.
     */
    private var currentIconView: View? = null

    /**
     * Constants read by clickPointEventDiff for tracking and by the highlight helpers as alpha
     * levels.
     */
    companion object {
        /**
         * Compared with permanent.type() and nativeServiceType() in clickPointEventDiff; only when
         * both match does the removal event carry a list of card sizes.
         */
        const val PER_TYPE_ONE: String = "1"

        const val PER_NAT_SERVICE_TYPE: String = "6"
        /**
         * Menu names passed to clickPointEventDiff. Each one selects the event name and click type
         * sent to trackMenuSelectEvent.
         */
        const val MENU_REMOVE: String = "menuRemove"
        const val MENU_CHOOSECARD: String = "menuChooseCard"
        const val MENU_SERVICECENTER: String = "menuServiceCenter"
        const val MENU_EDITCARD: String = "menuEditCard"
        const val MENU_BINDCARD: String = "menuBindCard"

        /**
         * Alpha for the siblings of a long-pressed icon (dimmed) and for restoring every child.
         */
        const val ALPHA_DECREASE = 0.5f
        const val ALPHA_NORMAL = 1f
        /**
         * When the removed card has this size, the removal tracking drops "1" instead of "2" from
         * the reported size list.
         */
        const val CARDSIZE_S: String = "S"
    }

    /**
     * DI wiring: the context comes from the floor holder, there is no trigger, and the three
     * containers below come from the Application. The Application must implement DIAwareEx, or the
     * cast throws on first access.
     */
    override val diContext
        get() = DIContextHolder.floorDiContext

    override val diTrigger
        get() = null

    override val diFloor by lazy { (AppContext.getApplication() as DIAwareEx).diFloor }

    override val diCore by lazy { (AppContext.getApplication() as DIAwareEx).diCore }

    override val di by lazy { (AppContext.getApplication() as DIAwareEx).di }
    /**
     * Nullable lookups. Every use goes through ?., so a missing manager skips the focus check, the
     * drag-state update or the report without failing.
     */
    private val permanentFloorManager: IPermanentFloorManager? by lazyInstance()
    private val permanentManager: IPermanentManager? by lazyInstance()
    /**
     * Supplies the main RecyclerView, the vertical scroll offset, the move-in-progress flag and
     * the scroll helpers. It is resolved on first use.
     */
    private val mainPager: IMainPage by lazyInstanceAlwaysLazy()
    private val mainMenuManager: IMainMenuManager by lazyInstanceAlwaysLazy()
    private val blurBgManager: IBlurBgManager by lazyInstanceAlwaysLazy()
    /**
     * The card being pressed, assigned in the non-idle branch of onSelectedChanged. The idle
     * branch checks isInitialized because release can arrive when no press has ever assigned it,
     * for example after an out-of-range position.
     */
    private lateinit var permanent: IPermanent

    /**
     * Nullable; used only to fetch the card size list for removal tracking.
     */
    private val appCardManager by lazyInstanceOrNullAlwaysLazy<IAppCardManager>()

    /**
     * Size of the pressed card, taken from permanent.size(). chooseDropTarget reorders drop
     * targets only when it is "M" or "L". The initial "XS" matches neither.
     */
    private var cardSizeType: String? = "XS"

    /**
     * Fallback lower limit for downward swaps. It is used only when mainRv is null or its bottom
     * is not positive.
     */
    private val itemMaxBottom by lazy {
        DensityUtils.getSmartSpaceMaxBottom(AppContext.getContext(), true)
    }

    /**
     * Upper limit for the dragged view: a dimension resource plus 1 px, or just 1 when resources
     * are null. chooseDropTarget scrolls the list instead of swapping when the dragged top is
     * above this value while the drag moves down.
     */
    private val itemMarginTop by lazy {
        (AppContext.getContext().resources?.getDimensionPixelSize(
            com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large
        ) ?: 0) + 1
    }

    /**
     * The system touch slop in pixels. It is passed to isDownPointInItemView as the tolerance when
     * testing whether the press point lies on the card.
     */
    private val slop by lazy {
        ViewConfiguration.get(AppContext.getContext()).scaledTouchSlop
    }


    // 是否可以显示菜单，如果小卡消失，则不显示菜单
    private var mEnableShowPop: Boolean = false

    /**
     * Each "open_close_animation_end" event forbids the menu and hides it with animation. The
     * observer is registered with observeForever, so it is not bound to any lifecycle.
     */
    init {
        LiveEventBus.get("open_close_animation_end", String::class.java).observeForever {
            mEnableShowPop = false
            mainMenuManager.hideMenuWithAnim()
        }
    }

    /**
     * Returns the candidate the dragged card should swap with, or null for no swap. After the
     * scroll guard, the size-based reorder and the single-candidate rules, each candidate inside
     * the floor is scored by how far the dragged view has passed one of its edges in the current
     * direction. The largest overshoot wins. A non-null result sets isExchangeOperate for the idle
     * branch of onSelectedChanged.
     */
    override fun chooseDropTarget(
        selected: RecyclerView.ViewHolder,
        dropTargets: MutableList<RecyclerView.ViewHolder>,
        curX: Int,
        curY: Int
    ): RecyclerView.ViewHolder? {
        val topMargin = itemMarginTop
        var bottomMargin = itemMaxBottom

        // 下滑或者上划的范围不能超出状态栏
        if (selected.itemView.top < topMargin && mDy > 0) {
            printDebugLog("PermanentItemTouchHelper setPermanentRvScrollY 2222, (curY - itemView.top > 0)-->${(curY - selected.itemView.top > 0)}")
            // 将 RecyclerView 显示范围切换为上区域数据展示
            mainPager.setPermanentRvScrollY(topMargin - selected.itemView.top)
            return null
        }

        // For M or L cards, candidates are sorted ascending by adapter position when the selected
        // card is after the first candidate, and descending otherwise. Only a strictly larger diff
        // replaces result, so on a tie the candidate visited first in this order wins.
        if (cardSizeType == "M" || cardSizeType == "L") {
            if (selected.absoluteAdapterPosition > dropTargets[0].absoluteAdapterPosition) { // 下移
                sortDropsTarget(selected, dropTargets)
            } else { // 上移
                reserveSortDropsTarget(dropTargets)
            }
        }

        val mainRv = mainPager.mainRv
        val selectItemAdapterPosition = selected.absoluteAdapterPosition
        // 背景块向上移动，只能和原有背景块交换，且不能交换到原位置。
        if (dropTargets.size == 1) {
            val firstB = dropTargets[0]
            if (selectItemAdapterPosition == myAdapter.getOffset() && firstB.absoluteAdapterPosition < myAdapter.getOffset()) return null
            if (firstB.absoluteAdapterPosition < myAdapter.getOffset() &&
                selected.itemView.top != (mainRv?.findViewHolderForAdapterPosition(myAdapter.getOffset())?.itemView?.top ?: 0)
            ) return mainRv?.findViewHolderForAdapterPosition(myAdapter.getOffset())
        }

        // Downward swaps also require the target's bottom to be at or above this limit, which is
        // the RecyclerView's bottom when it is known.
        if (mainRv != null && mainRv.bottom > 0) {
            bottomMargin = mainRv.bottom
        }

        // right and bottom are the dragged view's current edges at curX/curY. deltaX and deltaY
        // are its displacement from the laid-out position and give the direction. For example,
        // left 100 and curX 140 give deltaX 40, a rightward drag.
        val right = curX + selected.itemView.width
        val bottom = curY + selected.itemView.height
        val deltaX = curX - selected.itemView.left
        val deltaY = curY - selected.itemView.top
        var result: RecyclerView.ViewHolder? = null
        // Starting at -1 lets any positive overshoot be chosen. One maxDiff is shared by all four
        // directions, so the single largest overshoot across them decides.
        var maxDiff = -1

        val count = dropTargets.size
        if (count > 0) {
            for (i in 0 until count) {
                val curB = dropTargets[i]
                val adapterPosition = curB.absoluteAdapterPosition
                val offset = myAdapter.getOffset()

                // Candidates outside the floor's adapter range are skipped entirely.
                if (adapterPosition < myAdapter.getOffset() + myAdapter.getItemCount() && offset <= adapterPosition) {
                    // 错位切换
                    val selectedItemSize = myAdapter.getItemSize(adapterPosition)
                    // Horizontal swaps are tested only when the candidate's own size is not M or
                    // L. The vertical tests below run for every size.
                    if (selectedItemSize == "M" || selectedItemSize == "L") {
                        // nothing
                    } else {
                        // 向右移动
                        if (deltaX > 0) {
                            var diff = curB.itemView.right - right
                            if (diff < 0 && curB.itemView.right > selected.itemView.right
                                && mDx >= 0
                            ) {
                                diff = Math.abs(diff)
                                if (diff > maxDiff) {
                                    maxDiff = diff.toInt()

                                    LogUtils.i(
                                        "PermanentItemTouchHelper dx > 0 do change, select: " + cardSizeType + ", target" + ":$selectedItemSize"
                                    )
                                    result = curB
                                }
                            }
                        }

                        // 向左移动
                        if (deltaX < 0) {
                            var diff = curB.itemView.left - curX
                            if (diff > 0 && curB.itemView.left < selected.itemView.left
                                && mDx <= 0
                            ) {
                                diff = Math.abs(diff)

                                if (diff > maxDiff) {
                                    maxDiff = diff.toInt()
                                    LogUtils.i(
                                        "PermanentItemTouchHelper dx < 0 do change, select: " + cardSizeType + ", target" + ":$selectedItemSize"
                                    )
                                    result = curB
                                }
                            }
                        }
                    }

                    // 向上移动
                    if (deltaY < 0) {
                        var diff = curB.itemView.top - curY
                        if (diff > 0 && curB.itemView.top < selected.itemView.top && mDy <= 0) {
                            if (adapterPosition < selectItemAdapterPosition) {
                                diff = Math.abs(diff)
                                if (diff > maxDiff) {
                                    maxDiff = diff.toInt()

                                    LogUtils.i(
                                        "PermanentItemTouchHelper dy < 0, do change topMargin $topMargin, select: " + cardSizeType + ", target" + ":$selectedItemSize"
                                    )
                                    result = curB
                                }
                            }
                        }
                    }

                    // 向下移动
                    if (deltaY > 0) {
                        var diff = curB.itemView.bottom - bottom
                        if (diff < 0 && curB.itemView.bottom > selected.itemView.bottom && mDy >= 0) {
                            if (adapterPosition > selectItemAdapterPosition && curB.itemView.bottom <= bottomMargin) {
                                diff = Math.abs(diff)

                                if (diff > maxDiff) {
                                    maxDiff = diff.toInt()
                                    LogUtils.i(
                                        "PermanentItemTouchHelper dy > 0, do change , select: " + cardSizeType + ", target" + ":$selectedItemSize"
                                    )
                                    result = curB
                                }
                            }
                        }
                    }
                }
            }
        }

        // The flag persists until the next idle state, so one successful choice during a drag is
        // enough to fire onMoveFinish on release.
        if (result != null) {
            isExchangeOperate = true
        }

        return result
    }

    /**
     * Returns no movement when a widget container has focus, when the card layout is not the
     * expected one, or when the position is outside the floor. Otherwise it allows dragging in all
     * four directions and no swipe.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val isWidgetGetFocus = permanentFloorManager?.getCardContainerLayoutFocus()
        LogUtils.d("getMovementFlags-->isWidgetGetFocus = $isWidgetGetFocus")
        if (isWidgetGetFocus == true) {
            return makeMovementFlags(0, 0)
        }
        // apply long click only for smart space card
        val childView = (viewHolder.itemView as? ViewGroup)?.getChildAt(1)
        // Only holders whose second child is a ViewGroup with a non-ImageView first child can be
        // dragged; any other layout is refused.
        val childGroup = childView as? ViewGroup
        if (childGroup == null || childGroup.getChildAt(0) is ImageView) {
            // 过滤掉chatCard
            return makeMovementFlags(0, 0)
        }
        if (myAdapter.getOffset() > viewHolder.absoluteAdapterPosition ||
            viewHolder.absoluteAdapterPosition >= myAdapter.getOffset() + myAdapter.getItemCount()
        ) {
            return makeMovementFlags(0, 0)
        }
        val dragFlags = ItemTouchHelper.LEFT.or(ItemTouchHelper.UP)
            .or(ItemTouchHelper.RIGHT)
            .or(ItemTouchHelper.DOWN)
        val swipeFlags = 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Fraction of the item size a drag must cover before a move is considered. While the menu
     * shows, the value is 10, so a move needs ten item sizes; otherwise half an item is enough.
     */
    override fun getMoveThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        if (mainMenuManager.menuStatus()) {
            return 10f
        }
        return 0.5f
    }

    /**
     * Mirrors mainPager.isInMoveChange, which onMove sets to true before each adapter move.
     */
    override fun isInChangeAnimation(): Boolean {
        return mainPager.isInMoveChange
    }

    /**
     * Every drag and settle animation lasts 300 ms regardless of type or distance.
     */
    override fun getAnimationDuration(recyclerView: RecyclerView, animationType: Int, animateDx: Float, animateDy: Float): Long {
        return 300
    }

    /**
     * Long-press drag is refused once mainPager reports a move by selection or a scroll reported
     * by hasScrollYOYOCard.
     */
    override fun isLongPressDragEnabled(): Boolean {
        if (mainPager.hasMovedBySelected() || mainPager.hasScrollYOYOCard()) {
            LogUtils.d(
                "MainRecyclerView2:isLongPressDragEnabled :  has moved or scroll YOYO card"
            )
            return false
        }
        return true
    }

    /**
     * A press re-enables the menu. onStartMove and the open/close event can disable it again
     * before the long press completes.
     */
    override fun onDownViewHolder() {
        mEnableShowPop = true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /**
     * Both holders must lie inside the floor. Then the move is marked as in progress and delegated
     * to onItemMove with the dragged card's size. Returning false tells the helper that nothing
     * moved.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val targetPosition = myAdapter.getOffset() <= target.absoluteAdapterPosition &&
            target.absoluteAdapterPosition < myAdapter.getOffset() + myAdapter.getItemCount()
        val selectPosition =
            viewHolder.absoluteAdapterPosition >= myAdapter.getOffset() && viewHolder.absoluteAdapterPosition < myAdapter.getOffset() + myAdapter.getItemCount()
        if (targetPosition && selectPosition) {
            mainPager.isInMoveChange = true
            myAdapter.onItemMove(
                recyclerView,
                viewHolder,
                target,
                myAdapter.getItemSize(viewHolder.absoluteAdapterPosition)
            )
            return true
        }
        return false
    }

    /**
     * Accepts every candidate; all filtering happens in chooseDropTarget.
     */
    override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return true
    }
    /**
     * Latest drag deltas, kept only while their magnitude keeps growing; otherwise they reset to
     * 0. For example, dX of 30 and then 20 stores 0, and a following 5 stores 5. A stalled axis
     * therefore blocks direction checks in chooseDropTarget that need mDx or mDy to be nonzero.
     */
    private var mDx = 0.0f
    private var mDy = 0.0f
    /**
     * Set by chooseDropTarget on a non-null result and consumed by the idle branch of
     * onSelectedChanged.
     */
    private var isExchangeOperate = false
    /**
     * True only between a drag start and its release, so the release side of the drag notification
     * runs once.
     */
    private var isOnDragging = false
    override fun onStartMove(dX: Float, dY: Float) {
        mDx = if (Math.abs(dX) >= Math.abs(mDx)) dX else 0.0f
        mDy = if (Math.abs(dY) >= Math.abs(mDy)) dY else 0.0f
        // Under 6 dp on both axes, the menu stays allowed. Beyond 6 dp on either axis, it is
        // forbidden. Beyond 16 dp, the icon highlight is also cleared and the menu is hidden
        // without the card.
        if (Math.abs(dX) > DensityUtils.dp2px(AppContext.getContext(), 6f) ||
            Math.abs(dY) > DensityUtils.dp2px(AppContext.getContext(), 6f)
        ) {
            // 静止时不展示 PopWindow 菜单
            if (Math.abs(dX) > DensityUtils.dp2px(AppContext.getContext(), 16f) ||
                Math.abs(dY) > DensityUtils.dp2px(AppContext.getContext(), 16f)
            ) {
                // 移动过程中，松开手指的时候，highlight 图片清除。
                if (currentIconView != null) {
                    // The icon's tag holds the view whose siblings were dimmed, and that view's
                    // parent has every child restored. For a DoubleIconView, the parent of the
                    // view in the root's tag_long_click_double_icon tag is restored as well.
                    val tag = currentIconView?.tag
                    (tag as? View)?.let { iconView ->
                        if (iconView is DoubleIconView) {
                            currentIconView?.rootView?.getTag(R.id.tag_long_click_double_icon)?.let {
                                val parent = (it as View).parent
                                if (parent != null) {
                                    resetNativeLongClick(parent as ViewGroup)
                                } else {
                                    currentIconView = null
                                }
                            }
                            iconView.parent?.let { parent ->
                                // 是否应将 imageView 透明度设置为1？
                                resetNativeLongClick(parent as ViewGroup)
                            }
                        } else {
                            iconView.parent?.let { parent ->
                                // 是否应将 imageView 透明度设置为1？
                                resetNativeLongClick(parent as ViewGroup)
                            }
                        }
                    }
                    currentIconView = null
                }
                mEnableShowPop = false
                mainMenuManager.hideMenuWithoutCard()
            } else {
                mEnableShowPop = false
            }
        } else {
            mEnableShowPop = true
        }
    }

    /**
     * Records the state and forwards it to the floor manager. The idle branch then undoes
     * everything set up by the press, and any other state sets up the press, drag and menu.
     * Several early returns in the non-idle branch skip the adapter notification and the super
     * call.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        this.currentActionState = actionState
        permanentFloorManager?.setItemInDragState(actionState)
        LogUtils.d("onSelectedChanged---actionState: $actionState ,viewHolder: ${viewHolder.hashCode()}")

        when (actionState) {
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                // Idle teardown for the held card: reset the dragging tag, play the leave
                // animation, end the drag notification if a drag was started, and forget the
                // holder.
                currentViewHolder?.let {
                    // 归位缩放
                    it.itemView.setTag(com.hihonor.hiboard.R.id.tag_dragging_view, "false")
                    LogUtils.d("onSelectedChanged--animator LEAVE ANIM-> ${currentViewHolder.hashCode()}")
                    PermanentAnimatorHelper.startItemPressLeaveAnim(
                        it.itemView,
                        object : AnimateCompleteCallback {
                            override fun onAnimateComplete() {
                                LogUtils.d(
                                    "PermanentAnimatorHelper startItemPressLeaveAnim onAnimateComplete"
                                )
                            }

                            override fun onAnimationStart() {
                                LogUtils.d(
                                    "PermanentAnimatorHelper startItemPressLeaveAnim onAnimationStart"
                                )
                            }

                            override fun onAnimateCancel() {
                                LogUtils.d(
                                    "PermanentAnimatorHelper startItemPressLeaveAnim onAnimateCancel"
                                )
                            }
                        }
                    )
                    // The drag-end notification passes the component recorded at drag start, which
                    // is null for atomic cards or when the names were missing.
                    if (isOnDragging) {
                        isOnDragging = false
                        if (this::permanent.isInitialized) {
                            val isAtomicCard = CardTypeChecker.isAtomicCard(permanent)
                            WidgetDragUtils.notifyDragState(
                                it.itemView,
                                false,
                                draggingComp,
                                isAtomicCard
                            )
                            // Makes the last child of a recommend card's CardContainerLayout
                            // visible again, since the drag start hid it.
                            if (this.permanent.isRecommendCard()) {
                                val child = (it.itemView as? CardContainerLayout)?.getChildAt(
                                    (it.itemView as? CardContainerLayout)?.childCount?.minus(1) ?: 0
                                )
                                child?.visibility = View.VISIBLE
                            }
                        }
                        draggingComp = null
                    }

                    currentViewHolder = null
                }
                // 松开手指的时候，highlight 图片清除。
                mainMenuManager.pressLeave()
                if (currentIconView != null) {
                    // 移动过程中，松开手指的时候，highlight 图片清除。
                    val tag = currentIconView?.tag
                    (tag as? View)?.let { iconView ->
                        if (iconView is DoubleIconView) {
                            currentIconView?.rootView?.getTag(R.id.tag_long_click_double_icon)?.let {
                                val parent = (it as View).parent
                                if (parent != null) {
                                    resetNativeLongClick(parent as ViewGroup)
                                } else {
                                    currentIconView = null
                                }
                            }
                            iconView.parent?.let { parent ->
                                // 是否应将 imageView 透明度设置为1？
                                resetNativeLongClick(parent as ViewGroup)
                            }
                        } else {
                            iconView.parent?.let { parent ->
                                // 是否应将 imageView 透明度设置为1？
                                resetNativeLongClick(parent as ViewGroup)
                            }
                        }
                    }

                    currentIconView = null
                }
                // 重置数据
                if (DragStateHolder.isDragging) {
                    DragStateHolder.liveData.value?.let {
                        DragStateHolder.liveData.postValue(!it)
                    } ?: Unit.also {
                        DragStateHolder.liveData.postValue(false)
                    }
                }
                // Fires onMoveFinish once and clears the flag, so the next drag starts without a
                // pending swap.
                if (isExchangeOperate) {
                    onMoveFinish?.let { callback ->
                        callback()
                    }
                    isExchangeOperate = false
                }
                // 拖拽松开后会刷新一次，下层卡片在刷新后能正常处理移动事件
                if (!mainMenuManager.menuStatus()) {
                    myAdapter.onSelectedChanged(actionState)
                }
            }

            else -> {
                // Uses the layout position. A null holder gives -1, which fails the range check,
                // so nothing is set up.
                val selectPosition = viewHolder?.layoutPosition ?: -1
                if (selectPosition >= myAdapter.getOffset() + myAdapter.getItemCount() || myAdapter.getOffset() > selectPosition) {
                    return
                }

                if (viewHolder != null) {
                    // Captures the card, its size and the scroll offset. The offset lets the menu
                    // pointer be corrected by any scroll that happens during this method.
                    permanent = myAdapter.getItem(selectPosition)
                    val initialScrollY = mainPager.verticalScrollOffset
                    cardSizeType = permanent.size()
                    currentViewHolder = viewHolder
                    viewHolder.itemView.setTag(com.hihonor.hiboard.R.id.tag_dragging_view, "true")
                    // When a long-press view exists, its stored OnLongClickListener is invoked.
                    // Unless that listener exists and returns false, the method returns here,
                    // skipping the menu, the adapter notification and the super call.
                    val longClickView = getCardCellLongPressView(viewHolder)
                    if (longClickView != null) {
                        LogUtils.d("on long click")
                        currentIconView = longClickView
                        if ((longClickView.getTag(R.id.tag_on_long_click) as View.OnLongClickListener?)
                                ?.onLongClick(longClickView) != false
                        ) {
                            // intercept the long click event of IconView
                            return
                        }
                    }
                    // Highlights the icon by leaving it opaque and dimming its siblings to 0.5. If
                    // the icon has no parent, or the tag is not a View, currentIconView is
                    // dropped.
                    currentIconView?.let { iconHolder ->
                        val tag = iconHolder.tag
                        (tag as? View)?.let { iconView ->
                            if (iconView is DoubleIconView) {
                                viewHolder.itemView.rootView?.getTag(R.id.tag_long_click_double_icon)
                                    ?.let {
                                        val parent = (it as View).parent
                                        if (parent != null) {
                                            setNativeLongClick(it, parent as ViewGroup)
                                        } else {
                                            currentIconView = null
                                        }
                                    }
                                iconView.parent?.let { parent ->
                                    setNativeLongClick(iconView, parent as ViewGroup)
                                } ?: run {
                                    currentIconView = null
                                }
                            } else {
                                iconView.parent?.let { parent ->
                                    setNativeLongClick(iconView, parent as ViewGroup)
                                } ?: run {
                                    currentIconView = null
                                }
                            }
                        }
                        if (tag !is View) {
                            currentIconView = null
                        }
                    }

                    // At drag start, the notification carries the widget provider component when
                    // both names are present. Atomic cards pass a null component and true, and
                    // cards missing either name pass null and false.
                    if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                        isOnDragging = true
                        DragStateHolder.isDragging = false
                        val isAtomicCard = CardTypeChecker.isAtomicCard(permanent)
                        if (isAtomicCard) {
                            draggingComp = null
                            WidgetDragUtils.notifyDragState(
                                viewHolder.itemView,
                                true,
                                null,
                                true
                            )
                        } else {
                            val packageName = permanent.packageName()
                            val className = permanent.className()
                            if (packageName.isNullOrEmpty() || className.isNullOrEmpty()) {
                                WidgetDragUtils.notifyDragState(
                                    viewHolder.itemView,
                                    true,
                                    null,
                                    false
                                )
                                LogUtils.d("dragging  widgetProvider packageName or className is null")
                            } else {
                                draggingComp = ComponentName(
                                    packageName,
                                    className
                                )
                                WidgetDragUtils.notifyDragState(
                                    viewHolder.itemView,
                                    true,
                                    draggingComp,
                                    false
                                )
                            }
                        }
                        // Recommend cards hide their last container child while dragged; the idle
                        // branch shows it again.
                        if (permanent.isRecommendCard()) {
                            val child = (viewHolder.itemView as? CardContainerLayout)?.getChildAt(
                                (viewHolder.itemView as? CardContainerLayout)?.childCount?.minus(1) ?: 0
                            )
                            child?.visibility = View.GONE
                        }
                    }
                    // When the menu is forbidden, only the enlarge animation plays.
                    if (!mEnableShowPop) {
                        // 如果前期判断不显示菜单，则按下的时候，再创建并显示
                        PermanentAnimatorHelper.startItemLongClickEnLarge(
                            viewHolder.itemView
                        )
                        return
                    }
                    // A press point outside the card, allowing slop pixels of tolerance, also gets
                    // only the enlarge animation.
                    val ifDownPoint =
                        mainMenuManager.isDownPointInItemView(
                            viewHolder.itemView,
                            slop
                        )
                    if (!ifDownPoint) {
                        // 如果点在非小卡区域，则不显示菜单
                        PermanentAnimatorHelper.startItemLongClickEnLarge(
                            viewHolder.itemView
                        )
                        return
                    }
                    // update menu x/y pointer position
                    mainMenuManager.initTouchEvent(mainPager.verticalScrollOffset - initialScrollY)
                    // The popup list is built only for plain card presses. An icon long-press
                    // instead has its scale reset to 1.
                    if (longClickView == null) {
                        showPopWindows(viewHolder.itemView, permanent, selectPosition)
                    } else {
                        currentIconView?.scaleX = 1f
                        currentIconView?.scaleY = 1f
                    }
                    // 当存在点击效果时，回弹消失
                    val menu =
                        mainMenuManager.createMenu(
                            "Permanent",
                            false,
                            viewHolder.itemView.rootView as ViewGroup,
                            arrayOf(viewHolder.itemView),
                            12f
                        )
                    (menu as? BgBlurMenuLayout)?.setShowMenuListener {
                        // Once the menu shows, the card is enlarged only if the finger is still
                        // down.
                        this@PermanentItemTouchHelper.currentActionState?.let { currentState ->
                            if (currentState != ItemTouchHelper.ACTION_STATE_IDLE) {
                                PermanentAnimatorHelper.startItemLongClickEnLarge(
                                    viewHolder.itemView
                                )
                            }
                        }
                    }
                }
                // add PermanentAdapter
                myAdapter.onSelectedChanged(actionState)
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }
    /**
     * Provider component of the dragged widget card. It is set at drag start when both names are
     * present, passed to the drag-end notification, and then cleared.
     */
    private var draggingComp: ComponentName? = null
    /**
     * Reads the long-press view stored as a tag on the item's root view. It returns null when
     * there is no holder, no tag, or a non-View tag.
     */
    private fun getCardCellLongPressView(viewHolder: RecyclerView.ViewHolder?): View? {
        return viewHolder?.itemView?.rootView?.getTag(R.id.tag_long_click_view) as View?
    }

    /**
     * Builds the popup entries and attaches the click and dismiss handlers. It first tells the
     * adapter a popup is open and tracks the long click. pos is captured here and used later by
     * removal.
     */
    private fun showPopWindows(
        fContainerLayout: View,
        permanent: IPermanent,
        pos: Int
    ) {
        myAdapter.onShowPopWindows(true)
        PermanentTrackHelper.inst.trackMenuLongClick(permanent)
        var popMenuModels: MutableList<PopMenuModel>? = ArrayList()

        LogUtils.d("getmenus from local begin")
        // Local entries come first. A server entry is added only when its type is not already
        // present and getDynamicMenu can build it, so a server entry never duplicates a local
        // type.
        getPermanentMenus(permanent).forEach {
            popMenuModels?.add(it)
        }
        LogUtils.d("getmenus from local end")

        permanent.iPermanentMenu()?.let {
            if (!it.isEmpty()) {
                LogUtils.d("getmenus from server begin")
                it.forEach { menu ->
                    val menuType = menu.menuType()
                    LogUtils.d(
                        "getmenu from server menuType:$menuType serviceName:${permanent.serviceName()} link:%s",
                        menu.link()
                    )
                    menuType?.let { type ->
                        if (!containMenu(type, popMenuModels)) {
                            getDynamicMenu(permanent, type, menu.link())?.let { menuItem ->
                                popMenuModels?.add(menuItem)
                            }
                        } else {
                            LogUtils.d("getmenus from server exit in local end:$menuType")
                        }
                    }
                }
                LogUtils.d("getmenus from server end")
            }
        }
        var guideAddress: String? = null // 编辑的窗口地址

        // Type "2" cards may declare an edit page in their receiver's meta-data. The value is null
        // when the package name is null or the lookup throws, and empty when the key is absent;
        // both skip the edit entry.
        if ("2" == permanent.type()) {
            permanent.let { permItem ->
                val packageName = permItem.packageName()
                val className = permItem.className()
                val componentName: ComponentName
                var applicationInfo: ActivityInfo? = null
                var applicationMetadata: Bundle? = null
                guideAddress = null
                if (packageName != null) {
                    componentName = ComponentName(packageName, className)
                    try {
                        val packageManager: PackageManager? =
                            AppContext.getContext().packageManager

                        applicationInfo = packageManager
                            ?.getReceiverInfo(
                                componentName,
                                PackageManager.GET_META_DATA
                            )
                        applicationMetadata = applicationInfo?.metaData
                        guideAddress =
                            applicationMetadata?.getString("com.hihonor.android.launcher.card_editpage")
                                ?: ""
                    } catch (ex: Exception) {
                        LogUtils.e("parseCardEditPage Exception：%s", ex.message)
                        guideAddress = null
                    }
                }
            }
            var editType: String? = ""
            var editPosition: String? = ""
            if (!guideAddress.isNullOrEmpty()) {
                // The address must split into exactly two parts on "/". For example, "pkg/.Edit"
                // yields a link of "pkg.Edit", because a second part starting with "." is appended
                // to the first, while "pkg/Edit" yields "Edit". Any existing type "4" entry is
                // replaced by this new edit entry, placed last.
                val values = guideAddress?.split("/")
                if (values != null && values.size == 2) {
                    editType = values[0]
                    editPosition = values[1]
                    val filterMenus =
                        popMenuModels?.filter { it.menuType != "4" }?.toMutableList()
                    val addMenu = PopMenuModel()
                    addMenu.itemName =
                        AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_edit)
                    addMenu.menuType = "4"
                    addMenu.link =
                        if (editPosition.startsWith(".")) editType + editPosition else editPosition
                    filterMenus?.add(addMenu)
                    popMenuModels = filterMenus
                }
            }
        }

        // show background gray bottom layer
        val menuCallback = mainMenuManager.createMenu(fContainerLayout.context, popMenuModels ?: listOf())
        (menuCallback as? BgBlurMenuLayout)?.let { layout ->
            layout.setItemClickListener { item ->
                val menuModel = item as IPopMenuModel?
                LogUtils.d("menuPopWindow_link=%s", menuModel?.link)
                // Missing service ids become an empty string before the handlers and the links use
                // them.
                val serviceId = permanent.serviceId() ?: ""
                val cardId = permanent.cardId()

                LogUtils.d("AddRecommend.MenuType $serviceId ${menuModel?.menuType} %s", menuModel?.link)
                if (menuModel != null) {
                    // Dispatches by menu type, using the same type-to-label mapping as
                    // getDynamicMenu. Unknown types do nothing.
                    when (menuModel.menuType) {
                        "1" -> menuRemove(permanent, serviceId, menuModel, pos)
                        "2" -> chooseCard(permanent, serviceId, cardId)
                        "3" -> skipServiceCenter(permanent)
                        "4" -> editCard(permanent, guideAddress, menuModel, fContainerLayout, layout)
                        "5" -> bindCard(permanent, menuModel, serviceId)
                    }
                }
            }

            // The adapter is told the popup closed only if the finger is already released when the
            // menu is dismissed.
            layout.setDismissListener {
                this.currentActionState?.let {
                    if (it == ItemTouchHelper.ACTION_STATE_IDLE) {
                        myAdapter.onShowPopWindows(false)
                    }
                }
            }
        }
    }

    /**
     * Runs the report on the Default dispatcher in GlobalScope, so it is not tied to any
     * lifecycle, and the caller does not wait for it.
     */
    private fun reportMoveOpToYoYo(permanent: IPermanent) {
        GlobalScope.launch(Dispatchers.Default) {
            permanentManager?.reportOperationToYoYo(permanent, "card_op_remove", null)
        }
    }

    /**
     * Builds one entry or returns null. Null comes from an empty type, an unknown type, or a label
     * resource that cannot be resolved. Types "4" and "5" with an empty link are only logged and
     * still built. Type "2" formats its label with the app name, falling back to the service name.
     */
    private fun getDynamicMenu(permanent: IPermanent, menuType: String?, link: String?): PopMenuModel? {
        val dynamicMenuDetail = PopMenuModel()
        if (menuType.isNullOrEmpty()) {
            LogUtils.d("getmenu is null menuType:$menuType link:%s", link)
            return null
        } else {
            if (menuType == "4" || menuType == "5") {
                if (link.isNullOrEmpty()) {
                    LogUtils.d("getmenu is null menuType:$menuType link:%s", link)
                }
            }
        }
        dynamicMenuDetail.link = link
        dynamicMenuDetail.menuType = menuType
        dynamicMenuDetail.itemName = when (dynamicMenuDetail.menuType) {
            "1" -> AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_remove)
            "2" -> {
                var itemName = permanent.appName()
                if (itemName.isNullOrBlank()) {
                    itemName = permanent.serviceName() ?: ""
                }
                AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_more_card)
                    ?.let { String.format(it, itemName) } ?: itemName
            }
            "3" -> AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_service_center)
            "4" -> AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_edit)
            "5" -> AppContext.getContext().resources?.getString(com.hihonor.hiboard.R.string.popMenu_account_binding)
            else -> null
        }
        if (dynamicMenuDetail.itemName.isNullOrEmpty()) {
            LogUtils.d(
                "getmenu null ${dynamicMenuDetail.itemName} ${dynamicMenuDetail.menuType} %s",
                dynamicMenuDetail.link
            )
            return null
        } else {
            LogUtils.d("getmenu ${dynamicMenuDetail.itemName} ${dynamicMenuDetail.menuType} %s", dynamicMenuDetail.link)
        }
        return dynamicMenuDetail
    }

    /**
     * Linear scan that returns true when any entry has exactly this type. A null list gives false.
     */
    private fun containMenu(type: String, menus: MutableList<PopMenuModel>?): Boolean {
        var isContain = false
        menus?.forEach { localMenuIf ->
            localMenuIf.menuType?.let { menuType ->
                type.let { _type ->
                    if (menuType == _type) {
                        isContain = true
                    }
                }
            }
        }
        return isContain
    }

    /**
     * Leaves the given child at full alpha and dims every other child of the parent to 0.5.
     */
    private fun setNativeLongClick(child: View, parent: ViewGroup) {
        parent?.let { viewGroup ->
            val childCount = viewGroup.childCount
            if (childCount > 0) {
                for (index in 0 until childCount) {
                    if (child == viewGroup.getChildAt(index)) {
                        viewGroup.getChildAt(index).alpha = ALPHA_NORMAL
                    } else {
                        viewGroup.getChildAt(index).alpha = ALPHA_DECREASE
                    }
                }
            }
        }
    }

    /**
     * Restores every child of the group to full alpha.
     */
    private fun resetNativeLongClick(viewGroup: ViewGroup) {
        val childCount = viewGroup.childCount
        if (childCount > 0) {
            for (index in 0 until childCount) {
                viewGroup.getChildAt(index).alpha = ALPHA_NORMAL
            }
        }
    }

    /**
     * Local entries are remove, more cards and service center, in that order, each with an empty
     * link. An entry is dropped when its label cannot be resolved.
     */
    private fun getPermanentMenus(permanent: IPermanent): MutableList<PopMenuModel> {
        LogUtils.d("getPermanentMenus begin")
        val localMenus = ArrayList<PopMenuModel>()
        LogUtils.d("getPermanentMenus ${permanent.serviceName()}")
        // remove
        getDynamicMenu(permanent, "1", "")?.let {
            localMenus.add(it)
        }
        // more cards
        getDynamicMenu(permanent, "2", "")?.let {
            localMenus.add(it)
        }
        // service center
        getDynamicMenu(permanent, "3", "")?.let {
            localMenus.add(it)
        }
        return localMenus
    }

    // Maps a menu action to the event name and click type reported for tracking
    private fun clickPointEventDiff(permanent: IPermanent, menuName: String) {
        var clickType = "2"
        var eventName = MENU_EDITCARD
        var cardSizes: String? = null
        when (menuName) {
            MENU_CHOOSECARD -> {
                eventName = MENU_CHOOSECARD
            }
            MENU_SERVICECENTER -> {
                clickType = "3"
                eventName = MENU_SERVICECENTER
            }
            MENU_REMOVE -> {
                if (permanent.type() == PER_TYPE_ONE && permanent.nativeServiceType() == PER_NAT_SERVICE_TYPE) {
                    val allCardSize = appCardManager?.getAllCardSize()
                    if (allCardSize != null) {
                        if (permanent.size() == CARDSIZE_S) {
                            clickType = "1"
                        }
                        allCardSize.remove(clickType)
                    }
                    cardSizes = allCardSize?.sorted()?.joinToString(",") ?: ""
                }
                eventName = MENU_REMOVE
                clickType = "1"
            }
            MENU_BINDCARD -> {
                clickType = "5"
                eventName = MENU_BINDCARD
            }
            MENU_EDITCARD -> {
                clickType = "4"
            }
            else -> {
                clickType = ""
                eventName = ""
            }
        }
        PermanentTrackHelper.inst.trackMenuSelectEvent(permanent, eventName, clickType, cardSizes)
    }

    /**
     * Opens the card-selection deep link with the service and card ids, in a new cleared task,
     * restricted to the package set on the intent. Any failure, such as no matching activity, is
     * logged and swallowed.
     */
    private fun chooseCard(permanent: IPermanent, serviceId: String, cardId: String?) {
        try {
            clickPointEventDiff(permanent, MENU_CHOOSECARD)
            LogUtils.d("menuTouch to menuChooseCard begin")
            val link = String.format(
                "servicecardcenter://com.hihonor.servicecenter/servicecard?serviceId=%s&cardId=%s",
                serviceId,
                cardId
            )
            val uri = Uri.parse(link)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra("from_tag", "MenuPopWindow")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("sp_name", "main_page")
            intent.putExtra("sp_id", "H00")
            intent.putExtra("card_detail_jump_source", "permanentFloor")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.setPackage("com.hihonor.servicecenter")
            AppContext.getContext().startActivity(intent)
            LogUtils.d("menuTouch to menuChooseCard end")
        } catch (ex: Throwable) {
            LogUtils.d("menuTouch,Failed to Jump to the ServiceCenter")
        }
    }

    /**
     * Tracks the removal, reports it for recommend cards whose source is "1", then removes the
     * item at the position captured when the menu was built.
     */
    private fun menuRemove(
        permanent: IPermanent,
        serviceId: String,
        menuModel: IPopMenuModel,
        pos: Int
    ) {
        clickPointEventDiff(permanent, MENU_REMOVE)
        if (permanent.isRecommendCard() && permanent.fromSource() == "1") {
            reportMoveOpToYoYo(permanent)
        }
        LogUtils.d("menuTouch remove menu end $serviceId %s", menuModel.link)
        myAdapter.removeItem(pos)
    }

    /**
     * Opens the entry's link with the service id appended as a serverId query parameter. Nothing
     * happens when the link is empty.
     */
    private fun bindCard(
        permanent: IPermanent,
        menuModel: IPopMenuModel,
        serviceId: String
    ) {
        clickPointEventDiff(permanent, MENU_BINDCARD)
        LogUtils.d("menuTouch, to the menuBindCard: %s", menuModel.link)
        if (!menuModel.link.isNullOrEmpty()) {
            jumpToBinds("${menuModel.link}?serverId=$serviceId")
        }
    }

    /**
     * With an edit address, the blur layer is shown and the edit activity is started by class
     * name, but only when no blur is already showing. Otherwise the entry's link is opened as a
     * VIEW intent. Any failure removes the blur layer and is logged.
     */
    private fun editCard(
        permanent: IPermanent,
        guideAddress: String?,
        menuModel: IPopMenuModel,
        fContainerLayout: View,
        menuCallback: BgBlurMenuLayout
    ) {
        try {
            clickPointEventDiff(permanent, MENU_EDITCARD)
            if (!guideAddress.isNullOrEmpty()) {
                // add blurBg
                if (!blurBgManager.isShowing()) {
                    showBlurbg(menuCallback, fContainerLayout)
                    skipMetaAddress(menuModel, permanent, fContainerLayout)
                }
            } else {
                LogUtils.d("menuTouch to edit: %s begin", menuModel.link)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(menuModel.link))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.putExtra("brief", permanent.brief())
                AppContext.getContext().startActivity(intent)
                LogUtils.d("menuTouch to edit: %s end", menuModel.link)
            }
        } catch (ex: Throwable) {
            blurBgManager.removeBlurBg()
            LogUtils.d(
                "menuTouch,Failed to Jump to the menuEditCard: %s  -->%s",
                menuModel.link,
                ex.message
            )
        }
    }

    /**
     * Removes the menu view from its root, keeps the card visible, and blurs that root. The root
     * must be a ViewGroup, or the cast throws, which editCard catches.
     */
    private fun showBlurbg(menuPop: View, cardView: View) {
        val menuPopRoot = menuPop.rootView
        val cardRoot = cardView.rootView
        LogUtils.d(
            "jump blur menuPop-->$menuPop   menuPopRoot-->$menuPopRoot  cardView-->$cardView  cardRoot-->$cardRoot"
        )
        val viewGroup = menuPop.rootView as ViewGroup
        viewGroup.removeView(menuPop)
        cardView.visibility = View.VISIBLE
        blurBgManager.showBlurBg(viewGroup)
    }

    /**
     * Starts the class named by the entry's link inside the card's package. When the card root's
     * first child is an AppWidgetHostView, its widget id is attached.
     */
    private fun skipMetaAddress(menuModel: IPopMenuModel, permanent: IPermanent, fContainerLayout: View) {
        menuModel.link?.let {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setClassName(permanent.packageName().toString(), it)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.putExtra("brief", permanent.brief())
            val honorCardViewRoot =
                fContainerLayout.findViewById<ViewGroup?>(com.hihonor.hiboard.feature_permanent.R.id.honor_card_view_root_id)
            if ((honorCardViewRoot?.childCount ?: 0) > 0) {
                honorCardViewRoot?.getChildAt(0)?.let { itemView ->
                    if (itemView is AppWidgetHostView) {
                        val appWidgetId: Int = itemView.appWidgetId
                        // An id of -1 aborts the launch by throwing; editCard catches this and
                        // removes the blur layer.
                        if (appWidgetId != -1) {
                            LogUtils.d(
                                "menu edit appWidgetId  ->%s",
                                itemView.appWidgetId
                            )
                            intent.putExtra("appWidgetId", itemView.appWidgetId)
                            intent.putExtra("start_edit_activity_from", 0)
                        } else {
                            throw IllegalArgumentException("appWidgetId --> Parsing failed")
                        }
                    }
                }
            } else {
                LogUtils.i(
                    "menu edit exception:honorCardViewRoot=%s  count=%S",
                    honorCardViewRoot,
                    honorCardViewRoot?.childCount ?: honorCardViewRoot
                )
            }
            AppContext.getContext().startActivity(intent)
        }
    }

    /**
     * Public entry that shows a short toast and returns when there is no network. Otherwise it
     * opens the URL in a new task and logs any launch failure.
     */
    fun jumpToBinds(url: String) {
        if (!NetworkStateManager.hasNet()) {
            ToastUtils.showMessage(
                AppContext.getContext(),
                AppContext.getContext()
                    .resources.getString(com.hihonor.hiboard.R.string.notice_view_network_disconnected),
                0
            )
            return
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppContext.getContext().startActivity(intent)
            LogUtils.d("menuTouch to bind %s", url)
        } catch (ex: Throwable) {
            LogUtils.d("menuTouch, Failed to Jump to the menuBindCard: %s", url)
        }
    }

    /**
     * Opens the service center's main deep link in a new task, restricted to the package set on
     * the intent. Failures are logged and swallowed.
     */
    private fun skipServiceCenter(permanent: IPermanent) {
        try {
            clickPointEventDiff(permanent, MENU_SERVICECENTER)
            LogUtils.d("menuTouch to :servicecardcenter begin")
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse("servicecardcenter://com.hihonor.servicecenter/main"))
            intent.putExtra("from_tag", "MenuPopWindowByPermanent")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage("com.hihonor.servicecenter")
            AppContext.getContext().startActivity(intent)
            LogUtils.d("menuTouch to :servicecardcenter end")
        } catch (ex: Throwable) {
            LogUtils.d("menuTouch, Failed to Jump to the ServiceCenter")
        }
    }

    private fun printDebugLog(msg: String) {
        LogUtils.d(msg)
    }

    /**
     * Sorts the list in place by descending adapter position and returns the same list. For
     * example, positions 3, 5, 4 become 5, 4, 3.
     */
    private fun reserveSortDropsTarget(dropTargets: MutableList<RecyclerView.ViewHolder>): MutableList<RecyclerView.ViewHolder> {
        val sortList = dropTargets
        Collections.sort(
            sortList
        ) { vh1: RecyclerView.ViewHolder, vh2: RecyclerView.ViewHolder ->
            if (vh1.absoluteAdapterPosition < vh2.absoluteAdapterPosition) {
                1
            } else if (vh1.absoluteAdapterPosition > vh2.absoluteAdapterPosition) {
                -1
            } else {
                0
            }
        }
        return sortList
    }

    /**
     * Sorts the list in place by ascending adapter position and returns the same list. For
     * example, positions 5, 3, 4 become 3, 4, 5.
     */
    private fun sortDropsTarget(selected: RecyclerView.ViewHolder, dropTargets: MutableList<RecyclerView.ViewHolder>): MutableList<RecyclerView.ViewHolder> {
        val sortList = dropTargets
        Collections.sort(
            sortList
        ) { vh1: RecyclerView.ViewHolder, vh2: RecyclerView.ViewHolder ->
            if (vh1.absoluteAdapterPosition < vh2.absoluteAdapterPosition) {
                -1
            } else if (vh1.absoluteAdapterPosition > vh2.absoluteAdapterPosition) {
                1
            } else {
                0
            }
        }
        return sortList
    }
}
