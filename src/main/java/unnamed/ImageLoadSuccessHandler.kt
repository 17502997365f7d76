/*
 * A drawable callback for a successful item icon load; it only logs the position and does not use
 * the drawable.
 */
package unnamed

import android.graphics.drawable.Drawable
import com.hihonor.servicecore.utils.Logger

class ImageLoadSuccessHandler(
    private val position: Int
) : (Drawable?) -> Unit {

    override fun invoke(drawable: Drawable?) {
        onLoadSuccess(drawable)
    }

    private fun onLoadSuccess(drawable: Drawable?) {
        Logger.d("FastAppItemAdapter", "setFastApp position :$position imageLoad success")
    }
}
