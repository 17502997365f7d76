/*
 * Extension helpers for a manual card stack view. They read the stack's state and card data from
 * its items, and find related containers either by walking up the parent chain or by looking up a
 * tag from the root view. They also decide whether a dragged card goes before or after the stack's
 * container in the main RecyclerView. Card data is reached through each item's manualCardView cast
 * to HiBoardManualStackViewItemView, so an item whose view is another type counts as having no
 * card. StackViewUtils forwards to these extensions under several static names, so both call forms
 * give the same results.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackViewItemView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.ManualStackItemOpListener
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackViewLayoutManager
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem

@SuppressLint("NewApi")
fun HiBoardManualStackView.isOperationStack(): Boolean {
    // 以第一张stackType不为空的卡片为准
    for (item in this.currentItemList) {
        // Items with no card data or with a null or empty stack type are skipped, so an empty
        // list, or one where no card has a type, yields false.
        val type = item.findPermanent()?.getStackType()
        if (!type.isNullOrEmpty()) {
            return type == "operation"
        }
    }
    return false
}

@SuppressLint("NewApi")
fun HiBoardManualStackView.showAllCardViews() {
    // Items whose manualCardView is null are left untouched; only visibility changes, not scale or
    // alpha.
    this.stackViews.forEach { stackItem ->
        stackItem.manualCardView?.let { it.visibility = View.VISIBLE }
    }
}

fun HiBoardManualStackView.resetDragAndKeepIntercept() {
    // Order is drag state first, then the expand container's outline animation if there is one,
    // then the top container is told not to intercept so the current gesture keeps going to its
    // children; if no top container is found, only an error is logged.
    this.resetDragState()
    this.expandContainer?.endOutlineAnimation()
    this.findTopContainer()?.also { it.requestDisallowInterceptTouchEvent(true) } // 拒绝拦截
        ?: run { Logger.e("StackViewExtension", "hiboard_drag find top container fail when resetDragAndKeepIntercept") }
}

fun View?.resetScale() {
    this?.scaleX = 1f // 重置容器的scale
    this?.scaleY = 1f
}

/**
 * 优先取父容器, 否则通过stackId从mainRv中查找对应的容器
 */
fun HiBoardManualStackView.findCloseContainer(): CardContainerLayout? {
    val curContainerView: ViewParent? = this.parent
    // The parent is used only while the stack is attached and the parent is a CardContainerLayout;
    // otherwise it falls through to matching by stackId.
    if (this.isAttachedToWindow && curContainerView is CardContainerLayout) {
        return curContainerView // 如果父容器有效, 则直接返回
    }
    val stackId: String? = this.findStackId() // 从mainRv中查找stackId匹配的容器
    // Without a stackId there is nothing to match containers against, so the search is not
    // attempted.
    if (null == stackId) {
        Logger.e("hiboard_drag", "findCloseContainer fail, stackId is null!")
        return null
    } else {
        val mainRv: RecyclerView? = this.rootView?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
        val orgLMgr: RecyclerView.LayoutManager? = mainRv?.layoutManager
        if (null != orgLMgr) {
            // Only the children the layout manager currently holds are checked, so a container
            // that is scrolled off and recycled is not found and null is returned.
            val childCount: Int = orgLMgr.childCount
            for (i in 0 until childCount) {
                val child = orgLMgr.getChildAt(i)
                if (child is CardContainerLayout) {
                    val permanent: IPermanent? = child.getPermanent()
                    if (permanent?.getStackId() == stackId) {
                        return child // 找到匹配stackId的子容器
                    }
                }
            }
        }
    }
    return null
}

/**
 * 计算插入方向: 1 插到后面, 0 插到前面
 */
