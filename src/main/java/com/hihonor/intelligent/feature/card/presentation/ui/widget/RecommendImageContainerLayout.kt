/*
 * A shadowed container that sets its own height from its measured width and a size type. The size
 * type comes from the first CardContainerLayout attribute at construction, or from setSizeType
 * later. onMeasure passes it, the width, a vertical dimension resource and the landscape-tablet
 * flag to CardUtils, and uses any positive result as an exact height.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.hihonor.intelligent.core.R
import com.hihonor.uikit.hweffect.engine.HnShadowLayout
import unnamed.CardUtils
import unnamed.DebugLogUtils
import unnamed.DeviceConfig

class RecommendImageContainerLayout : HnShadowLayout {
    /**
     * Stays "S" when no attributes are given or the attribute is unset.
     */
    private var sizeType = "S"

    constructor(context: Context) : super(context) {
        readStyleAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readStyleAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readStyleAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardContainerLayout)
            // Index 0 is the first attribute of the CardContainerLayout styleable; recycle must
            // follow so the TypedArray goes back to the pool.
            sizeType = typedArray.getString(0) ?: "S"
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightMeasureSpecResult = heightMeasureSpec
        val itemWidth = MeasureSpec.getSize(widthMeasureSpec)
        val cardHeight = CardUtils.instance.calculateCardWidth(
            sizeType,
            itemWidth,
            getItemDecoration(),
            DeviceConfig.isLandscapeTablet(context)
        )
        // A zero or negative result leaves the parent's height spec untouched, so the normal
        // measurement applies.
        if (cardHeight > 0) {
            heightMeasureSpecResult = MeasureSpec.makeMeasureSpec(cardHeight, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpecResult)
        DebugLogUtils.logDebug(
            "RecommendDialog sizeType:$sizeType" +
                    ", width:${MeasureSpec.getSize(widthMeasureSpec)}" +
                    ", height:" + MeasureSpec.getSize(heightMeasureSpecResult)
        )
    }

    private fun getItemDecoration(): Int {
        return itemDecorationSize
    }

    private val itemDecorationSize by lazy {
        context.resources.getDimensionPixelSize(
            com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_middle
        )
    }

    fun setSizeType(sizeType: String) {
        this.sizeType = sizeType
    }

}
