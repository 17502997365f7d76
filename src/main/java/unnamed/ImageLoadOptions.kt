/*
 * Collects the settings for one image load in a mutable holder, which the adapter fills in through
 * a configuration block passed to ImageLoadHelper.loadImage. Most settings are plain vars with
 * defaults. The model falls back to the target view when none is set. The placeholder, error and
 * fallback drawables are gathered into a DrawableOptions value that starts as a shared default and
 * is replaced by a fresh copy each time one of the drawable setters runs. Callbacks are gathered
 * by configureListener, which runs a receiver lambda on a new CallbackHolder.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Transformation
import android.widget.ImageView

class ImageLoadOptions {
    // Falls back to the target view when no explicit model was set.
    var model: Any? = null
        get() = field ?: imageView
    var imageView: ImageView? = null
    var callerTag: Any? = null

    /**
     * Starts out pointing at the shared DEFAULT, and the drawable setters below replace it.
     * Assigning it directly leaves the backing fields of placeholderRes, errorRes and the other
     * drawable setters out of step with it.
     */
    var drawableOptions: DrawableOptions = DrawableOptions.DEFAULT

    data class DrawableOptions(
        @DrawableRes var placeHolderResId: Int = 0,
        var placeHolderDrawable: Drawable? = null,
        @DrawableRes var errorResId: Int = 0,
        var errorDrawable: Drawable? = null,
        @DrawableRes var fallbackResId: Int = 0,
        var fallbackDrawable: Drawable? = null
    ) {
        companion object {
            /**
             * A single mutable instance shared by every ImageLoadOptions whose drawableOptions was
             * never replaced, so writing its fields would change all of them.
             */
            val DEFAULT = DrawableOptions()
        }
    }

    var transformations: Array<Transformation<Bitmap>>? = null
    var listenerBuilder: CallbackHolder? = null

    var size: ImageSize? = null
    class ImageSize(val width: Int, val height: Int)

    var enabled: Boolean = false
    var looping: Boolean = false
    var muted: Boolean = false
    var fadeIn: Boolean = false
    var mirror: Boolean = false
    var grayscale: Boolean = false
    var invert: Boolean = false
    var invertColors: Boolean = false

    var radius: Float = 0f
    var blurEnabled: Boolean = false
    var blurRadius: Int = 25
    var blurSampling: Int = 4
    var borderWidth: Int = 0
    @ColorInt var borderColor: Int = 0
    @ColorInt var overlayColor: Int = 0

    var bitmapConfig: Bitmap.Config? = null
    /**
     * Defaults to CacheAll. The subclasses are stateless objects, so a when over the sealed class
     * covers every case without an else branch.
     */
    var cacheStrategy: CacheStrategy = CacheStrategy.CacheAll
    sealed class CacheStrategy {
        object CacheResource : CacheStrategy()
        object CacheData : CacheStrategy()
        object CacheNone : CacheStrategy()
        object CacheAll : CacheStrategy()
    }

    var skipMemoryCache: Boolean = false
    var thumbnail: Float = 0f
    var thumbnailUrl: Any? = null
    var isCircle: Boolean = false
    var isFitCenter: Boolean = false
    var isLossless: Boolean = false
    var isRoundedCorners: Boolean = false
    @ColorInt var bgRoundColor: Int = 0

    var retryCount: Int = 0
    var payload: Any? = null

    var transformType: TransformType = TransformType.FitCenter
    sealed class TransformType {
        object FitCenter : TransformType()
        object CircleCrop : TransformType()
        object CenterCrop : TransformType()
        object Blur : TransformType()
        object NoTransform : TransformType()
    }

    var cornerType: CornerType = CornerType.ALL
    enum class CornerType {
        ALL, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
        TOP, BOTTOM, LEFT, RIGHT, OTHER_TOP_LEFT, OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT,
        DIAGONAL_FROM_TOP_LEFT, DIAGONAL_FROM_TOP_RIGHT
    }

    var onLoadResult: ((Boolean, Int, Long, Long) -> Unit)? = null
    /**
     * Runs the block with a new CallbackHolder as receiver and stores the result, so a second call
     * replaces the earlier callbacks rather than adding to them.
     */
    fun configureListener(listener: CallbackHolder.() -> Unit) {
        val callbackBuilder = CallbackHolder().apply(listener)
        listenerBuilder = callbackBuilder
    }

    // Each drawable setter changes a copy so the shared DEFAULT options stay untouched.
    @get:DrawableRes
    @setparam:DrawableRes
    var placeholderRes: Int = 0
        set(value) {
            // The data class copy carries over every field, so values from earlier setters
            // survive; for example, setting placeholderRes and then errorRes leaves both in the
            // final copy.
            drawableOptions = drawableOptions.copy().apply { placeHolderResId = value }
            field = value
        }

    var placeholderDrawable: Drawable? = null
        set(value) {
            drawableOptions = drawableOptions.copy().apply { placeHolderDrawable = value }
            field = value
        }

    @get:DrawableRes
    @setparam:DrawableRes
    var errorRes: Int = 0
        set(value) {
            drawableOptions = drawableOptions.copy().apply { errorResId = value }
            field = value
        }

    var errorDrawable: Drawable? = null
        set(value) {
            drawableOptions = drawableOptions.copy().apply { errorDrawable = value }
            field = value
        }

    @get:DrawableRes
    @setparam:DrawableRes
    var fallbackRes: Int = 0
        set(value) {
            drawableOptions = drawableOptions.copy().apply { fallbackResId = value }
            field = value
        }

    var fallbackDrawable: Drawable? = null
        set(value) {
            drawableOptions = drawableOptions.copy().apply { fallbackDrawable = value }
            field = value
        }
}
