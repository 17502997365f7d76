/*
 * Callbacks a video host receives about view attachment, view swaps, fullscreen changes and
 * playback progress, plus registering and removing a VideoController. Only onVideoViewAttached has
 * a default empty body.
 */
package unnamed

import android.view.View
import com.hihonor.feed.ttplay.view.HonorVideoView

interface VideoPlayerListener : BaseVideoListener {
    fun onViewAttached(view: View?)
    fun onViewsSwapped(holdView: View?, activeView: View?)
    fun onVideoViewAttached(view: HonorVideoView?) {}
    fun onVideoViewDetached(view: HonorVideoView?)

    fun setPlayerListener(controller: VideoController?)

    fun removePlayerListener(controller: VideoController?)

    fun onFullscreenChanged(isFullscreen: Boolean)

    fun onProgressChanged(progress: Int, duration: Int)
}
