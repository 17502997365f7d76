package com.hihonor.intelligent.feature.memory.view.feedback

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.hihonor.hiboard.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwtoggle.widget.HwToggleButton

/**
 * Flow layout that places toggle-button tags in rows and wraps them onto new lines.
 */
class MemoryFlowLayout : ViewGroup {
    private val itemSpacing: Int = resources.getDimensionPixelSize(R.dimen.ui_8_dip)
    private var cancelable: Boolean = true
    private var checkedMode:Int = 1
    /**
     * This holds the checked items. It is a hash set, so items that are equal by equals() take one
     * slot.
     */
    val selects: MutableSet<SelectableItem> = hashSetOf()
    private val childRects = mutableListOf<Rect>()
    private var hasWrapped: Boolean = false
    private var adapter: Adapter<*>? = null

    private var onTagClickListener: OnTagClickListener? = null
    private var onTagSelectListener: OnTagSelectListener? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    interface SelectableItem {
        val isChecked: Boolean
        fun setChecked(checked: Boolean)
    }

    abstract class Adapter<VH : ViewHolder> {
        /**
         * Get full data source
         */
        abstract fun getItems(): List<SelectableItem>

        /**
         * Create ViewHolder
         */
        abstract fun createViewHolder(parent: ViewGroup?): VH

        /**
         * Bind data
         * @param holder ViewHolder
         * @param position data position
         */
        abstract fun bindViewHolder(holder: VH, position: Int)
    }

    abstract class ViewHolder(val itemView: View) {
        abstract fun getToggleButton(): HwToggleButton
    }

    /**
     * This rebuilds every child and the selection from the adapter. Child i is always the view for
     * item i, and uncheckAll relies on that.
     */
    fun <T : ViewHolder> setAdapter(adapter: Adapter<T>) {
        Logger.i(TAG, "setAdapter start")
        removeAllViews()
        selects.clear()
        this.adapter = adapter
        val items = adapter.getItems()
        items.size.let { size ->
            for (i in 0 until size) {
                val checkAble = items[i]
                val holder: T = adapter.createViewHolder(this)
                adapter.bindViewHolder(holder, i)
                addView(holder.itemView)

                if (checkAble.isChecked) {
                    selects.add(checkAble)
                }
                val toggleButton = holder.getToggleButton()
                toggleButton.isChecked = checkAble.isChecked
                // Each listener captures its own index and item.
                val position = i
                toggleButton.setOnClickListener {
                    onItemClick(toggleButton, checkAble, position)
                }
            }
        }
    }

    fun uncheckAll() {
        // This pairs item index with child index and finds each toggle by id.
        adapter?.getItems()?.forEachIndexed { index, checkAble ->
            checkAble.setChecked(false)
            getChildAt(index)?.findViewById<HwToggleButton>(
                com.hihonor.hiboard.feature_memory.R.id.tv_feedback_item
            )?.isChecked = false
        }
    }

