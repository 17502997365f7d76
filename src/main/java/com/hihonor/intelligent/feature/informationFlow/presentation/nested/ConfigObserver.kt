/*
 * Forwards configuration and dark-mode changes to the info-flow container manager: a configuration
 * change while the detail view is revealed only resizes that view, otherwise it goes to the base
 * observer, and a dark-mode change repaints the news layout background. Both handlers report the
 * event as handled.
 */
package com.hihonor.intelligent.feature.informationFlow.presentation.nested

import android.content.res.Configuration
import com.hihonor.intelligent.core.base.dispatch.api.ConfigurationObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.servicecore.utils.Logger

class ConfigObserver(private val manager: InfoFlowContainerManager) : ConfigurationObserver() {
    override fun onConfigurationChanged(newConfig: Configuration, sourceFrom: Int, callBack: DispatchFinishedCallback): Boolean {
        super.onConfigurationChanged(newConfig, sourceFrom, callBack)
        // isExpanded reflects whether the detail view sits in the bottom layout; hide only
        // recomputes that view's height.
        if (manager.isExpanded()) {
            // 详情展开时重新计算展开高度
            manager.hide()
        } else {
            super.onConfigurationChanged(newConfig, sourceFrom, callBack)
        }
        Logger.d(
            TAG, "configObserver, onConfigurationChanged sourceFrom = " + sourceFrom
                + ", isShowRevealDetail = " + manager.isExpanded()

        )
        return true
    }

    override fun onDarkModeChanged(newConfig: Configuration, sourceFrom: Int, callBack: DispatchFinishedCallback): Boolean {
        Logger.d(TAG, "configObserver, onDarkModeChanged sourceFrom = $sourceFrom")
        manager.newsLayoutManager.refreshBackground()
        return true
    }

    companion object {
        private const val TAG = "InfoFlowContainerManager"
    }
}
