/*
 * Returns MainPager's view pager cast to HwViewPager on each call, throwing while that field is
 * still null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwviewpager.widget.HwViewPager

class ViewPagerCallback(
    private val pager: MainPager,
) : () -> HwViewPager {

    override fun invoke(): HwViewPager {
        Logger.d("MainPager", "get ViewPager")
        return pager.mMainViewPager as HwViewPager
    }
}
