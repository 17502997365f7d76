/*
 * Slot filter passed as a function that keeps only slots whose locType is "fill".
 */
package unnamed

import com.hihonor.feed.data.bean.SpaceInfo

/**
 * 类型为底部的广告
 */
class FillTypeFilter : (List<SpaceInfo>?) -> List<SpaceInfo>? {
    override fun invoke(t: List<SpaceInfo>?): List<SpaceInfo>? =
        t?.filter { it.locInfo?.locType.equals("fill") }
}
