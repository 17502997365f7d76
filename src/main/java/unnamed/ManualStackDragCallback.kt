/*
 * Tracks a drag inside HiBoardManualStackView and reports the card reorder it causes. onStateDrag
 * records the dragged card and takes a snapshot of the stack's permanent list. When the drag
 * settles, onStateIdle restores the dragged item's scale. If hasSwapped was set, it then compares
 * the current list with the snapshot. A changed order is sent to PermanentOperateManager as a move
 * of the dragged card behind the card now above it, and the drag state is cleared.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnStackItemContainerView
import com.hihonor.uikit.hnmanualstackview.widget.callback.DragViewCallback

class ManualStackDragCallback(
    private val stackView: HiBoardManualStackView,
) : DragViewCallback {
    private var viewHolder: RecyclerView.ViewHolder? = null
    private var dragPermanent: IPermanent? = null
    /**
     * The order at drag start, compared index by index with the order at drag end.
     */
    private val cardList: ArrayList<IPermanent> = ArrayList()
    /**
     * Only reset in this class; other code must set it true for onStateIdle to report a move.
     */
    var hasSwapped = false

    private fun reportDragMoved() {
        var isSwapped = false
        val nowPermanentList = stackView.originStackViewsIfClose
            .mapNotNull(StackViewUtils::findPermanent)
        // A size mismatch aborts with only the snapshot cleared; dragPermanent stays until the
        // next onStateDrag.
        if (cardList.size != nowPermanentList.size) {
            logMe("hiboard_drag card size changed after drag in open state!")
            cardList.clear()
            return
        }

        var swapUpPermanent: IPermanent? = null
        // Example: snapshot [A,B,C], now [B,A,C], dragging A; index 0 has B≠A so isSwapped is set,
        // and index 1 holds A, so swapUpPermanent is B.
        nowPermanentList.forEachIndexed { index, nowPermanent ->
            if (nowPermanent.cardId() != cardList.getOrNull(index)?.cardId()) {
                isSwapped = true
            }
            // A dragged card now at index 0 has nothing above it, so swapUpPermanent stays null.
            if (index > 0 && nowPermanent.cardId() == dragPermanent?.cardId()) {
                swapUpPermanent = nowPermanentList.getOrNull(index - 1)
            }
        }

        if (!isSwapped) {
            logMd("hiboard_drag no card swapped when drag end")
            resetDragState()
            return
        }

        dragPermanent?.let {
            // A card without a stack id makes the let yield null, so the elvis branch logs a
            // failure, as it does for a null dragPermanent.
            val folderId = it.getStackId() ?: return@let null
            logMd(
                "hiboard_drag report item moved, " +
                    "dragItem=${it.cardName()}, preItem=${swapUpPermanent?.cardName()}"
            )
            PermanentOperateManager.getInstance()
                .moveCardInOpenStack(folderId, it, swapUpPermanent)
        } ?: logMe(
            "hiboard_drag reportDragMoved failed, dragPermanent=${StackViewUtils.toSimpleString(dragPermanent)}"
        )
        resetDragState()
    }

    private fun resetDragState() {
        viewHolder = null
        dragPermanent = null
        cardList.clear()
    }

    override fun onDragView(start: Float, end: Float, pos: Int, item: View?) {
        // nothing
    }

    override fun onDragOut(
        direction: Float,
        presents: Float,
        pos: Int,
        item: View?,
    ) {
        // nothing
    }

    override fun onStateDrag(viewHolder: RecyclerView.ViewHolder?) {
        this.viewHolder = viewHolder
        dragPermanent = viewHolder?.let { StackViewUtils.findPermanentByHolder(stackView, it) }
        cardList.apply {
            clear()
            addAll(
                stackView.originStackViewsIfClose
                    .mapNotNull(StackViewUtils::findPermanent)
            )
        }
        logMd(
            "hiboard_drag onStateDrag item, dragPermanent=%s",
            StackViewUtils.toSimpleString(dragPermanent)
        )
    }

    override fun onStateIdle() {
        // While the menu is visible, the drag end neither restores the scale nor reports a move.
        val inDrag = MainMenuManager.getInstance().isMenuVisible()
        logMd(
            "hiboard_drag onStateIdle inDrag=%s, lastDragView exist=%s",
            inDrag, viewHolder != null
        )

        viewHolder?.itemView?.let { lastDragView ->
            if (!inDrag) {
                val lastDragViewWidth = lastDragView.width
                // A zero width would divide by zero in the scale below, so this case also skips
                // the report.
                if (lastDragViewWidth <= 0) {
                    logMw("hiboard_drag onStateIdle lastDragView width error, width=$lastDragViewWidth")
                } else {
                    // Example: width 300 px and dp2px(12F) returning 36 px gives 336/300 = 1.12.
                    val scale = (lastDragViewWidth + DensityUtils.dp2px(12F)) / lastDragViewWidth.toFloat()

                    // The scale reset and press-leave animation run only when
                    // LiteOsUtil.isLowLoad() returns true.
                    if (LiteOsUtil.isLowLoad()) {
                        (lastDragView as? HnStackItemContainerView)?.getStackItemView()
                            ?.let { item ->
                                item.scaleX = scale
                                item.scaleY = scale
                                PermanentAnimatorHelper.playPressLeaveAnim(item)
                            }
                    }

                    if (hasSwapped) {
                        // Reset before reporting, so each swap is reported at most once.
                        hasSwapped = false
                        logMd(
                            "hiboard_drag has swap when onStateIdle, check if need report"
                        )
                        reportDragMoved()
                    }
                }
            }
        }
        // Cleared in every case; dragPermanent and cardList stay until a report or the next
        // onStateDrag.
        viewHolder = null
    }

    companion object {
        internal const val TAG = "ManualStackDragViewCallback"
    }
}

/**
 * The parameter named tag is passed to Logger as the message, with args filling it, while the log
 * tag is always TAG.
 */
private fun logMd(tag: String, vararg args: Any?) {
    Logger.d(ManualStackDragCallback.TAG, tag, *args)
}

private fun logMe(tag: String, vararg args: Any?) {
    Logger.e(ManualStackDragCallback.TAG, tag, *args)
}

private fun logMw(tag: String, vararg args: Any?) {
    Logger.w(ManualStackDragCallback.TAG, tag, *args)
}
