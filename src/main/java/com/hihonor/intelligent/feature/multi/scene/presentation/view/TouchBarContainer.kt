/*
 * A FrameLayout that sets its minimum height to the configured floor height each time layout
 * params are assigned, after super has applied them.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import unnamed.FloorHeightConfig

class TouchBarContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        minimumHeight = FloorHeightConfig.getFloorHeight()
    }
}
