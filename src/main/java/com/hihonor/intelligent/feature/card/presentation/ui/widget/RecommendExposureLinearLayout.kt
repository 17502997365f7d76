/*
 * Exposure-tracking linear layout that adds nothing to ExposureLinearLayout. The one-argument
 * constructor passes null attributes.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout

/**
 * 支持曝光的容器
 */
class RecommendExposureLinearLayout : ExposureLinearLayout {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