fun HiBoardManualStackView.findInsertDirection(mode: Int, dragView: View?): Int {
    // Fallbacks come in a fixed order: no container, RecyclerView or CustomStaggeredLayoutManager
    // gives 1, an unbound holder gives 1, a container at the start edge gives 1, one at the end
    // edge gives 0, a null or detached dragView gives 0; only then are centers compared.
    val closeContainer: FrameLayout? = this.findCloseContainer() // 旧父容器
    val closeParent: ViewParent? = closeContainer?.parent
    val closeParentView = closeParent as? RecyclerView
    val closeLayoutMgr = closeParentView?.layoutManager as? CustomStaggeredLayoutManager
    when {
        null == closeContainer || null == closeParentView || null == closeLayoutMgr -> {
            Logger.w("hiboard_drag", "findInsertDirection fail, not found close container, insert to next!")
            return 1
        }

        else -> {
            val closeViewHolder: RecyclerView.ViewHolder = closeParentView.getChildViewHolder(closeContainer)
            // bindingAdapterPosition is -1 (RecyclerView.NO_POSITION) when the holder has no
            // adapter position at the moment.
            val closePosition: Int = closeViewHolder.bindingAdapterPosition
            // protectPos is only written to the debug log below and does not affect the result.
            val protectPos: Int = closePosition - mode
            when {
                -1 == closePosition -> {
                    Logger.w(
                        "hiboard_drag",
                        "findInsertDirection fail, found child but viewHolder not found, insert to next!"
                    )
                    return 1
                }

                else -> {
                    val orientationHelper: OrientationHelper =
                        OrientationHelper.createOrientationHelper(closeLayoutMgr, closeLayoutMgr.orientation)
                    val startAfterPadding: Int = orientationHelper.startAfterPadding
                    val decoratedStart: Int = orientationHelper.getDecoratedStart(closeContainer)
                    // The container's start edge is compared with the padded start of the list, so
                    // a container touching or past the top of the visible area always gets the
                    // dragged card after it.
                    if (decoratedStart <= startAfterPadding) {
                        Logger.d(
                            "hiboard_drag",
                            "findInsertDirection, closeContainer is at top of mainRv, insert to next"
                        )
                        return 1
                    }

                    val endAfterPadding: Int = orientationHelper.endAfterPadding
                    val decoratedEnd: Int = orientationHelper.getDecoratedEnd(closeContainer)
                    // Same check at the far end: a container reaching the padded end of the list
                    // gets the card in front of it.
                    if (decoratedEnd >= endAfterPadding) {
                        Logger.d(
                            "hiboard_drag",
                            "findInsertDirection, closeContainer is at bottom of mainRv, insert to front"
                        )
                        return 0
                    }
                }
            }
            if (null == dragView) {
                Logger.w("hiboard_drag", "findInsertDirection, dragView is null, insert to front")
                return 0
            }
            // Both rects come from ManualStackUi.getViewRect, so the center comparison below uses
            // the same coordinate basis for both views.
            if (dragView.isAttachedToWindow) {
                val closeContainerRect: Rect = ManualStackUi.instance.getViewRect(view = closeContainer)
                val dragViewRect: Rect = ManualStackUi.instance.getViewRect(view = dragView)
                // 以卡片中心点比较拖动view与容器的位置
                val insertToNext: Boolean =
                    if (isLargeSize()) dragViewRect.centerY() > closeContainerRect.centerY() // 大尺寸按纵向比较
                    else dragViewRect.centerX() > closeContainerRect.centerX() && !isRTL() // 其他尺寸按横向比较, RTL时插到前面
                // Example: in a size M or L stack, a drag view centered at y=800 over a container
                // centered at y=600 gives 1; in a smaller stack under RTL layout the && !isRTL()
                // makes the result 0 whatever the x positions are.
                val insertDirection: Int =
                    if (insertToNext) 1 else 0
                Logger.d(
                    "hiboard_drag",
                    "findInsertDirection closePosition=%s, insertDirection=%s, closeRect=%s, dragRect=%s",
                    protectPos, insertDirection, closeContainerRect, dragViewRect
                )
                return insertDirection
            } else {
                Logger.w("hiboard_drag", "findInsertDirection, dragView is null, insert to front")
                return 0
            }
        }
    }
}

/**
 * 获取完整显示的卡片对应的ViewHolder
 */
