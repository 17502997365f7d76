/*
 * Performs one auto-play step for a BannerLayout on each tick message. It advances the banner by
 * one position, schedules the next tick after the banner's interval and refreshes the indicator.
 * It runs on the looper it is given and locks the banner, the same monitor used by setPlaying and
 * updateIndicator.
 */
package com.hihonor.express.presentation.ui.view.banner

import android.os.Handler
import android.os.Looper
import android.os.Message

internal class BannerLayoutHandler(
    private val bannerLayout : BannerLayout,
    looper : Looper
) : Handler(looper) {
    override fun handleMessage(msg : Message) {
        super.handleMessage(msg)
        if (msg.what == BannerLayout.AUTO_PLAY_HANDLER_WHAT) {
            synchronized(bannerLayout) {
                // 中间位置才开始滚动
                if (bannerLayout.currentPosition == bannerLayout.layoutManager!!.getCurrentPosition()) {
                    bannerLayout.currentPosition = bannerLayout.currentPosition + 1
                    bannerLayout.innerRecyclerView!!.smoothScrollToPosition(bannerLayout.currentPosition)
                    bannerLayout.mHandler.sendEmptyMessageDelayed(
                        BannerLayout.AUTO_PLAY_HANDLER_WHAT,
                        bannerLayout.interval.toLong()
                    )
                    bannerLayout.updateIndicator()
                }
            }
        }
    }
}
