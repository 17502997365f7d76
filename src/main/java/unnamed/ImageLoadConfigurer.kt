/*
 * Registers an item's icon-load callbacks on a CallbackHolder. String results go to an
 * ImageErrorHandler built from all six held values, and drawable results go to an
 * ImageLoadSuccessHandler that needs only the position.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class ImageLoadConfigurer(
    private val position: Int,
    private val adapter: FastAppItemAdapter,
    private val app: IFastApp?,
    private val tag: Any?,
    private val iconUrl: String?,
    private val imageView: HwImageView
) : (CallbackHolder) -> Unit {

    override fun invoke(holder: CallbackHolder) {
        holder.setOnStringAction(
            ImageErrorHandler(
                position = position,
                adapter = adapter,
                app = app,
                tag = tag,
                iconUrl = iconUrl,
                imageView = imageView
            )
        )
        holder.setOnDrawableAction(ImageLoadSuccessHandler(position))
    }
}
