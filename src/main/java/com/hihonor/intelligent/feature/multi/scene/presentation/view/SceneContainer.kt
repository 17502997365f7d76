/*
 * A spring-back container for the scene stack that animates back to zero scroll on release or
 * cancel. It intercepts touches while the main menu is due to show and the scene is closed. It
 * refuses a child's request to stop interception when the stack holds a single card. Each scroll
 * also invalidates the first child's outline.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.hihonor.intelligent.widget.SpringBackLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmultistackview.widget.HnStackViewAdapter

import unnamed.SceneStateController
import unnamed.StatusParams

class SceneContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SpringBackLayout(context, attrs, defStyleAttr) {

    init {
        mEnableSpringBack = true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            -> {
                // Runs before super, so the reset starts whatever the children do with the event;
                // at zero scroll nothing is animated.
                if (scrollY != 0) {
                    startResetScroll()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    companion object {
        private const val TAG = "SceneContainer"
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (StatusParams.menuShown && SceneStateController.isClose()) {
            Logger.i(TAG, "MainMenu is ready to show, so intercept touch event")
            return true
        }
        return super.onInterceptTouchEvent(event)
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        // False when the first child is not a HiBoardStackView or has no adapter, so the block
        // below then never applies.
        val isSingleCard =
            (getChildAt(0) as? HiBoardStackView)?.adapter?.getLayerCount() == 1
        if (isSingleCard && SceneStateController.isClose() && disallowIntercept) {
            Logger.d(TAG, "forbid requestDisallowIntercept when single card")
            return
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun scrollBy(x: Int, y: Int) {
        super.scrollBy(x, y)
        // The first child's outline is recomputed after every scroll so its clipping follows the
        // new position.
        getChildAt(0)?.invalidateOutline()
    }

    override fun scrollTo(x: Int, y: Int) {
        super.scrollTo(x, y)
        getChildAt(0)?.invalidateOutline()
    }

}
