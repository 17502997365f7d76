/*
 * Sizes an image card container so its height follows the card size type instead of the parent's
 * height constraint. Each constructor reads the size type from the layout attributes. On every
 * measure pass, the width from the parent, a vertical spacing dimension and the current screen
 * type go to CardSizeCalculator to get the height.
 */
package com.hihonor.intelligent.feature.recommend.dialog.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.hihonor.intelligent.core.R
import com.hihonor.uikit.hweffect.engine.HnShadowLayout
import unnamed.AppLogger
import recall.CardSizeCalculator
import com.hihonor.servicecore.utils.DeviceUtils

/**
 * The container view of image card.
 * Reads the size type from the xml and measures the card height from it.
 * @property sizeType String Size type of card.
 */
class RecommendImageContainerLayout : HnShadowLayout {

    /**
     * Size type of card.
     */
    var sizeType: String = "S"

    /**
     * Resolved to pixels once, on the first measure pass, and passed to the height calculation
     * along with the width.
     */
    private val itemDecorationSize: Int by lazy {
        context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_middle)
    }

    /**
     * 简单的代码创建
     */
    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
    }

    /**
     * 将 xml 中没带 style 的控件，解析成该控件
     */
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    ) {
        applyAttributes(context, attrs)
    }

    /**
     * 将带 style 的控件,解析成该控件。
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        // A view created in code has no attributes, so sizeType keeps its default "S".
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.CardContainerLayout
            )
            // Index 0 is the first attribute of the CardContainerLayout styleable. A missing value
            // falls back to "S", and the array is recycled right after it is read.
            sizeType = typedArray.getString(0)
                ?: "S"
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = CardSizeCalculator.calculateCardHeight(
            sizeType,
            width,
            itemDecorationSize,
            DeviceUtils.getScreenType()
        )
        // A positive result forces that exact height whatever the parent asked; for example, 240
        // becomes an EXACTLY 240 spec. A zero or negative result keeps the parent's height spec
        // unchanged.
        val newHeightMeasureSpec = if (height > 0) {
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
        AppLogger.log(
            "RecommendDialog sizeType:$sizeType, " +
                "width:${MeasureSpec.getSize(widthMeasureSpec)}, " +
                "height:${MeasureSpec.getSize(newHeightMeasureSpec)}"
        )
    }
}
