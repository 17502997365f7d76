/*
 * Answers blur-pattern callbacks by adjusting the activity's recycler view and web container
 * padding itself, and reports zero content height and scroll offset.
 */
package com.hihonor.feed.ui.weather.nested

import com.hihonor.uikit.hnblurbasepattern.widget.HnWebViewBlurCallBack
import unnamed.BaseWeatherBinding

class BlurPaddingCallback(
    private val binding: BaseWeatherBinding,
    private val activity: NestedWeatherDetailActivity
) :
    HnWebViewBlurCallBack {
    /**
     * The passed insets are ignored: the recycler loses its top padding and takes the activity's
     * bottom padding, while the web container loses only its bottom padding.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        binding.recyclerView.setPadding(
            binding.recyclerView.paddingLeft, 0,
            binding.recyclerView.paddingRight,
            activity.getRecyclerBottomPadding()
        )
        binding.webContainer.setPadding(
            binding.webContainer.paddingLeft,
            binding.webContainer.paddingTop,
            binding.webContainer.paddingRight,
            0
        )
    }

    override fun getContentHeight(): Int {
        return 0
    }

    override fun getScrollY(): Int {
        return 0
    }
}
