package com.hihonor.feed.webview.base.nested

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The list under a nested detail page's web content. Subclasses draw its card background, which
 * is built once the list is attached; the column padding insets the items horizontally.
 */
open class NestedBaseRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initBackground()
    }

    open fun initBackground() {}

    open fun refreshColumnPadding(padding: Int) {
        setPadding(padding, paddingTop, padding, paddingBottom)
    }

    /**
     * How far the list has scrolled from its first item: 0 while the first child is at the top.
     */
    fun getFirstChildOffset(): Int = computeVerticalScrollOffset()
}
