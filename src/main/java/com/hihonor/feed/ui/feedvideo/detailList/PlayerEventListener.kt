/*
 * Reacts to player events by setting or clearing the activity window's keep-screen-on flag and,
 * for one event type, asking the activity to play the next item. Every event's type is logged
 * before dispatch, and types not listed fall through to an empty branch.
 */
package com.hihonor.feed.ui.feedvideo.detailList

import android.view.WindowManager
import com.hihonor.servicecore.utils.Logger
import unnamed.PooledItem
import unnamed.Listener

/**
 * 播放器事件监听，按事件类型控制屏幕常亮
 */
class PlayerEventListener(private val activity: FeedVideoDetailListActivity) : Listener {

    override fun onEvent(event: PooledItem) {
        Logger.d("FeedVideoDetailListActivity_Log", "---onEvent is ${event.type}")
        when (event.type) {
            1003, 1013 -> {
                Logger.i("FeedVideoDetailListActivity_Log", "---addFlags is $this")
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Only these two types call setPendingResult; the clearing branch below leaves
                // that state unchanged.
                activity.setPendingResult(true)
            }

            1004,
            1005,
            1007,
            1012
            -> {
                Logger.i("FeedVideoDetailListActivity_Log", "---clearFlags is $this")
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }

            1014 -> {
                Logger.i(
                    "FeedVideoDetailListActivity_Log",
                    "---VIDEO_COMPLETE---clearFlags_ is $this"
                )
                // Type 1014 neither sets nor clears the screen flag; it only hands control to the
                // activity's next-item logic.
                activity.onPlayNextRequest()
            }

            else -> {}
        }
    }
}
