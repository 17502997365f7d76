/*
 * Receives broadcasts and logs each action. Only the wallpaper-changed action is forwarded, to the
 * abstract onWallpaperChanged hook that subclasses supply.
 */
package com.hihonor.feed.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.hihonor.servicecore.utils.Logger

/**
 * FeedWallPagerChangedReceiver
 * 广播形式监听壁纸图片发生变化接收器
 *
 */
abstract class FeedWallPagerChangedReceiver : BroadcastReceiver() {
    abstract fun onWallpaperChanged()

    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // A null intent, or a null or empty action, is logged as an error and dropped before any
        // dispatch.
        if (action.isNullOrEmpty()) {
            Logger.e(TAG, "Broadcast receiver action is null")
            return
        }
        Logger.i(TAG, "receiver change action = $action")
        // Any other non-empty action is only logged.
        if (Intent.ACTION_WALLPAPER_CHANGED == action) {
            onWallpaperChanged()
        }
    }

    companion object {
        private const val TAG = "FeedWallPagerChangedReceiver"
    }
}
