/*
 * Forwards each touch event the RecyclerView reports straight to the main menu manager, with no
 * filtering or change.
 */
package com.hihonor.intelligent.feature.card.presentation.ui.adapter

import android.view.MotionEvent
import androidx.recyclerview.widget.TouchListener
import unnamed.MainMenuManager

internal class TouchEventDispatcher : TouchListener {
    override fun dispatchTouchEvent(event: MotionEvent) {
        MainMenuManager.instance.dispatchTouchEvent(event)
    }
}
