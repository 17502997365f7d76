/*
 * Registers the highlight icon's load callbacks on a CallbackHolder: string results go to the
 * failure handler and drawable results go to the success handler, and both are bound to the same
 * view info.
 */
package unnamed

class HighlightImageLoadConfigurer(
    private val highLightInfo: HighLightViewInfo,
    private val adapter: FastAppItemAdapter
) : (CallbackHolder) -> Unit {

    override fun invoke(holder: CallbackHolder) {
        holder.setOnStringAction(
            HighlightImageErrorHandler(
                highLightInfo = highLightInfo,
                adapter = adapter
            )
        )
        holder.setOnDrawableAction(HighlightImageLoadSuccessHandler(highLightInfo))
    }
}
