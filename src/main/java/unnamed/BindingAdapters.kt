/*
 * Data binding adapters that apply Int values as an image resource or as a view height.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter

object BindingAdapters {
    @BindingAdapter("android:src")
    @JvmStatic
    fun setImageSrc(imageView: ImageView, resId: Int) {
        imageView.setImageResource(resId)
    }

    @BindingAdapter("android:layout_height")
    @JvmStatic
    fun setLayoutHeight(view: View, height: Int) {
        view.apply {
            // Changes the view's existing layout params in place, so the view must already have
            // them; the height is in pixels.
            layoutParams.height = height
        }
    }
}
