/*
 * Makes a RecyclerView size itself to its content: every item is inflated and measured during
 * onMeasure and the heights are summed. The widest item sets the width when the parent gives no
 * width bound. Each constructor installs a vertical LinearLayoutManager and turns off overscroll.
 */
package com.hihonor.contentcard.myphone.presentation.view.smartspace

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 解决自适应内容宽度时，高度不准的问题
 */
class CustomRecyclerView : RecyclerView {

    /**
     * 最大宽度
     */
    var maxChildWidth = 0

    constructor(context: Context) : super(context) {
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    ) {
        setupLayout()
    }

    fun setupLayout() {
        overScrollMode = OVER_SCROLL_NEVER
        layoutManager = LinearLayoutManager(context)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)

        // maxChildWidth is read before measureContentHeight recomputes it, so an unbounded width
        // uses the widest item from the previous pass.
        val wrapWidth: Int =
            when (MeasureSpec.getMode(widthSpec)) {
                MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthSpec)
                else -> maxChildWidth
            }
        val wrapHeight: Int = measureContentHeight(widthSpec, heightSpec)
        setMeasuredDimension(wrapWidth, wrapHeight)
    }

    /**
     * Creates a new holder for each position without binding it and measures it with this view's
     * own specs; with no adapter it returns 0 and leaves maxChildWidth at 0.
     */
    fun measureContentHeight(widthSpec: Int, heightSpec: Int): Int {
        var totalHeight = 0
        maxChildWidth = 0
        val adapter = adapter ?: return 0
        val itemCount = adapter.getItemCount()
        for (i in 0 until itemCount) {
            val holder = adapter.createViewHolder(
                this,
                adapter.getItemViewType(i)
            )
            val view: View = holder.itemView
            view.measure(widthSpec, heightSpec)
            totalHeight += view.measuredHeight
            if (view.measuredWidth > maxChildWidth) {
                maxChildWidth = view.measuredWidth
            }
        }
        return totalHeight
    }
}
