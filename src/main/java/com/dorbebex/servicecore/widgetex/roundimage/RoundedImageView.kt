package com.dorbebex.servicecore.widgetex.roundimage

import android.content.Context
import android.util.AttributeSet

/**
 * The widget library's rounded image view: the served RoundedImageView (rounded corners, oval,
 * border) under the package that the app's views and bindings name.
 */
open class RoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : com.makeramen.roundedimageview.RoundedImageView(context, attrs, defStyleAttr)
