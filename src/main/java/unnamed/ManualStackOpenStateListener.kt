/*
 * Handles callbacks from the manual stack view while it is open: long press, swipe, idle display
 * and swipe delete. A long press on a fully shown card starts framework dragging and shows a card
 * menu. The menu's drag listener then turns a finger moved out of the card area into a real card
 * drag after a short delay. Swipe start and bounce-back end form a pair that saves and later
 * restores the scale and pivot of partly shown cards. The dragExist flag and the pending
 * main-thread callbacks are always reset together. Exposed cards are forwarded to
 * stackStateChangeListener after idle, swipe delete and drop.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_card.R
import com.hihonor.intelligent.cardmenu.presentation.BgBlurMenuLayout
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.contract.card.permanent.observer.CardCollapseDispatcher
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentMenuHelper
import com.hihonor.intelligent.feature.card.presentation.helper.PermanentTrackHelper
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.ManualStackItemOpListener
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.ManualStackStateChangeListener
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnStackViewItemView
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem
import com.hihonor.uikit.hnmanualstackview.widget.listener.HnStackViewOpenStateListener

/**
 * 功能描述：手动叠加卡片打开态通知接手监听
 */
class ManualStackOpenStateListener(
    val stackView: HiBoardManualStackView,
    private val stackStateChangeListener: ManualStackStateChangeListener,
) : HnStackViewOpenStateListener {

    companion object {
        private const val TAG: String = "ManualStackOpenStateListener"
        /**
         * Delay between the finger leaving the card area and startDragFromLongPress; the shorter
         * value below is used instead while CardCollapseDispatcher.isCollapseState is true.
         */
        private const val DRAG_EXIST_DELAY_MS = 200L
        private const val DRAG_EXIST_DELAY_MS_COLLAPSE = 100L
    }

    private val menuHelper: PermanentMenuHelper by lazy { PermanentMenuHelper.instance }
    private val menuBuilder: CardMenuView by lazy { MainMenuManager.getInstance() }
    /**
     * Bound to the main looper, so delayed drag starts run on the UI thread;
     * removeCallbacksAndMessages only clears what this handler posted.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * True while a delayed startDragFromLongPress is pending, so staying outside the area posts
     * only one callback.
     */
    private var dragExist: Boolean = false

    /**
     * Saved at swipe start and consumed at bounce-back end; null means there is nothing to
     * restore.
     */
    private var originScaleX: Float? = null
    private var originPivotY: Float? = null

    /**
     * 绑定菜单点击事件
     */
    private fun bindMenuListeners(
        menuView: BgBlurMenuLayout,
        currentPermanent: IPermanent,
        onEditCard: (CardItem) -> Unit,
    ) {
        // The returned Boolean goes back to the menu layout: the delete branch returns false, the
        // other handled types return true, and unknown or null types return false.
        menuView.itemClickListener = { menuItem ->
            Logger.d(TAG, "menuPopWindow_link=%s", menuItem?.link)
            val serviceId = currentPermanent.serviceId() ?: ""
            Logger.d(TAG, "bindMenuEvent MenuType $serviceId ${menuItem?.menuType} %s", menuItem?.link)
            when (menuItem?.menuType) {
                "1" -> {
                    // The callback runs after the confirm flow. It finds the view again by cardId,
                    // so if the card is already gone from stackViews nothing is deleted.
                    menuHelper.removeCardWithConfirm(currentPermanent, 1) { fromFeedback ->
                        //找到被删除的卡片
                        val deleteView = stackView.stackViews.find {
                            StackViewUtils.getItemPermanent(it)?.cardId() == currentPermanent.cardId()
                        }
                        if (deleteView != null) {
                            Logger.d(TAG, "hiboard_drag longPress delete, fromFeedback=$fromFeedback")
                            stackView.deleteStackViewOpenState(false, deleteView)
                        }
                    }
                    false
                }

                "2" -> {
                    menuHelper.openChooseCardCenter(currentPermanent)
                    true
                }

                "3" -> {
                    menuHelper.openServiceCenter(currentPermanent)
                    true
                }

                "4" -> {
                    // menuItem cannot be null here, because its menuType matched "4".
                    onEditCard(menuItem!!)
                    true
                }

                "5" -> {
                    menuHelper.bindCardFromMenu(menuItem, serviceId, currentPermanent)
                    true
                }

                "9" -> {
                    menuHelper.jumpToAboutCard(currentPermanent, menuItem)
                    true
                }

                else -> false
            }
        }

        menuView.setDismissListener {
            onMenuDismissed()
        }
    }

    //功能：滑动通知时，开关开启则走删除确认流程并返回true
    override fun isShowNotify(hnItem: HnStackItem?): Boolean {
        // The switch is read before the null checks. A missing item or permanent returns false
        // without confirming or tracking.
        val deleteSwitchEnabled = FeedbackDeleteSwitch.isEnabled()
        val permanent = hnItem?.let { StackViewUtils.getItemPermanent(it) }
        if (hnItem == null || permanent == null) {
            Logger.e(TAG, "isShowNotify hnItem or permanent == null")
            return false
        }
        // With the switch on, the swipe runs the same confirm-then-find-by-cardId deletion as the
        // menu delete, and returns true. With it off, "show_other" is tracked and false is
        // returned.
        if (deleteSwitchEnabled) {
            menuHelper.removeCardWithConfirm(permanent, 2) {
                val deleteView = stackView.stackViews.find {
                    StackViewUtils.getItemPermanent(it)?.cardId() == permanent.cardId()
                }
                if (deleteView != null) {
                    Logger.d(TAG, "hiboard_drag sweep delete from fromFeedback")
                    stackView.deleteStackViewOpenState(false, deleteView)
                }
            }
            return true
        }
        PermanentTrackHelper.instance.trackCardMenu(permanent, menuType = "show_other")
        return false
    }

    /**
     * 作用：菜单关闭
     */
    private fun onMenuDismissed() {

    }

    /**
     * 作用：重置拖拽状态，清除延迟任务
     */
    private fun resetDragState() {
        dragExist = false
        // Passing null removes every callback and message of this handler, including a pending
        // delayed drag start.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /** 获取根视图窗口坐标偏移量，用于触摸坐标转换。 */
    private fun getRootWindowOffset(): Pair2<Int, Int> {
        // Offset of the stack view inside its root view in window coordinates. For example, stack
        // at (0, 300) and root at (0, 24) gives (0, 276), which is later subtracted from touch
        // points.
        val location = IntArray(2).also { stackView.getLocationInWindow(it) }
        val rootLocation = IntArray(2).also { stackView.rootView.getLocationInWindow(it) }
        return Pair2(
            location[0] - rootLocation[0],
            location[1] - rootLocation[1],
        )
    }


    //功能：手动叠加卡片打开通知菜单监听——结束中
    override fun onCardSwipeBounceBackEnd(vh: RecyclerView.ViewHolder?) {
        // Ends the outline shown in onCardSwipeStart and restores whatever recordScaleBeforeSwipe
        // saved.
        Logger.d(TAG, "hiboard_drag onCardSwipeBounceBackEnd originScaleX = %s", originScaleX)
        stackView.expandContainer?.endOutlineAnimation()
        restoreScaleAfterSwipe(vh)
    }

    //功能：手动叠加卡片打开通知菜单监听 卡片刷开始
    override fun onCardSwipeStart(vh: RecyclerView.ViewHolder?) {
        // Must pair with onCardSwipeBounceBackEnd, which consumes the scale and pivot saved here.
        stackView.expandContainer?.showOutline()
        recordScaleBeforeSwipe(vh)
    }

    //功能：手动叠加卡片打开通知菜单监听 --卡片长按开始
    //
    override fun onLongPressCardStart(vh: RecyclerView.ViewHolder?) {

        // 1. 入参与状态校验：ViewHolder为空或叠加状态不满足则直接返回
        val cardName = vh?.let { StackViewUtils.getHolderPermanent(stackView, it) }?.cardName()
        Logger.d(TAG, "hiboard_drag onLongPressCardStart, card=$cardName")
        // Only an opened stack reacts. A null holder is rejected here, so the later steps can
        // treat vh as non-null.
        if (vh == null || !StackViewUtils.isStackOpened(stackView)) {
            val state = stackView.state
            Logger.e(TAG, "hiboard_drag not reactTo onLongPress, viewHolder=$vh, state=$state")
            return
        }
        // 2. 开关校验：开关未开启则不显示菜单
        if (!CardHelperUtils.switchEnabled) {
            Logger.d(TAG, "hiboard_drag  not allow show menu")
            return
        }

        // 3. 拖拽状态校验：排除二次拖拽（transX != 0）
        if (isSecondDrag(vh)) return

        // 4. 边界校验：至少需要两张卡片
        if (stackView.originStackViews.size <= 1) {
            Logger.w(TAG, "hiboard_drag onLongPressCardStart, single card, size=${stackView.originStackViews.size}")
            return
        }

        // 5. 位置校验：确认触发卡片是"完整显示"的卡片
        val isFullyShownCard = StackViewUtils.getFullyShownHolders(stackView)?.any { it == vh } == true
        if (!isFullyShownCard) {
            Logger.d(TAG, "hiboard_drag onLongPressCardStart: break, $cardName is not fullyShow")
            stackView.resetDragState()
            return
        }

        // 6. 启动框架拖拽
        stackView.startDragging(vh)

        // 7. 显示菜单
        if (showMenu(vh)) {
            // Outline clipping stays disabled only while the menu is shown; if showMenu fails, the
            // drag started just above is undone.
            stackView.setClipToOutlineDisabled(true)
        } else {
            // 菜单显示失败，重置拖拽状态
            stackView.resetDragState()
        }
    }

    //功能：手动叠加打开处理闲置状态显示的卡片
    override fun onStackIdleShowCards(showItems: List<RecyclerView.ViewHolder>?) {
        Logger.d(TAG, "onStackIdleShowCards")
        // 上报当前展示的Permanent
        reportExposurePermanents(showItems)
    }

    //功能：上报当前曝光的卡片
    private fun reportExposurePermanents(showItems: List<RecyclerView.ViewHolder>?) {
        // Holders whose view has no HonorCardViewRoot under the root id, or whose permanent is
        // null, are dropped. A null list is passed on as null.
        val exposurePermanents = showItems?.mapNotNull { holder ->
            holder?.itemView?.findViewById<View>(R.id.honor_card_view_root_id)
                ?.let { it as? HonorCardViewRoot }
                ?.permanent
        }

        Logger.d(TAG, "handleStackIdleShowCards: currentExposurePermanentSize = %s", exposurePermanents?.size)
        stackStateChangeListener.onShowCardChanged(exposurePermanents)
    }


    //功能：手动叠加是否卡片拖拽中的情况
    //如果卡片已经开始拖拽，那么ui已经平移了，那么偏移量就不是0
    private fun isSecondDrag(vh: RecyclerView.ViewHolder?): Boolean {
        // A null holder counts as translationX 0, so it is never treated as a second drag.
        val transX = vh?.itemView?.translationX ?: 0f
        if (transX != 0f) {
            Logger.w(
                TAG,
                "hiboard_drag not reactTo onLongPress, transX=$transX, maybe second drag"
            )
            return true
        }
        return false
    }

    //功能：手动叠加打开处理卡片滑删流程，始终返回false
    override fun swipeDeleteCard(removeItem: HnStackItem?): Boolean {
        val s = removeItem?.let { StackViewUtils.getItemPermanent(it) }?.let { StackViewUtils.getCardLogName(it) }
        Logger.d(TAG, "hiboard_drag swipeDeleteCard $s, size=" + stackView.originStackViews.size)
        // The exposure report uses the fully shown holders as they are before the item is removed
        // from currentItemList.
        reportExposurePermanents(StackViewUtils.getFullyShownHolders(stackView))
        stackView.lastUpdateSource = "delete"
        // The item is removed from currentItemList before startDelete runs. startDelete is skipped
        // if itemsOpListener is not a ManualStackItemOpListener.
        if (removeItem != null) {
            stackView.currentItemList.remove(removeItem)
            (stackView.itemsOpListener as? ManualStackItemOpListener)?.startDelete()
        }
        return false
    }

    private fun recordScaleBeforeSwipe(vh: RecyclerView.ViewHolder?) {
        val currentScaleX = vh?.itemView?.scaleX
        Logger.d(TAG, "recordScaleBeforeSwipe scaleX=%s", currentScaleX)
        // Fully shown cards get null saved, so restoreScaleAfterSwipe replays the press-leave
        // animation only for partly shown cards.
        val isIncidentCard = StackViewUtils.getFullyShownHolders(stackView)?.any { it == vh } == true
        originScaleX = if (isIncidentCard) null else currentScaleX
        originPivotY = if (isIncidentCard) null else vh?.itemView?.pivotY
    }

    /** 卡片侧滑结束后，恢复之前保存的 scaleX（手动叠加卡片层）。 */
    private fun restoreScaleAfterSwipe(vh: RecyclerView.ViewHolder?) {
        vh?.let {
            // The scale is animated back through playPressLeaveAnim, while the pivot is set
            // directly.
            originScaleX?.let { scale -> PermanentAnimatorHelper.playPressLeaveAnim(it.itemView, scale) }
            originPivotY?.let { vh.itemView.pivotY = it }
        }
        // Both values are cleared even when vh is null, so a stale scale never carries over into
        // the next swipe.
        originScaleX = null
        originPivotY = null
    }

    /**
     * 为长按创建的菜单注册拖拽监听，使菜单从起始位置开始拖拽。
     */
    private fun setDragListenerWhenLongPress(vh: RecyclerView.ViewHolder) {
        // a) 初始触摸位置
        val initialPosition = stackView.expandGroup?.actionDownPosition
        // Without the ACTION_DOWN position the menu cannot be anchored, so no drag listener is
        // registered.
        if (initialPosition == null) {
            Logger.e(TAG, "hiboard_drag setDragListenerWhenLongPress fail, initialPosition is null")
            return
        }
        // b) touchHelper引用
        val touchHelper = stackView.openStateTouchHelper
        if (touchHelper == null) {
            Logger.e(TAG, "hiboard_drag setDragListenerWhenLongPress fail, touchHelper is null")
            return
        }
        // viewRect 用于判断拖拽过程中手指是否仍在区域内，rectOffset 用于坐标转换
        val viewRect = ManualStackUi.getViewRect(stackView)
        val rectOffset = getRootWindowOffset()

        // c) 创建 MenuDragListener，处理拖拽开始、移动与放下
        val dragListener = object : MenuDragListener {
            // 拖拽开始
            override fun onDragStart() {
                stackView.expandContainer?.showOutline()
                // 设置控件背景色
                StackViewUtils.findCardViewRoot(vh.itemView)?.changeBackgroundColor(2)
            }

            // 拖拽中
            override fun onDragMove(event: MotionEvent, x: Float, y: Float) {
                // If the touch helper has lost its selected holder, dragging is restarted. Haptic
                // feedback is switched off around that call and switched back on afterwards.
                if (touchHelper.selectedViewHolder == null) {
                    vh.itemView.isHapticFeedbackEnabled = false
                    // 启动框架拖拽
                    stackView.startDragging(vh)
                    vh.itemView.isHapticFeedbackEnabled = true
                }
                // Window-relative touch points are shifted into stack coordinates. For example, y
                // = 500 with offset 276 moves the card to y = 224.
                touchHelper.changeDragViewPosition(vh, x.toInt() - rectOffset.first, y.toInt() - rectOffset.second)
                // 手指仍在区域内则重置拖拽状态
                if (viewRect.contains(x.toInt(), y.toInt())) {
                    resetDragState()
                } else {
                    // 否则启动延迟任务等待拖拽启动
                    if (!dragExist) {
                        dragExist = true
                        val delayMs = if (CardCollapseDispatcher.isCollapseState) DRAG_EXIST_DELAY_MS_COLLAPSE else DRAG_EXIST_DELAY_MS
                        mainHandler.postDelayed({ startDragFromLongPress(vh) }, delayMs)
                    }
                }
            }

            // 拖拽之后
            override fun onDismiss() {
                // Clears both this listener's and the stack's drag state, ends the outline,
                // flushes the drag log, and reports the cards now fully shown.
                Logger.i(TAG, "hiboard_drag onDragDrop")
                resetDragState()
                stackView.resetDragState()
                stackView.expandContainer?.endOutlineAnimation()
                ManualStackDragHelper.getInstance().logFlush("drop in open from longPress")
                reportExposurePermanents(StackViewUtils.getFullyShownHolders(stackView))
            }
        }
        //更新位置
        menuBuilder.updateOffset(initialPosition.first, initialPosition.second, dragListener)
    }

    /**
     * 延迟时间到后从长按启动已有卡片的拖拽。
     */
    private fun startDragFromLongPress(vh: RecyclerView.ViewHolder) {
        Logger.i(TAG, "hiboard_drag dragExist, from: long press in open state")
        // Clearing the flag first lets a later exit from the area schedule a new start.
        dragExist = false
        ManualStackDragHelper.getInstance().dragExistingCard(stackView, vh)
    }

    // 显示菜单
    private fun showMenu(viewHolder: RecyclerView.ViewHolder): Boolean {
        val itemView: View = viewHolder.itemView
        val cardView = StackViewUtils.findCardViewRoot(itemView)
        val permanent = cardView?.permanent
        if (cardView == null || permanent == null) {
            // Fails when the item view has no card root or the root has no permanent; the caller
            // then resets the stack's drag state.
            Logger.e(TAG, "showMenu fail, cardView=$cardView, permanent=$permanent")
            return false
        }
        // 创建菜单数据
        val menuDataList = arrayListOf<LabelInfo>()
        // Menu entries are added in a fixed order: local, then server, then meta entries only for
        // type "2", then the edit entry only for type "3". metaId and editService stay null
        // otherwise and are passed on to editCard.
        menuHelper.addLocalMenus(permanent, menuDataList)
        menuHelper.addServerMenus(permanent, menuDataList)
        val metaId = if (permanent.type() == "2") menuHelper.addMetaMenus(permanent, menuDataList) else null
        val editService = if (permanent.type() == "3") menuHelper.addEditMenuIfEditable(cardView, menuDataList) else null
        // 更新菜单数据并获取菜单视图
        val context = cardView.context
        val menuView = menuBuilder.createMenuView(context, menuDataList)
        val menuLayout = menuView as? BgBlurMenuLayout
        // createMenuView must return a BgBlurMenuLayout; any other result is treated as failure.
        if (menuLayout == null) {
            Logger.w(TAG, "showMenu fail, menuView is null")
            return false
        }
        // 菜单点击事件处理
        bindMenuListeners(menuLayout, permanent) { curMenu ->
            menuHelper.editCard(permanent, metaId, curMenu, viewHolder.itemView, menuLayout, editService)
        }
        // 拉起拖拽
        setDragListenerWhenLongPress(viewHolder)
        // expandGroup is allowed to intercept touches again, while the view two levels above it is
        // told not to intercept, so the ongoing gesture stays with the stack.
        stackView.expandGroup?.requestDisallowInterceptTouchEvent(false)
        stackView.expandGroup?.parent?.parent?.requestDisallowInterceptTouchEvent(true)
        val rootView = viewHolder.itemView.rootView as ViewGroup
        // The pressed card view is the only entry in the array handed to showMenu.
        val dummyArray = arrayOf<View>(viewHolder.itemView)

        // 显示菜单
        menuBuilder.showMenu(rootView, dummyArray, 12.0f, list = listOf(cardView.isSupportBlur(), false))
        // The "show_menu" tracking runs only after the menu was actually shown.
        PermanentTrackHelper.instance.trackCardMenu(permanent, menuType = "show_menu")
        return true
    }

    override fun onLongPressCardCancel() {

    }

    override fun onLongPressCardMove(longPressCard: HnStackItem?) {

    }

    //功能：手动叠加打开决策：关闭手动叠加
    override fun onCloseManualStack(shouldSkipUnfocus: Boolean) {
        // Only logs; closing the stack needs no extra handling from this listener.
        Logger.d(TAG, "onCloseManualStack: ")
    }

    override fun recommendToManualStack(hnItemViewItem: HnStackViewItemView?) {
        Logger.d(TAG, "recommendToManualStack: ")
    }


}
