package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * The little-video lists that a detail page shows, by the stream they come from; the page drops
 * its stream's list when it closes.
 */
object VideoListCache {
    private val lists = ConcurrentHashMap<String, List<LittleVideoData>>()

    fun put(stream: String, list: List<LittleVideoData>, replace: Boolean) {
        lists[stream] = if (replace) list.toList() else lists[stream].orEmpty() + list
    }

    fun clear(stream: String) {
        lists.remove(stream)
    }
}
