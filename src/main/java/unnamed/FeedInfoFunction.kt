/*
 * Receives container callbacks by integer type. Type 48 takes the feed top view and the feed frame
 * container from the info map and hands them to the shared feed manager, and type 52 releases that
 * manager. Any other type does nothing, and every call returns null.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.hihonor.intelligent.widget.HiBoardNestedContainer
import com.hihonor.servicecore.utils.Logger
import com.hihonor.intelligent.feature.feed.presentation.manager.FeedManager

/**
 * FeedInfoFunction: 将容器传入的信息流视图交给信息流管理器，并处理释放事件
 */
class FeedInfoFunction : HiBoardNestedContainer.IFunction {

    companion object {

    }

    override fun invoke(type: Int, info: Map<String, Any?>?): Any? {
        Logger.d("FeedInfoFunction", "FeedInfoFunction invoke")
        when (type) {
            // 传入信息流顶部视图与容器
            48 -> {
                // A missing key, a null map or a value of another type gives null, and that null
                // is still passed on to the manager.
                val feedTopView = info?.get("feedTopView") as? LinearLayout
                val feedContainer = info?.get("feedContainer") as? FrameLayout
                InfoContainerHost.feedManager.setTitleContainer(feedTopView)
                InfoContainerHost.feedManager.setContentContainer(feedContainer)
            }

            // 释放信息流
            52 -> {
                InfoContainerHost.feedManager.release()
            }
        }
        return null
    }
}