fun HiBoardManualStackView.getCompleteShowCards(): List<RecyclerView.ViewHolder>? {
    return try {
        // A layout manager of another type gives null rather than an empty list, and any exception
        // thrown inside is also turned into null.
        val manager = this.layoutManager as? HnManualStackViewLayoutManager ?: return null
        val firstVisibleStackViewPosition = manager.completeSlidePos

        var lastItemPosition = firstVisibleStackViewPosition

        val maxItemCountInScreen = manager.maxItemCountInScreen
        val maxLayerCount = manager.maxLayerCount
        // Example: completeSlidePos 2, maxItemCountInScreen 5, maxLayerCount 1 gives 2 + 5 - 2 + 1
        // = 6 as the last position.
        lastItemPosition += maxItemCountInScreen - (maxLayerCount * 2) + 1

        val itemCount = manager.itemCount
        // Clamped to the last item: with itemCount 5 the range above becomes 2..4; with itemCount
        // 0 it becomes -1, so the loop below runs zero times.
        lastItemPosition = Math.min(itemCount - 1, lastItemPosition)

        val viewHolders: MutableList<RecyclerView.ViewHolder> = ArrayList()

        // Each layer position is converted through genPosition2LayerInAdapter before lookup;
        // positions with no laid-out holder are skipped, so the list can be shorter than the
        // range.
        for (i in firstVisibleStackViewPosition..lastItemPosition) {
            val adapterPosition = genPosition2LayerInAdapter(i)
            val holder = findViewHolderForAdapterPosition(adapterPosition)
            holder?.let { viewHolders.add(it) }
        }
        viewHolders
    } catch (e: Exception) {
        Logger.e(
            "HiBoardManualStackViewExtension", e,
            "getCompleteShowCards: Failure"
        )
        null
    }
}

fun HiBoardManualStackView.findItemViewByHolder(viewHolder: RecyclerView.ViewHolder): HiBoardManualStackViewItemView? {
    // adapterPosition = -1 没有匹配的position (RecyclerView.NO_POSITION)
    val adapterPosition: Int = viewHolder.bindingAdapterPosition
    // An unbound holder gives null instead of indexing stackViews with -1.
    if (adapterPosition == RecyclerView.NO_POSITION) {
        return null
    }
    // The adapter position is used directly as an index into stackViews; getOrNull turns an
    // out-of-range position into null.
    val stackItem = this.stackViews.getOrNull(adapterPosition)
    return stackItem?.manualCardView as? HiBoardManualStackViewItemView
}

/**
 * 从当前层的卡片开始, 按顺序循环取出全部原始卡片
 */
fun HiBoardManualStackView.getListForOpen(): List<HnStackItem> {
    return try {
        val orgStackViews: List<HnStackItem> = this.originStackViewsIfClose
        val size: Int = orgStackViews.size
        // indexOf gives -1 when the current layer item is not in the list; index -1 is then
        // skipped by getOrNull, so the list starts from the first item.
        val curIndex: Int = orgStackViews.indexOf(this.currentLayerStackItem)
        ArrayList<HnStackItem>().also { list ->
            for (i in 0 until orgStackViews.size) {
                // Example: size 4 and curIndex 2 give indices 2, 3, 0, 1. An empty list runs the
                // loop zero times, so the modulo by zero is never reached.
                val index: Int = (curIndex + i) % size
                orgStackViews.getOrNull(index)?.let(list::add)
            }
        }
    } catch (e: Exception) {
        Logger.e("hiboard_drag", "getListForOpen fail, e=$e")
        emptyList()
    }
}

fun View.findInfoFlowContainer(): HiBoardNestedContainer? {
    var curParent: ViewParent? = this.parent
    // Walks up every ancestor and returns the nearest one that is both a HiBoardNestedContainer
    // and tagged TAG_INFO_FLOW; a nested container with another tag is passed over.
    while (null != curParent) {
        if (curParent is HiBoardNestedContainer && curParent.tag == "TAG_INFO_FLOW") {
            return curParent
        }
        curParent = curParent.parent
    }
    return null
}

