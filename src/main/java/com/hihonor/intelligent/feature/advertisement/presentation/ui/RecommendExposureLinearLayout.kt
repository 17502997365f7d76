/*
 * A LinearLayout with exposure tracking, inherited unchanged from ExposureLinearLayout under its
 * own class name.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.ui

import android.content.Context
import android.util.AttributeSet
import com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout

class RecommendExposureLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ExposureLinearLayout(context, attrs)
