/*
 * Abstracts a player's render view: callers bind a SurfaceCallback, toggle mute and fetch the
 * Android View, and create chooses the concrete implementation.
 */
package com.hihonor.feed.ttplay.view

import android.content.Context
import android.view.View
import unnamed.ReusableTextureHolder
import unnamed.SurfaceCallback
import unnamed.SurfaceVideoView

abstract class MediaPlayerView {
    abstract fun getViewType(): Int
    abstract fun bindPlayer(callback: SurfaceCallback?)
    abstract fun setMuted(isMute: Boolean)
    abstract fun getView(): View

    companion object {
        /**
         * Only type 1 yields SurfaceVideoView; every other value falls back to
         * ReusableTextureHolder.
         */
        fun create(context: Context, type: Int): MediaPlayerView = if (type == 1) {
            SurfaceVideoView(context)
        } else {
            ReusableTextureHolder(context)
        }
    }
}
