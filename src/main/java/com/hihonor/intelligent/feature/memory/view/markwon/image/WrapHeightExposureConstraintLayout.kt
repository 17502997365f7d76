package com.hihonor.intelligent.feature.memory.view.markwon.image

import android.content.Context
import android.util.AttributeSet
import android.view.View.MeasureSpec
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A constraint layout whose height always wraps its content: the parent's height limit is not
 * applied, so a row that grows as its image loads (the memory page's markdown images) is measured
 * whole.
 */
open class WrapHeightExposureConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
    }
}
