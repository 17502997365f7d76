/*
 * Wires touch handling for fast-app cards: bindProminentView registers the main view with the
 * action handler, forwards each callback key to the exposure listener, and sets touchHandled,
 * while bindZoomTouch attaches a ZoomTouchListener. Being an inner class, the listener shares
 * touchHandled with the binder. ACTION_DOWN clears the flag, ACTION_UP resets the handler and
 * clears it, and ACTION_CANCEL resets the handler only if bindProminentView ran since the last
 * down.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

/**
 * 卡片触摸事件处理器
 * 负责处理快应用卡片的触摸交互相关逻辑
 */
@SuppressLint("ClickableViewAccessibility")
class FastAppTouchBinder(
    private val fastAppManager: ViewActionHandler,
    private val listener: ExposureListener
) {

    // ==================== 触摸状态 ====================

    /** 是否处理了触摸事件 */
    private var touchHandled = false

    // ==================== 公共方法 ====================

    /**
     * 绑定卡片主视图
     * 回调时通知曝光监听器
     *
     * @param prominentView 主视图
     * @param parentView 父视图
     * @param data 快应用数据
     * @param exposureEventMap 卡片曝光事件
     */
    fun bindProminentView(
        prominentView: View,
        parentView: ViewGroup?,
        data: FastApp,
        exposureEventMap: LinkedHashMap<String, String>
    ) {
        fastAppManager.bindView(prominentView, parentView, prominentView.paddingBottom) {
            listener.onExposure(it, data, exposureEventMap)
        }
        // Set as soon as the view is bound, whether or not the exposure callback has fired yet.
        touchHandled = true
    }

    /**
     * 绑定子视图的触摸事件处理器
     * 处理子视图的缩放动画效果
     *
     * @param itemView 主视图
     * @param zoomView 需要缩放的视图
     * @param needScale 是否需要缩放
     */
    fun bindZoomTouch(itemView: View, zoomView: View, needScale: Boolean = true) {
        itemView.setOnTouchListener(ZoomTouchListener(zoomView, needScale))
    }

    // ==================== 内部接口和类 ====================

    /**
     * 曝光监听器接口
     */
    interface ExposureListener {
        fun onExposure(
            key: String,
            data: FastApp,
            exposureEventMap: LinkedHashMap<String, String>
        )
    }

    /**
     * 子视图触摸监听器
     * 处理子视图的缩放动画效果
     */
    inner class ZoomTouchListener(private val zoomView: View, private val needScale: Boolean) :
        View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Clearing the flag here means a later cancel resets the handler only if
                    // bindProminentView ran during this gesture.
                    touchHandled = false
                    if (needScale) {
                        ScaleAlphaAnimations.playScaleSmallerCenter(v.context, zoomView)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (needScale) {
                        ScaleAlphaAnimations.playScaleNormalCenter(v.context, zoomView)
                    }
                    // Release always resets the handler, unlike cancel, which checks touchHandled
                    // first.
                    fastAppManager.reset()
                    touchHandled = false
                }
                MotionEvent.ACTION_CANCEL -> {
                    // Cancel skips the restore animation and stops any running scale on the zoom
                    // view instead.
                    zoomView.clearAnimation()
                    if (touchHandled) {
                        fastAppManager.reset()
                    }
                }
            }
            // The event is never consumed, so the view's own onTouchEvent, including click
            // handling, still receives it.
            return false
        }
    }
}
