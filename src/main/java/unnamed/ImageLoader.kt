/*
 * Declares the image-loading contract and a companion helper that turns one ImageLoadOptions value
 * into a single Glide request. load reads the options in a fixed order: disk cache strategy,
 * placeholder, error and fallback images, size override, cross-fade, thumbnail, then a list of
 * bitmap transforms. Last, it attaches a listener and starts the load into the options' view. The
 * listener only forwards results to the caller's actions and returns false, so Glide still updates
 * the view itself.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

interface ImageLoader {
    fun showImage(source: SourceAnnotation, key: String, url: String, bitmap: Bitmap?)
    fun preloadImages(source: SourceAnnotation, urls: List<String>)
    fun loadBitmap(url: String, cacheKey: String?): Bitmap?

    companion object {
        /**
         * Loads the options' source (callerTag) into their image view through Glide. A failure is
         * handed to the listener's string action, a loaded drawable to its drawable action.
         */
        fun load(options: ImageLoadOptions) {
            // Without a view there is nothing to load into, so the whole request is skipped and no
            // callback fires.
            val view = options.imageView ?: return
            val drawables = options.drawableOptions
            var request = Glide.with(view).load(options.callerTag)
                .skipMemoryCache(options.skipMemoryCache)
                .diskCacheStrategy(
                    when (options.cacheStrategy) {
                        ImageLoadOptions.CacheStrategy.CacheResource -> DiskCacheStrategy.RESOURCE
                        ImageLoadOptions.CacheStrategy.CacheData -> DiskCacheStrategy.DATA
                        ImageLoadOptions.CacheStrategy.CacheNone -> DiskCacheStrategy.NONE
                        ImageLoadOptions.CacheStrategy.CacheAll -> DiskCacheStrategy.ALL
                    }
                )
            // For placeholder, error and fallback alike, a supplied drawable is used; otherwise
            // the resource id is passed on as it stands.
            request = drawables.placeHolderDrawable?.let { request.placeholder(it) }
                ?: request.placeholder(drawables.placeHolderResId)
            request = drawables.errorDrawable?.let { request.error(it) } ?: request.error(drawables.errorResId)
            request = drawables.fallbackDrawable?.let { request.fallback(it) }
                ?: request.fallback(drawables.fallbackResId)
            // Without a size, Glide sizes the image from the target view.
            options.size?.let { request = request.override(it.width, it.height) }
            if (options.fadeIn) {
                request = request.transition(DrawableTransitionOptions.withCrossFade())
            }
            // thumbnail is a size multiplier: 0.25 starts a second request for the same source at
            // a quarter of the size, shown until the full image arrives. A value of 0 or less adds
            // no thumbnail.
            if (options.thumbnail > 0f) {
                request = request.thumbnail(Glide.with(view).load(options.callerTag).sizeMultiplier(options.thumbnail))
            }
            // Transforms run in list order: the type's crop, then circle, grayscale, rounded
            // corners and the caller's own. Example: CenterCrop with isRoundedCorners and radius
            // 12.5 gives CenterCrop then RoundedCorners(12), since toInt truncates.
            val transforms = ArrayList<Transformation<Bitmap>>()
            when (options.transformType) {
                ImageLoadOptions.TransformType.CircleCrop -> transforms.add(CircleCrop())
                ImageLoadOptions.TransformType.CenterCrop -> transforms.add(CenterCrop())
                ImageLoadOptions.TransformType.FitCenter -> transforms.add(FitCenter())
                else -> Unit
            }
            // isCircle adds a CircleCrop even when transformType has already added one.
            if (options.isCircle) transforms.add(CircleCrop())
            if (options.grayscale) transforms.add(GrayscaleTransformation())
            if (options.isRoundedCorners && options.radius > 0f) transforms.add(RoundedCorners(options.radius.toInt()))
            options.transformations?.let { transforms.addAll(it) }
            // transform is called only when at least one transformation was collected.
            if (transforms.isNotEmpty()) {
                request = request.transform(*transforms.toTypedArray())
            }
            val callbacks = options.listenerBuilder
            request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // When Glide supplies no exception, the message names the model instead.
                    callbacks?.stringAction?.invoke(e?.message ?: "load failed: $model")
                    // Returning false lets Glide go on to show the error or fallback image on the
                    // view.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false below means Glide still sets the drawable on the view after
                    // this action runs.
                    callbacks?.drawableAction?.invoke(resource)
                    return false
                }
            }).into(view)
        }
    }
}
