package unnamed

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.ShortPlayHostConfig
import com.hihonor.shortplay.api.ShortPlayConfig
import com.hihonor.shortplay.api.ShortPlaySDK
import com.hihonor.shortplay.common.util.ContextHolder
import com.hihonor.shortplay.view.ShortPlayChannelView

/**
 * The manager of the feed's skits page: the short-play SDK's channel view (the SDK started for the
 * application on first use),
 * opened for the page's tab (its position, name and id), with the page's destroy, scroll-to-top
 * and refresh handed to it.
 */
class SkitsPageManager(private var topTab: TopTab?) : PageManager {
    private var channelView: ShortPlayChannelView? = null

    override fun createContentView(context: Context): View {
        if (ContextHolder.getContext() !== context.applicationContext) {
            val host = ShortPlayHostConfig(context.applicationContext)
            ShortPlaySDK.init(context.applicationContext as Application,
                ShortPlayConfig.Builder().setISdkConfig(host).setAccountConfig(host).build())
        }
        return ShortPlayChannelView(context).also { channelView = it }
    }

    override fun onFirstLoad() {
        channelView?.init(topTab?.topTabPos ?: 0, topTab?.topTabName.orEmpty(), topTab?.topTabId.orEmpty())
    }

    override fun onResume() {}

    override fun onPause() {}

    override fun onDestroy() {
        channelView?.onDestroy()
        channelView = null
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {}

    override fun scrollToTop() {
        channelView?.scrollToTop()
    }

    override fun refreshData() {
        channelView?.refreshData()
    }

    override fun refreshColumn(marginTop: Int) {}

    override fun getRecyclerView(): RecyclerView? = channelView?.recyclerView

    override fun setChannelInfo(tab: TopTab?) {
        topTab = tab
    }

    override fun getTopTab(): TopTab? = topTab
}
