/*
 * Rounded-corner image view whose height comes from a card size type rather than from its image.
 * init applies the same XML-or-resource corner radius and outline clipping as the rounded layout.
 * onMeasure narrows the width for "S" and "XS", then asks SizeCalculator for a height. It smooths
 * small changes through HeightStabilizer using lastCalculateHeight and forces the result as an
 * exact height. Set sizeType before the view is measured, since every pass reads it.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.intelligent.feature.card.presentation.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.assistant.cardstack.utils.CardLogger
import unnamed.DeviceTypeHelper
import hiboard.HeightStabilizer
import hiboard.SizeCalculator
import kotlin.math.abs

/**
 * 自定义背景圆角
 */

open class RecommendBlurImageView : HwImageView {
    private val decorationLazy = lazy {
        context.resources.getDimensionPixelSize(
            com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large)
    }
    /**
     * Spacing between items, in pixels. It is subtracted from the width and passed to
     * SizeCalculator.
     */
    private val itemDecoration: Int
        get() = decorationLazy.value
    private val radiusLazy = lazy { context.resources.getDimensionPixelOffset(com.hihonor.hiboard.R.dimen.magic_corner_radius_large).toFloat() }
    /**
     * Set from the resource radius when the view is built. It is overridden in init when the XML
     * supplies a value.
     */
    var cornerRadius: Float = getRadius()

    var sizeType: String = "M"
    /**
     * Height from the previous onMeasure, or 0 before the first pass.
     */
    var lastCalculateHeight: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Called by every constructor. Clipping only takes effect because clipToOutline is enabled at
     * the end.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        // 读取XML中设置的属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RecommendBlurImageView)
            // 获取自定义圆角半径
            cornerRadius = typedArray.getDimension(0, getRadius())
            typedArray.recycle()
        }

        // 设置Outline实现圆角裁剪
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0, width, height,
                    cornerRadius
                )
                if (view.background != null) {
                    outline.alpha = view.background.alpha / 255f // 转换为0-1范围
                } else {
                    outline.alpha = 0f // 无背景时透明
                }
            }
        }
        clipToOutline = true
    }
    private fun getRadius(): Float = radiusLazy.value

    override fun onMeasure(
        widthMeasureSpec: Int, heightMeasureSpec: Int
    ) {
        val originalWidth: Int = MeasureSpec.getSize(widthMeasureSpec)
        val isTablet = DeviceTypeHelper.isTablet
        var calculateWidth = originalWidth
        if ("S" == sizeType || "XS" == sizeType) {
            // Tablets fit three items with two gaps and phones two items with one gap. With width
            // 1000 and decoration 24, a tablet gets (1000-48)/3 = 317 and a phone (1000-24)/2 =
            // 488.
            calculateWidth = if (isTablet) {
                (originalWidth - (itemDecoration shl 1)) / 3
            } else {
                
                (originalWidth - itemDecoration) shr 1
            }
        }
        // Every other size type keeps the full measured width.
        var calculateHeight =
            SizeCalculator.calculateHeight(sizeType, calculateWidth, itemDecoration, isTablet)
        CardLogger.info("RecommendBlurImageView", "RecommendBlurImageView sizeType:$sizeType ,calculateHeight = $calculateHeight" + ",calculateWidth = $calculateWidth" + ",lastCalculateHeight = $lastCalculateHeight")

        // 高度变化很小时保持稳定，避免反复抖动
        if (abs(lastCalculateHeight - calculateHeight) < 5) {
            // Only differences under 5 px reach HeightStabilizer. For example, 300 then 303 goes
            // through it, while 300 then 320 is used as is.
            calculateHeight = HeightStabilizer.stabilize(
                lastCalculateHeight = lastCalculateHeight,
                calculateHeight = calculateHeight,
            )
        }
        // Stored on every pass, so the next measure compares against this result.
        lastCalculateHeight = calculateHeight

        // A positive height replaces the parent's height spec with an EXACTLY spec. Zero or
        // negative keeps the parent's spec.
        super.onMeasure(
            widthMeasureSpec, if ((calculateHeight > 0)) MeasureSpec.makeMeasureSpec(calculateHeight, MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }

    companion object
}
