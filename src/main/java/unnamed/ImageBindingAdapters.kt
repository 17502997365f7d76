/*
 * Binds the url attribute on an ImageView. A blank url shows the error drawable, and any other url
 * goes through loadImage with placeholder, error, circle and corner options.
 */
@file:JvmName("ImageBindingAdapters")

package unnamed

import android.graphics.drawable.Drawable

import androidx.databinding.BindingAdapter

import android.widget.ImageView

/**
 * DataBinding 适配器，用于将图片地址加载到 ImageView（HwImageView、圆角图）上。
 */
@BindingAdapter(value = ["url", "error", "placeholder", "circleCrop", "roundedCorners", "roundRadius"], requireAll = false)
fun bindImage(
    imageView: ImageView,
    url: String?,
    errorDrawable: Drawable?,
    placeholderDrawable: Drawable?,
    isCircleCrop: Boolean,
    isRoundedCorners: Boolean,
    roundRadius: Float,
) {
    // A null or blank url never reaches loadImage. Without an error drawable, the view keeps
    // whatever image it already shows.
    if (url.isNullOrBlank()) {
        errorDrawable?.let {
            imageView.setImageDrawable (it)
        }
        return
    }
    imageView.loadImage(url) { options ->
        options.drawableOptions = ImageLoadOptions.DrawableOptions(
            placeHolderDrawable = placeholderDrawable,
            errorDrawable = errorDrawable
        )
        options.isCircle = isCircleCrop
        options.isRoundedCorners = isRoundedCorners
        options.radius = roundRadius
    }
}
