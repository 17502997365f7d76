/*
 * Builds one page of the hot list: a vertical RecyclerView of the board's buzzwords, plus tracking
 * of how the page is viewed. The owner calls onShow when the page appears and onHide when it
 * leaves. onShow resets the slide flag, records the show time and saves the board id to MMKV.
 * onHide then sends an exposure event that carries the stay time and whether the user scrolled,
 * which the scroll listener records in slideState.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.tencent.mmkv.MMKV

// 热榜页
class HotListPageView(
    private val context: Context,
    private val position: Int,
    private val board: BoardListModel?) {
    /**
     * Inflated without a parent; the caller attaches getRootView to its container.
     */
    private val binding = ViewHotListPageBinding.inflate(LayoutInflater.from(context), null, false)
    private var stayDurationMillis: Long = 0L
    private var slideState = "0" //0:未滑动, 1：已滑动
    private var showTimeMillis: Long = 0

    init {
        // With null buzzwords, no adapter or scroll listener is set, and the page stays empty.
        board?.buzzwords?.apply {
            Logger.d("HotListPage", "HotListPage boardName:%s  buzzwords size:%s", board.boardName, size)
            binding.recyclerView.adapter = BuzzwordsAdapter(board.showType ?: "1", board.boardName.orEmpty(), position, this)
            binding.recyclerView.layoutManager =
                LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
            binding.recyclerView.adapter?.notifyDataSetChanged()
            addScrollListener()
        }
    }

    fun onHide() {
        Logger.d("HotListPage", "onHide:%s", board?.boardName)
        // Needs onShow to run first, because showTimeMillis starts at 0.
        stayDurationMillis = System.currentTimeMillis() - showTimeMillis
        reportExposure()
    }

    fun onShow() {
        Logger.d("HotListPage", "onShow:%s", board?.boardName)
        showTimeMillis = System.currentTimeMillis()
        slideState = "0"

        // Written on every show, so the store keeps the id of the board shown last.
        val mmkv = MMKV.mmkvWithID(MMKV_ID_COMMON_PROP)
        mmkv.encode(KEY_LAST_HOT_BOARD_ID, board?.cpId)
    }

    fun getBoardId(): String? = board?.cpId

    fun getRootView(): View = binding.root

    fun reportExposure() {
        val map = linkedMapOf<String, String>()
        map["tp_id"] = "A19"
        map["tab_name"] = board?.boardName.orEmpty()
        // Position is zero-based but reported one-based; for example, 0 is sent as "1".
        map["position"] = "${position + 1}"
        map["event_type"] = "0"
        map["exposure_duration"] = stayDurationMillis.toString()
        // slideState is set back to "0" on each onShow, so a report sends "1" only if the page
        // scrolled since it was last shown.
        map["slide"] = slideState
        // A null board or userType is reported as "0".
        map["user_type"] = (board?.userType ?: 0).toString()
        AnalyticsDelegate.trackEvent(0, "880503010048", map)
        CardTracker.reportExposureUrl(board?.exposureUrl)
    }

    fun addScrollListener() {
        // Any scroll, horizontal or vertical, sets the flag, and it stays "1" until the next
        // onShow.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(slideState == "0") {
                    slideState = "1"
                }
            }
        })
    }

    companion object {
        private const val MMKV_ID_COMMON_PROP = "HIBOARD_COMMON_PROP"
        private const val KEY_LAST_HOT_BOARD_ID = "last_board_id"
    }

}
