package unnamed

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.load.Transformation

/** A bitmap transformation as the feed's image loads take it (NormalViewHolder, the ad covers). */
typealias ImageTransformation = Transformation<Bitmap>

/**
 * The feed holders' image load: [loadImage] on the view with the model, the caller's block
 * setting the request's options (placeholder, size, transformations, listener) on it.
 */
object ImageLoadHelper {
    fun loadImage(imageView: ImageView, model: Any?, block: ImageLoadOptions.() -> Unit) {
        imageView.loadImage(model) { it.block() }
    }
}
