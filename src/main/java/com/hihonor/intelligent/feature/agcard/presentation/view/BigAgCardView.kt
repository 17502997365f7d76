/*
 * Large app card with the size code "M", which gives it the big background and the 8 dp no-data
 * margin from the base. It lays out the apps in a four-column grid.
 */
package com.hihonor.intelligent.feature.agcard.presentation.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.CardInfo4
import unnamed.CardMetaData

class BigAgCardView @JvmOverloads constructor(
    context: Context,
    cardInfo: CardInfo4? = null,
    cardMetaData: CardMetaData? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAgCardView(context, cardInfo, cardMetaData, attrs, defStyleAttr) {

    /**
     * A getter rather than a stored field, because the base constructor reads it before this
     * class's fields are set.
     */
    override val itemCardSize: String
        get() = "M"

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 4)
    }

    companion object
}
