/*
 * Frame container for scene content that clips its children to a rounded rectangle with the same
 * large corner radius as the collapsed stack view. The outline, installed in init, runs from
 * paddingStart to width minus paddingEnd over the full height, so horizontal padding stays outside
 * the clipped area.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext

class SceneContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), DIAware {
    override val di: DI by lazy { (AppContext.context as DIAware).di }
    private val floorManager: FloorManager by instance<FloorManager>()
    private val radius: Float by lazy {
        context.resources.getDimension(R.dimen.magic_corner_radius_large)
    }
    private val dp12: Int by lazy {
        AppContext.context!!.resources.getDimensionPixelOffset(R.dimen.dp12)
    }

    init {
        // The bounds read this container's own width and padding rather than the view argument;
        // the two match because this provider is set only on this view.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    view.paddingStart, 0,
                    width - paddingEnd,
                    height, radius
                )
            }
        }
        clipToOutline = true
    }

}
