/*
 * Base for the search screen's recycler views. An ACTION_DOWN that reaches interception calls
 * onDestroy on the main interface held by MainInterfaceHolder. A second pointer going down is
 * intercepted and consumed, and long presses on the view and each child are cancelled. Subclasses
 * supply getCurrentScrollY, and ScrollPosState carries a captured row index, top offset and
 * height.
 */
package com.hihonor.magiclibrary.search.presentation.ui

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.MainInterfaceHolder

abstract class BaseRecycleView : HwRecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
    }

    abstract fun getCurrentScrollY(): Int
    fun dismissOnTouch() {
        // Reaches the main interface through the singleton holder and destroys it;
        // onAlphaScrollEnd in a subclass also calls this.
        MainInterfaceHolder.getInstance().mainInterface.get().onDestroy()
    }

    override fun cancelLongPress() {
        super.cancelLongPress()
        // The base call does not reach the children, so each attached child is cancelled as well.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child?.cancelLongPress()
        }
    }

    /**
     * 处理用户触摸事件
     *
     * @param event 触摸事件对象
     */
    fun handleTouchDown(
        event: MotionEvent
    ) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismissOnTouch()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleTouchDown(ev)
        // Intercepting a pointer down keeps a second finger from reaching the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
            cancelLongPress()
            // Consuming the second pointer stops multi-finger gestures from scrolling the list.
            return true
        }
        return super.onTouchEvent(ev)
    }

    fun onFastScrollCompleted() {
        Logger.d("onFastScrollCompleted")
    }

    class ScrollPosState {
        var rowIndex = 0
        var rowTopOffset = 0
        var rowHeight = 0
    }
}
