/*
 * Configures the title background load with the rounded-corner transform and RGB_565 decoding,
 * which drops alpha and uses 2 bytes per pixel.
 */
package unnamed

import android.graphics.Bitmap

internal class TitleBackgroundLoadConfig(
    private val transformation: RoundedCornersTransform
) : (ImageLoadOptions) -> Unit {
    override fun invoke(options: ImageLoadOptions) {
        options.transformations = arrayOf(transformation)
        options.bitmapConfig = Bitmap.Config.RGB_565
    }
}
