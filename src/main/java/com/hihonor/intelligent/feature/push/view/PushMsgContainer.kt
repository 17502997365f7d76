/*
 * A shadow layout that turns on blur for itself while it is attached to a window and turns it off
 * again when it is detached.
 */
package com.hihonor.intelligent.feature.push.view

import android.content.Context
import android.util.AttributeSet
import com.hihonor.servicecore.utils.ImageUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hweffect.engine.HnShadowLayout

/**
 * 推送消息容器
 */
class PushMsgContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    HnShadowLayout(context, attrs, defStyleAttr) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Blur is re-enabled with full progress on every attach, because detaching switches it
        // off.
        ImageUtils.setBlurEnabled(this, true)
        ImageUtils.setBlurProgress(this, 1f)
        ImageUtils.setBlurMode(this, 3)
        Logger.d(TAG, "attach to window")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only enabling is undone here; progress and mode keep their last values.
        ImageUtils.setBlurEnabled(this, false)
        Logger.d(TAG, "detached from window")
    }

    companion object {
        private const val TAG: String = "PushMsgContainer"
    }
}
