/*
 * Each call returns MainPager's fixed person floor layout cast to FrameLayout, and throws while
 * that field is still null.
 */
package com.hihonor.intelligent.feature.mainpage.presentation

import android.widget.FrameLayout
import com.hihonor.servicecore.utils.Logger

class BigPersonContainerCallback(
    private val pager: MainPager,
) : () -> FrameLayout {

    override fun invoke(): FrameLayout {
        Logger.d("MainPager", "get big person container")
        return pager.mFixedPersonFloorLayout as FrameLayout
    }
}
