/*
 * Connects a host floor's lifecycle calls to one card-shelf adapter and the CardShelfManager from
 * getInstance. The adapter is created lazily by create or getFloorAdapter and reused afterwards.
 * Pause marks a pending refresh and switches the store off; resume passes the paused flag to the
 * adapter and switches the store back on.
 */
package unnamed

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.hihonor.intelligent.feature.cardshelf.presentation.adapter.CardShelfFloorAdapter
import com.hihonor.servicecore.utils.Logger

/**
 * 卡片货架入口
 *
 */
class CardShelfFloorClient : FloorClient {
    companion object {
        private const val TAG = "CardShelfFloorClient->,"
    }

    /**
     * Stays null until create, or getFloorAdapter with a context, builds it.
     */
    private var adapter: CardShelfFloorAdapter? = null

    /**
     * 标记是否已调用pause，resume时传给适配器
     */
    private var paused = false

    private val store: CardShelfManager = CardShelfManager.getInstance()

    private val shelfTag = "cardShelf"

    override fun resume(jumpSource: String) {
        adapter?.let { it.resumeRefresh(paused) }
        store.isSwitchOn = true
    }

    override fun create(context: Context): Any {
        Logger.d(TAG + "CardShelfFloorClient create")
        if (adapter == null) {
            Logger.i(TAG + "create CardShelfFloorAdapter")
            adapter = DynamicCardShelfFloorAdapter(AppContext.globalContext, store, shelfTag)
        }
        return adapter as BindingAdapter2<Any, ViewDataBinding>
    }

    override fun refresh(fromShelf: Boolean, onFinish: ((success: Boolean) -> Unit)?) {
        Logger.d(TAG + "CardShelfFloorClient refresh $fromShelf")
        // A refresh coming from the shelf skips the remote request and reports success to onFinish
        // at once.
        if (!fromShelf) {
            store.requestServiceCategories("on", onFinish)
        } else {
            Logger.i(TAG + "not need request remote data by floor refresh")
            onFinish?.invoke(true)
        }
    }

    override fun destroy() {
        paused = false
        adapter?.destroy()
    }

    override fun loadLocalData(onFinish: () -> Unit) {
        Logger.i(TAG + "cardShelf start loadLocalData")
        store.loadCachedData(shouldHideLoadingView = true, onFinish = onFinish)
    }

    override fun getFloorAdapter(context: Context?): Any? {
        // Creation here needs a non-null context, though the adapter is still built with the
        // global context.
        if (adapter == null && context != null) {
            Logger.i(TAG + "create CardShelfFloorAdapter")
            adapter = DynamicCardShelfFloorAdapter(AppContext.globalContext, store, shelfTag)
        }
        return adapter
    }

    override fun pause() {
        // Resume does not clear this flag; only destroy resets it.
        paused = true
        adapter?.markPendingRefresh()
        store.isSwitchOn = false
    }
}
