package com.hihonor.feed.ui.feedvideo

import com.hihonor.feed.R

import recall.n12

object PlaceholderConfigurer : (n12) -> Unit {
    override fun invoke(loadTarget: n12) {
        val placeholderRes = R.drawable.shape_avatar_icon_bg_default
        // The same default drawable is passed to both c0 and U.
        loadTarget.c0(placeholderRes)
        loadTarget.U(placeholderRes)
    }
}
