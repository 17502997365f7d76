/*
 * A FrameLayout that implements ExposureInfo by holding its exposure fields as plain properties.
 * It also keeps one bound data object, which extra returns. Binding data through exposureBindData
 * also gives the view a tag from ExposureInfo.ExposureTags if it has none yet.
 */
package com.hihonor.express.presentation.ui.view.exposure

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import unnamed.ExposureInfo

open class ExposureFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ExposureInfo {
    override var position: Int = 0

    override var exposureTime: Long = 0L

    override var itemType: String? = null

    override var visiblePercent: Int = 0

    /**
     * extra has no storage of its own, so it always returns the value last assigned to
     * exposureBindData.
     */
    override val extra: Any?
        get() = exposureBindData

    var exposureBindData: Any? = null
        set(value) {
            // The tag is only filled in when the view has none, so a tag set elsewhere is kept.
            // The check runs before the value is stored, and it runs even when null is bound.
            if (tag == null) {
                tag = getExposureTag()
            }
            field = value
        }

    var allowUpdateData: Any? = null

    override var exposurePercent: Int? = null

    override var visibilityFromDirection: Int = 0

    override fun getExposureTag(): String {
        return ExposureInfo.ExposureTags.getExposureTag(this)
    }
}