fun View.findManualStackView(): HiBoardManualStackView? {
    var curParent: ViewParent? = this.parent
    while (null != curParent) {
        // The nearest enclosing stack wins, so for nested stacks the inner one is returned; the
        // view itself is never checked, only its parents.
        if (curParent is HiBoardManualStackView) {
            return curParent
        }
        curParent = curParent.parent
    }
    return null
}

fun HiBoardManualStackView.findPermanentByHolder(viewHolder: RecyclerView.ViewHolder): IPermanent? {
    val adapterPosition: Int = viewHolder.bindingAdapterPosition
    if (adapterPosition == RecyclerView.NO_POSITION) {
        return null
    }
    val stackItem = this.stackViews.getOrNull(adapterPosition)
    val itemView = stackItem?.manualCardView as? HiBoardManualStackViewItemView
    return itemView?.getPermanent()
}

@SuppressLint("NewApi")
fun HiBoardManualStackView.findStackId(): String? {
    // Unlike the stack type checks, an empty stackId string counts as found here; only items
    // without card data or with a null id are skipped.
    return this.currentItemList.firstNotNullOfOrNull { it.findPermanent()?.getStackId() }
}

fun View.findManualStackItemView(): HiBoardManualStackViewItemView? {
    var cur: ViewParent? = this.parent
    while (null != cur) {
        if (cur is HiBoardManualStackViewItemView) {
            return cur
        }
        cur = cur.parent
    }
    return null
}

/**
 * 查找带TAG_MAIN_ROOT标记的顶层容器, 对HiBoardManualStackView会缓存查找结果
 */
fun View.findTopContainer(): ViewGroup? {
    if (this !is HiBoardManualStackView) {
        // Other views search the whole root view on every call.
        return (this.rootView as? ViewGroup)?.findViewWithTag<ViewGroup>("TAG_MAIN_ROOT")
    }
    // For the stack view the result is stored in topContainer; a null result is stored too, but
    // since the elvis sees null again, the next call searches once more.
    return topContainer ?: (this.rootView as? ViewGroup)?.findViewWithTag<ViewGroup>("TAG_MAIN_ROOT").also { topContainer = it }
}

@SuppressLint("NewApi")
fun HiBoardManualStackView.isDiyStack(): Boolean {
    // 以第一张stackType不为空的卡片为准
    for (item in this.currentItemList) {
        // Same rule as isOperationStack: the first card with a non-empty type decides, so at most
        // one of the two checks can be true.
        val type = item.findPermanent()?.getStackType()
        if (!type.isNullOrEmpty()) {
            return type == "diy"
        }
    }
    return false
}

/**
 * 取卡片并和新数据进行比较, 数量相同但存在不在新数据中的卡片时返回true
 */
fun HiBoardManualStackView.isCardListChanged(newList: List<IPermanent>): Boolean {
    // Example: current ids [a, b] and new ids [a, c] give true; current [a, b] and new [a, b, c]
    // give false because the sizes differ. Items without card data are dropped from the current
    // list first.
    val curList = this.getDisplayStackItems().mapNotNull { it.findPermanent()?.cardId() }
    val newIdList: List<String?> = newList.map { it.cardId() }

    return curList.size == newIdList.size && curList.any { it !in newIdList }
}

/**
 * These three helpers act only when stateChangeCallback is a ManualStackStateChangeCallback;
 * otherwise the task is neither added nor removed, and nothing is logged.
 */
fun HiBoardManualStackView.removeFromStackCallback(task: Runnable) {
    (this.stateChangeCallback as? ManualStackStateChangeCallback)?.removeTask(task)
}

fun HiBoardManualStackView.scheduleExpandTask(task: Runnable) {
    (this.stateChangeCallback as? ManualStackStateChangeCallback)?.addExpandTask(task)
}

fun HiBoardManualStackView.scheduleCollapseTask(task: Runnable) {
    (this.stateChangeCallback as? ManualStackStateChangeCallback)?.addCollapseTask(task)
}

fun View.findMainRecyclerView(): RecyclerView? {
    return (this.rootView as? ViewGroup)?.findViewWithTag<RecyclerView>("TAG_MAIN_RV")
}

