/*
 * Base floating menu view that keeps an open flag; close picks whether to animate, lets the
 * subclass's handleClose do the work, then clears the flag.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hihonor.servicecore.utils.Logger

/**
 * 抽象多功能菜单View
 */
abstract class AbstractFloatingView : LinearLayout {

    /**
     * 是否开启
     */
    var mIsOpen = false

    /**
     * 关闭接口
     */
    fun close(animate: Boolean) {
        var animate = animate

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, a requested animation is dropped when the system has animators
            // disabled; older versions keep the caller's value.
            animate = animate and ValueAnimator.areAnimatorsEnabled()
        }
        Logger.d(
            "MenuManager_AbstractFloatingView",
            "close mIsOpen:$mIsOpen,animate:$animate"
        )
        handleClose(animate)
        // Cleared after handleClose, so the subclass still sees the view as open while it runs.
        mIsOpen = false
    }

    /**
     * 关闭处理
     */
    abstract fun handleClose(animate: Boolean)

    open fun isViewOpen(): Boolean {
        return mIsOpen
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

}
