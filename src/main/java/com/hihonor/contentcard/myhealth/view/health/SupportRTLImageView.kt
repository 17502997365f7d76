/*
 * Image view that rotates itself 180 degrees about the vertical axis in a right-to-left layout, so
 * its image shows mirrored.
 */
package com.hihonor.contentcard.myhealth.view.health

import android.content.Context
import android.util.AttributeSet
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

class SupportRTLImageView : HwImageView {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        if (isRTL()) {
            this.rotationY = 180f
        }
    }
}
