/*
 * A RelativeLayout that keeps exposure-tracking state in its ExposureInfo2 properties and returns
 * the data bound to it as extra.
 */
package com.hihonor.intelligent.widget.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.ExposureInfo2

/**
 * 支持曝光的 RelativeLayout
 */
class ExposureRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ExposureInfo2 {

    /**
     * Starts null, while the other numeric properties start at 0.
     */
    override var exposurePercent: Int? = null

    override var visiblePercent: Int = 0

    override var visibilityFromDirection: Int = 0

    override var exposureTime: Long = 0L

    override var itemType: String? = null

    override var position: Int = 0

    /**
     * A getter with no backing field, so it always matches exposureBindData.
     */
    override val extra: Any?
        get() = exposureBindData

    /**
     * 曝光绑定数据,接受任意数据
     */
    var exposureBindData: Any? = null
        set(value) {
            // 在要存放数据的时候,先自动添加曝光 Tag
            tag = exposureTag
            // Assigned after tag, which is overwritten on every set, including a null one.
            field = value
        }
}
