/*
 * A drawable callback for a successful highlight icon load; it only logs the item position and
 * ignores the drawable.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.servicecore.utils.Logger

class HighlightImageLoadSuccessHandler(
    private val highLightInfo: HighLightViewInfo
) : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        onHighlightLoadSuccess(drawable)
    }

    private fun onHighlightLoadSuccess(drawable: Drawable?) {
        Logger.d(
            "FastAppItemAdapter",
            "highLight-> setFastApp position :${highLightInfo.position} imageLoad success"
        )
    }
}
