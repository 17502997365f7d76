/*
 * Callbacks for video ad playback: player start, pause and time updates, per-item prepare,
 * progress, completion, error, click, close and exposure events, and video loading.
 */
package unnamed

import com.hihonor.adsdk.base.api.AdVideo

interface VideoAdListener {
    fun onPlayStart()
    fun onPlayPause()
    fun onItemProgress(item: LittleVideoData, progress: Int)
    fun onItemPrepared(item: LittleVideoData)
    fun onItemCompleted(item: LittleVideoData)
    fun onItemError(item: LittleVideoData)
    fun onTimeUpdate(current: Long, total: Long)
    fun onVideoLoaded(video: AdVideo)
    fun onItemClicked(item: LittleVideoData)
    fun onItemClosed(item: LittleVideoData)
    fun onItemExposed(item: LittleVideoData)
}
