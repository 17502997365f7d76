/*
 * Shows an image and logs every bitmap or drawable it receives. Once a non-null drawable is set,
 * it passes rootView to the GuideManager obtained for lifecycleOwner. The caller must assign both
 * rootView and lifecycleOwner before the image loads. If either is still null, the image is shown
 * but nothing is passed on.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import com.hihonor.servicecore.utils.LogUtils
import unnamed.GuideManager

/**
 * 自动追踪渲染的ImageView
 *
 * @param context       Context
 * @param attrs         AttributeSet
 * @param defStyle      Int
 */
class GuideImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    // Getter renamed so it does not clash with View.getRootView()
    @get:JvmName("getRootViewGroup")
    var rootView: ViewGroup? = null
    /**
     * Serves as the key for GuideManager.getOrCreate, and while it is null setImageDrawable never
     * reaches GuideManager.
     */
    var lifecycleOwner: LifecycleOwner? = null

    override fun setImageBitmap(bitmap: Bitmap?) {
        // ImageView wraps the bitmap in a drawable and routes it through setImageDrawable, so
        // bitmaps also reach the guide step below.
        LogUtils.d("%s setImageBitmap $bitmap", TAG)
        super.setImageBitmap(bitmap)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        LogUtils.d("%s setImageDrawable $drawable", TAG)
        super.setImageDrawable(drawable)
        // Clearing the image with null never triggers the guide, but every non-null drawable does,
        // so each reload calls realAddGuideView again.
        if (drawable != null) {
            rootView?.let {
                lifecycleOwner?.let { l -> GuideManager.getOrCreate(l).realAddGuideView(it) }
            }
        }
    }
    companion object {
        private const val TAG: String = "HIBOARD_SCENE_GUIDE"
    }
}
