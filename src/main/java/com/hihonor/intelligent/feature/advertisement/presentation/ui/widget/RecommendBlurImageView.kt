/*
 * An image view that clips to a rounded outline the same way RecommendBgLayout does and derives
 * its own height from a size type. During measurement, the S and XS types split the available
 * width into columns, and SizeCalculator turns that width into a height. A new height within 5 px
 * of the previous one is passed through MathUtils.smooth with the old value. A positive height is
 * forced as EXACTLY; otherwise the parent's spec is used.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.hihonor.intelligent.feature.advertisement.presentation.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.Logger
import unnamed.MathUtils
import recall.SizeCalculator
import kotlin.math.abs

open class RecommendBlurImageView : HwImageView {
    private var radius = 0f
    /**
     * With the default "M", the full measured width goes to SizeCalculator.
     */
    private var sizeType = "M"
    /**
     * This starts at 0, so a first calculated height below 5 also goes through smooth.
     */
    private var lastMeasuredHeight = 0

    /**
     * The vertical element gap, used both as the column spacing and as an argument to
     * SizeCalculator.
     */
    private val itemDecorationLazy =
        lazy { context.resources.getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_dimens_element_vertical_large) }
    private val radiusLazy = lazy {
        context.resources.getDimensionPixelOffset(com.hihonor.hiboard.R.dimen.magic_corner_radius_large).toFloat()
    }

    private fun getItemDecoration() = itemDecorationLazy.value
    private fun getRadius() = radiusLazy.value

    init {
        radius = getRadius()
    }

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs)
    }

    /**
     * The radius and outline handling match RecommendBgLayout.init.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val attr = if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.RecommendBlurImageView
            )
        } else {
            null
        }
        if (attr != null) {
            // first attribute of the styleable: the corner radius
            radius = attr.getDimension(0, getRadius())
            attr.recycle()
        }
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outLine: Outline) {
                outLine.setRoundRect(0, 0, width, height, radius)
                if (view.background != null) {
                    val alpha = (view.background.alpha * 1.0f) / 0xFF
                    outLine.alpha = alpha
                } else {
                    outLine.alpha = 0f
                }
            }
        }
        clipToOutline = true
    }

    /**
     * This does not request a layout, so the new type only applies at the next measure.
     */
    fun setSizeType(sizeType: String) {
        this.sizeType = sizeType
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var calculateWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Example with a width of 1000 and a decoration of 24: a tablet gets (1000 - 48) / 3 = 317
        // after integer division, and a phone gets (1000 - 24) shr 1 = 488.
        if (sizeType == "S" || sizeType == "XS") {
            // 平板的左滑页计算宽度
            calculateWidth = if (DeviceUtils.isTablet()) {
                (calculateWidth - getItemDecoration() * 2) / 3
            } else { // 非平板左滑页计算宽度
                (calculateWidth - getItemDecoration()) shr 1
            }
        }
        // Other size types pass the full spec width.
        val calculateHeight = SizeCalculator.calculateHeight(
            sizeType,
            calculateWidth,
            getItemDecoration(),
            DeviceUtils.isTablet()
        )
        Logger.d("RecommendBlurImageView sizeType:$sizeType ,calculateHeight = $calculateHeight"
                + ",calculateWidth = $calculateWidth,lastCalculateHeight = $lastMeasuredHeight")
        // Example: last 300 and now 303 differ by 3, so the two are smoothed; now 310 is used
        // directly.
        val height = if (abs(lastMeasuredHeight - calculateHeight) < 5) {
            MathUtils.smooth(lastMeasuredHeight, calculateHeight)
        } else {
            calculateHeight
        }
        // The height actually used is stored, so the next pass compares against it rather than the
        // raw calculated value.
        lastMeasuredHeight = height
        // The width spec is always passed through unchanged; calculateWidth only feeds the height
        // calculation.
        super.onMeasure(
            widthMeasureSpec,
            if (height > 0) {
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            } else {
                heightMeasureSpec
            }
        )
    }
}
