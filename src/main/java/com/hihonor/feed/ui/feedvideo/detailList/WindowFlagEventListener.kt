/*
 * Reacts to video player events by setting or clearing the activity window's keep-screen-on flag.
 * For one code it instead asks the activity to play the next item. The code of each event is
 * logged before any branch runs.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import hiboard.VideoEvent
import hiboard.VideoEventListener

class WindowFlagEventListener(val activity: FeedVideoDetailListActivity) : VideoEventListener {

    override fun onEvent(event: VideoEvent) {
        val TAG = "FeedVideoDetailListActivity_Log"
        Logger.d(TAG, "---onEvent is ${event.eventCode()}")
        // Codes with no branch below are only logged. The branch that keeps the screen on also
        // calls setPendingSuccess(true) on the activity.
        when (event.eventCode()) {
            // 变更screen_on状态，实现视频播放期间不灭屏
            1003, 1013 -> {
                Logger.i(TAG, "---addFlags is $this")
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                activity.setPendingSuccess(true)
            }
            // 变更screen_on状态，实现视频结束播放后灭屏
            1004, 1005, 1007, 1012 -> {
                Logger.i(TAG, "---clearFlags is $this")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            // This code leaves the window flags unchanged and only calls playNextOf.
            1014 -> {
                Logger.i(TAG, "---VIDEO_COMPLETE---clearFlags_ is $this")
                activity.playNextOf()
            }
        }
    }
}
