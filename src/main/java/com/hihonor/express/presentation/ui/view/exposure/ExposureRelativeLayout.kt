/*
 * A RelativeLayout that holds the ExposureInfo fields as plain properties and returns its bound
 * data object as extra. Binding data through exposureBindData also stamps the view's tag from
 * ExposureInfo.ExposureTags.
 */
package com.hihonor.express.presentation.ui.view.exposure

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import unnamed.ExposureInfo

class ExposureRelativeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), ExposureInfo {
    override var position: Int = 0

    override var exposureTime: Long = 0L

    override var itemType: String? = null

    override var visiblePercent: Int = 0

    override val extra: Any?
        get() = exposureBindData

    override var visibilityFromDirection: Int = 0

    var exposureBindData: Any? = null
        set(value) {
            // The tag is replaced on every assignment, including an assignment of null, so any tag
            // set earlier is overwritten.
            tag = getExposureTag()
            field = value
        }

    var allowUpdateData: Any? = null

    override var exposurePercent: Int? = null

    override fun getExposureTag(): String {
        return ExposureInfo.ExposureTags.getExposureTag(this)
    }
}