fun HiBoardManualStackView.allowsItemsOp(): Boolean {
    // Defaults to true when there is no listener or the listener is not a
    // ManualStackItemOpListener; otherwise it follows isDeleteWindowExpired.
    return this.itemsOpListener?.let { it as? ManualStackItemOpListener }?.isDeleteWindowExpired ?: true
}

fun View.findHonorCardViewRoot(): HonorCardViewRoot? {
    // findViewById also checks the view itself, so an item view that is the card root is returned
    // directly.
    return this.findViewById<View>(R.id.honor_card_view_root_id) as? HonorCardViewRoot
}

fun HiBoardManualStackView.getDisplayStackItems(): List<HnStackItem> {
    // While open, the original item list is shown; in every other state, the current list is.
    return if (this.isOpen()) this.getOriginStackViewsIfClose() else this.currentItemList
}

fun HnStackItem.findPermanent(): IPermanent? {
    return (this.manualCardView as? HiBoardManualStackViewItemView)?.getPermanent()
}

/**
 * Only Permanent instances produce a string; any other IPermanent, or null, gives null.
 */
fun IPermanent?.toSimpleString(): String? {
    return (this as? Permanent)?.simpleString()
}

fun HiBoardManualStackView.isClosed(): Boolean {
    return this.state == HnManualStackViewLayoutManager.State.CLOSE
}

/**
 * Folded state.
 */
fun HiBoardManualStackView.isCollapsed(): Boolean {
    return this.state == HnManualStackViewLayoutManager.State.COLLAPSE
}

fun HiBoardManualStackView.isExpanded(): Boolean {
    return this.state == HnManualStackViewLayoutManager.State.EXPAND
}

fun HiBoardManualStackView.isLargeSize(): Boolean {
    // Only the exact strings "M" and "L" count as large, and that choice makes findInsertDirection
    // compare vertically instead of horizontally.
    return this.size == "M" || this.size == "L"
}

fun HiBoardManualStackView.isOpen(): Boolean {
    return this.state == HnManualStackViewLayoutManager.State.OPEN
}

/**
 * The stack view helpers above in the static form that the card, drag and stack-state classes
 * call them in (StackViewUtils.isOpen(view), ...).
 */
object StackViewUtils {
    /**
     * Several names map to the same extension, so isOpen, isOpenStatus and isStackOpened always
     * agree.
     */
    fun isOpen(view: HiBoardManualStackView): Boolean = view.isOpen()
    fun isOpenStatus(view: HiBoardManualStackView): Boolean = view.isOpen()
    fun isStackOpened(view: HiBoardManualStackView): Boolean = view.isOpen()
    fun isClosed(view: HiBoardManualStackView): Boolean = view.isClosed()
    fun isCollapsed(view: HiBoardManualStackView): Boolean = view.isCollapsed()
    fun isExpanded(view: HiBoardManualStackView): Boolean = view.isExpanded()
    fun isSupportItemsOp(view: HiBoardManualStackView): Boolean = view.allowsItemsOp()
    fun isDiyStack(view: HiBoardManualStackView): Boolean = view.isDiyStack()
    fun isOperationStack(view: HiBoardManualStackView): Boolean = view.isOperationStack()
    fun isCardsChanged(view: HiBoardManualStackView, newList: List<IPermanent>): Boolean = view.isCardListChanged(newList)

    /** The open/close animation runs for every stack through the one animation helper. */
    fun isAnimating(view: HiBoardManualStackView): Boolean = ManualStackAnimationHelper.getInstance().isAnimating

    /** startDragging marks the stack's own drag. */
    fun isDragging(view: HiBoardManualStackView): Boolean = view.isCustomDrag

