/*
 * Adds no behavior to LinearLayout; the shorter constructors chain to the three-argument one,
 * defaulting attrs to null and defStyleAttr to zero.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class DoubleIconView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
