/*
 * Drives the outer vertical list of featured categories, where each category shows as a title row
 * followed by a content row. Each content row holds a horizontal list (rvGridFastApp) and a
 * one-column list (rvServiceGrid). setNewData stores a snapshot copy of the categories in
 * displayItems, merges operation (HOS) entries into custom categories, drops saved scroll offsets
 * and rebinds everything. Later, setHosData and notifyDownloadAppChanged update rows in place,
 * using recyclerViewsByCode to reach a row's horizontal list. A row and its title collapse to 1×1
 * px and GONE when a category has fewer services than the visible count: 5 on phones, 6 when
 * isTablet is set. isTablet stays false until resetConfig runs.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemFeaturedCategoryBinding
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ServiceCategory
import com.hihonor.intelligent.feature.fastserviceapp.data.model.ShelfCategory
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.intelligent.utils.HosUtils
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.servicecore.utils.extension.getScreenHeight4Metrics
import com.hihonor.servicecore.utils.extension.getScreenWidth4Metrics
import com.hihonor.servicecore.utils.isRTL
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView

/**
 * The listeners and parentView are passed unchanged to every child adapter this class creates.
 * moreClickListener is called only from a title's subtitle, and itemClickListener is called only
 * by the child adapters.
 */
class FeaturedCategoryAdapter(
    private val fastAppManager: ViewActionHandler,
    var parentView: ViewGroup?,
    private val menuPopSelectedListener: FastAppTouchBinder.ExposureListener,
    private val moreClickListener: (LinkedHashMap<String, String>, CategoryEntity) -> Unit,
    private val itemClickListener: (LinkedHashMap<String, String>, FeaturedService, FastApp) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The live list that drives positions, view types, ids and binding. HOS merges replace the
     * service lists of its entries in place.
     */
    private var items: List<CategoryEntity> = emptyList()

    /**
     * The order matters here. The snapshot is taken before mergeHosData reassigns
     * iconFeaturedServiceList on the originals, so each copy in displayItems keeps the list as it
     * arrived. findShelfServices later uses those copies to restore a category once its HOS
     * entries expire.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(newData: List<CategoryEntity>) {
        rebuildDisplayItems(newData)
        items = newData
        mergeHosData(newData)
        // Saved states are keyed by adapter position. If they were kept, a new category at the
        // same position would reopen at the old category's scroll offset.
        scrollStates.clear()
        notifyDataSetChanged()
        // Exposure marking runs only on large screens. See markHosExposure for which rows it
        // reports.
        if (isTablet) {
            markHosExposure()
        }
    }

    /**
     * The outer list, set in onAttachedToRecyclerView. scrollListener forwards scroll state
     * against this list.
     */
    private var recyclerView: RecyclerView? = null
    private var exposureTracker: RecyclerViewExposureHelper<Any>? = null
    private var isTablet = false
    /**
     * Caches column widths by column count. resetConfig clears it together with columnSystem.
     */
    private val colWidths = mutableMapOf<Int, Int>()
    private var columnSystem: HwColumnSystem? = null
    /**
     * A snapshot of the last setNewData input. Custom categories are held as copies, and other
     * entities are the same objects as in items.
     */
    private val displayItems = ArrayList<CategoryEntity>()
    /**
     * The current HOS entries. dataSource, setHosData and the download refresh read them.
     */
    private var hosDataList: List<FeaturedServiceExt> = ArrayList()
    /**
     * Maps an outer position to the horizontal list's saved layout state. onViewRecycled writes it
     * and bindFeaturedServices reads it.
     */
    private val scrollStates = mutableMapOf<Int, Parcelable>()

    /**
     * Maps a category code to the horizontal list last bound for it. Only custom categories are
     * registered. Because holders are recycled, a registered list may since show another category,
     * which notifyChildRecRefresh checks before using it.
     */
    private var recyclerViewsByCode = HashMap<String, RecyclerView>()

    /**
     * One listener is shared by every row's horizontal list. It snaps the list that stopped, then
     * forwards the new state to the exposure tracker using the outer list rather than the child
     * list that scrolled.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    snapToVisibleItem(recyclerView, layoutManager)
                }
            }
            val attached = this@FeaturedCategoryAdapter.recyclerView
            if (attached != null) {
                exposureTracker?.scrollListener?.onScrollStateChanged(attached, newState)
            }
        }
    }

    /**
     * A single decoration instance is shared by all horizontal lists.
     */
    private val decoration by lazy {
        SpacingItemDecoration(this)
    }

    /**
     * The lazy delegate gives this property a JVM getter named getServiceViewPool. That getter
     * would clash with the getServiceViewPool() function below, so it is renamed.
     */
    @get:JvmName("serviceViewPoolValue")
    private val serviceViewPool by lazy {
        // The pool is shared by every row's rvServiceGrid. It keeps up to 10 recycled views of
        // view type 0.
        ServiceViewPool().apply { setMaxRecycledViews(0, 10) }
    }

    @get:JvmName("featuredViewPoolValue")
    private val featuredViewPool by lazy {
        // The pool is shared by every row's horizontal list. It keeps up to 30 recycled views of
        // view type 0.
        FeaturedViewPool().apply { setMaxRecycledViews(0, 30) }
    }

    fun setExposureTracker(exposureTracker: RecyclerViewExposureHelper<Any>?) {
        this.exposureTracker = exposureTracker
    }

    /**
     * Given to each FeaturedServiceAdapter2. It answers lookups by service id against hosDataList,
     * so results change when setHosData or setNewData replaces that list.
     */
    private val dataSource = object : OperationResourceProvider {
        override fun getOperationResource(appId: String?): OperationResource? {
            return findHosResource(appId)
        }

        override fun getOperationUrl(appId: String?): String {
            // The result is "" when no HOS entry matches the id. It is " " when the intercept
            // status is not 200, or when the index given by the pair's second value is outside the
            // recall list.
            val resource = findHosResource(appId) ?: return ""
            val info = resource.isNeedInterceptClickEvent()
            val url = if (info.first == 200) {
                resource.recallList.recallList.getOrNull(info.second)?.recallType
            } else {
                " "
            }
            Logger.i(TAG, "recallType = $url")
            return url ?: " "
        }

        override fun getOperationText(appId: String?): String? {
            return findHosResource(appId)?.getBaseInfo()?.resourceSource
        }

        // Builds a code string from the fixed "000200" and "03" parts, followed by two fields from
        // HosUtils.sumAndPad. The first field uses 1000 with the category index from
        // indexOfShelfCategory (0 when the code is absent). The second uses 0 with the 1-based
        // item index; item 0 passes 1.
        override fun getOperationValue(index: Int, categoryCode: String): String {
            var op = "000200"
            op += "03"
            op += HosUtils.sumAndPad(1000, indexOfShelfCategory(categoryCode), 4)
            op += HosUtils.sumAndPad(0, 1 + index, 4)
            return op
        }
    }

    /**
     * Read once. Unlike isTablet, resetConfig does not refresh it.
     */
    private val isPad by lazy { DeviceUtils.isPad() }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The five CategoryEntity variants map onto two view types: content rows and title rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CategoryEntity.CustomCategoryEntity,
            is CategoryEntity.ServiceCategoryEntity2 -> TYPE_CATEGORY

            is CategoryEntity.CustomCategoryTitleEntity,
            is CategoryEntity.ServiceCategoryTitleEntity,
            is CategoryEntity.HomeCategoryTitleEntity -> TYPE_CATEGORY_TITLE
        }
    }

    /**
     * The id is the category code parsed as a number (-1 when it is not numeric) plus the name's
     * hashCode. Titles add 1 so they differ from their row. For example, code "1005" with name
     * hash h gives the row 1005+h and its title 1006+h. A home title is always -1.
     */
    override fun getItemId(position: Int): Long {
        val e = items[position]
        var id = -1L
        var hash = 0L
        when (e) {
            is CategoryEntity.CustomCategoryEntity -> {
                id = e.data.shelfCategoryCode.toLongOrNull() ?: id
                e.data.shelfCategoryName?.let { hash += it.hashCode() }
            }

            is CategoryEntity.ServiceCategoryEntity2 -> {
                id = e.data.serviceCategoryCode.toLongOrNull() ?: id
                e.data.serviceCategoryName?.let { hash += it.hashCode() }
            }

            is CategoryEntity.CustomCategoryTitleEntity -> {
                id = e.data.shelfCategoryCode.toLongOrNull() ?: id
                e.data.shelfCategoryName?.let { hash += it.hashCode() }
                return id + hash + 1
            }

            is CategoryEntity.ServiceCategoryTitleEntity -> {
                id = e.data.serviceCategoryCode.toLongOrNull() ?: id
                e.data.serviceCategoryName?.let { hash += it.hashCode() }
                return id + hash + 1
            }

            is CategoryEntity.HomeCategoryTitleEntity -> {
                return id
            }
        }
        return id + hash
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Child lists are set up once per holder here. Later binds reuse the adapters set on them.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.d(TAG, "onCreateViewHolder")
        return when (viewType) {
            TYPE_CATEGORY -> {
                val binding = DataBindingUtil.inflate<ItemFeaturedCategoryBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_featured_category,
                    parent,
                    false
                )
                setupFeaturedRecycler(binding)
                FeaturedItemViewHolder(binding)
            }

            TYPE_CATEGORY_TITLE -> {
                val binding = DataBindingUtil.inflate<ExposureLayoutBinding>(
                    LayoutInflater.from(parent.context),
                    R.layout.item_featured_category_title,
                    parent,
                    false
                )
                CategoryTitleViewHolder(binding)
            }

            else -> {
                Logger.e(TAG, "invalid viewType")
                // Unknown view types get an empty View, and onBindViewHolder only logs for it.
                PlaceholderViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Saves the horizontal list's offset under the holder's current position, so the next bind of
     * that position can restore it. A holder without a position stores under
     * RecyclerView.NO_POSITION, which no bind reads.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is FeaturedItemViewHolder) {
            val recyclerView = holder.binding.rvGridFastApp
            recyclerView.layoutManager?.onSaveInstanceState()
                ?.let { scrollStates[holder.bindingAdapterPosition] = it }
            Logger.d(
                TAG,
                "translationX onViewRecycled = %s position = %s",
                recyclerView.translationX.toString(),
                holder.bindingAdapterPosition.toString()
            )
            if (recyclerView.translationX != 0f) {
                recyclerView.translationX = 0f
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position outside items is logged and left unbound.
        val item = items.getOrNull(position) ?: run {
            Logger.e(TAG, "invalid data")
            return
        }
        if (holder is FeaturedItemViewHolder) {
            val grid = holder.binding.rvGridFastApp
            // A recycled grid may still carry a translation from earlier use, so it is cleared
            // before binding.
            grid.translationX = 0f
            when (item) {
                is CategoryEntity.CustomCategoryEntity -> {
                    bindFeaturedItem(holder.binding, item, position)
                }

                is CategoryEntity.ServiceCategoryEntity2 -> {
                    bindServiceItem(holder.binding, item, position)
                }

                else -> {
                    Logger.e(TAG, "invalid data type")
                }
            }
            return
        }
        if (holder is CategoryTitleViewHolder) {
            bindTitleItem(holder.binding, item)
            return
        }
        Logger.e(TAG, "invalid viewHolder")
    }

    /**
     * The horizontal list gets a horizontal LinearLayoutManager, the shared scroll listener and a
     * stable-id adapter. Its animator is set to null, so ordinary rebinds don't animate.
     * notifyChildRecRefresh installs an animator only for a HOS diff, and the next
     * bindFeaturedServices removes it again.
     */
    private fun setupFeaturedRecycler(binding: ItemFeaturedCategoryBinding) {
        val grid = binding.rvGridFastApp
        grid.setRecycledViewPool(getFeaturedViewPool())
        grid.addOnScrollListener(scrollListener)

        grid.layoutManager = LinearLayoutManager(
            binding.root.context,
            RecyclerView.HORIZONTAL,
            false
        )

        val adapter = FeaturedServiceAdapter2(
            fastAppManager,
            menuPopSelectedListener,
            parentView,
            dataSource,
            itemClickListener
        )
        adapter.setHasStableIds(true)
        grid.adapter = adapter
        grid.itemAnimator = null

        val service = binding.rvServiceGrid
        service.setRecycledViewPool(getServiceViewPool())
        // getSpanCount returns 1, so this grid lays services out in a single column. Only custom
        // categories ever give it items.
        service.layoutManager = GridLayoutManager(service.context, getSpanCount())
        val serviceAdapter = FeaturedServiceAdapter(
            fastAppManager,
            menuPopSelectedListener,
            parentView,
            itemClickListener
        )
        serviceAdapter.setHasStableIds(true)
        service.adapter = serviceAdapter
        service.itemAnimator = null
        service.setHasFixedSize(true)
        service.enableOverScroll(false)
        service.enablePhysicalFling(false)
    }

    /**
     * Used by SpacingItemDecoration to size the gaps between horizontal items. A landscape pad is
     * checked first and uses 8 columns and 6 items, tablet uses 6 columns and 6 items, and phone
     * uses 4 columns and 5 items. Each is reduced by one 40dp gap per item. For example, on a
     * phone with a 4-column width of 400 px and a 40dp gap of 40 px, the result is (400 − 5·40) /
     * 5 = 40.
     */
    fun calculateItemWidth(ctx: Context): Int {
        val gap = ctx.dp2px(40f)
        return if (isPadDevice() && ctx.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (getColumnWidth2(ctx, 8) - gap * 6) / 6
        } else if (isTablet) {
            (getColumnWidth2(ctx, 6) - gap * 6) / 6
        } else {
            (getColumnWidth2(ctx, 4) - gap * 5) / 5
        }
    }

    private fun getItemDecoration() = decoration

    private fun getFeaturedViewPool() = featuredViewPool

    private fun getServiceViewPool() = serviceViewPool

    private fun getSpanCount() = 1

    private fun bindFeaturedItem(
        binding: ItemFeaturedCategoryBinding,
        item: CategoryEntity.CustomCategoryEntity,
        position: Int
    ) {
        val data = item.data
        // A row with fewer icon services than the visible count is collapsed. Both of its lists
        // then get empty lists instead of partial ones.
        val visibleCount = getVisibleCount()
        val hasEnough = (data.iconFeaturedServiceList?.size ?: 0) >= visibleCount
        val root = binding.root
        applyItemMargins(hasEnough, root, position)
        val iconItems = if (hasEnough) data.iconFeaturedServiceList else emptyList()
        val listingItems = if (hasEnough) data.listingFeaturedServiceList else emptyList()
        bindGridServices(item, data.shelfCategoryCode, listingItems, binding)
        bindFeaturedServices(
            item,
            data.shelfCategoryCode,
            iconItems,
            binding,
            position
        )
        // Registered after binding, so HOS and download refreshes can reach this row's horizontal
        // list by its code.
        recyclerViewsByCode[data.shelfCategoryCode] = binding.rvGridFastApp
    }

    /**
     * Service categories never fill the one-column grid. They are not registered in
     * recyclerViewsByCode, so HOS and download refreshes never target them.
     */
    private fun bindServiceItem(
        binding: ItemFeaturedCategoryBinding,
        item: CategoryEntity.ServiceCategoryEntity2,
        position: Int
    ) {
        val data = item.data
        val visibleCount = getVisibleCount()
        val hasEnough = (data.featuredServiceList?.size ?: 0) >= visibleCount
        val root = binding.root
        applyItemMargins(hasEnough, root, position)
        val iconItems = if (hasEnough) data.featuredServiceList else emptyList()
        bindGridServices(item, data.serviceCategoryCode, emptyList(), binding)
        bindFeaturedServices(
            item,
            data.serviceCategoryCode,
            iconItems,
            binding,
            position
        )
    }

    private fun applyItemMargins(
        hasEnough: Boolean,
        root: View,
        position: Int
    ) {
        val context = root.context
        root.visibility = if (hasEnough) View.VISIBLE else View.GONE
        // The position check comes first, so the last row keeps a 24dp bottom margin even when
        // collapsed. A shown row gets 2dp, and a collapsed row anywhere else gets 0.
        val tail = if (position == itemCount - 1) context.dp2px(24f) else if (hasEnough) context.dp2px(2f) else 0
        val lp = (root.layoutParams as ViewGroup.MarginLayoutParams)
        // A collapsed row is set to 1×1 px and GONE rather than removed, so positions and ids in
        // items stay unchanged.
        lp.height = if (hasEnough) ViewGroup.LayoutParams.WRAP_CONTENT else 1
        lp.width = if (hasEnough) ViewGroup.LayoutParams.MATCH_PARENT else 1
        lp.setMargins(0, 0, 0, tail)
    }

    private fun bindGridServices(
        model: CategoryEntity,
        categoryCode: String?,
        rawServices: List<FeaturedService>?,
        binding: ItemFeaturedCategoryBinding
    ) {
        val grid = binding.rvServiceGrid
        val adapter = grid.adapter as? FeaturedServiceAdapter
        if (adapter != null) {
            // A null code is passed as "", and a null list as an empty list.
            adapter.updateData(model, categoryCode.orEmpty(), rawServices ?: emptyList())
        } else {
            val newAdapter = FeaturedServiceAdapter(
                fastAppManager,
                menuPopSelectedListener,
                parentView,
                itemClickListener
            )
            grid.adapter = newAdapter
            newAdapter.updateData(model, categoryCode.orEmpty(), rawServices ?: emptyList())
        }
        updateRecyclerVisibility(grid, rawServices, binding)
    }

    /**
     * The padding below the horizontal list depends on whether the grid under it shows. With no
     * grid services it is 14dp and the grid shrinks to 1 px and GONE; otherwise it is 4dp.
     */
    private fun updateRecyclerVisibility(
        grid: HwRecyclerView,
        rawServices: List<FeaturedService>?,
        binding: ItemFeaturedCategoryBinding
    ) {
        val recycler = binding.rvGridFastApp
        if (rawServices.isNullOrEmpty()) {
            grid.layoutParams.height = 1
            recycler.setPadding(
                recycler.paddingLeft,
                recycler.paddingTop,
                recycler.paddingRight,
                recycler.context.dp2px(14f)
            )
            grid.visibility = View.GONE
        } else {
            grid.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recycler.setPadding(
                recycler.paddingLeft,
                recycler.paddingTop,
                recycler.paddingRight,
                recycler.context.dp2px(4f)
            )
            grid.visibility = View.VISIBLE
        }
    }

    private fun bindFeaturedServices(
        model: CategoryEntity,
        categoryCode: String?,
        rawServices: List<FeaturedService>?,
        binding: ItemFeaturedCategoryBinding,
        position: Int
    ) {
        val grid = binding.rvGridFastApp
        val adapter = grid.adapter as? FeaturedServiceAdapter2
        if (adapter != null) {
            adapter.updateData(model, categoryCode.orEmpty(), rawServices ?: emptyList())
        } else {
            val newAdapter = FeaturedServiceAdapter2(
                fastAppManager,
                menuPopSelectedListener,
                parentView,
                dataSource,
                itemClickListener
            )
            grid.adapter = newAdapter
            newAdapter.updateData(model, categoryCode.orEmpty(), rawServices ?: emptyList())
        }

        // Clears decorations before adding the shared one, so repeated binds of a recycled holder
        // don't stack the same offsets.
        val decorationCount = grid.itemDecorationCount
        var j = 0
        while (j < decorationCount) {
            grid.removeItemDecorationAt(j)
            j++
        }
        grid.addItemDecoration(getItemDecoration())
        // Drops any animator that notifyChildRecRefresh installed on this list.
        grid.itemAnimator = null

        // Restores the offset saved when this position was recycled. Otherwise the list starts at
        // its first item, which is always the case right after setNewData.
        val lastState = scrollStates[position]
        if (lastState != null) {
            grid.layoutManager?.onRestoreInstanceState(lastState)
        } else {
            grid.scrollToPosition(0)
        }
    }

    /**
     * Acts only when the list registered for the code still shows that category. It diffs the old
     * and new services with move detection, swaps the adapter's data before dispatching, then
     * marks the whole range changed. Exposure tracking resumes once the animation time has passed.
     */
    private fun notifyChildRecRefresh(categoryCode: String, rawServices: List<FeaturedService>) {
        val target = recyclerViewsByCode[categoryCode]
        val adapter = target?.adapter as? FeaturedServiceAdapter2
        if (target != null && adapter != null && adapter.categoryCode == categoryCode) {
            // Change animations are off, so the full-range notify after the diff does not make
            // every item cross-fade.
            val animator = androidx.recyclerview.widget.DefaultItemAnimator().apply { supportsChangeAnimations = false }
            target.itemAnimator = animator
            val diff = DiffUtil.calculateDiff(
                FeaturedServiceDiffCallback(
                    adapter.data.toMutableList(),
                    rawServices.toMutableList()
                ),
                true
            )
            adapter.data = rawServices
            diff.dispatchUpdatesTo(adapter)
            adapter.notifyItemRangeChanged(0, rawServices.size)
            Logger.d(TAG, "notifyChildRecRefresh")
            // Keeps a list that was resting on its first item at the start, so items the diff
            // inserts at the front come into view.
            scrollToFirstIfNeeded(target)
            target.postDelayed({
                notifyRecordExposeData()
            }, getAnimationDuration(target))
        }
    }

    private fun bindTitleItem(binding: ExposureLayoutBinding, item: CategoryEntity) {
        when (item) {
            is CategoryEntity.CustomCategoryTitleEntity -> bindCategoryTitle(binding, item)
            is CategoryEntity.ServiceCategoryTitleEntity -> bindServiceTitle(binding, item)
            else -> {
                // Home titles, and any other title type without a binder, are collapsed to 1×1 px
                // and GONE.
                val lp = binding.root.layoutParams
                lp.height = 1
                lp.width = 1
                binding.root.visibility = View.GONE
            }
        }
    }

    private fun bindCategoryTitle(
        binding: ExposureLayoutBinding,
        item: CategoryEntity.CustomCategoryTitleEntity
    ) {
        // The exposure data uses event_type 0, and the "more" click sends event_type 1 with the
        // categoryName key.
        binding.exposureRoot.exposureBindData = buildShelfTrackParams(0, item.data)
        binding.exposureRoot.exposurePercent = 100
        binding.exposureRoot.itemType = "0"

        val visibleCount = getVisibleCount()
        val total = item.data.iconFeaturedServiceList?.size ?: 0
        // The same threshold as the content row, so a title and its row always show or collapse
        // together. On a phone, 4 services collapse both, 5 show the title without "more", and 6
        // also show "more".
        val shouldShow = total >= visibleCount

        val lp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = if (shouldShow) binding.root.context.dp2px(48f) else 1
        lp.width = if (shouldShow) ViewGroup.LayoutParams.MATCH_PARENT else 1
        binding.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (!shouldShow) return

        binding.titleText.text = item.data.shelfCategoryName
        // "More" appears only when there are strictly more services than one row shows. A hidden
        // subtitle may keep an earlier click listener, but it is GONE.
        val showSub = total > visibleCount
        binding.subtitleText.visibility = if (showSub) View.VISIBLE else View.GONE
        if (showSub) {
            binding.subtitleText.setOnClickListener {
                if (!DoubleClickUtils.isDoubleClick()) {
                    moreClickListener(
                        buildShelfTrackParams(1, item.data, true),
                        item
                    )
                }
            }
        }
    }

    private fun bindServiceTitle(
        binding: ExposureLayoutBinding,
        item: CategoryEntity.ServiceCategoryTitleEntity
    ) {
        // Mirrors bindCategoryTitle for service categories, using their featuredServiceList and
        // the fixed floor value.
        binding.exposureRoot.exposureBindData = buildServiceTrackParams(0, item.data)
        binding.exposureRoot.exposurePercent = 100
        binding.exposureRoot.itemType = "0"

        val visibleCount = getVisibleCount()
        val total = item.data.featuredServiceList?.size ?: 0
        val shouldShow = total >= visibleCount

        val lp = binding.root.layoutParams as ViewGroup.MarginLayoutParams
        lp.height = if (shouldShow) binding.root.context.dp2px(48f) else 1
        lp.width = if (shouldShow) ViewGroup.LayoutParams.MATCH_PARENT else 1
        binding.root.visibility = if (shouldShow) View.VISIBLE else View.GONE
        if (!shouldShow) return

        binding.titleText.text = item.data.serviceCategoryName
        val showSub = total > visibleCount
        binding.subtitleText.visibility = if (showSub) View.VISIBLE else View.GONE
        if (showSub) {
            binding.subtitleText.setOnClickListener {
                if (!DoubleClickUtils.isDoubleClick()) {
                    moreClickListener(
                        buildServiceTrackParams(1, item.data, true),
                        item
                    )
                }
            }
        }
    }

    private fun buildShelfTrackParams(
        eventType: Int,
        shelfCategory: ShelfCategory,
        categoryName: Boolean = false
    ): LinkedHashMap<String, String> {
        // A LinkedHashMap keeps keys in insertion order for the listeners. The categoryName flag
        // only switches the name key between "categoryName" and "category_name".
        val params = LinkedHashMap<String, String>()
        params["event_type"] = eventType.toString()
        params["tp_id"] = "SBB"
        params["tp_name"] = "hiboard_featured_icon_service_page"
        // Floor is "14" when shelfCategoryType is "1", otherwise "11".
        params["floor"] = if (shelfCategory.shelfCategoryType == "1") "14" else "11"
        params["category_id"] = shelfCategory.shelfCategoryCode
        if (categoryName) {
            params["categoryName"] = shelfCategory.shelfCategoryName ?: ""
        } else {
            params["category_name"] = shelfCategory.shelfCategoryName ?: ""
        }
        params["type"] = shelfCategory.categoryType.toString()
        return params
    }

    private fun buildServiceTrackParams(
        eventType: Int,
        serviceCategory: ServiceCategory,
        categoryName: Boolean = false
    ): LinkedHashMap<String, String> {
        val params = LinkedHashMap<String, String>()
        params["event_type"] = eventType.toString()
        params["tp_id"] = "SBB"
        params["tp_name"] = "hiboard_featured_icon_service_page"
        params["floor"] = FLOOR_POSITION_2
        params["category_id"] = serviceCategory.serviceCategoryCode
        if (categoryName) {
            params["categoryName"] = serviceCategory.serviceCategoryName ?: ""
        } else {
            params["category_name"] = serviceCategory.serviceCategoryName ?: ""
        }
        params["type"] = serviceCategory.categoryType.toString()
        return params
    }

    /**
     * Built on first use from the current screen size and the system display density, then cached
     * until resetConfig clears it.
     */
    private fun getColumnSystem(ctx: Context): HwColumnSystem {
        var system = columnSystem
        if (system == null) {
            val System = Resources.getSystem()
            system = HwColumnSystem(
                ctx,
                "c4m24g12-c8m24g12-c12m24g12",
                ctx.getScreenWidth4Metrics(),
                ctx.getScreenHeight4Metrics(),
                System.displayMetrics.density
            )
            columnSystem = system
        }
        return system
    }

    private fun getColumnWidth2(ctx: Context, column: Int): Int {
        // Widths are cached per column count. A stale width stays in use until resetConfig clears
        // the cache.
        colWidths[column]?.let { return it }
        val width = getColumnSystem(ctx).getColumnWidth(column).toInt()
        colWidths[column] = width
        return width
    }

    private fun isPadDevice() = isPad

    /**
     * Re-reads the large-screen flag and drops the column caches, so the next width and threshold
     * reads use the new configuration. It does not rebind; the caller must notify if rows need to
     * change.
     */
    fun resetConfig() {
        isTablet = DeviceConfig.isLargeScreen()
        columnSystem = null
        colWidths.clear()
    }

    private fun getVisibleCount() = if (isTablet) VISIBLE_ITEMS_TABLET else VISIBLE_ITEMS_PHONE

    /**
     * Returns early only when both the old and new HOS lists are empty. For each custom category,
     * matching entries are merged into the current list. Otherwise, if the current list still
     * holds HOS entries, the list is restored from the displayItems snapshot. Service categories
     * are not touched.
     */
    fun setHosData(hosData: List<FeaturedServiceExt>) {
        if (hosDataList.isEmpty() && hosData.isEmpty()) {
            Logger.d(TAG, "setHosData data is same and empty")
            return
        }
        Logger.d(TAG, "setHosData start")
        hosDataList = hosData
        for (i in items.indices) {
            val entity = items[i]
            if (entity is CategoryEntity.CustomCategoryEntity) {
                val subList = hosData.filter { it.categoryCode == entity.data.shelfCategoryCode }
                val oldServices = entity.data.iconFeaturedServiceList
                val originRaw = oldServices?.filter { it.isHosData }
                if (subList.isNotEmpty()) {
                    val merged = FeaturedCategoryUtil.mergeData(oldServices, subList)
                    entity.data.iconFeaturedServiceList = merged
                    refreshHosSection(
                        merged,
                        oldServices,
                        entity.data.shelfCategoryCode,
                        i
                    )
                } else if (!originRaw.isNullOrEmpty()) {
                    Logger.d(
                        TAG,
                        "clear expired hos data shelfCategoryName is ${entity.data.shelfCategoryName}"
                    )
                    // findShelfServices gives an empty list when no snapshot matches the code.
                    // rawList is null only when the snapshot's own list was null, and then nothing
                    // is refreshed.
                    val rawList = findShelfServices(entity.data.shelfCategoryCode)
                    entity.data.iconFeaturedServiceList = rawList
                    if (rawList != null) {
                        refreshHosSection(
                            rawList,
                            oldServices,
                            entity.data.shelfCategoryCode,
                            i
                        )
                    }
                }
            }
        }
    }

    /**
     * Add, the longer of move and change, and remove. With the library defaults of 120, 250, 250
     * and 120 ms, that is 120 + 250 + 120 = 490 ms. Without an animator it is 0.
     */
    private fun getAnimationDuration(recyclerView: RecyclerView): Long {
        val animator = recyclerView.itemAnimator ?: return 0L
        val total = animator.addDuration + animator.moveDuration.coerceAtLeast(animator.changeDuration) + animator.removeDuration
        Logger.d(TAG, "getAnimationDuration total $total")
        return total
    }

    /**
     * Each HOS download entry whose package matches leads to one refreshDownloadIcon call. Several
     * matches cause several full rebinds.
     */
    fun notifyDownloadAppChanged(packageName: String) {
        Logger.d(TAG, "notifyAppChanged packageName is $packageName")
        if (hosDataList.isEmpty()) return
        for (ext in hosDataList) {
            if (isDownloadServiceOf(ext, packageName)) {
                refreshDownloadIcon(ext)
            }
        }
    }

    /**
     * Prefers the recall app's package and falls back to the download app's package. The result is
     * "" when neither is present.
     */
    private fun getDownloadServicePackage(resource: OperationResource?): String {
        var packageName = resource?.getRecallAppInfo()?.appPackName
        if (packageName.isNullOrEmpty()) {
            packageName = resource?.getDownloadAppInfo()?.getAppPackName()
        }
        Logger.d(TAG, "getDownloadServicePackage packageName is $packageName")
        return packageName ?: ""
    }

    /**
     * Nothing happens when the old list was empty. If the old list was below the visible threshold
     * and the new one reaches it, the row and its title (the item just before it) change from
     * collapsed to shown, so both are rebound. If the row was already shown and the new list
     * falls below the threshold, both are rebound to collapse; otherwise only its horizontal
     * child list is diffed.
     */
    private fun refreshHosSection(
        newData: List<FeaturedService>,
        oldData: List<FeaturedService>?,
        categoryCode: String,
        index: Int
    ) {
        if (oldData.isNullOrEmpty()) {
            return
        }
        // On a phone, old 4 and new 5 rebinds the row and its title; old 5 and new 4 collapses
        // both; old 5 and new 7 only diffs the horizontal list.
        val minCount = getVisibleCount()
        if (oldData.size < minCount) {
            if (newData.size >= minCount) {
                refreshTitle(index)
                notifyItemChanged(index)
            }
        } else if (newData.size < minCount) {
            refreshTitle(index)
            notifyItemChanged(index)
        } else {
            Logger.d(TAG, "refresh hos data")
            notifyChildRecRefresh(categoryCode, newData)
        }
    }

    /**
     * Assumes a category's title sits directly before its row. Position 0 has no title to rebind.
     */
    private fun refreshTitle(position: Int) {
        Logger.d(TAG, "refreshTitle index $position")
        if (position >= 1) {
            notifyItemChanged(position - 1)
        }
    }

    /**
     * Reports rows holding exactly 5 services. This runs only on large screens, where the
     * threshold is 6, so these are rows that collapse there.
     */
    private fun markHosExposure() {
        for (item in items) {
            if (item is CategoryEntity.CustomCategoryEntity) {
                val data = item.data
                val iconList = data.iconFeaturedServiceList
                if (iconList != null && iconList.size == 5) {
                    FeaturedCategoryUtil.trackerFilterCategory(data, "1")
                }
            } else if (item is CategoryEntity.ServiceCategoryEntity2) {
                val data = item.data
                val featuredList = data.featuredServiceList
                if (featuredList != null && featuredList.size == 5) {
                    FeaturedCategoryUtil.trackerFilterCategory(data, "1")
                }
            }
        }
    }

    /**
     * Falls back to FeaturedCategoryUtil's stored HOS services when none were set. Only custom
     * categories with entries for their code are merged.
     */
    private fun mergeHosData(data: List<CategoryEntity>) {
        loadHosDataIfEmpty()
        if (hosDataList.isEmpty()) {
            Logger.d(TAG, "log_hos_featured -> hosDataList is null")
            return
        }
        Logger.d(TAG, "log_hos_featured -> mergeHosData start")
        for (entity in data) {
            if (entity is CategoryEntity.CustomCategoryEntity) {
                val filtered = hosDataList.filter { it.categoryCode == entity.data.shelfCategoryCode }
                if (filtered.isEmpty()) continue
                val merged = FeaturedCategoryUtil.mergeData(entity.data.iconFeaturedServiceList, filtered)
                entity.data.iconFeaturedServiceList = merged
            }
        }
    }

    private fun isDownloadServiceOf(ext: FeaturedServiceExt, packageName: String): Boolean {
        return ext.featuredService.isDownLoadService &&
            getDownloadServicePackage(ext.resource) == packageName
    }

    private fun refreshDownloadIcon(ext: FeaturedServiceExt) {
        Logger.d(TAG, "refreshDownloadIcon")
        // The computed index is only logged. When the category's horizontal list is registered,
        // the whole outer list is rebound.
        for (i in items.indices) {
            val entity = items[i]
            if (entity is CategoryEntity.CustomCategoryEntity && entity.data.shelfCategoryCode == ext.categoryCode) {
                val adapter2 = recyclerViewsByCode[ext.categoryCode]?.adapter as? FeaturedServiceAdapter2
                if (adapter2 != null) {
                    val index = adapter2.indexOfService(ext.featuredService)
                    Logger.d(TAG, "refreshDownloadIcon index $index")
                    notifyDataSetChanged()
                }
            }
        }
    }

    fun notifyRecordExposeData() {
        Logger.d(TAG, "notifyRecordExposeData")
        exposureTracker?.resume()
    }

    private fun loadHosDataIfEmpty() {
        if (hosDataList.isEmpty()) {
            hosDataList = FeaturedCategoryUtil.getFeaturedHosServices()
        }
    }

    /**
     * Returns the resource of the first HOS entry whose service id equals appId, or null when
     * there are no HOS entries.
     */
    private fun findHosResource(appId: String?): OperationResource? {
        if (hosDataList.isEmpty()) {
            return null
        }
        return hosDataList.firstOrNull { it.featuredService.serviceId == appId }?.resource
    }

    /**
     * Searches the pre-merge snapshot, so the result does not include HOS entries added by
     * mergeHosData or setHosData.
     */
    private fun findShelfServices(categoryCode: String?): List<FeaturedService>? {
        for (item in displayItems) {
            if (item is CategoryEntity.CustomCategoryEntity &&
                item.data.shelfCategoryCode == categoryCode
            ) {
                return item.data.iconFeaturedServiceList
            }
        }
        return ArrayList()
    }

    /**
     * Returns the row's list index minus one. A row at index 3 gives 2. An unknown code gives 0,
     * as does a row at index 1.
     */
    private fun indexOfShelfCategory(categoryCode: String): Int {
        for (entity in items.withIndex()) {
            val value = entity.value
            if (value is CategoryEntity.CustomCategoryEntity &&
                value.data.shelfCategoryCode == categoryCode
            ) {
                return entity.index - 1
            }
        }
        return 0
    }

    class CategoryTitleViewHolder(val binding: ExposureLayoutBinding) :
        RecyclerView.ViewHolder(binding.root)

    class FeaturedItemViewHolder(val binding: ItemFeaturedCategoryBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * TYPE_CATEGORY and TYPE_CATEGORY_TITLE are the only view types onCreateViewHolder builds. The
     * visible counts set both the collapse threshold and the "more" threshold.
     */
    companion object {
        private const val TAG = "FeaturedCategoryAdapter"
        private const val TYPE_CATEGORY = 12
        private const val TYPE_CATEGORY_TITLE = 13
        private const val FLOOR_POSITION_2 = "12"
        private const val VISIBLE_ITEMS_TABLET = 6
        private const val VISIBLE_ITEMS_PHONE = 5
    }

    // Once scrolling stops, scrolls the partly shown first item fully in or out of view.
    private fun snapToVisibleItem(view: RecyclerView, layoutManager: LinearLayoutManager) {
        val lastVisible = layoutManager.findLastCompletelyVisibleItemPosition()
        // Nothing to snap once the last item is fully shown.
        if (lastVisible == layoutManager.itemCount - 1) return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
        // The first visible item is already whole, so no snap is needed.
        if (firstVisible == firstCompletelyVisible) return
        val target = layoutManager.findViewByPosition(firstVisible) ?: return
        val total = target.width
        val rect = Rect()
        target.getGlobalVisibleRect(rect)
        val visible = rect.right - rect.left
        // For an item 200 px wide with 120 px shown, the result is 60%, so it scrolls by 120 − 200
        // = −80 to reveal the item fully. With 60 px shown (30%), it scrolls by 60 to move the
        // item out. RTL flips the sign.
        val percentage = visible * 100f / total
        Logger.d(TAG, "visiblePercent = $percentage")
        if (percentage >= 50f) {
            val deltaX = visible - total
            view.smoothScrollBy(if (isRTL()) -deltaX else deltaX, 0)
        } else {
            view.smoothScrollBy(if (isRTL()) -visible else visible, 0)
        }
    }

    /**
     * True as soon as any content row reaches the visible count, meaning at least one row would
     * show.
     */
    fun hasEnoughServices(): Boolean {
        val minCount = getVisibleCount()
        for (entity in items) {
            if (entity is CategoryEntity.CustomCategoryEntity) {
                if ((entity.data.iconFeaturedServiceList?.size ?: 0) >= minCount) {
                    return true
                }
            } else if (entity is CategoryEntity.ServiceCategoryEntity2 &&
                (entity.data.featuredServiceList?.size ?: 0) >= minCount
            ) {
                return true
            }
        }
        return false
    }

    /**
     * Only custom categories are copied, because only their icon lists get reassigned by HOS
     * merges.
     */
    private fun rebuildDisplayItems(items: List<CategoryEntity>) {
        displayItems.clear()
        for (item in items) {
            if (item is CategoryEntity.CustomCategoryEntity) {
                val data = copyShelfCategory(item.data)
                val copy = CategoryEntity.CustomCategoryEntity(data)
                displayItems.add(copy)
            } else {
                displayItems.add(item)
            }
        }
    }

    /**
     * Builds a new ShelfCategory that refers to the same lists as the original. Reassigning a list
     * on the original later leaves this copy unchanged.
     */
    private fun copyShelfCategory(data: ShelfCategory): ShelfCategory {
        return ShelfCategory(
            data.shelfCategoryCode,
            data.categoryType,
            data.enableStatus,
            data.iconFeaturedServiceList,
            data.listingFeaturedServiceList,
            data.shelfCategoryDisplayName,
            data.shelfCategoryName,
            data.shelfCategoryType,
            data.shelfType,
            data.weight
        )
    }

    /**
     * Only acts when the first item is fully visible, so a list the user has scrolled keeps its
     * position.
     */
    private fun scrollToFirstIfNeeded(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager?.findFirstCompletelyVisibleItemPosition() == 0) {
            recyclerView.scrollToPosition(0)
        }
    }
}
