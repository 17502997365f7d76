/*
 * Small app card with the size code "S", showing its apps in a vertical list. After each measure
 * pass, every attached item is resized to half the list's measured height, so two rows fill the
 * list.
 */
package com.hihonor.intelligent.feature.agcard.presentation.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import unnamed.CardInfo4
import unnamed.CardMetaData

class SmallAgCardView @JvmOverloads constructor(
    context: Context,
    cardInfo: CardInfo4? = null,
    cardMetaData: CardMetaData? = null,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseAgCardView(context, cardInfo, cardMetaData, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        layoutAgCardBinding.rvAgCardApps.also { rv ->
            val rvHeight = rv.measuredHeight
            val childCount = rv.childCount
            val childrenSize = rv.children.count()
            // Only logs the empty case, such as before the adapter has bound any items; measuring
            // still goes on.
            if (childCount <= 0 || childrenSize <= 0) {
                Logger.i(
                    STAG,
                    "onMeasure rvHeight ${rvHeight} childCount:${childCount} childrenSize:${childrenSize}"
                )
            }
            rv.children.forEach {
                if (rvHeight > 0) {
                    // shr 1 halves the height: a 301 px list gives each item 150 px. While the
                    // list's height is still 0, item heights are left unchanged.
                    it.layoutParams.height = rvHeight shr 1
                }
            }


        }
    }

    /**
     * A getter rather than a stored field, because the base constructor reads it before this
     * class's fields are set.
     */
    override val itemCardSize: String
        get() = "S"

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }
}
