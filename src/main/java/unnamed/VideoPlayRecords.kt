/*
 * Keeps an in-memory list of play records keyed by video title and computes playback percentages
 * for feed video views. recordPlayProgress reads the current view's title, gets a percent from
 * getPlayPercent and stores it through addOrUpdateRecord. The getters read records back by title.
 * Percent results are clamped, so callers get 1 rather than 0 or an error.
 */
package unnamed

import com.hihonor.feed.ttplay.view.HonorVideoView
import kotlin.math.max
import kotlin.math.roundToInt

class VideoPlayRecords {

    /**
     * 视频信息
     */
    data class Video(
        var title: String, // 标题
        var playTime: Int, // 播放时间
        var percent: Int // 播放百分比
    )

    //记录视频播放信息
    val videos: MutableList<Video> = mutableListOf()

    /**
     * 添加或更新视频信息
     */
    fun addOrUpdateRecord(video: Video) {
        /**
         * The title is the key: a match has its playTime and percent overwritten in place,
         * otherwise the record is appended.
         */
        videos.firstOrNull { v ->
            v.title == video.title
        }?.let {
            //如果对象已存在, 则进行更新
            updateRecord(video)
        } ?: videos.add(video)  //如果不存在, 则添加到列表中
    }

    /**
     * 获取已记录的播放时间, 不超过视频时长
     */
    fun getRecordedPlayTime(honorVideoView: HonorVideoView): Int {
        val duration = honorVideoView.controller?.getDuration() ?: 1
        val playTime = getPlayTimeByTitle(honorVideoView.videoData?.title ?: "")
        // A negative stored time gives 1. A time above a positive duration is capped to it, so 90
        // with a duration of 60 gives 60.
        return playTime.takeIf { it in 0..Int.MAX_VALUE  }?.let { playTime.takeIf { value -> duration <= 0 || value <= duration } ?: duration } ?: 1
    }

    /**
     * get  Percent, 支持异常处理
     */
    fun getPlayPercent(playData: FeedVideoDetailListData): Int {
        val viewController = playData.viewController
        val videoView = viewController?.getVideoView()
        val honorVideoView = videoView?.controller
        // Takes the larger of the seek-point percent and the current-position percent; each one
        // falls back to 1.
        val watchedPercent = if(videoView!= null ) getWatchedPercent(videoView) else 1
        val calculatedPercent = honorVideoView?.let {
            try {
                ((it.getCurrentPlaybackTime() * 100.0) / it.getDuration()).roundToInt()
            } catch (e: Exception) {
                // An exception while reading the time or the duration, or from roundToInt on NaN,
                // gives 1.
                1
            }
        } ?: 1

        // Clamps the result to the range 1..100, so 0 becomes 1 and 120 becomes 100.
        return max(watchedPercent,calculatedPercent).takeIf { it >= 1 }?.let { if (it > 100) 100 else it } ?: 1
    }

    /**
     * 直接根据Title获取进度百分比
     */
    fun getPercentByTitle(title: String): Int {
        return videos.firstOrNull { it.title == title }?.percent ?: 1
    }

    /**
     * 直接根据Title获取时间
     */
    fun getPlayTimeByTitle(title: String): Int {
        return videos.firstOrNull { it.title == title }?.playTime ?: 0
    }

    /**
     * 根据播放器记录的进度点计算进度百分比
     */
    fun getWatchedPercent(honorVideoView: HonorVideoView): Int {
        val errorLayer = FeedVideoPlayManager.getErrorLayer(honorVideoView)
        val highestEndedPoint = (errorLayer?.pendingSeeks ?: arrayListOf()).let {
            // The largest pending seek position is treated as the furthest point reached; if there
            // are none it is 0.
            if (it.isNotEmpty()) (it.max() as Number).toInt() else 0
        }

        // Uses integer division, so 45 out of 100 gives 45. A zero duration throws
        // ArithmeticException, which returns 1.
        return try {
            val duration = honorVideoView?.controller?.getDuration() ?: 1
            (highestEndedPoint * 100) / duration
        } catch (e: Exception) {
            1
        }
    }

    /**
     * 更新视频播放信息
     */
    fun updateRecord(video: Video) {
        videos.firstOrNull {
            it.title == video.title
        }?.let {
            it.playTime = video.playTime
            it.percent = video.percent
        }
    }

    /**
     * 记录播放进度, 通过title
     */
    fun recordPlayProgress(playTime: Long, currentPlayData: FeedVideoDetailListData) {
        val viewController = currentPlayData.viewController
        val videoView = viewController?.getVideoView()
        // Views with no title all share the record keyed by the empty string.
        val title = videoView?.videoData?.title ?: ""
        val percent = getPlayPercent(currentPlayData)
        // playTime is narrowed to Int, so a value above Int.MAX_VALUE wraps.
        addOrUpdateRecord(Video(title, playTime.toInt(), percent))
    }
}
