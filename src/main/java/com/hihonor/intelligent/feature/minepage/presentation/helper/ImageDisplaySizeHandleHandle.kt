/*
 * Answers the content card library's small-picture question with DeviceConfig's multi-line flag,
 * unchanged.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import com.hihonor.contentcard.cardbase.contract.IImageDisplaySizeHandle
import unnamed.DeviceConfig

class ImageDisplaySizeHandleHandle: IImageDisplaySizeHandle {
    override fun isShowSmallPic(): Boolean {
        return DeviceConfig.isShowMultiLine()
    }
}
