/*
 * Switches a device row between its icon and its placeholder when Glide's icon load finishes. On
 * success it shows the image container and hides the placeholder, and on failure it does the
 * reverse.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class DeviceImageLoadListener(private val holder: DeviceAdapter.DeviceViewHolder) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.deviceImageContainer?.visibility = View.VISIBLE
        holder.placeholderContainer?.visibility = View.GONE
        // Returning false lets Glide still place the drawable into the target.
        return false
    }

    override fun onLoadFailed(
        exception: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        holder.deviceImageContainer?.visibility = View.GONE
        holder.placeholderContainer?.visibility = View.VISIBLE
        // Returning false leaves Glide's own failure handling for the target in place.
        return false
    }
}
