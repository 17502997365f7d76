/*
 * Fills the image loader's options with the target view, the placeholder and error drawables and
 * the callback hook that callers supply.
 */
package unnamed

import android.widget.ImageView

internal class ImageLoadConfig(
    private val imageView: ImageView,
    private val placeholderRes: Int,
    private val errorRes: Int,
    private val listener: (CallbackHolder) -> Unit
) : (ImageLoadOptions) -> Unit {
    override fun invoke(options: ImageLoadOptions) {
        options.model = imageView
        options.placeholderRes = placeholderRes
        options.errorRes = errorRes
        options.configureListener(listener)
    }
}
