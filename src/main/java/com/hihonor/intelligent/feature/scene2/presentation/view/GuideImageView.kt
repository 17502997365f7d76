/*
 * Image view that, whenever a drawable is set, asks the GuideManager tied to its lifecycleOwner to
 * add the guide view into rootViewGroup; both image setters log before passing the image to the
 * base class.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LifecycleOwner
import unnamed.GuideManager
import unnamed.HiBoardSceneLogger

/**
 * 引导图片视图，设置图片后将引导视图添加到父容器
 */
class GuideImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    //父容器
    var rootViewGroup: ViewGroup? = null

    /**
     * Selects, through GuideManager.getOrCreate, which manager instance adds the guide.
     */
    var lifecycleOwner: LifecycleOwner? = null

    override fun setImageBitmap(bm: Bitmap?) {
        HiBoardSceneLogger.debugGuide("setImageBitmap " + bm)
        super.setImageBitmap(bm)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        HiBoardSceneLogger.debugGuide("setImageDrawable " + drawable)
        super.setImageDrawable(drawable)
        // ImageView routes setImageBitmap through here. The guide is added for every non-null
        // drawable, but only once rootViewGroup and lifecycleOwner are both set.
        if (drawable != null && rootViewGroup != null && lifecycleOwner != null) {
            //将引导视图添加到父容器
            val attach = rootViewGroup!!
            val eventAdd = lifecycleOwner!!
            // Each further non-null image calls realAddGuideView again.
            GuideManager.getOrCreate(eventAdd).realAddGuideView(attach)
        }
    }

}
