/*
 * Collects fold states from a flow. When a new state differs from the one the web view reports, it
 * sends the state to the activity as "1" for folded or "0" otherwise, then stores it. Matching
 * states are only logged.
 */
package com.hihonor.feed.ui.calendar.nested

import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.flow.FlowCollector

internal class FoldStateCollector(activity: NestedCalendarDetailActivity) : FlowCollector<Boolean>
{
    private val activity: NestedCalendarDetailActivity = activity

    override suspend fun emit(isFold: Boolean)
    {
        Logger.d("CalendarDetail_Activity", "launchWhenResumed_getWebViewFoldState:${getWebViewFoldState(activity)} $isFold")
        if (getWebViewFoldState(activity) != isFold)
        {
            val foldState = if (isFold) "1" else "0"
            activity.sendFoldState(foldState)
            activity.setFoldState(isFold)
        }
    }
}
