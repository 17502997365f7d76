/*
 * Handles a failed load of the highlight icon. It logs the error with the item position, reports
 * it through the adapter with the service id and load resource, and then stores the app's icon URL
 * as the highlight icon view's tag.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class HighlightImageErrorHandler(
    private val highLightInfo: HighLightViewInfo,
    private val adapter: FastAppItemAdapter
) : (String?) -> Unit {

    override fun invoke(errorMessage: String?) {
        Logger.e(
            "FastAppItemAdapter",
            "setFastApp position :${highLightInfo.position} imageLoad fail $errorMessage"
        )
        FastAppItemAdapter.invokePicLoadFail(
            adapter = adapter,
            serviceId = highLightInfo.data?.serviceId(),
            resource = highLightInfo.loadResource.toString(),
            errorMessage = errorMessage
        )
        val iconUrl = highLightInfo.data?.icon()
        // A null or empty URL, which includes the case where data is null, returns early and
        // leaves the tag unchanged.
        if (iconUrl.isNullOrEmpty()) {
            Logger.d("FastAppItemAdapter", "iconUrl is null")
            return
        }
        highLightInfo.needHighLightIcon.tag = iconUrl
    }
}
