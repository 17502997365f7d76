/*
 * Paints card-coloured backgrounds behind a RecyclerView's children before the children are drawn,
 * so grid items and a footer look like joined rounded cards. onDraw walks the visible children.
 * For view type 0 it gets an enlarged rectangle from itemBounds and corner radii from
 * buildItemPath, and it draws a plain rectangle when no corner is rounded. For view type 1 it
 * draws a rectangle rounded only at the bottom. Edge and row questions go to the adapter, and
 * layout direction decides which side is treated as left or right.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.servicecore.utils.extension.dp2px

class CategoryDividerDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    /**
     * In pixels. It is the overlap between neighbouring backgrounds when an item is not at the
     * relevant edge.
     */
    private val dividerHeight = 1
    private val sideInset = context.dp2px(12f)
    private val verticalInset = context.dp2px(8f)
    /**
     * Used for every rounded corner, on both axes.
     */
    private val cornerRadius: Float = context.resources.getDimensionPixelOffset(R.dimen.magic_corner_radius_large).toFloat()

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount
        // Built on each draw pass, so the colour is read from the context's resources every frame.
        val bgPaint = Paint().apply {
            color = ContextCompat.getColor(context, R.color.magic_card_bg_2)
        }
        val isRtl = isRTL()
        for (i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(view)
            // Children without an adapter position, such as ones being removed, get no background.
            if (position == RecyclerView.NO_POSITION) continue
            // With no adapter, both checks are false and the child is skipped. View types other
            // than 0 and 1 also draw nothing.
            val isCardItem  = parent.adapter?.getItemViewType(position) == 0
            val isFooter = !isCardItem && parent.adapter?.getItemViewType(position) == 1
            when {
                isCardItem -> {
                    val rect = itemBounds(view, parent, position, isRtl)
                    val path = buildItemPath(parent, position, rect, isRtl)
                    if (path != null) {
                        c.drawPath(path, bgPaint)
                    } else {
                        c.drawRect(rect, bgPaint)
                    }
                }
                isFooter -> {
                    val path = buildBottomRoundedPath(view)
                    c.drawPath(path, bgPaint)
                }
            }
        }
    }
    /**
     * The adapter must be a GridPagingAdapter; otherwise each cast here throws.
     */
    private fun itemBounds(view: View, parent: RecyclerView, position: Int, isRTL: Boolean): Rect {
        // Starts from the child's own bounds, then grows each side according to the adapter's edge
        // checks so that the backgrounds of adjacent items meet.
        var left = view.left
        var right = view.right
        val top = view.top
        val bottom = view.bottom

        val headerInset = if ((parent.adapter as GridPagingAdapter).isHeaderPosition(position)) verticalInset else dividerHeight
        val footerInset = if ((parent.adapter as GridPagingAdapter).isLeftEdge(position)) verticalInset else dividerHeight

        if ((parent.adapter as GridPagingAdapter).isEndEdge(position, isRTL)) {
            left -= sideInset
        }

        if ((parent.adapter as GridPagingAdapter).isTopEdge(position, isRTL)) {
            right += sideInset
        }

        // The last item is stretched to the far side of the row. LTR example: a parent 1080 px
        // wide with paddingLeft 36 and sideInset 36 gives right = 1080 - 36 + 36 = 1080.
        if ((parent.adapter as GridPagingAdapter).isLastItem(position)) {
            if (isRTL) {
                left = parent.paddingLeft - sideInset
            } else {
                right = parent.right - parent.left - parent.paddingLeft + sideInset
            }
        }

        return Rect(left, top - headerInset, right, bottom + footerInset)
    }

    /**
     * The child's bounds, widened by sideInset on both sides and lengthened by verticalInset at
     * the bottom only.
     */
    private fun insetBounds(view: View): Rect {
        return Rect(
            view.left - sideInset,
            view.top,
            view.right + sideInset,
            view.bottom + verticalInset
        )
    }
    private fun buildBottomRoundedPath(view: View): Path {
        val rect = insetBounds(view)
        val radii = adjustRadiiForBottom()

        return Path().apply {
            addRoundRect(RectF(rect), radii, Path.Direction.CW)
        }
    }
    /**
     * The pairs are x/y radii for top-left, top-right, bottom-right and bottom-left, so only the
     * bottom corners are rounded.
     */
    private fun adjustRadiiForBottom(): FloatArray {
        return floatArrayOf(
            0f, 0f,
            0f, 0f,
            cornerRadius, cornerRadius,
            cornerRadius, cornerRadius
        )
    }
    private fun buildItemPath(
        parent: RecyclerView,
        position: Int,
        rect: Rect,
        isRTL: Boolean
    ): Path? {
        // Later checks can overwrite earlier ones. In RTL, for example, a first-column item that
        // is also on the right edge gets bottomLeft from the isRightEdge branch.
        val topRadius = if ((parent.adapter as GridPagingAdapter).isLastInRowForLayout(position, isRTL)) cornerRadius else 0f
        var bottomRight = 0f
        var bottomLeft = 0f
        if ((parent.adapter as GridPagingAdapter).isFirstColumn(position)) {
            if (isRTL) {
                bottomRight = cornerRadius
            } else {
                bottomLeft = cornerRadius
            }
        }
        val topLeft = if ((parent.adapter as GridPagingAdapter).isFirstInRowForLayout(position, isRTL)) cornerRadius else 0f
        if ((parent.adapter as GridPagingAdapter).isRightEdge(position)) {
            if (isRTL) {
                bottomLeft = cornerRadius
            } else {
                bottomRight = cornerRadius
            }
        }
        // Null tells onDraw to draw a plain rectangle instead of a path.
        if (topLeft == 0f && topRadius == 0f && bottomRight == 0f && bottomLeft == 0f) {
            return null
        }
        val radii = floatArrayOf(
            topLeft, topLeft,
            topRadius, topRadius,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
        )

        return Path().apply {
            addRoundRect(RectF(rect), radii, Path.Direction.CW)
        }
    }
}
