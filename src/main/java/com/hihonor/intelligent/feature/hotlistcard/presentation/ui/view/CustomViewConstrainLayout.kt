/*
 * A ConstraintLayout that reports its width and height to one registered callback whenever a size
 * change alters its height.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation.ui.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.hihonor.servicecore.utils.Logger

/**
 * 热点绘制区域
 */
class CustomViewConstrainLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var sizeCallback: ((width: Int, height: Int) -> Unit)? = null

    /**
     * Starts at 0, so a first layout of zero height never fires.
     */
    private var lastHeight = 0

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d(
            TAG,
            "onSizeChanged w=$w,h=$h, oldw=$oldw, oldh=$oldh"
        )
        // Only report when the height actually changes
        if (lastHeight != h) {
            // Stored even with no callback set, so a later-set callback waits for the next height
            // change.
            lastHeight = h
            sizeCallback?.let { it(w, h) }
        }
    }

    /**
     * 设置尺寸大小监听
     *
     * @param callback 回调
     */
    fun setSizeCallBack(callback: (width: Int, height: Int) -> Unit) {
        // Replaces any earlier callback without calling it.
        sizeCallback = callback
    }

    companion object {
        private const val TAG = "CustomViewConstraintLayout"
    }
}
