package unnamed

/**
 * Highlight counterpart of ImageLoadConfigurer, taking everything from HighLightViewInfo.
 */
class HighlightImageLoadConfigurer(
    private val highLightInfo: HighLightViewInfo,
    private val adapter: FastAppItemAdapter
) : (CallbackHolder) -> Unit {

    override fun invoke(holder: CallbackHolder) {
        holder.setStringAction(
            HighlightImageErrorHandler(
                highLightInfo = highLightInfo,
                adapter = adapter
            )
        )
        holder.setDrawableAction(HighlightImageLoadSuccessHandler(highLightInfo))
    }
}
