package unnamed

import com.hihonor.servicecore.utils.Logger

/**
 * The short-video list's player events (the list adapter's event listener), as the video detail
 * list screen's PlayerEventListener takes them: the list keeps the screen on while a video plays,
 * and a finished video moves on to the next one.
 */
class ShortVideoListener(private val fragment: ShortVideoFragment) : Listener {

    override fun onEvent(event: PooledItem) {
        Logger.d("FeedShortVideoManager", "---onEvent is ${event.type}")
        when (event.type) {
            1003, 1013 -> fragment.recyclerView()?.keepScreenOn = true
            1004, 1005, 1007, 1012 -> fragment.recyclerView()?.keepScreenOn = false
            1014 -> fragment.playNextVideo()
            else -> {}
        }
    }
}
