/*
 * Watches event-type strings and sets the view model's slideInTrigger to true only for the bottom
 * transparent event.
 */
package com.hihonor.intelligent.feature.advertisement.presentation.viewmodel

import androidx.lifecycle.Observer

/**
 * 事件为空时按 user_slide_in_event 处理
 */
private class BottomTransparentEventObserver(private val model: RecommendPermanentViewModel) : Observer<String?> {
    override fun onChanged(eventType: String?) {
        // The match ignores case, and a null event is treated as the slide-in event, so it never
        // matches and changes nothing.
        if ((eventType
                ?: "user_slide_in_event").equals(
                "bottom_transparent_event",
                true
            )
        ) {
            model.slideInTrigger.value = true
        }
    }
}
