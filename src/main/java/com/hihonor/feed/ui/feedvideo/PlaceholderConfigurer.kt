package com.hihonor.feed.ui.feedvideo

import com.bumptech.glide.request.RequestOptions
import com.hihonor.feed.R

object PlaceholderConfigurer : (RequestOptions) -> Unit {
    override fun invoke(loadTarget: RequestOptions) {
        val placeholderRes = R.drawable.shape_avatar_icon_bg_default
        // The same default drawable is passed to both placeholder and error.
        loadTarget.placeholder(placeholderRes)
        loadTarget.error(placeholderRes)
    }
}
