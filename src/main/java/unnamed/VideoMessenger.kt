/*
 * Sends video lists to a service as Messenger messages and logs the service's replies.
 * setVideoList and addVideoList each rebuild the items, wrap them in a VideoDataList under the
 * "video_list" key, and set replyTo to this object's Messenger. They then hand the message to
 * FeedVideoServiceUtils.sendToServiceRetrying. Replies arrive on a main-looper handler that logs
 * the two success codes and ignores every other code.
 */
package unnamed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.hihonor.servicecore.utils.Logger

class VideoMessenger {
    companion object {
        private const val TAG = "FeedVideoDataUtils"
        private const val REQUEST_SET_DATA_XML = 10004
        private const val REQUEST_ADD_DATA_XML = 10005
        private const val RESPONSE_SET_DATA_SUCCESS = 20004
        private const val RESPONSE_ADD_DATA_SUCCESS = 20005
    }

    /**
     * Bound to the main looper, so service replies are handled on the main thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                RESPONSE_ADD_DATA_SUCCESS -> {
                    Logger.d(TAG, "RESPONSE_ADD_DATA_SUCCESS")
                }
                RESPONSE_SET_DATA_SUCCESS -> {
                    Logger.d(TAG, "RESPONSE_SET_DATA_SUCCESS")
                }
            }
        }
    }

    /**
     * Given as replyTo, so responses from the service reach handleMessage above.
     */
    private val messenger = Messenger(handler)

    fun setVideoList(videoList: List<VideoItem>) {
        // Copies only title, vid, videoUrl and coverUrl into new VideoItem objects.
        val clientVideoList = videoList.map {
            VideoItem(
                it.title,
                it.vid,
                it.videoUrl,
                it.coverUrl
            )
        }
        // Differs from addVideoList only in the request code.
        val message = buildMessage(REQUEST_SET_DATA_XML).apply {
            data = Bundle().apply {
                putSerializable("video_list", VideoDataList(clientVideoList))
            }
            replyTo = messenger
        }
        FeedVideoServiceUtils.sendToServiceRetrying(message)
    }

    fun addVideoList(videoList: List<VideoItem>) {
        val clientVideoList = videoList.map {
            VideoItem(
                it.title,
                it.vid,
                it.videoUrl,
                it.coverUrl
            )
        }
        val message = buildMessage(REQUEST_ADD_DATA_XML).apply {
            data = Bundle().apply {
                putSerializable("video_list", VideoDataList(clientVideoList))
            }
            replyTo = messenger
        }
        FeedVideoServiceUtils.sendToServiceRetrying(message)
    }

    /**
     * obj is set only when data is not null. Every caller leaves it unset.
     */
    fun buildMessage(type: Int, data: String? = null): Message {
        // Message.obtain reuses a pooled Message instead of allocating one.
        return Message.obtain().apply {
            this.what = type

            if (data != null) {
                this.obj = data
            }
        }
    }
}
