/*
 * Default hooks that scene states may override. The three animation range methods return (0, 0).
 * Touch dispatch delegates to the view's focus reset, and scroll notifications are ignored unless
 * a state overrides them.
 */
package com.hihonor.intelligent.feature.multi.scene.presentation.state

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import unnamed.PanelAction

/**
 * Hooks of [SceneState].
 *
 */
interface SceneStateHooks {

    fun getOpenStartAndEndY(lastStateCode: PanelAction): Pair<Int, Int> {
        return 0 to 0
    }

    fun getCloseStartAndEndY(): Pair<Int, Int> {
        return 0 to 0
    }

    fun getHideStartAndEndY(): Pair<Int, Int> {
        return 0 to 0
    }

    fun dispatchTouchEvent(ev: MotionEvent, view: HiBoardStackView): Boolean {
        return view.resetFocusOnTouch(ev)
    }

    fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }
}
