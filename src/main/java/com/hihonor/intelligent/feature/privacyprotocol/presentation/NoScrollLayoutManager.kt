/*
 * Arranges RecyclerView items as a linear list but refuses vertical scrolling.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A [LinearLayoutManager] that never scrolls vertically.
 */
class NoScrollLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1,
    defStyleRes: Int = -1
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false makes RecyclerView ignore vertical scroll requests.
     */
    override fun canScrollVertically() = false
}
