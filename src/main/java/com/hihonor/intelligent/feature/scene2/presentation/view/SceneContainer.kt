/*
 * Hosts scene content in a spring-back layout. It starts the reset scroll itself when a gesture
 * ends away from scrollY 0, takes every touch while scrolling is blocked and the scene is closed,
 * and refreshes the first child's outline after each scroll.
 */
package com.hihonor.intelligent.feature.scene2.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import unnamed.SceneManager
import unnamed.StatusParams2

class SceneContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SpringBackLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "SceneContainer"
    }

    init {
        mEnableSpringBack = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Spring back to the rest position when the gesture ends while scrolled
        when (ev.action) {
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> if (scrollY != 0) {
                startResetScroll()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Both flags must hold; returning true sends the whole gesture to this layout's own
        // handling instead of its children.
        if (StatusParams2.isScrollBlocked && SceneManager.isClosed) {
            Logger.i(TAG, "MainMenu is ready to show, so intercept touch event")
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * The first child's outline is recomputed after every scroll so it is redrawn at the new
     * offset.
     */
    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(x, y)
        getChildAt(0)?.invalidateOutline()
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        getChildAt(0)?.invalidateOutline()
    }

}
