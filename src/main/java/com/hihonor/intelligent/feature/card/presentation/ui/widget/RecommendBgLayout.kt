/*
 * Rounded-corner LinearLayout that also carries exposure-tracking state through ExposureItem. Each
 * constructor calls setupOutline, which reads an optional radius from XML and installs an outline
 * provider. The provider reads the current size, cornerRadius and background alpha every time the
 * outline is queried. The exposure members are plain stored values. bindData, allowUpdate and
 * childExposureResId read back the public properties behind them.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.hihonor.intelligent.feature.card.presentation.R
import unnamed.ExposureItem

/**
 * 自定义背景圆角
 */
open class RecommendBgLayout : LinearLayout, ExposureItem {
    /**
     * Resolved on first use. The property initializer below forces it during construction.
     */
    private val radiusLazy = lazy { context.resources.getDimensionPixelOffset(com.hihonor.hiboard.R.dimen.magic_corner_radius_large).toFloat() }
    /**
     * Set from the resource radius before any constructor body runs. setupOutline may then replace
     * it with the XML value.
     */
    var cornerRadius: Float = getRadius()

    constructor(context: Context) : super(context) { setupOutline(context, null) }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupOutline(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupOutline(context, attrs)
    }

    private fun setupOutline(context: Context, attrs: AttributeSet?) {
        // 读取XML中设置的属性
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RecommendBgLayout)
            // 获取自定义圆角半径
            cornerRadius = typedArray.getDimension(0, getRadius())
            // Recycling returns the TypedArray to the framework, so it must not be read after this
            // line.
            typedArray.recycle()
        }

        // 设置Outline实现圆角裁剪
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0, 0, width, height,
                    cornerRadius
                )
                // 跟随背景 alpha
                if (view.background != null) {
                    // Background alpha 0 to 255 maps to 0 to 1, so 128 gives about 0.5 and the
                    // outline is as opaque as the background.
                    outline.alpha = view.background.alpha / 255f // 转换为0-1范围
                } else {
                    outline.alpha = 0f // 无背景时透明
                }
            }
        }
        // 开启裁剪（必须，否则不生效）
        clipToOutline = true
    }
    private fun getRadius(): Float = radiusLazy.value
    override var visiblePercent: Int = 0
    override var exposureTime: Long = 0
    override var exposurePercent: Int? = null
    override var itemType: String? = null

    var exposureBindData: Any? = null
        set(value) {
            // Every assignment, null included, sets the view tag to exposureTag before the value
            // is stored.
            tag = exposureTag
            field = value
        }
    override val bindData: Any?
        get() = exposureBindData
    var allowUpdateData: Any? = null
    override val allowUpdate: Any?
        get() = allowUpdateData
    override var position: Int = 0
    override var visibilityFromDirection: Int = View.VISIBLE
    override var maxVisiblePercent: Pair<View, Int>? = null

    /**
     * -1 is the default until a child resource id is assigned. childExposureResId reports it.
     */
    var exposureChildResId: Int = -1
        set(value) {
            field = value
        }

    override val childExposureResId: Int
        get() = exposureChildResId
}
