/*
 * Reacts to the manual stack view's open and swipe callbacks. It freezes layout while the open
 * animation runs and releases it at the end. It reports the cards shown after opening or after a
 * drop to the state-change listener. When the stack was opened by a drag, it finds the stack item
 * for the dragged card after the animation and, if the menu is still visible, keeps dragging that
 * item inside the open stack. The menu drag listener moves the view on each event. Leaving the
 * stack area after having entered it arms a delayed hand-off back to drag-to-expand. Re-entering,
 * or dropping, cancels that hand-off through resetDragState, which clears dragExist and the
 * handler's queue.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.ManualStackStateChangeListener
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewCloseStateListener

class ManualStackCloseStateListener(
    val stackView: HiBoardManualStackView,
    private val stackStateChangeListener: ManualStackStateChangeListener
) : HnStackViewCloseStateListener {

    /**
     * Shared animation helper, fetched on first use.
     */
    private val cardController by lazy {
        ManualStackAnimationHelper.getInstance()
    }

    /**
     * Main-thread handler that runs only the delayed drag-exit callbacks, so clearing all of its
     * messages cancels exactly those.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    // 拖动元素是否已经存在
    private var dragExist = false

    private val dragHelper by lazy { MainMenuManager.getInstance() }

    /**
     * Offset of the stack view from its root view, both measured in window coordinates; e.g. stack
     * at (40, 300) and root at (0, 24) give (40, 276).
     */
    private fun getStackWindowOffset(): Pair<Int, Int> {
        val stackPos = IntArray(2)
        stackView.getLocationInWindow(stackPos)
        val rootPos = IntArray(2)
        stackView.rootView.getLocationInWindow(rootPos)
        return Pair(stackPos[0] - rootPos[0], stackPos[1] - rootPos[1])
    }

    /**
     * Gap between the drag offset point and the menu view's centre, or (0, 0) without a menu view;
     * e.g. offset (500.7, 800.2) truncates to (500, 800), and with centre (480, 790) the result is
     * (20, 10).
     */
    private val dragOffset: Pair<Int, Int>
        get() {
            val view = dragHelper.menuView
                ?: return Pair(0, 0)

            val offsetFlow = dragHelper.getOffsetFlow()
            val rect = ManualStackUi.getViewRect(view)
            return Pair(
                offsetFlow.first.toInt() - rect.centerX(),
                offsetFlow.second.toInt() - rect.centerY()
            )
        }

    /**
     * Cancels every pending callback on the handler, including a queued onDragExistToExpand.
     */
    private fun resetDragState() {
        dragExist = false
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Fired after the exit delay. The flag is cleared first, so a later exit can arm a new delay.
     */
    private fun onDragExistToExpand(holder: RecyclerView.ViewHolder) {
        Logger.i(TAG, "hiboard_drag dragExist, from: drag to expand")
        dragExist = false
        ManualStackDragHelper.getInstance().dragExistingCard(stackView, holder)
    }

    override fun onOpenManualStack(scrollDown: Boolean, isPress: Boolean) {
        // Layout stays suppressed until onOpenManualStackAnimEnd turns it back on.
        stackView.suppressLayout(true)

        Logger.d(TAG, "HiBoardStackView onOpenManualStack %s %s", scrollDown, isPress)
    }

    override fun onOpenManualStackAnimEnd(scrollDown: Boolean, needAnim: Boolean) {
        stackView.suppressLayout(false)

        val openFromDrag = stackView.openFromDrag
        Logger.i(TAG, "hiboard_drag openAnimEnd openFromDrag=$openFromDrag, scrollDown=$scrollDown")
        stackView.expandGroup?.correctContainerMargin()

        // 是否存在拖动且菜单面板未关闭
        val containsMenu = openFromDrag && dragHelper.isMenuVisible()
        stackView.expandContainer?.updateOutline(stackView, updateBmp = true, show = containsMenu)

        if (!openFromDrag) {
            return
        }
        // Deferred to a later main-thread message, so the lookup runs after this callback and
        // after layout was re-enabled above.
        stackView.post {
            checkDragCardInExpand()
        }
    }

    private fun checkDragCardInExpand() {
        // A drag view that is not a CardContainerLayout gives null here, which ends the check at
        // the guard below.
        val dragPermanent = ManualStackDragHelper.getInstance().dragView
            .let { it as? CardContainerLayout }?.getPermanent()
        val stackItem = stackView.originStackViews?.find { view ->
            view?.let { StackViewUtils.findPermanent(it)?.cardId() } == dragPermanent?.cardId()
        }
        val viewHolder = stackItem?.let { stackView.adapter?.getStackItemVh(it) }

        // The dragged card, its origin stack view and that view's holder must all be found,
        // otherwise nothing is started.
        if (dragPermanent == null || stackItem == null || viewHolder == null) {
            Logger.e(TAG, "hiboard_drag " +
                    "openAnimEnd dragPermanent=$dragPermanent, stackItem=$stackItem, viewHolder=$viewHolder")
            return
        }

        // If the menu closed during the animation, no in-stack drag is started.
        if (dragHelper.isMenuVisible()) {
            setDragListenerWhenDragIn(viewHolder)
        }
    }

    override fun onOpenStackEndShowCards(viewHolders: MutableList<RecyclerView.ViewHolder?>?) {
        // Null holders and holders without the card root view are dropped; a null list is passed
        // on as null.
        val exposurePermanentList =
            viewHolders?.mapNotNull { it?.itemView?.findViewById<HonorCardViewRoot>(R.id.honor_card_view_root_id)?.permanent }
        Logger.d(
            TAG,
            "onOpenStackEndShowCards: currentExposurePermanentSize = %s",
            exposurePermanentList?.size
        )
        stackStateChangeListener.onOpen(exposurePermanentList)
    }

    /**
     * Order: make the hidden card visible again, reset the stack's drag state, end the outline
     * animation, then report the fully shown cards.
     */
    private fun onDragDrop(draggedViewHolder: RecyclerView.ViewHolder) {
        Logger.i(TAG, "hiboard_drag onDragDrop")

        // 恢复因拖拽隐藏的卡片
        val stackItem = stackView.adapter?.getStackItemByViewHolder(draggedViewHolder)
        stackItem?.manualCardView?.let {
            it.visibility = View.VISIBLE
        } ?: Logger.e(TAG, "hiboard_drag onDragDrop reset card visible fail!")

        // 重置拖拽状态
        stackView.resetDragState()

        // 结束描边举证渐变隐藏动画
        stackView.expandContainer?.endOutlineAnimation()

        val exposurePermanentList = StackViewUtils.getCompleteShowCards(stackView)
            ?.mapNotNull { it.itemView.findViewById<HonorCardViewRoot>(R.id.honor_card_view_root_id)?.permanent }
        Logger.d(
            TAG,
            "onDragDrop: currentExposurePermanentSize = %s",
            exposurePermanentList?.size
        )
        stackStateChangeListener.onShowCardChanged(exposurePermanentList)
    }

    override fun isShowNotify(stackItem: HnStackItem?): Boolean {
        Logger.d(TAG, "HiBoardStackView isShowNotify %s", stackItem)

        // No item gets a notification.
        return false
    }

    override fun onUserSwipeOpenStack(openState: Boolean) {
        Logger.d(TAG, "onUserSwipeOpenStack: p0 = $openState")
    }

    override fun swipeDeleteCard(stackItem: HnStackItem?): Boolean {
        Logger.d(TAG, "HiBoardStackView swipeDeleteCard %s", stackItem)
        return false
    }

    override fun swipeSwitchCard(direction: Int) {
        Logger.d(TAG, "HiBoardStackView swipeSwitchCard %s", direction)

        // The exposure helper learns the swap direction first, then the exposed card is
        // recomputed.
        stackView.expoHelper?.notifySwap(direction)
        stackView.updateExposedCard()
    }

    override fun verticalRollingUp(currentLayer: Int) {
        Logger.d(TAG, "HiBoardStackView verticalRollingUp %s", currentLayer)

        stackView.expoHelper?.setCurrentPosition(currentLayer)
    }

    /**
     * Needs the stack's open-state touch helper; without it the drag-in is logged and dropped.
     */
    private fun setDragListenerWhenDragIn(viewHolder: RecyclerView.ViewHolder) {
        val touchHelper = stackView.openStateTouchHelper
        if (touchHelper == null) {
            Logger.e(TAG, "hiboard_drag setDragListenerWhenDragIn fail, touchHelper is null")
            return
        }

        // 栈里已有的卡片拖入实现的初始坐标
        val dragOffset = dragOffset
        // Start point is the item's centre plus dragOffset; e.g. left 100, width 600 and offset x
        // 20 give 100 + 300 + 20 = 420.
        val initialX =
            viewHolder.itemView.left + viewHolder.itemView.measuredWidth / 2 + dragOffset.first
        val initialY =
            viewHolder.itemView.top + viewHolder.itemView.measuredHeight / 2 + dragOffset.second
        touchHelper.setInitialPoint(initialX, initialY)
        Logger.d(TAG, "hiboard_drag setDragListenerWhenDragIn initialX=%s, initialY=%s", initialX, initialY)

        stackView.startDragging(viewHolder)

        // Stack rectangle and window offset are taken once here and reused for every move event.
        val stackViewRect = ManualStackUi.getViewRect(stackView)
        val stackWindowOffset = getStackWindowOffset()
        // The exit timer is only armed after the pointer has been inside the stack once, so a drag
        // that begins outside is not handed straight back.
        var dragEntryInner = false

        dragHelper.setMenuListener(object : MenuDragListener {
            fun canDragOut(): Boolean {
                return !cardController.isExpanded
            }

            override fun onDragMove(event: MotionEvent, screenX: Float, screenY: Float) {
                // Restarts the drag if the touch helper has lost its selected holder.
                if (touchHelper.selectedViewHolder == null) {
                    stackView.startDragging(viewHolder)
                }

                // Screen position minus the stack's offset within its root gives the point the
                // dragged view is moved to.
                val deltaX = screenX.toInt() - stackWindowOffset.first
                val deltaY = screenY.toInt() - stackWindowOffset.second
                touchHelper.changeDragViewPosition(viewHolder, deltaX, deltaY)

                // 检测拖拽到了所属组的边界
                if (stackViewRect.contains(screenX.toInt(), screenY.toInt())) {
                    dragEntryInner = true
                    // 进组后取消延迟拖出
                    resetDragState()
                } else if (!dragExist && dragEntryInner) {
                    dragExist = true
                    // Shorter wait before handing back while fully collapsed: 100 ms instead of
                    // 200 ms.
                    val delay = if (CardCollapseDispatcher.isCollapseState) {
                        // 全折叠状态需要边界餐宿短
                        100L
                    } else {
                        200L
                    }
                    handler.postDelayed({
                        onDragExistToExpand(viewHolder)
                    }, delay)
                }
            }

            override fun onDismiss() {
                // Pending exit is cancelled before the drop, so a queued drag-to-expand cannot run
                // afterwards.
                resetDragState()
                onDragDrop(viewHolder)
                ManualStackDragHelper.getInstance().logFlush("drop in open from DragIn")
            }
        })
    }

    companion object {
        private const val TAG = "ManualStackCloseStateListener"
    }
}
