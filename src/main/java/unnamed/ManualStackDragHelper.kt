/*
 * Moves cards into and out of manual stack views on the card floor, driving one shared menu drag
 * controller whose single listener is replaced at each phase. A drop in that phase is handled by
 * that listener's allowDismiss. Dragging out runs through dragExistingCard: it waits for expansion
 * and scrolling, removes the item, closes the stack, inserts the card into the floor once
 * collapsed, then restarts a drag on the new holder after layout. Dragging in runs through
 * updateTarget, which builds a runnable and posts it after a 600 ms hover; dropOn handles an
 * immediate drop. resetStackState ends a flow by clearing the listener and hiding the menu.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.IDragView
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.ui.adapter.PermanentFloorAdapter
import com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.helper.DragExpandHelper
import com.hihonor.intelligent.feature.card.presentation.ui.dragAnim.layout.ManualStackExpandGroup
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.StackPermanentManager
import com.hihonor.intelligent.feature.card.presentation.ui.widget.CardContainerLayout
import com.hihonor.intelligent.feature.card.presentation.ui.widget.HonorCardViewRoot
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.bean.HnStackItem

/**
 * Used as a process-wide instance through getInstance. The init block fills the adapter field
 * before any other member can run.
 */
class ManualStackDragHelper {
    /**
     * The drag controller owns the floating menu view, its position flow and the single listener
     * slot that every phase below overwrites.
     */
    private val dragController: MainMenuManager by lazy { MainMenuManager.getInstance() }
    private val stackManager: StackPermanentManager by lazy { StackPermanentManager.getInstance() }
    /**
     * Private handler used only for the delayed hover actions, so removeCallbacksAndMessages(null)
     * on it cancels only what updateTarget posted.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val stackController: ManualStackAnimationHelper by lazy { ManualStackAnimationHelper.getInstance() }
    /**
     * Set by the inject call in init; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var permanentFloorAdapter: dagger.Lazy<PermanentFloorAdapter>

    /**
     * The view last passed as targetView to updateTarget with a non-null target. It is the dragged
     * card's view there, not the hovered one.
     */
    var dragView: View? = null
        private set
    /**
     * The hovered target whose action is currently posted. It lets a repeated updateTarget for the
     * same target keep the running timer instead of restarting it.
     */
    private var currentTarget: IDragView? = null
    /**
     * Built by postDragToStackView or postDragToGenerate and posted by updateTarget; cleared
     * whenever the pending action is cancelled.
     */
    private var pendingRunnable: Runnable? = null

