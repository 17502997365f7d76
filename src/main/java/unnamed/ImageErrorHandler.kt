/*
 * Handles a failed load of an item icon. It logs the error with the position, reports it through
 * the adapter with the app's service id and the tag's string form, and then sets the image view's
 * tag to the icon URL.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class ImageErrorHandler(
    private val position: Int,
    private val adapter: FastAppItemAdapter,
    private val app: IFastApp?,
    private val tag: Any?,
    private val iconUrl: String?,
    private val imageView: HwImageView
) : (String?) -> Unit {

    override fun invoke(errorMessage: String?) {
        Logger.e("FastAppItemAdapter", "setFastApp position :$position imageLoad fail $errorMessage")
        FastAppItemAdapter.invokePicLoadFail(
            adapter = adapter,
            serviceId = app?.serviceId(),
            resource = tag.toString(),
            errorMessage = errorMessage
        )
        // A null or empty URL returns early and leaves the view's tag untouched.
        if (iconUrl.isNullOrEmpty()) {
            Logger.d("FastAppItemAdapter", "iconUrl is null")
            return
        }
        imageView.tag = iconUrl
    }
}