    /**
     * Only modes 0 and 1 are handled. Any other value makes clicks do nothing.
     */
    fun onItemClick(toggleButton: HwToggleButton, checkAble: SelectableItem, position: Int) {
        when (checkedMode) {
            CHECKED_MODE_NONE -> {
                onTagClickListener?.onTagClick(this, toggleButton, position)
            }

            CHECKED_MODE_SINGLE -> {
                // When tags can't be deselected, a click on the selected tag keeps it selected,
                // but both listeners still fire.
                if (!cancelable && checkAble in selects) {
                    toggleButton.isChecked = true
                    onTagClickListener?.onTagClick(this, toggleButton, position)
                    onTagSelectListener?.onTagSelect(this, selects)
                    return
                }

                // After this block, selects holds at most one item. A checked tag is deselected
                // and leaves selects empty. Otherwise every tag is unchecked and only this one is
                // selected.
                selects.clear()
                if (checkAble.isChecked) {
                    checkAble.setChecked(false)
                } else {
                    uncheckAll()
                    checkAble.setChecked(true)
                    selects.add(checkAble)
                }

                // This keeps the button's visual state in line with the item state.
                toggleButton.isChecked = checkAble.isChecked
                onTagClickListener?.onTagClick(this, toggleButton, position)
                onTagSelectListener?.onTagSelect(this, selects)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        Logger.d(TAG, "onMeasure start")
        // Both layout functions append to childRects and set hasWrapped, so these are reset on
        // every measure pass.
        hasWrapped = false
        childRects.clear()
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val heightModel = MeasureSpec.getMode(heightMeasureSpec)
        // The returned array is [height, width].
        val rect = if (isRTL()) {
            layoutRightToLeft(widthSize)
        } else {
            layoutLeftToRight(widthSize)
        }
        val resultWidth = if (widthModel == MeasureSpec.EXACTLY) {
            widthSize
        } else {
            rect[1]
        }
        val resultHeight = if (heightModel == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            rect[0]
        }
        if (isRTL() && resultWidth != widthSize) {
            childRects.forEach { it.offset(resultWidth - widthSize, 0) }
        }
        setMeasuredDimension(resultWidth, resultHeight)
        Logger.d(TAG, "onMeasure end")
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        Logger.d(TAG, "onLayout")
        // The min keeps a stale or short childRects from indexing out of range.
        val count = Math.min(
            childCount, childRects.size
        )
        for (i in 0 until count) {
            val child = getChildAt(i)
            val rect = childRects[i]
            child?.layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    //  The logic of this function is to start layout from the left top. When the maximum width is
    //  reached, the rest is automatically laid out in the next line below.
    fun layoutLeftToRight(widthSize: Int): IntArray {
        //  Current position, starting at the padding
        var pl = paddingLeft
        var pt = paddingTop
        // Height of the current line
        var lh = 0
        // Resulting width
        var rw: Int

        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i) ?: continue
            // When a child's params are not margin params, a copy is used with zero margins.
            val params = child.layoutParams as? MarginLayoutParams
                ?: MarginLayoutParams(child.layoutParams)

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childHorizontalMargins = params.leftMargin + childWidth + params.rightMargin
            val childVerticalMargins = params.topMargin + childHeight + params.bottomMargin

            val rawCLW = pl + childHorizontalMargins

            // Example: widthSize 300, paddingRight 16, pl 200, child box 100 gives 200 + 100 + 16
            // = 316 > 300, so the child moves to a new line.
            if (rawCLW + paddingRight > widthSize) {
                // itemSpacing is added only between lines. Within a line, children are separated
                // only by their margins.
                pt += lh + itemSpacing
                //  Start a new line at the left padding, its height starts with this child
                pl = paddingLeft
                hasWrapped = true
                lh = childVerticalMargins
            }

            //  The line is as tall as its tallest child
            lh = lh.coerceAtLeast(childVerticalMargins)

            val left = params.leftMargin + pl
            val top = params.topMargin + pt
            //  Advance past this child
            pl += childHorizontalMargins
            val right = pl - params.rightMargin
            val bottom = pt + childVerticalMargins - params.bottomMargin

            childRects.add(Rect(left, top, right, bottom))
        }
        //  Total width includes the width of all child views
        rw = pl + paddingRight

        // Once any child has wrapped, the reported width is the full available width.
        rw = if (hasWrapped) {
            widthSize
        } else {
            rw
        }
        //  During layout, the pt is the top of the current line, so adding the height of the
        //  current line gives the total height, finally adding padding
        val rh = pt + lh + paddingBottom
        return intArrayOf(rh, rw)
    }

    //  The logic of this function is to start layout from the right top. When the maximum width is
    // reached, the rest is automatically laid out in the next line below.
    fun layoutRightToLeft(widthSize: Int): IntArray {
        // Top of the current line
        var pt = paddingTop
        // Height of the current line
        var lh = 0
        // Resulting width
        var rw: Int
        // Right edge for the next child, starting inside the right padding
        var pl: Int = widthSize - paddingRight

        val count = childCount

        for (i in 0 until count) {
            val child = getChildAt(i) ?: continue
            val params = child.layoutParams as? MarginLayoutParams
                ?: MarginLayoutParams(child.layoutParams)

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childHorizontalMargins = params.leftMargin + childWidth + params.rightMargin
            val childVerticalMargins = params.topMargin + childHeight + params.bottomMargin

            // pl is the right edge for the next child. A negative value means the child would not
            // fit on this line.
            val rawLW = pl - childHorizontalMargins - paddingLeft

            // Wrap when the child no longer fits
            if (rawLW < 0) {
                // Add previous height + spacing as the starting position for the next line
                pt += lh + itemSpacing
                // Start the new line at the right edge, its height starts with this child
                pl = widthSize - paddingRight
                hasWrapped = true
                lh = childVerticalMargins
            }
            //  The line is as tall as its tallest child
            lh = lh.coerceAtLeast(childVerticalMargins)

            // Calculate child view position parameters
            val left = pl - childHorizontalMargins + params.leftMargin
            val top = params.topMargin + pt
            val right = pl - params.rightMargin
            val bottom = pt + childVerticalMargins - params.bottomMargin

            childRects.add(Rect(left, top, right, bottom))
            // This moves the right edge left by the child's full margin box.
            pl -= childHorizontalMargins
        }
        // Final width
        rw = widthSize - pl + paddingLeft

        // Adjust width if wrapped
        rw = if (hasWrapped) {
            widthSize
        } else {
            rw
        }

        // Final height
        val rh = pt + lh + paddingBottom
        return intArrayOf(rh, rw)
    }

    /**
     * Creates margin layout params so that child margins are taken into account
     * @param attrs AttributeSet
     * @return MarginLayoutParams
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        // Children inflated from XML get MarginLayoutParams here, so the layout passes can read
        // their margins.
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Set the listener for user selection or deselection of tags
     * @param listener OnTagSelectListener
     */
    fun setOnTagSelectListener(listener: OnTagSelectListener?) {
        this.onTagSelectListener = listener
    }

    /**
     * Can the tags selected by the user be deselected again
     * @param cancelable
     */
    fun setTagCancelable(cancelable: Boolean) {
        this.cancelable = cancelable
    }

    /**
     * Set the monitoring listener for user tag clicks
     * @param listener OnTagClickListener
     */
    fun setOnTagClickListener(listener: OnTagClickListener?) {
        this.onTagClickListener = listener
    }

    /**
     * Tag click listener
     */
    interface OnTagClickListener {
        fun onTagClick(parent: MemoryFlowLayout?, view: View?, position: Int)
    }

    /**
     * Listener for tag selection
     */
    interface OnTagSelectListener {
        fun onTagSelect(parent: MemoryFlowLayout?, selectedList: Set<SelectableItem>)
    }

    /**
     * Set tag selection mode: no selection or single selection
     * @param checkedMode selection mode
     */
    fun setTagCheckedMode(checkedMode: Int) {
        // 0 means click only and 1 means single selection. The default is 1.
        this.checkedMode = checkedMode
    }

    companion object {
        private const val TAG = "AiSoFlowLayout"
        private const val CHECKED_MODE_NONE = 0
        private const val CHECKED_MODE_SINGLE = 1
    }
}
