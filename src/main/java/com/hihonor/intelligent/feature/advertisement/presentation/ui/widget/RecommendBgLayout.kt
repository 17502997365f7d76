/*
 * A LinearLayout that clips its content to a rounded rectangle and stores exposure data for the
 * ExposureItem contract. The radius defaults to a dimension resource and can be overridden from
 * XML. The outline's alpha follows the background's alpha. The bind data, allow-update data and
 * child res id are plain holders, each readable through the interface getter and a public
 * getter/setter pair.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.ui.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import com.hihonor.intelligent.feature.advertisement.presentation.R
import unnamed.ExposureItem

open class RecommendBgLayout : LinearLayout, ExposureItem {
    private var radius = 0f
    private var exposureData: Any? = null
    private var allowUpdateData: Any? = null
    /**
     * -1 stands until setExposureChildResId is called.
     */
    private var childExposureResId: Int = -1


    /**
     * These ExposureItem properties are only stored here; this class never reads them.
     */
    override var maxVisiblePercent: Pair<View?, Int>? = null
    override var visiblePercent: Int = 0
    override var exposureTime: Long = 0
    override var exposurePercent: Int? = null
    override var position: Int = 0
    override var itemType: String? = null
    override var visibilityFromDirection: Int = 0

    /**
     * The resource is read once. Both the init block and the fallback in init() share this value.
     */
    private val radiusLazy = lazy {
        context.resources.getDimensionPixelOffset(com.hihonor.hiboard.R.dimen.magic_corner_radius_large).toFloat()
    }

    private fun getRadius() = radiusLazy.value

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
     * The init block runs before the secondary constructor bodies, so radius already holds the
     * default before init() may override it.
     */
    init {
        radius = getRadius()
    }

    /**
     * init() is public. Calling it again re-reads the attributes and installs a new outline
     * provider.
     */
    fun init(context: Context, attrs: AttributeSet?) {
        val attr = if (attrs != null) {
            context.obtainStyledAttributes(
                attrs, R.styleable.RecommendBgLayout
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
                // The outline uses the layout's width and height at the moment the outline is
                // requested.
                outLine.setRoundRect(0, 0, width, height, radius)
                if (view.background != null) {
                    // For example, a background alpha of 128 gives 128 / 255 ≈ 0.502. With no
                    // background the outline alpha is 0.
                    val alpha = (view.background.alpha * 1.0f) / 0xFF
                    outLine.alpha = alpha
                } else {
                    outLine.alpha = 0f
                }
            }
        }
        // Children are clipped to the rounded rectangle, not only the background.
        clipToOutline = true
    }

    override fun getBindData(): Any? {
        return exposureData
    }

    override fun getAllowUpdateData(): Any? {
        return allowUpdateData
    }

    fun setAllowUpdateData(data: Any?) {
        this.allowUpdateData = data
    }

    fun getExposureBindData(): Any? {
        return exposureData
    }

    fun setExposureBindData(value: Any?) {
        // The view tag is set to exposureTag each time data is stored.
        tag = exposureTag
        exposureData = value
    }

    override fun getChildExposureResId(): Int {
        return childExposureResId
    }

    fun getExposureChildResId(): Int {
        return childExposureResId
    }

    fun setExposureChildResId(childExposureResId: Int) {
        this.childExposureResId = childExposureResId
    }
}
