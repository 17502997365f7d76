/*
 * Reports a successful intent jump for a banner link as a banner click to TrackManager, passing
 * appType and errorCode unchanged.
 */
package unnamed

import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.intelligent.feature.manager.TrackManager

internal object JumpSuccessReporter : Function3<FeedBannerItem, Int, Int, Unit> {
    override fun invoke(item: FeedBannerItem, appType: Int, errorCode: Int) {
        TrackManager.getInstance().trackBannerClick(item, appType, errorCode)
    }
}
