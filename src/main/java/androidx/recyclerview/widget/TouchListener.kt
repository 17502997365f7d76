package androidx.recyclerview.widget

import android.view.MotionEvent

/**
 * touch dispatch event 监听器
 *
 */
interface TouchListener {
    /**
     * dispatch touch event 监听接口
     *
     */
    fun dispatchTouchEvent(event: MotionEvent)
}
