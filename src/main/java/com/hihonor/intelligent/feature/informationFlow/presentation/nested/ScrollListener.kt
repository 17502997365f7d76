/*
 * Watches the main RecyclerView for the idle scroll state and passes it to the nested container.
 * In news-page style it marks the shared state holder idle only when the container will not send
 * idle on finger-up and no touch is in progress; a null container never sets it.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import unnamed.AppContext
import unnamed.AppDiModule
import unnamed.HiBoardStatus
import unnamed.FeedSettings

class ScrollListener(private val manager: InfoFlowContainerManager) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            manager.nestedContainer?.notifyIdle()
            Logger.d("onScrollStateChanged inTouch ${HiBoardStatus.isInTouch}")
            if (FeedSettings.isNewsPageStyle(AppContext.global)
                && manager.nestedContainer?.dispatchIdleWhenUp == false && !HiBoardStatus.isInTouch) {
                AppDiModule.stateHolder.setScrollIdle(true)
            }
        }
    }
}
