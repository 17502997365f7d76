/*
 * Feed ad container that forwards attach, detach and window-visibility changes to an
 * AdViewExposureHelper bound to itself. It also reports each touch-down to the SDK session manager
 * when one exists. Exposure forwarding is on by default and is switched off only when the attached
 * MediaAdData has exposeState "0".
 */
package com.hihonor.feed.exposure.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.servicecore.utils.Logger
import unnamed.AdViewExposureHelper
import unnamed.MediaAdData
import unnamed.SdkStateHolder

class AdExposureConstraintLayout@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ExposureConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The helper is built only when the first lifecycle callback with exposure enabled needs it.
     */
    private val viewExposureHelper: AdViewExposureHelper by lazy {
        AdViewExposureHelper(this@AdExposureConstraintLayout)
    }

    var data: MediaAdData? = null


    /**
     * 曝光参数开关
     */
    private var exposureEnabled = false

    init {
        clipChildren = false
        clipToPadding = false
        exposureEnabled = true
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        Logger.d("dispatchTouchEvent event")
        if (event.action == MotionEvent.ACTION_DOWN) {
            val manager = SdkStateHolder.sessionManager
            manager?.onUserTouch()
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onAttachedToWindow() {
        Logger.d(
            "AdExposureConstraintLayout",
            "setMediaAdData onAttachedToWindow $exposureEnabled"
        )
        super.onAttachedToWindow()
        if (exposureEnabled) {
            viewExposureHelper.onViewAttached(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (exposureEnabled) {
            viewExposureHelper.onViewDetached(this)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (exposureEnabled) {
            viewExposureHelper.onWindowVisibilityChanged(visibility)
        }
    }

    fun setMediaAdData(adData: MediaAdData?) {
        data = adData
        Logger.d(
            "AdExposureConstraintLayout",
            "setMediaAdData exposeState ${data?.exposeState}"
        )
        // A null ad or null state becomes "-1", so exposure stays on; for example "1" enables it
        // and "0" disables it. The flag only gates later callbacks and does not notify the helper
        // itself.
        val state =  data?.exposeState ?: "-1"
        exposureEnabled = state != "0"
    }
}
