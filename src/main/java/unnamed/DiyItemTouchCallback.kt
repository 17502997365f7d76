/*
 * Drives drag reordering for a RecyclerView: only items of view type 3 can be dragged, in any
 * direction, and swiping is disabled. While dragging, chooseDropTarget picks the neighbour the
 * dragged view has moved furthest past, using insets so a swap needs overlap beyond a 40 dp
 * central zone. onMove reports adapter positions to the listener. onSelectedChanged and clearView
 * share the selected holder to play press and release animations and to switch change animations
 * off during the drag and back on after.
 */
package unnamed

import android.content.res.Resources
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.servicecore.utils.Logger
import kotlin.math.abs

class DiyItemTouchCallback(
    private val listener: OnItemMoveListener?,
    private val recyclerView: RecyclerView
) : ItemTouchHelper.Callback() {

    companion object {
        private const val TAG = "DiyItemTouchHelperCallback"
    }

    private var selected: ViewHolder? = null
    private var horizontalInset = 0
    private var verticalInset = 0

    private var isCanDrap: Boolean = true

    override fun chooseDropTarget(
        selected: ViewHolder,
        dropTargets: List<ViewHolder>,
        curX: Int,
        curY: Int
    ): ViewHolder? {
        // curX is the dragged view's current left edge while itemView.left is its laid-out
        // position, so positive right means a move rightward and negative up a move upward; down
        // is the current bottom edge.
        val right = curX - selected.itemView.left
        val up = curY - selected.itemView.top
        val down = curY + selected.itemView.height
        val numTargets = dropTargets.size

        // Example: width 200 px at density 3 makes 40 dp 120 px, so the inset is 40 px.
        horizontalInset = (selected.itemView.width - dpToPx(40f)) / 2
        verticalInset = (selected.itemView.height - dpToPx(40f)) / 2

        var target: ViewHolder? = null
        // Starting at -1 lets any qualifying overlap, even 0, win; the one maximum is shared by
        // all four directions, and ties keep the earlier target.
        var dropDistance = -1
        for (i in 0 until numTargets) {
            val viewHolder = dropTargets[i]
            val viewHolderCenterX = (viewHolder.itemView.right + viewHolder.itemView.left) / 2
            // Negative when the dragged right edge minus the inset has passed the target's centre.
            // Example: width 200, inset 40, target spanning 200 to 400 (centre 300), curX 150
            // gives 300-150+40-200 = -10, a match with distance 10; curX 130 gives +10, no match.
            val left = viewHolderCenterX - curX + horizontalInset - selected.itemView.width
            // Positive when the dragged left edge plus the inset is still left of the target's
            // centre, meaning a leftward drag has passed it.
            val rightmost = viewHolderCenterX - curX - horizontalInset
            if (right > 0 && left < 0 && viewHolder.itemView.right > selected.itemView.right) {
                val dropX = abs(left)
                if (dropX > dropDistance) {
                    target = viewHolder
                    dropDistance = dropX
                }
            }
            if (right < 0 && rightmost > 0 && viewHolder.itemView.left < selected.itemView.left) {
                val dropX = abs(rightmost)
                if (dropX > dropDistance) {
                    target = viewHolder
                    dropDistance = dropX
                }
            }
            if (up < 0) {
                // Positive when the dragged top is above the target's top plus the vertical inset;
                // only targets above the selected item count.
                val top = viewHolder.itemView.top - curY + verticalInset
                if (top > 0 && viewHolder.itemView.top < selected.itemView.top) {
                    val dropY = abs(top)
                    if (dropY > dropDistance) {
                        target = viewHolder
                        dropDistance = dropY
                    }
                }
            }
            if (up > 0) {
                // Negative when the dragged bottom is below the target's bottom minus the inset;
                // only targets below the selected item count.
                val bottom = viewHolder.itemView.bottom - down - verticalInset
                if (bottom < 0 && viewHolder.itemView.bottom > selected.itemView.bottom) {
                    val dropY = abs(bottom)
                    if (dropY > dropDistance) {
                        target = viewHolder
                        dropDistance = dropY
                    }
                }
            }
        }
        // Null when nothing qualifies, so no move happens.
        return target
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        Logger.d(TAG, "clearView")
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = true

        // Cleared here rather than in onSelectedChanged, so the release animation there can still
        // reach the last held item.
        selected = null
        super.clearView(recyclerView, viewHolder)
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // Swipe flags are 0, so items can only be dragged, never swiped.
        return if (viewHolder.itemViewType == 3) {
            makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
            )
        } else 0
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        // Only app view holders are remembered and animated; other holders fall through to the
        // release branch.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null && viewHolder is DiyFastAppAdapter.AppViewHolder) {
            selected = viewHolder
            // 拖拽过程中，不允许闪烁动画。
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val binding = viewHolder.binding
            ScaleAlphaAnimations.playPressBounce(binding.fastappIconLayout, binding.fastAppDesc)
        } else {
            selected?.let {
                if (it is DiyFastAppAdapter.AppViewHolder) {
                    Logger.d(TAG, "startItemPressLeaveAnim")
                    val binding = it.binding
                    ScaleAlphaAnimations.playScaleBackFadeIn(binding.fastappIconLayout, binding.fastAppDesc)
                }
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    fun dpToPx(dp: Float): Int {
        val scale = Resources.getSystem().displayMetrics.density
        // Adding 0.5 rounds to nearest: 40 dp at density 3 is 120.5, giving 120. Uses system
        // density, not the view's.
        return (dp * scale + 0.5f).toInt()
    }


    override fun isLongPressDragEnabled(): Boolean {
        return isCanDrap
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        listener?.onMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        // Returns true even with no listener, so the helper treats each move as done.
        return true
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        Logger.d(TAG, "onSwiped")
    }

}
