/*
 * Gives callers a video view and its FrameLayout container, and drives playback through lifecycle
 * calls.
 */
package unnamed

import android.widget.FrameLayout
import com.hihonor.feed.ttplay.view.HonorVideoView

interface VideoPlayerController {
    fun getVideoView(): HonorVideoView
    fun getContainerView(): FrameLayout
    fun prepare()
    fun play()
    fun pause()
    fun release()
}
