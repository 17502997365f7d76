/*
 * Data-binding adapters that let layouts bind android:layout_height and android:layout_width to
 * Float values. The value is truncated to whole pixels, so 12.9 becomes 12, and layoutParams is
 * reassigned so the view requests a new layout.
 */
package unnamed

import android.view.View
import androidx.databinding.BindingAdapter

internal object ViewSizeBindingAdapters {

    /**
     * 设置布局高
     */
    @JvmStatic
    @BindingAdapter("android:layout_height")
    fun setHidenSdPreviewTop(view: View, height: Float) {
        // Requires the view to already have layout params.
        val params = view.layoutParams
        params.height = height.toInt()
        view.layoutParams = params
    }

    /**
     * 设置布局宽
     */
    @JvmStatic
    @BindingAdapter("android:layout_width")
    fun setHidenSdPreviewTop2(view: View, width: Float) {
        val params = view.layoutParams
        params.width = width.toInt()
        view.layoutParams = params
    }
}
