/*
 * Reacts to icon exposure events. On start it stamps the card's start time and reports a show
 * through MenuTracker; on end it stamps the end time and passes the parsed duration to
 * DataManager2. Events without a card are ignored.
 */
package com.hihonor.intelligent.feature.iconservicecard.presentation.view

import android.view.View
import com.hihonor.servicecore.utils.Logger
import unnamed.ServiceCard
import unnamed.MenuTracker
import unnamed.DataManager2

/**
 * 描述: 卡片子项Icon曝光监听器
 *
 */
class ExposureItemListener : CardExposureView.ExposureListener {
    /**
     * Built on the first start event and reused for every later one.
     */
    private val reporter by lazy { MenuTracker() }

    override fun onStartExpose(position: Int, view: View, data: ServiceCard?) {
        Logger.d(TAG, "onStartExpose -> index: %s, fastApp: %s", position, data)
        if (data == null) {
            return
        }
        data.extraInfo.startTime = System.currentTimeMillis()
        reporter.reportCardShow(position, data, false)
    }

    override fun onEndExpose(position: Int, view: View, data: ServiceCard?, duration: String) {
        Logger.d(TAG, "onEndExpose -> index: %s, , duration: %s, fastApp: %s", position, duration, data)
        if (data == null) {
            return
        }
        // A duration that is not a whole number, such as "1.5", stops handling before the end time
        // is stamped, while "0" passes and is forwarded as 0.
        val realDuration = duration.toLongOrNull() ?: return
        data.extraInfo.endTime = System.currentTimeMillis()
        DataManager2.getInstance().onExposeEnd(realDuration, data)
    }

    companion object {
        private const val TAG = "IconServiceItemExposureListener"
    }
}