    fun getStackId(view: HiBoardManualStackView): String? = view.findStackId()
    fun findStackId(view: HiBoardManualStackView): String? = view.findStackId()
    fun getItems(view: HiBoardManualStackView): List<HnStackItem> = view.currentItemList
    fun getListForOpen(view: HiBoardManualStackView): List<HnStackItem> = view.getListForOpen()
    fun getCompleteShowCards(view: HiBoardManualStackView): List<RecyclerView.ViewHolder>? = view.getCompleteShowCards()
    fun getFullyShownHolders(view: HiBoardManualStackView): List<RecyclerView.ViewHolder>? = view.getCompleteShowCards()
    fun findPermanentByHolder(view: HiBoardManualStackView, holder: RecyclerView.ViewHolder): IPermanent? =
        view.findPermanentByHolder(holder)
    fun getHolderPermanent(view: HiBoardManualStackView, holder: RecyclerView.ViewHolder): IPermanent? =
        view.findPermanentByHolder(holder)
    fun findItemViewByHolder(view: HiBoardManualStackView, holder: RecyclerView.ViewHolder): HiBoardManualStackViewItemView? =
        view.findItemViewByHolder(holder)
    fun findInsertDirection(view: HiBoardManualStackView, mode: Int, dragView: View?): Int =
        view.findInsertDirection(mode, dragView)
    fun showAllCardViews(view: HiBoardManualStackView) = view.showAllCardViews()
    fun resetDragAndKeepIntercept(view: HiBoardManualStackView) = view.resetDragAndKeepIntercept()
    fun scheduleExpandTask(view: HiBoardManualStackView, task: Runnable) = view.scheduleExpandTask(task)
    fun scheduleCollapseTask(view: HiBoardManualStackView, task: Runnable) = view.scheduleCollapseTask(task)

    /** Runs the task once the stack has opened (its expand end), as the callers wait for. */
    fun scheduleCloseTask(view: HiBoardManualStackView, task: Runnable) = view.scheduleExpandTask(task)

    fun getPermanent(item: HnStackItem): IPermanent? = item.findPermanent()
    fun getItemPermanent(item: HnStackItem): IPermanent? = item.findPermanent()
    fun findPermanent(item: HnStackItem): IPermanent? = item.findPermanent()
    /**
     * Unlike findManualStackItemView, the given view must itself be the item view; a child of it
     * gives null.
     */
    fun findPermanent(view: View): IPermanent? = (view as? HiBoardManualStackViewItemView)?.getPermanent()

    fun findManualStackView(view: View): HiBoardManualStackView? = view.findManualStackView()
    fun findManualStackItemView(view: View): HiBoardManualStackViewItemView? = view.findManualStackItemView()
    fun findInfoFlowContainer(view: View): HiBoardNestedContainer? = view.findInfoFlowContainer()
    fun findTopContainer(view: View): ViewGroup? = view.findTopContainer()
    fun findMainRecyclerView(view: View): RecyclerView? = view.findMainRecyclerView()
    fun findHonorCardViewRoot(view: View): HonorCardViewRoot? = view.findHonorCardViewRoot()
    fun findCardViewRoot(view: View): HonorCardViewRoot? = view.findHonorCardViewRoot()

    /** The card root inside a stack item's view, which becomes the plain card when the stack breaks up. */
    fun getCardView(itemView: View): HonorCardViewRoot? = itemView.findHonorCardViewRoot()

    /** Undoes what the stack's animations leave on a card view before it is shown on its own. */
    fun resetCardView(cardView: View) {
        cardView.resetScale()
        // Alpha, translation and visibility are reset along with scale, so a card hidden or moved
        // by the stack comes back fully shown at its own spot.
        cardView.alpha = 1f
        cardView.translationX = 0f
        cardView.translationY = 0f
        cardView.visibility = View.VISIBLE
    }

    fun resetScale(view: View?) = view.resetScale()
    fun toSimpleString(permanent: IPermanent?): String? = permanent.toSimpleString()
    /**
     * Example output: "card = A/1,stackId = S"; a null card gives the string "null" rather than a
     * null value.
     */
    fun describe(permanent: IPermanent?): String =
        permanent?.let { "card = " + it.cardName() + "/" + it.cardId() + ",stackId = " + it.getStackId() } ?: "null"
    fun getCardLogName(permanent: IPermanent): String = permanent.cardName() + "/" + permanent.cardId()
}
