/*
 * Fills in image load options for an avatar: the target view, an optional transformation, one
 * default shape used as both placeholder and error image, and an optional listener.
 */
package com.hihonor.feed.ui.calendar.nested

import android.graphics.Bitmap
import com.hihonor.feed.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AvatarTransformation
import unnamed.CallbackHolder
import unnamed.ContextTransformation
import unnamed.ImageLoadOptions
import unnamed.SystemUiHelper

internal class AvatarImageLoader(view: HwImageView, transformation: AvatarTransformation?, listener: ((CallbackHolder) -> Unit)?) : (ImageLoadOptions) -> Unit
{
    private val view: HwImageView = view

    private val transformation: AvatarTransformation? = transformation

    private val listener: ((CallbackHolder) -> Unit)? = listener

    override fun invoke(options: ImageLoadOptions)
    {
        options.model = view
        if (null != transformation)
        {
            options.transformations = arrayOf<ContextTransformation>(transformation)
        }
        options.placeholderRes = R.drawable.shape_avatar_icon_bg_default
        options.errorRes = R.drawable.shape_avatar_icon_bg_default
        // Loading is turned off when the helper reports an old API.
        options.enabled = !SystemUiHelper.isOldApi
        // RGB_565 stores each pixel in two bytes instead of four and has no alpha channel.
        options.bitmapConfig = Bitmap.Config.RGB_565
        if (null != listener)
        {
            options.configureListener(listener)
        }
    }
}
