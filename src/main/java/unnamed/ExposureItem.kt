/*
 * Pairs a feed banner item with its exposure time. Two instances are equal only when both the item
 * and the time match, and hashCode combines both values.
 */
package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem

class ExposureItem(
    val item: FeedBannerItem,
    val exposeTime: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is ExposureItem) return false

        if (item != other.item) return false
        if (exposeTime != other.exposeTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + exposeTime.hashCode()
        return result
    }

    override fun toString(): String = "ExposureItem(item=$item, exposeTime=$exposeTime)"
}
