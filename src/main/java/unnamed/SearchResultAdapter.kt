/*
 * Shows search results as up to three rows, one per non-empty section: quick services, mini games
 * and permanent services, always in that order. updateSearchInfo rebuilds the list of view types
 * from the data and refreshes the whole list. Each view type has a holder with its own nested
 * RecyclerView. The quick-service and game holders show the grid of icons that
 * CardExpandController lets through, followed by a 'more' adapter, while the card holder lists
 * every permanent service. setupExposure must run before holders are built, since holders read
 * searchPageHelper and exposureTracker when they are constructed.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SearchLayoutManager
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.hihonor.intelligent.feature.search.domain.model.SearchFullInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

/**
 * 搜索结果适配器
 *
 */
class SearchResultAdapter(
    var data: SearchFullInfo, var context: FragmentActivity, private var spanCount: Int,
    val recyclerView: HwRecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The three view type ids 0, 1 and 2 mark sections in viewTypes. Each holder field keeps the
     * last holder built for its type, so clearData can empty it.
     */
    var fastViewType = 0
    var fastHolder: FastViewHolder? = null
    private val gameViewType = 1
    var gameHolder: GameViewHolder? = null
    private val cardViewType = 2
    var cardHolder: CardViewHolder? = null
    /**
     * Set on first bind; each later bind removes the old decoration before adding a new one, so
     * spacing is not applied twice to the same list.
     */
    private lateinit var gameItemDecoration: GridSpacingItemDecoration
    private lateinit var fastItemDecoration: GridSpacingItemDecoration
    var exposureTracker: RecyclerViewExposureHelper<Any>? = null
    var searchPageHelper: SearchItemHelper? = null

    /**
     * One entry per visible row, in row order; its size is the item count.
     */
    private val viewTypes = ArrayList<Int>()

    /**
     * 清理页面数据
     */
    fun clearData() {
        // Empties each stored holder's nested list, then applies info built from empty lists, so
        // viewTypes is rebuilt and the rows go away.
        Logger.d(TAG, "clearData")
        fastHolder?.clearItems()
        gameHolder?.clearItems()
        cardHolder?.clearItems()
        val data = SearchFullInfo(emptyList(), emptyList())
        updateSearchInfo(data)
    }

    fun setupExposure() {
        // Holders built after this call pick up both the helper and the tracker bound to the outer
        // list.
        searchPageHelper = SearchItemHelper(context, "S81", "search_page_result")
        exposureTracker = searchPageHelper?.createExposureHelper(recyclerView, true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            fastViewType -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.search_fast_item, parent, false)
                FastViewHolder(view).also { fastHolder = it }
            }

            gameViewType -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.search_game_item, parent, false)
                GameViewHolder(view).also { gameHolder = it }
            }

            cardViewType -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.search_card_item, parent, false)
                CardViewHolder(view).also { cardHolder = it }
            }

            else -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.search_card_item, parent, false)
                CardViewHolder(view)
            }
        }
    }

    fun bindFastHolder(holder: FastViewHolder, quickService: List<UniformModel>?) {
        holder.bindData(context, spanCount, quickService)
        // A null list counts as 0 items for the expand layout.
        val itemCount = quickService?.size ?: 0
        holder.itemExposure.applyLayout(spanCount, itemCount)
    }

    fun bindGameHolder(holder: GameViewHolder, miniGame: List<UniformModel>?) {
        holder.bindData(context, spanCount, miniGame)
        val itemCount = miniGame?.size ?: 0
        holder.itemExposure.applyLayout(spanCount, itemCount)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder type reads its own section from data, so the position itself is not needed.
        when (holder) {
            is FastViewHolder -> {
                bindFastHolder(holder, data.quickService)
            }

            is GameViewHolder -> {
                bindGameHolder(holder, data.miniGame)
            }

            is CardViewHolder -> {
                holder.bindData(data.permanentService)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSearchInfo(info: SearchFullInfo) {
        data = info
        viewTypes.clear()
        // Example: quick services and permanent services present but no mini games gives viewTypes
        // [0, 2], so two rows, fast then card.
        if (!data.quickService.isNullOrEmpty()) {
            viewTypes.add(fastViewType)
        }
        if (!data.miniGame.isNullOrEmpty()) {
            viewTypes.add(gameViewType)
        }
        if (!data.permanentService.isNullOrEmpty()) {
            viewTypes.add(cardViewType)
        }
        Logger.i(TAG, "updateSearchFullInfo,${viewTypes.size}")
        // A full refresh, because rows may appear or vanish between updates.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = viewTypes.size

    @Suppress("ReturnCount")
    override fun getItemViewType(position: Int): Int {
        // position stays below viewTypes.size, since getItemCount reports that size.
        return viewTypes[position]
    }

    /**
     * Only stores the count; it takes effect at the next bind of the fast and game holders, which
     * read spanCount then.
     */
    fun setSpanCount(newSpanCount: Int) {
        spanCount = newSpanCount
    }

    inner class FastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val fastAdapter = SearchMoreAdapter(itemView.context, 1, searchPageHelper, "6")

        // 7012360: binding variable id of the item layout
        private val iconAdapter = IconAdapter<UniformModel>(R.layout.search_icon_child_item,
            7012360).apply {
            // The page helper handles touch, click and long click on icons; it is null if
            // setupExposure had not run when this holder was built.
            mOnTouchListener = searchPageHelper
            mOnItemClickListener = searchPageHelper
            mOnItemLongClickListener = searchPageHelper
            setBindCallback(searchPageHelper?.bindCallback)
        }

        /**
         * Icons come first and the 'more' adapter after them, in one nested list.
         */
        val concatAdapter = ConcatAdapter(iconAdapter, fastAdapter)
        val fastRecyclerView: HwRecyclerView = itemView.findViewById(R.id.fastRv)
        val titleView: HwTextView = itemView.findViewById(R.id.search_title)
        val moreImageView: HwImageView = itemView.findViewById(R.id.search_title_more_tv)
        val itemExposure = CardExpandController(
            fastRecyclerView,
            moreImageView,
            titleView,
            searchPageHelper,
            "fast",
            exposureTracker
        )

        init {
            fastRecyclerView.itemAnimator = null
        }

        fun bindData(
            context: Context,
            spanCount: Int,
            quickService: List<UniformModel>?,
        ) {
            // A new layout manager on each bind picks up the current spanCount.
            fastRecyclerView.layoutManager = SearchLayoutManager(context, spanCount).apply {
                mFixedAnchorPosition = 0
            }
            if (this@SearchResultAdapter::fastItemDecoration.isInitialized) {
                fastRecyclerView.removeItemDecoration(fastItemDecoration)
            }
            fastItemDecoration = GridSpacingItemDecoration(spanCount)
            fastRecyclerView.addItemDecoration(fastItemDecoration)
            fastRecyclerView.adapter = concatAdapter
            // The controller decides whether the list overflows the grid, which turns on the
            // 'more' adapter, and how many leading items are shown. A null list leaves both
            // adapters as they were.
            quickService?.let { service ->
                val hasItems = CardExpandController.isOverflowing(spanCount, service.size)
                fastAdapter.setHasItems(hasItems)
                val data = service.subList(0, CardExpandController.spanCount(spanCount, service.size))
                iconAdapter.submitList(data)
            }
        }

        fun clearItems() {
            // Only the icon adapter is reset; the 'more' adapter keeps its last state.
            iconAdapter.submitList(null)
        }
    }

    inner class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val gameAdapter = SearchMoreAdapter(itemView.context, 2, searchPageHelper, "7")

        // 7012360: binding variable id of the item layout
        private val gameIconAdapter = IconAdapter<UniformModel>(R.layout.search_icon_child_item,
            7012360).apply {
            // Unlike the quick-service holder, no long-click listener is set here.
            mOnTouchListener = searchPageHelper
            mOnItemClickListener = searchPageHelper
            setBindCallback(searchPageHelper?.bindCallback)
        }

        val concatAdapter = ConcatAdapter(gameIconAdapter, gameAdapter)
        val gameRecyclerView: HwRecyclerView = itemView.findViewById(R.id.gameRv)
        val titleView: HwTextView = itemView.findViewById(R.id.search_title)
        val moreImageView: HwImageView = itemView.findViewById(R.id.search_title_more_tv)
        val itemExposure = CardExpandController(gameRecyclerView, moreImageView,
            titleView, searchPageHelper, "game", exposureTracker)

        init {
            gameRecyclerView.itemAnimator = null
        }

        fun bindData(
            context: Context,
            spanCount: Int,
            miniGame: List<UniformModel>?,
        ) {
            gameRecyclerView.layoutManager = SearchLayoutManager(context, spanCount).apply {
                mFixedAnchorPosition = 0
            }
            if (this@SearchResultAdapter::gameItemDecoration.isInitialized) {
                gameRecyclerView.removeItemDecoration(gameItemDecoration)
            }
            gameItemDecoration = GridSpacingItemDecoration(spanCount)
            gameRecyclerView.addItemDecoration(gameItemDecoration)
            gameRecyclerView.adapter = concatAdapter
            miniGame?.let { game ->
                val hasItems = CardExpandController.isOverflowing(spanCount, game.size)
                gameAdapter.setHasItems(hasItems)
                val data = game.subList(0, CardExpandController.spanCount(spanCount, game.size))
                gameIconAdapter.submitList(data)
            }
        }

        fun clearItems() {
            gameIconAdapter.submitList(null)
        }
    }

    inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardAdapter = CardAdapter().apply {
            mOnItemClickListener = searchPageHelper
            setBindCallback(searchPageHelper?.bindCallback)
        }
        val cardRecyclerView: HwRecyclerView = itemView.findViewById(R.id.cardRv)
        private val cardParent: RelativeLayout = itemView.findViewById(R.id.card_parent)

        init {
            cardRecyclerView.itemAnimator = null
            // The cast needs the card parent to be the item's root view inside the outer list. The
            // bottom margin equals the navigation bar height.
            val params =
                cardParent.layoutParams as RecyclerView.LayoutParams
            params.setMargins(0, 0, 0, AndroidUtil3.getNavigationBarHeight())
            cardParent.layoutParams = params
            Logger.d(TAG,
                "init, navigationBarHeight=${AndroidUtil3.getNavigationBarHeight()}")
        }

        fun bindData(it: List<UniformModel>?) {
            // The adapter is set again on each bind, then given the new list, which may be null.
            cardRecyclerView.adapter = cardAdapter.apply {
                submitList(it)
            }
        }

        fun clearItems() {
            cardAdapter.submitList(null)
        }
    }

    companion object {
        private const val TAG = "SearchResultAdapter"
    }
}
