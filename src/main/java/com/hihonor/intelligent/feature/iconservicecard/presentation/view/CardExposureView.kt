/*
 * Card view that reports icon exposure for each of its children. The exposure framework reads the
 * ExposureInfo2 properties and calls the function returned by extra with a visibility flag and an
 * optional duration. That callback moves to the main thread, sets the flag read by
 * isFeedbackEnabled, and walks every child. It passes each ItemView child's bound ServiceCard to
 * the listener, and null for any other view.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.children
import com.hihonor.intelligent.iconservicecard.presentation.view.CardView
import com.hihonor.intelligent.iconservicecard.presentation.view.ItemView
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceCard
import unnamed.ExposureInfo2
import unnamed.ThreadUtil

/**
 *
 * 描述: 用于卡片图标区域曝光
 *
 */
class CardExposureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr), ExposureInfo2 {
    /**
     * Returned by isFeedbackEnabled; it starts true and changes only inside the exposure callback.
     */
    private var exposeEnabled = true

    /**
     * Created on the first read of extra, so every later read returns the same function instance.
     */
    private val exposureCallback by lazy {
        object : Function2<Boolean, String?, Unit> {
            override fun invoke(visible: Boolean, duration: String?) {
                ThreadUtil.launchInMainThread {
                    Logger.d(
                        TAG, "exposureCallback -> visible: %s, duration: %s",
                        visible,
                        duration
                    )
                    // A true flag re-enables feedback and ends exposure for all children, while
                    // false disables feedback and starts exposure. A null duration becomes "0",
                    // which the listener parses to 0.
                    if (visible) {
                        exposeEnabled = true
                        dispatchEndExpose(duration ?: "0")
                    } else {
                        exposeEnabled = false
                        dispatchStartExpose()
                    }
                }
            }
        }
    }

    override var exposurePercent: Int? = null

    override var visiblePercent: Int = 0

    override var visibilityFromDirection: Int = 0

    override var exposureTime: Long = 0

    override var position: Int = 0

    override var itemType: String? = "fastAppExposure"

    /**
     * Defaults to an ExposureItemListener; if it were null, both dispatch methods would still walk
     * the children but report nothing.
     */
    private var exposureListener: ExposureListener? = ExposureItemListener()

    override fun isFeedbackEnabled(): Boolean = exposeEnabled

    override val extra: Function2<Boolean, String?, Unit>
        get() = exposureCallback

    init {
        setTag("Exposure_layout_tg")
    }

    /**
     * The index is the child's position in this view group, counting children that are not
     * ItemView.
     */
    private fun dispatchStartExpose() = children.forEachIndexed { index, child ->
        (child as? ItemView)?.let {
            exposureListener?.onStartExpose(index, child, it.bindData)
        } ?: kotlin.run {
            exposureListener?.onStartExpose(index, child, null)
        }
    }

    private fun dispatchEndExpose(duration: String) = children.forEachIndexed { index, child ->
        (child as? ItemView)?.let {
            exposureListener?.onEndExpose(index, child, it.bindData, duration)
        } ?: kotlin.run {
            exposureListener?.onEndExpose(index, child, null, duration)
        }
    }

    interface ExposureListener {

        /**
         * 开始曝光
         */
        fun onStartExpose(position: Int, view: View, data: ServiceCard?)

        /**
         * 结束曝光
         * duration [duration] 曝光时长
         */
        fun onEndExpose(position: Int, view: View, data: ServiceCard?, duration: String)
    }

    companion object {
        private const val TAG = "IconServiceExposureView"
    }
}