    init {
        PermanentFloorAdapterHolder.permanentFloorAdapter.inject(this)
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        fun getInstance(): ManualStackDragHelper = instanceHolder.value

        private val instanceHolder: Lazy<ManualStackDragHelper> = lazy { ManualStackDragHelper() }
        /**
         * Ends any phase: with a null listener no phase-specific drop handling remains, and the
         * menu is hidden afterwards.
         */
        fun resetStackState() {
            val dragListener = null as MenuDragListener?
            MainMenuManager.getInstance()
                .setMenuListener(dragListener)
            MainMenuManager.getInstance().hideMenu()
        }

        /**
         * Runs as the collapse task after a card was dragged out of a stack. The insert direction
         * depends on the stack view, the current floor item count and the menu view. After the
         * insert is requested, a CardSearchHelper watches layouts of the main list and hands the
         * found holder, or null, to startDragForHolder.
         */
        private fun insertPermanentCard(
            stackView: HiBoardManualStackView,
            manager: ManualStackDragHelper,
            dragPermanent: IPermanent
        ) {
            val insertDirection = StackViewUtils.findInsertDirection(
                stackView,
                manager.permanentFloorAdapter.get().getDataList().size,
                manager.dragController.getMenuView()
            )
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag enter close state, execute insert task, insertDirection=$insertDirection"
            )
            PermanentOperateManager.getInstance().dragCard(
                "card_set_or_group_drag_card",
                dragPermanent,
                insertDirection
            )
            val mainRv = StackViewUtils.findMainRecyclerView(stackView)
            val helper = CardSearchHelper(dragPermanent) { holder ->
                manager.startDragForHolder(stackView, holder)
            }
            // The layout listener is added before the menu listener is swapped. A drop from here
            // on therefore removes this same listener and cancels the search.
            mainRv?.let {
                it.addOnLayoutChangeListener(helper)
                manager.attachLayoutListener(it, helper)
            } ?: Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag find mainRv fail when insert card to permanentFloor"
            )
        }

        /**
         * Runs from pendingRunnable after a 600 ms hover over an existing stack. The UI insert
         * comes first, and its returned index is reused as the persisted position. The stack is
         * opened from the drag, and the drop listener is switched so a release animates the card
         * into the open stack.
         */
        private fun dragToStackView(
            dragPermanent: IPermanent,
            manager: ManualStackDragHelper,
            view: HiBoardManualStackView,
            root: HonorCardViewRoot,
            isDiy: Boolean,
            stackId: String,
            isOperate: Boolean,
            dragView: View
        ) {
            Logger.i(
                "ManualStackDragHelper",
                "hiboard_drag dragTo stackView, dragCard=${dragPermanent.cardName()}, execute"
            )
            // Clearing the dispatcher target and the floor's drag view first keeps the floor from
            // handling the same drag while the stack takes it over.
            DragDispatcher.getInstance().clearTarget()
            manager.permanentFloorAdapter.get().getItemTouchHelper()?.resetDragView()
            val index = manager.stackManager.insertDragCard(view, root, dragPermanent)
            // Kept invisible until showAllCardViews runs at the end of the recover path.
            StackViewUtils.findManualStackItemView(root)?.visibility = View.INVISIBLE
            view.openFromDrag = true
            view.openManualStack(false)
            // The dragged view is made visible again only when the stack's close task fires, not
            // now.
            StackViewUtils.scheduleCloseTask(view) { dragView.restoreDragView() }
            ManualStackAnimationHelper.getInstance().recovering = true
            manager.registerExpandDrop(view)
            // postDragToStackView already rejected stacks that are neither type, so one branch
            // always persists. If both flags are true, only the group branch runs.
            if (isDiy) {
                Logger.d(
                    "ManualStackDragHelper",
                    "hiboard_drag dragTo stackView, type=diy, stackId=$stackId"
                )
                PermanentOperateManager.getInstance().dragToGroup(dragPermanent, stackId, index)
            } else if (isOperate) {
                Logger.d(
                    "ManualStackDragHelper",
                    "hiboard_drag dragTo stackView, type=operate, stackId=$stackId"
                )
                PermanentOperateManager.getInstance().dragToSet(dragPermanent, stackId, index, true)
            }
        }

        /**
         * Runs from pendingRunnable after a 600 ms hover over a single card, building a new stack
         * from the target card and a copy of the dragged one. It then opens the stack and persists
         * the change.
         */
        private fun dragToGenerateStack(
            dragPermanent: IPermanent,
            permanent: IPermanent,
            manager: ManualStackDragHelper,
            layout: CardContainerLayout,
            dragView: View
        ) {
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag dragTo generate stackView execute, dragCard=%s, targetCard=%s",
                StackViewUtils.toSimpleString(dragPermanent),
                StackViewUtils.toSimpleString(permanent)
            )
            DragDispatcher.getInstance().clearTarget()
            manager.permanentFloorAdapter.get().getItemTouchHelper()?.resetDragView()
            // Both ids are read before addStackToContainer, which can overwrite the target's ids
            // when it is a Permanent. Read afterwards, a brand-new group would look like an
            // existing group.
            val stackId = permanent.cardGroupId()?.takeIf { it.isNotEmpty() }
            val groupId = permanent.cardSetId()?.takeIf { it.isNotEmpty() }
            // A null result returns here after the dispatcher target and floor drag view are
            // already reset, with nothing persisted.
            val stackView = manager.addStackToContainer(permanent, dragPermanent, layout) ?: return
            // The copy added to the stack is matched by cardId and hidden, so it only appears once
            // showAllCardViews runs after the recover animation.
            stackView.getStackViews().find {
                StackViewUtils.findPermanent(it)?.cardId() == dragPermanent.cardId()
            }?.manualCardView?.visibility = View.INVISIBLE
            stackView.openFromDrag = true
            stackView.openManualStack(false)
            StackViewUtils.scheduleCloseTask(stackView) { dragView.restoreDragView() }
            ManualStackAnimationHelper.getInstance().recovering = true
            manager.registerExpandDrop(stackView)
            // Set id wins over group id here. Position 0 matches addStackToContainer, which places
            // the dragged copy first and the target second.
            if (groupId?.isNotEmpty() == true) {
                Logger.d("ManualStackDragHelper", "hiboard_drag dragTo target is set")
                PermanentOperateManager.getInstance().dragToSet(dragPermanent, groupId, 0, true)
            } else if (stackId?.isNotEmpty() == true) {
                Logger.d("ManualStackDragHelper", "hiboard_drag dragTo target is group")
                PermanentOperateManager.getInstance().dragToGroup(dragPermanent, stackId, 0)
            } else {
                Logger.d("ManualStackDragHelper", "hiboard_drag dragTo target is new group")
                PermanentOperateManager.getInstance().moveCardToCard(dragPermanent, permanent, 0)
            }
        }

        /**
         * Used as the deferred close callback that shows the dragged view again.
         */
        private fun View.restoreDragView() {
            this.visibility = View.VISIBLE
        }
    }

    /**
     * Starts dragging a card out of an open stack. The item, its permanent and the main list are
     * resolved up front, and any missing piece aborts the whole drag. Otherwise the floor is
     * expanded and the stack scrolled into view. Then the item is removed, the stack closed, and
     * scheduleInsert queues the floor insert.
     */
    fun dragExistingCard(stackView: HiBoardManualStackView, viewHolder: RecyclerView.ViewHolder) {
        val hnItemView = StackViewUtils.findItemViewByHolder(stackView, viewHolder)
        hnItemView ?: Logger.e("ManualStackDragHelper", "hiboard_drag dragExist current hnItemView null!")
        // A mutable copy, so removing the dragged item and passing the list to updateStackViews
        // does not touch the list it came from.
        val dragItems = StackViewUtils.getListForOpen(stackView).toMutableList()
        val dragItem = dragItems.find { it.manualCardView == hnItemView }
        val dragPermanent = dragItem?.let { StackViewUtils.findPermanent(it) }
        val rv = StackViewUtils.findMainRecyclerView(stackView)
        // The failure path undoes everything: it restores touch interception, closes the stack,
        // clears the listener and hides the menu.
        if (dragItem == null || dragPermanent == null || rv == null) {
            val permanentStr = StackViewUtils.toSimpleString(dragPermanent)
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dragExist fail, dragItem=$dragItem, permanent=$permanentStr, rv=$rv"
            )
            StackViewUtils.resetDragAndKeepIntercept(stackView)
            stackView.closeManualStackCustom(false)
            resetStackState()
            logFlush("drag exist data error")
            return
        }
        val cardName = dragPermanent.cardName()
        Logger.d("ManualStackDragHelper", "hiboard_drag dragExist $cardName, prepare begin")
        // Shared by the scroll drop listener and the continuation below. It only ever goes from
        // true to false, when a drop arrives before expansion and scrolling finish.
        var expandFinish = true
        val helper = DragExpandHelper(rv)
        // Registered before expansion starts, so a release at any point during expand or scroll
        // cancels the expansion and blocks the continuation.
        registerScrollDrop(stackView) {
            helper.cancelEnsurePermanentExpand()
            expandFinish = false
        }
        val startTime = System.currentTimeMillis()
        helper.ensurePermanentExpand {
            stackView.scrollToStackThenRun {
                // Stops here if a drop already cancelled the drag-out; that drop's listener has
                // already restored interception.
                if (!expandFinish) return@scrollToStackThenRun
                StackViewUtils.resetDragAndKeepIntercept(stackView)
                val cost = System.currentTimeMillis() - startTime
                Logger.d(
                    "ManualStackDragHelper",
                    "hiboard_drag dragExist $cardName, prepare finish cost ${cost}ms, continue closeStackView"
                )
                hnItemView?.getContentView()?.let { StackViewUtils.resetScale(it) }
                // The item is removed from the local copy and shown stack only; the persisted data
                // changes later through the insert task.
                dragItems.remove(dragItem)
                stackView.updateStackViews(dragItems)
                stackView.disallowUpdate = true
                // The close is posted, so it runs after this callback returns, when the updated
                // stack views and disallowUpdate are already in place.
                stackView.post {
                    stackView.closeManualStackCustom(false)
                }
                // Runs synchronously after the close is posted. The collapse task and drop
                // listener are therefore in place before the close starts.
                scheduleInsert(stackView, dragItem, dragPermanent)
            }
        }
    }

    /**
     * The same insert runnable is both scheduled for collapse and handed to the drop listener.
     * That listener may schedule it again for expansion if a recover animation starts.
     */
    private fun scheduleInsert(
        view: HiBoardManualStackView,
        item: HnStackItem,
        permanent: IPermanent
    ) {
        val insertTask = Runnable { insertPermanentCard(view, this, permanent) }
        StackViewUtils.scheduleCollapseTask(view, insertTask)
        registerCollapseDrop(view, item, insertTask)
    }

    /**
     * Handles a release after a card left the stack but before it reached the floor. The card is
     * animated back from the closed-state rect. When the animation ends, the item is reinserted
     * straight away, or after collapse if the stack is collapsed at that moment.
     */
    private fun registerCollapseDrop(
        view: HiBoardManualStackView,
        item: HnStackItem,
        runnable: Runnable
    ) {
        dragController.setMenuListener(object : MenuDragListener {
            override fun allowDismiss(): Boolean {
                val state = view.state
                val startPoint = view.getRectForCloseState(false)
                val doAnimation =
                    stackController.doRecoverAnimation(view, startPoint) {
                        if (StackViewUtils.isCollapsed(view)) {
                            StackViewUtils.scheduleCollapseTask(view) {
                                endRecoverForCollapse(view, item)
                            }
                        } else {
                            endRecoverForCollapse(view, item)
                        }
                    }
                if (doAnimation) {
                    StackViewUtils.scheduleExpandTask(view, runnable)
                }
                Logger.i(
                    "ManualStackDragHelper",
                    "hiboard_drag drop during dragOut, state=$state, doAnimation=$doAnimation"
                )
                // Dismissal is allowed only when no recover animation started. When one did,
                // endRecoverForCollapse later resets the state.
                return !doAnimation
            }
        })
    }

    /**
     * Handles a release while a card is being dragged into an open stack. The recover animation
     * starts from the expand group's first full item and ends in endRecoverForExpand. If no
     * animation can start, cleanup happens immediately.
     */
    private fun registerExpandDrop(view: HiBoardManualStackView) {
        fun dropDuringDragIn(group: ManualStackExpandGroup, stackView: HiBoardManualStackView) {
            val startPoint = group.getRectForFirstFullItem()
            val doAnimation = stackController.doRecoverAnimation(stackView, startPoint) {
                endRecoverForExpand(stackView)
            }
            if (!doAnimation) {
                Logger.w(
                    "ManualStackDragHelper",
                    "hiboard_drag drop during dragIn, doAnimation fail, hideMenu immediately"
                )
                StackViewUtils.showAllCardViews(stackView)
                stackView.expandContainer?.updateOutline(show = false)
                resetStackState()
                logFlush("drop during dragIn")
            }
        }
        dragController.setMenuListener(object : MenuDragListener {
            override fun allowDismiss(): Boolean {
                val state = view.state
                val group = view.expandGroup
                val dragView = dragController.getMenuView()
                // Without an expand group or menu view there is nothing to animate, so the cards
                // and outline are restored and dismissal is allowed at once.
                if (group == null || dragView == null) {
                    StackViewUtils.showAllCardViews(view)
                    view.expandContainer?.updateOutline(show = false)
                    logFlush("drop during dragIn")
                    Logger.w(
                        "ManualStackDragHelper",
                        "hiboard_drag drop during dragIn, expandGroup=$group, dragView=$dragView"
                    )
                    return true
                }
                // This is posted, so the recover animation starts after allowDismiss has returned false.
                view.post { dropDuringDragIn(group, view) }
                Logger.i(
                    "ManualStackDragHelper",
                    "hiboard_drag drop during dragIn, state=$state, need doAnimation"
                )
                // Returning false leaves ending the flow to the posted animation path, through
                // endRecoverForExpand or the immediate fallback.
                return false
            }
        })
    }

    /**
     * Covers a release after the card was inserted into the floor data but before layout produced
     * its holder. The search is cancelled and its layout listener removed, so startDragForHolder
     * is never reached.
     */
    private fun attachLayoutListener(recyclerView: RecyclerView, layoutListener: CardSearchHelper) {
        dragController.setMenuListener(object : MenuDragListener {
            override fun allowDismiss(): Boolean {
                layoutListener.cancel()
                recyclerView.removeOnLayoutChangeListener(layoutListener)
                resetStackState()
                Logger.w(
                    "ManualStackDragHelper",
                    "hiboard_drag drop between data update and first layout"
                )
                logFlush("drop exist during find layout")
                return true
            }
        })
    }

    /**
     * onCancel runs first so expandFinish is already false if the pending continuation fires
     * later.
     */
    private fun registerScrollDrop(view: HiBoardManualStackView, onCancel: () -> Unit) {
        dragController.setMenuListener(object : MenuDragListener {
            override fun allowDismiss(): Boolean {
                onCancel.invoke()
                StackViewUtils.resetDragAndKeepIntercept(view)
                Logger.w(
                    "ManualStackDragHelper",
                    "hiboard_drag drop during ensure expand or scrollTo, cancel dragExist!"
                )
                logFlush("drop exist during scrollTo")
                return true
            }
        })
    }

    /**
     * Restarts a drag on the floor item just inserted, so the card keeps following the finger. The
     * starting point is the menu's current position minus the center offset between the holder's
     * view and the menu view. For example, position (500, 900) with offset (40, -20) gives (460,
     * 920).
     */
    private fun startDragForHolder(
        view: HiBoardManualStackView,
        holder: RecyclerView.ViewHolder?,
    ) {
        // A null holder means the layout search ended without finding the inserted card, so the
        // flow ends with no drag started.
        if (holder == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag found inserted item fail, maybe inserted to error position!"
            )
            resetStackState()
            logFlush("drop exist find layout timeout")
            return
        }
        Logger.i(
            "ManualStackDragHelper",
            "hiboard_drag found inserted item in layout and startDrag"
        )
        val dragHelper = permanentFloorAdapter.get().getItemTouchHelper()
        val pos = dragController.getOffsetFlow()
        val offset = ManualStackUi.centerOffset(holder.itemView, dragController.getMenuView())
        val x = pos.first - offset.x
        val y = pos.second - offset.y
        // Read only for the log line below; it does not affect the drag.
        val scrollY = holder.itemView.let { StackViewUtils.findInfoFlowContainer(it)?.scrollY } ?: 0
        Logger.d(
            "ManualStackDragHelper",
            "hiboard_drag setDragListenerForPermanent initialX=%s, initialY=%s, initScrollY=%s",
            x,
            y,
            scrollY
        )
        dragHelper?.setInitialPoint(x, y)
        // The holder's own view is hidden while the floating drag view is shown. onDismiss makes
        // it visible again.
        holder.itemView.visibility = View.INVISIBLE
        dragHelper?.startDrag(holder)
        // Stops the top container from intercepting later touch events so its scrolling does not
        // take over the drag.
        StackViewUtils.findTopContainer(view)?.apply {
            requestDisallowInterceptTouchEvent(true)
        } ?: Logger.e(
            "ManualStackDragHelper",
            "hiboard_drag find top container fail when dragExist"
        )
        // The last listener of the drag-out flow: moves are forwarded to the item touch helper,
        // and onDismiss restores the hidden item.
        dragController.setMenuListener(object : MenuDragListener {
            override fun onDragMove(event: MotionEvent, x: Float, y: Float) {
                dragHelper?.changeDragViewPosition(holder, x, y)
            }

            override fun onDismiss() {
                Logger.d(
                    "ManualStackDragHelper",
                    "hiboard_drag setDragListenerForPermanent onDragDrop"
                )
                dragHelper?.resetDragView()
                holder.itemView.visibility = View.VISIBLE
                logFlush("drop exist drag finish")
            }
        })
    }

    /**
     * Only builds the action; updateTarget decides whether to post it. A false return leaves
     * pendingRunnable null, because updateTarget cleared it just before.
     */
    private fun postDragToGenerate(
        view: IDragView,
        dragView: View,
        permanent: IPermanent,
    ): Boolean {
        Logger.i("ManualStackDragHelper", "hiboard_drag dragTo generate stackView, post runnable")
        val targetPermanent = (view as? CardContainerLayout)?.getPermanent()
        if (targetPermanent == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dragTo generate stackView, targetPermanent is null!"
            )
            return false
        }
        pendingRunnable = Runnable {
            // view is a CardContainerLayout here, because the safe cast above has already returned
            // a non-null permanent.
            dragToGenerateStack(permanent, targetPermanent, this, view, dragView)
        }
        return true
    }

    /**
     * Every lookup is done now rather than in the runnable, so the delayed action gets non-null
     * values captured at hover time. Any failure returns false and nothing is posted.
     */
    private fun postDragToStackView(view: IDragView, dragView: View, permanent: IPermanent): Boolean {
        Logger.i(
            "ManualStackDragHelper",
            "hiboard_drag dragTo stackView, dragCard=${permanent.cardName()}, post runnable"
        )
        val stackView = (view as? CardContainerLayout)?.getStackView()
        val adapter = stackView?.getAdapter()
        if (stackView == null || adapter == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dragTo stackView, stackView or adapter is null"
            )
            return false
        }
        val cardView = StackViewUtils.findHonorCardViewRoot(dragView)
        val stackId = StackViewUtils.findStackId(stackView)
        if (cardView == null || stackId == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dragTo stackView fail, stackId=$stackId, cardView=$cardView!"
            )
            return false
        }
        // Stacks that are neither diy nor operation type are rejected, because no persistence call
        // exists for them.
        val isDiy = StackViewUtils.isDiyStack(stackView)
        val isOperate = StackViewUtils.isOperationStack(stackView)
        if (!isDiy && !isOperate) {
            Logger.e("ManualStackDragHelper", "hiboard_drag dragTo stackView, stackType error!")
            return false
        }
        pendingRunnable = Runnable {
            dragToStackView(
                permanent,
                this,
                stackView,
                cardView,
                isDiy,
                stackId,
                isOperate,
                dragView
            )
        }
        return true
    }

    /**
     * Builds a new stack from the target card and a copy of the dragged card; the stack id is
     * the target's group id, else its set id, else a newly generated id.
     */
    fun addStackToContainer(
        targetPermanent: IPermanent,
        dragPermanent: IPermanent,
        layout: CardContainerLayout
    ): HiBoardManualStackView? {
        // The dragged card is copied, but the target card is changed in place when it is a
        // Permanent. Callers that need the target's original ids must read them first.
        Logger.d("ManualStackDragHelper", "addStackToContainer")
        val targetGroupId = targetPermanent.cardGroupId()?.takeIf { it.isNotEmpty() }
        val targetSetId = targetPermanent.cardSetId()?.takeIf { it.isNotEmpty() }
        val randomId = targetGroupId ?: targetSetId ?: ManualStackUi.generateRandomId().also {
            Logger.d("ManualStackDragHelper", "addStackToContainer: generateGroupId=$it")
        }
        // Depends only on the target's set id. Both items receive the shared id either as set id
        // or as group id, with the other field cleared.
        val isSet = !targetSetId.isNullOrEmpty()
        // A dragged card that is not a Permanent is dropped by filterNotNull, leaving only the
        // target. For example, dragged A and target B with set id S become [copy of A, B], both
        // with set id S and no group id.
        val data = listOf(
            dragPermanent.takeIf { it is Permanent }?.let {
                (it as? Permanent)?.copy()
            },
            targetPermanent
        ).filterNotNull().onEach {
            // Items that are not Permanent pass through unchanged.
            when (it) {
                is Permanent -> {
                    if (isSet) {
                        it.apply {
                            cardGroupId = null
                            cardSetId = randomId
                        }
                    } else {
                        it.apply {
                            cardGroupId = randomId
                            cardSetId = null
                        }
                    }
                }
            }
        }
        return stackManager.addStackToContainer(randomId, data, layout)
    }

    /**
     * Finishes a drag-in drop once the stack is open. If it is not open yet, it checks again each
     * time a close task fires, until it is.
     */
    private fun endRecoverForExpand(view: HiBoardManualStackView) {
        Logger.i(
            "ManualStackDragHelper",
            "hiboard_drag endRecoverForExpand, stackView state=${view.state}"
        )
        if (StackViewUtils.isOpen(view)) {
            resetStackState()
            StackViewUtils.showAllCardViews(view)
            view.expandContainer?.updateOutline(show = false)
            logFlush("drop during dragIn")
        } else {
            StackViewUtils.scheduleCloseTask(view) {
                endRecoverForExpand(view)
            }
        }
    }

    /**
     * Puts a recovered item back into the stack, then persists the move at the same position. The
     * index is the current layer modulo size + 1, so it is always valid for add. With 3 items and
     * layer 5 it is 5 % 4 = 1; a negative layer becomes 0, giving index 0.
     */
    private fun endRecoverForCollapse(view: HiBoardManualStackView, item: HnStackItem) {
        val adapter = view.getAdapter() ?: return
        val ogList: MutableList<HnStackItem> = adapter.getOriginStackViews().toMutableList()
        val currentLayer = adapter.getCurrentLayer().coerceAtLeast(0)
        val index = currentLayer % (ogList.size + 1)
        ogList.add(index, item)
        view.updateStackViews(ogList)
        // The UI is restored and the state reset before the persistence checks, so an early return
        // below still leaves a usable stack.
        resetStackState()
        StackViewUtils.showAllCardViews(view)
        val stackId = StackViewUtils.findStackId(view)
        val cardName = StackViewUtils.findPermanent(item)?.cardName()
        val dragPermanent = StackViewUtils.findPermanent(item)
        if (stackId == null || dragPermanent == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag endRecoverForCollapse, dragItem=$cardName, stackId=$stackId, permanent=$dragPermanent"
            )
            return
        }
        val isDiy = StackViewUtils.isDiyStack(view)
        val isOperate = StackViewUtils.isOperationStack(view)
        if (!isDiy && !isOperate) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag endRecoverForCollapse, not diy or operate, dragItem=$cardName, stackId=$stackId!"
            )
            return
        }
        if (isDiy) {
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag endRecoverForCollapse, card=$cardName, type=diy, stackId=$stackId"
            )
            // The same index used for the UI insert, so the stored order matches what is shown.
            PermanentOperateManager.getInstance().dragToGroup(dragPermanent, stackId, index)
        } else if (isOperate) {
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag endRecoverForCollapse, card=$cardName, type=operate, stackId=$stackId"
            )
            PermanentOperateManager.getInstance().dragToSet(dragPermanent, stackId, index, false)
        }
        logFlush("drop exist during collapse")
    }

    /**
     * Handles an immediate drop without the hover delay. Both views must be CardContainerLayout
     * and the dragged one must carry a permanent. A stack target adds to that stack; a card target
     * builds a new stack.
     */
    fun dropOn(dragView: View, targetView: View): Boolean {
        val dragPermanent = (dragView as? CardContainerLayout)?.getPermanent()
        if (dragPermanent == null || targetView !is CardContainerLayout) {
            Logger.e("ManualStackDragHelper", "hiboard_drag dropTo dragPermanent is null!")
            return false
        }
        val cardView = StackViewUtils.findHonorCardViewRoot(dragView)
        if (cardView == null) {
            Logger.e("ManualStackDragHelper", "hiboard_drag dropTo cardView is null!")
            return false
        }
        return if (targetView.isStackView) {
            dropOnStackView(dragPermanent, cardView, targetView.getStackView())
        } else {
            dropOnCard(dragPermanent, targetView)
        }
    }

    /**
     * Creates a stack from two cards at drop time, without the open animation used by
     * dragToGenerateStack.
     */
    private fun dropOnCard(permanent: IPermanent, layout: CardContainerLayout): Boolean {
        val targetPermanent = layout.getPermanent() ?: run {
            Logger.e("ManualStackDragHelper", "hiboard_drag dropTo target is card, permanent null!")
            return false
        }
        Logger.d(
            "ManualStackDragHelper", "hiboard_drag dropTo card, drag=%s, target=%s",
            permanent.cardName(), targetPermanent.cardName()
        )
        // Read before addStackToContainer, which may overwrite these ids on the target. For a
        // target with neither id, reading afterwards would find the generated group id and skip
        // moveCardToCard.
        val targetGroupId = targetPermanent.cardGroupId()?.takeIf { it.isNotEmpty() }
        val targetSetId = targetPermanent.cardSetId()?.takeIf { it.isNotEmpty() }
        addStackToContainer(targetPermanent, permanent, layout)
        when {
            // Set id takes priority over group id; position 0 is where addStackToContainer placed
            // the dragged copy.
            !targetSetId.isNullOrEmpty() -> {
                Logger.d("ManualStackDragHelper", "hiboard_drag dropToCard target is set")
                PermanentOperateManager.getInstance().dragToSet(permanent, targetSetId, 0, false)
            }

            !targetGroupId.isNullOrEmpty() -> {
                Logger.d("ManualStackDragHelper", "hiboard_drag dropToCard target is group")
                PermanentOperateManager.getInstance().dragToGroup(permanent, targetGroupId, 0)
            }

            else -> {
                Logger.d("ManualStackDragHelper", "hiboard_drag dropToCard target is new group")
                PermanentOperateManager.getInstance().moveCardToCard(permanent, targetPermanent, 0)
            }
        }
        logFlush("dropTo card")
        return true
    }

    /**
     * Inserts into the stack's UI right away and persists at the returned index. Unlike
     * dragToStackView, it does not open the stack or register a drop listener.
     */
    private fun dropOnStackView(
        permanent: IPermanent,
        view: HonorCardViewRoot,
        stackView: HiBoardManualStackView?,
    ): Boolean {
        val stackId = stackView?.let { StackViewUtils.findStackId(it) }
        if (stackId == null) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dropTo stackView fail, stackId=$stackId, stackView=$stackView"
            )
            return false
        }
        val isDiy = StackViewUtils.isDiyStack(stackView)
        val isOperate = StackViewUtils.isOperationStack(stackView)
        if (!isDiy && !isOperate) {
            Logger.e(
                "ManualStackDragHelper",
                "hiboard_drag dropTo stackView fail, isDiy=$isDiy, isOperate=$isOperate!"
            )
            return false
        }
        val cardName = permanent.cardName()
        val index = stackManager.insertDragCard(stackView, view, permanent)
        if (isDiy) {
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag dropTo stackView, card=$cardName, type=diy, stackId=$stackId"
            )
            PermanentOperateManager.getInstance().dragToGroup(permanent, stackId, index)
        } else if (isOperate) {
            Logger.d(
                "ManualStackDragHelper",
                "hiboard_drag dropTo stackView, card=$cardName, type=operate, stackId=$stackId"
            )
            PermanentOperateManager.getInstance().dragToSet(permanent, stackId, index, false)
        }
        logFlush("dropTo stackView")
        return true
    }

    /**
     * Prepares the drag action for a new hover target and runs it after the target
     * has been held for 600 ms; a null argument cancels any pending action.
     */
    fun updateTarget(view: IDragView? = null, targetView: View? = null) {
        // Both arguments are needed to prepare an action. Anything else cancels every pending post
        // and forgets the current target.
        if (view != null && targetView != null) {
            dragView = targetView
        } else {
            currentTarget = null
            mainHandler.removeCallbacksAndMessages(null)
            pendingRunnable = null
            return
        }
        // Hovering the same target again keeps the timer already running, so the 600 ms counts
        // from the first hover.
        if (currentTarget == view) {
            return
        }
        // The previous target's action is cancelled before preparing the new one, so at most one
        // action is ever posted.
        mainHandler.removeCallbacksAndMessages(null)
        pendingRunnable = null
        currentTarget = null
        val dragPermanent =
            (targetView as? CardContainerLayout)?.getPermanent() ?: run {
                Logger.e("ManualStackDragHelper", "hiboard_drag updateTarget dragPermanent is null!")
                return
            }
        val dragResult =
            if (view.isStackView) {
                postDragToStackView(
                    view,
                    targetView,
                    dragPermanent
                )
            } else {
                postDragToGenerate(
                    view,
                    targetView,
                    dragPermanent
                )
            }
        // currentTarget is set only on success, so a target that failed preparation is tried again
        // on the next call.
        if (dragResult) {
            pendingRunnable?.let { mainHandler.postDelayed(it, 600) }
            currentTarget = view
        }
    }

    /**
     * Same cancellation as calling updateTarget without arguments, except that dragView is left as
     * it is.
     */
    fun clearPendingDrag() {
        mainHandler.removeCallbacksAndMessages(null)
        pendingRunnable = null
        currentTarget = null
    }

    /**
     * Only writes a log line naming the path that ended the flow.
     */
    fun logFlush(source: String) {
        Logger.i("ManualStackDragHelper", "hiboard_drag flush execute, source=$source")
    }
}
