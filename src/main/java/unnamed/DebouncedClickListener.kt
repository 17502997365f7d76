/*
 * Click listener base whose optional callbacks default to doing nothing, so subclasses override
 * only the ones they need. Four entry points, onClick, clickWithData, launchIntent and
 * clickAtPosition, first ask DoubleClickUtils.isDoubleClick() and forward to their callback only
 * when it returns false, so a rapid repeat is dropped. The other callbacks have no such filter in
 * this class.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.servicecore.utils.DoubleClickUtils
import java.util.ArrayList

abstract class DebouncedClickListener : View.OnClickListener {

    /** Banner点击 */
    open fun onBannerClick(item: FeedBannerItem?) {}

    open fun onViewPositionClick(view: View, position: Int) {}

    open fun onDataClick(
        view: View, position: Int,
        data: ColumnDetail?,
        param: ColumnInfo?,
        context: ItemContext?,
    ) {
    }

    open fun onInfoStream(infoStream: InfoStream) {}

    open fun onInfoClick(
        view: View, item: InfosJson,
        infoPosition: Int,
        position: Int,
        categoryId: String,
        categoryDrawId: String,
        infoOffset: Long?,
        channelOffset: Long?,
        tabId: String,
        isOpenVideoEventEnable: Boolean?,
    ) {
    }

    open fun onRetry() {}

    open fun onSubItemClick(view: View, position: Int, subPosition: Int) {}

    open fun onPositionSelected(position: Int) {}

    open fun onVideoListClick(
        videoDatas: ArrayList<InfosJson>,
        categoryId: String,
        categoryDrawId: String,
        videoFunction: Long,
        channelOffset: Long,
    ) {
    }

    open fun onIntentLaunch(intent: Intent, cls: Class<*>) {}

    /** 过滤连续点击后的点击回调 */
    open fun onDebouncedClick(view: View) {}

    /** 防重入点击 */
    fun clickWithData(
        view: View, position: Int,
        detail: ColumnDetail?,
        params: ColumnInfo?,
        context: ItemContext?, ) {
        // A click judged a double click is discarded, not queued, so onDataClick never sees it.
        if (!DoubleClickUtils.isDoubleClick()) {
            onDataClick(view, position, detail, params, context)
        }
    }

    override fun onClick(view: View) {
        // This is the View.OnClickListener entry, and the same filter decides whether
        // onDebouncedClick runs.
        if (!DoubleClickUtils.isDoubleClick()) {
            onDebouncedClick(view)
        }
    }

    /** 防重入intent */
    fun launchIntent(intent: Intent,clz: Class<*>) {
        // Filtering here keeps a fast double tap from handing the same intent to onIntentLaunch
        // twice.
        if (!DoubleClickUtils.isDoubleClick()) {
            onIntentLaunch(intent, clz)
        }
    }

    /** 防重入view点击 */
    fun clickAtPosition(view: View, position: Int) {
        if (!DoubleClickUtils.isDoubleClick()) {
            onViewPositionClick(view, position)
        }
    }

}
