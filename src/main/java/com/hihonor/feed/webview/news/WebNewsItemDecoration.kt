package com.hihonor.feed.webview.news

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.DensityUtils

/**
 * The web news list's gaps: the last row keeps 76 dp below it, so it can scroll clear of what
 * covers the bottom of the page (the nested list makes the same room by measuring 76 dp taller).
 */
class WebNewsItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val bottomRoom = DensityUtils.dp2px(76f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position == state.itemCount - 1) {
            outRect.bottom = bottomRoom
        }
    }
}
