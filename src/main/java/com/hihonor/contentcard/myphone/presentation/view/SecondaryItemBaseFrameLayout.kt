/*
 * Base frame layout for secondary items that carries exposure data, position and exposure time for
 * IExposureBindData, and defaults to full parent width and content height.
 */
package com.hihonor.contentcard.myphone.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hihonor.contentcard.cardbase.exposure.IExposureBindData

open class SecondaryItemBaseFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IExposureBindData {
    var exposureBindData: Any? = null
    override var position = 0
    override var exposureTime: Long = 0

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns whatever the caller last stored in exposureBindData, or null if nothing was stored.
     */
    override fun exposureBindData(): Any? {
        return exposureBindData
    }

}
