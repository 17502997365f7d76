/*
 * Shows up to four banner indicator dots, taken from an inflated layout and kept in a pool in
 * fixed order. updateIndicator shows the first count dots, hides the rest, and marks only the dot
 * at index as selected.
 */
package com.hihonor.express.presentation.ui.adapter.banner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.hihonor.express.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AppLogger
import java.util.Collections

class ExpressListBannerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Synchronized list holding the four dots by position; init fills it once.
     */
    private val dotPool: MutableList<HwImageView> = Collections.synchronizedList(mutableListOf())

    init {
        AppLogger.logger.info("BannerIndicator initView")
        val view = inflate(context, R.layout.express_banner_indicator, this)
        val indicatorIv1: HwImageView =
            view.findViewById(R.id.feature_agent_banner_indicator_iv1)
        val indicatorIv2: HwImageView =
            view.findViewById(R.id.feature_agent_banner_indicator_iv2)
        val indicatorIv3: HwImageView =
            view.findViewById(R.id.feature_agent_banner_indicator_iv3)
        val indicatorIv4: HwImageView =
            view.findViewById(R.id.feature_agent_banner_indicator_iv4)
        dotPool.apply {
            add(DEFAULT_DOT_INDEX_0, indicatorIv1)
            add(DEFAULT_DOT_INDEX_1, indicatorIv2)
            add(DEFAULT_DOT_INDEX_2, indicatorIv3)
            add(DEFAULT_DOT_INDEX_3, indicatorIv4)
        }
    }

    fun updateIndicator(index: Int, count: Int) {
        AppLogger.logger.debug("updateIndicator. index=$index, count=$count")
        // A count above 4 still shows only four dots, and an index outside 0..3 leaves none
        // selected; e.g. index 2 with count 3 shows dots 0 to 2 and selects the third.
        for (i in 0 until DEFAULT_DOT_SIZE) {
            val iv = dotPool[i]
            iv.visibility = if (i < count) View.VISIBLE else View.GONE
            iv.isSelected = i == index
        }
    }

    companion object {
        private const val DEFAULT_DOT_SIZE = 4
        private const val DEFAULT_DOT_INDEX_0 = 0
        private const val DEFAULT_DOT_INDEX_1 = 1
        private const val DEFAULT_DOT_INDEX_2 = 2
        private const val DEFAULT_DOT_INDEX_3 = 3
    }
}
