package unnamed

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

/**
 * Applies the view, the placeholder and error resources, and the listener to one image request.
 */
internal class ImageLoadConfig(
    private val imageView: HwImageView,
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
