package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.hihonor.servicecore.image.R
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import com.hihonor.uikit.hwimageview.widget.HwImageView
import unnamed.ImageLoadOptions.CacheStrategy
import unnamed.ImageLoadOptions.CornerType
import unnamed.ImageLoadOptions.DrawableOptions
import unnamed.ImageLoadOptions.ImageSize
import unnamed.ImageLoadOptions.TransformType

/**
 * Loads tag as the image source and installs a listener that logs errors. The caller's block runs
 * after that, so its settings are applied last.
 */
fun HwImageView.loadImage(tag: Any?, requestListener: ((ImageLoadOptions) -> Unit)? = null) {
    val options = ImageLoadOptions()
    options.tag = tag
    options.imageView = this
    options.requestListener {
        setErrorListener {
            Log.e(
                "LoadImage",
                "res : " + tag + ",msg: " + it
            )
        }
    }
    requestListener?.invoke(options)
    ImageLoader.load(options)
}

/**
 * Copies every argument into a fresh ImageLoadOptions. load becomes the tag and with becomes the
 * model, defaulting to this view. transformation has no default, so callers pass an array, which
 * may be empty.
 */
fun HwImageView.loadWithOptions(
    load: Any?,
    with: Any? = this@loadWithOptions,
    @DrawableRes placeHolderResId: Int = DrawableOptions.default.placeholderRes,
    placeHolderDrawable: Drawable? = DrawableOptions.default.placeholderDrawable,
    @DrawableRes errorResId: Int = DrawableOptions.default.errorRes,
    errorDrawable: Drawable? = DrawableOptions.default.errorDrawable,
    @DrawableRes fallbackResId: Int = DrawableOptions.default.fallbackRes,
    fallbackDrawable: Drawable? = DrawableOptions.default.fallbackDrawable,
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
    centerCrop: Boolean = false,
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
    transformation: Array<ContextTransformation<Bitmap>>,
    onProgressListener: ((isReady: Boolean, retry: Int, current: Long, total: Long) -> Unit)? = null,
    requestListener: ((ImageLoadRequest) -> Unit)? = null
) {
    val options = ImageLoadOptions()
    options.tag = load
    options.imageView = this@loadWithOptions
    options.model = with
    options.placeHolderResId = placeHolderResId
    options.placeholderDrawable = placeHolderDrawable
    options.errorResId = errorResId
    options.errorDrawable = errorDrawable
    options.fallbackResId = fallbackResId
    options.fallbackDrawable = fallbackDrawable
    options.isCrossFade = isCrossFade
    options.skipMemoryCache = skipMemoryCache
    // isAnim is stored as looping and is true by default.
    options.looping = isAnim
    options.diskCacheStrategy = diskCacheStrategy
    options.priority = priority
    options.thumbnail = thumbnail
    options.thumbnailUrl = thumbnailUrl
    options.size = size
    options.isCircle = isCircle
    options.isGray = isGray
    options.isFitCenter = centerCrop
    options.isLossless = isFitCenter
    options.format = format
    options.borderWidth = borderWidth
    options.borderColor = borderColor
    options.bgRoundColor = bgRoundColor
    options.isBlur = isBlur
    options.blurRadius = blurRadius
    options.blurSampling = blurSampling
    options.isRoundedCorners = isRoundedCorners
    options.roundRadius = roundRadius
    options.cornerType = cornerType
    options.transformation = transformation
    options.onProgressListener = onProgressListener
    // When no listener is given, the options' listener is left untouched.
    if (requestListener != null) {
        options.requestListener(requestListener)
    }
    ImageLoader.load(options)
}

/**
 * errorResId defaults to the placeholder, so a failed load shows the same image. Everything else
 * uses loadWithOptions defaults with no transformations.
 */
fun HwImageView.loadImageWithPlaceholder(
    url: String?,
    @RawRes @DrawableRes placeholderResId: Int = DrawableOptions.default.placeholderRes,
    @RawRes @DrawableRes errorResId: Int = placeholderResId,
    requestListener: ((ImageLoadRequest) -> Unit)? = null
) {
    loadWithOptions(
        load = url,
        placeHolderResId = placeholderResId,
        errorResId = errorResId,
        transformation = arrayOf(),
        requestListener = requestListener
    )
}

/**
 * Empties the view and removes the value under glide_custom_view_target_tag, then asks Glide,
 * through the global context rather than the view's context, to clear the view.
 */
fun HwImageView.clear() {
    this.setImageDrawable(null)
    this.setTag(R.id.glide_custom_view_target_tag, null)
    Glide.with(serviceCoreGlobalContext).clear(this);
}
