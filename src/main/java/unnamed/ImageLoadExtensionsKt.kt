/*
 * Extension functions that turn call arguments into an ImageLoadOptions object and hand it to
 * ImageLoader.load, plus a helper that resets a view. loadImageWithPlaceholder fills a few
 * arguments and delegates to loadWithOptions, which copies every parameter onto the options one by
 * one. loadImage installs a logging listener and lets the caller adjust the options last. clear
 * undoes a load by dropping the drawable, removing the view's stored target tag and clearing the
 * view through Glide.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.hihonor.servicecore.image.R
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwimageview.widget.HwImageView
import unnamed.ImageLoadOptions.CacheStrategy
import unnamed.ImageLoadOptions.CornerType
import android.widget.ImageView
import unnamed.ImageLoadOptions.DrawableOptions
import unnamed.ImageLoadOptions.ImageSize
import unnamed.ImageLoadOptions.TransformType

/**
 * Stores the tag as callerTag and installs a listener that logs every string message it receives
 * together with that tag.
 */
fun ImageView.loadImage(tag: Any?, requestListener: ((ImageLoadOptions) -> Unit)? = null) {
    val options = ImageLoadOptions()
    options.callerTag = tag
    options.imageView = this
    options.configureListener {
        setOnStringAction {
            Log.e(
                "LoadImage",
                "res : " + tag + ",msg: " + it
            )
        }
    }
    // Runs after the defaults are set, so the caller's lambda can override any of them before the
    // load starts.
    requestListener?.invoke(options)
    ImageLoader.load(options)
}

/**
 * Several parameters land in fields with other names: diskCacheStrategy goes to transformType,
 * priority to cacheStrategy, isCrossFade to fadeIn, isAnim to looping, load to callerTag and with
 * to model. transformation has no default and must always be passed.
 */
fun HwImageView.loadWithOptions(
    load: Any?,
    with: Any? = this@loadWithOptions,
    @DrawableRes placeHolderResId: Int = DrawableOptions.DEFAULT.placeHolderResId,
    placeHolderDrawable: Drawable? = DrawableOptions.DEFAULT.placeHolderDrawable,
    @DrawableRes errorResId: Int = DrawableOptions.DEFAULT.errorResId,
    errorDrawable: Drawable? = DrawableOptions.DEFAULT.errorDrawable,
    @DrawableRes fallbackResId: Int = DrawableOptions.DEFAULT.fallbackResId,
    fallbackDrawable: Drawable? = DrawableOptions.DEFAULT.fallbackDrawable,
    skipMemoryCache: Boolean = false,
    diskCacheStrategy: TransformType = TransformType.CircleCrop,
    priority: CacheStrategy = CacheStrategy.CacheAll,
    thumbnail: Float = 0F,
    thumbnailUrl: Any? = null,
    size: ImageSize? = null,
    isAnim: Boolean = true,
    isCrossFade: Boolean = false,
    isCircle: Boolean = false,
    isGray: Boolean = false,
    isFitCenter: Boolean = false,
    format: Bitmap.Config? = null,
    borderWidth: Int = 0,
    borderColor: Int = 0,
    bgRoundColor: Int = 0,
    isBlur: Boolean = false,
    blurRadius: Int = 25,
    blurSampling: Int = 4,
    isRoundedCorners: Boolean = false,
    roundRadius: Int = 0,
    cornerType: CornerType = CornerType.ALL,
    transformation: Array<Transformation<Bitmap>>,
    onProgressListener: ((isReady: Boolean, retry: Int, current: Long, total: Long) -> Unit)? = null,
    requestListener: ((CallbackHolder) -> Unit)? = null
) {
    val options = ImageLoadOptions()
    options.callerTag = load
    options.imageView = this@loadWithOptions
    // Unless the caller passes with, the model defaults to this view itself.
    options.model = with
    options.placeholderRes = placeHolderResId
    options.placeholderDrawable = placeHolderDrawable
    options.errorRes = errorResId
    options.errorDrawable = errorDrawable
    options.fallbackRes = fallbackResId
    options.fallbackDrawable = fallbackDrawable
    options.fadeIn = isCrossFade
    options.skipMemoryCache = skipMemoryCache
    options.looping = isAnim
    options.transformType = diskCacheStrategy
    options.cacheStrategy = priority
    options.thumbnail = thumbnail
    options.thumbnailUrl = thumbnailUrl
    options.size = size
    options.isCircle = isCircle
    options.grayscale = isGray
    options.isFitCenter = isFitCenter
    options.isLossless = isFitCenter
    options.bitmapConfig = format
    options.borderWidth = borderWidth
    options.borderColor = borderColor
    options.bgRoundColor = bgRoundColor
    options.blurEnabled = isBlur
    options.blurRadius = blurRadius
    options.blurSampling = blurSampling
    options.isRoundedCorners = isRoundedCorners
    // The integer radius is widened to a Float, so 12 becomes 12.0f.
    options.radius = roundRadius.toFloat()
    options.cornerType = cornerType
    options.transformations = transformation
    options.onLoadResult = onProgressListener
    // With a null requestListener no listener is configured for the load.
    if (requestListener != null) {
        options.configureListener(requestListener)
    }
    ImageLoader.load(options)
}

/**
 * The url becomes load, which is stored as callerTag. errorResId defaults to the placeholder, so
 * leaving it out shows the same drawable on error. No transformations are applied.
 */
fun HwImageView.loadImageWithPlaceholder(
    url: String?,
    @RawRes @DrawableRes placeholderResId: Int = DrawableOptions.DEFAULT.placeHolderResId,
    @RawRes @DrawableRes errorResId: Int = placeholderResId,
    requestListener: ((CallbackHolder) -> Unit)? = null
) {
    loadWithOptions(
        load = url,
        placeHolderResId = placeholderResId,
        errorResId = errorResId,
        transformation = arrayOf(),
        requestListener = requestListener
    )
}

fun HwImageView.clear() {
    this.setImageDrawable(null)
    // Removes the object stored under glide_custom_view_target_tag before Glide clears the view
    // using the global context.
    this.setTag(R.id.glide_custom_view_target_tag, null)
    Glide.with(serviceCoreGlobalContext).clear(this);
}
