package unnamed

import com.hihonor.feed.net.model.InfosJson

/** The infos the user tapped on a detail page's list: each is marked read when tapped. */
object ClickedInfoCache {
    fun put(item: InfosJson) {
        item.isRead = true
    }
}
