/*
 * Shows up to three featured services as rows in a RecyclerView, styles the last row differently,
 * and wires each row's clicks, long press and exposure tracking. updateData supplies the category,
 * category code and service list, then rebinds every row, and onBindViewHolder reads those fields
 * for each row. Every tracking map comes from buildEventParams, with event_type 0 for exposure
 * data, 1 for a click and 2 for the long-press menu. Clicks pass the map, the service and its
 * FastApp conversion to itemClickListener, while a long press hands them to the shared
 * FastAppTouchBinder.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px

/**
 * rootRecycleView is the parent view the long-press menu is anchored to; when it is null, a long
 * press only logs an error.
 */
class FeaturedServiceAdapter(
    private val fastAppManager: ViewActionHandler,
    private val menuPopSelectedListener: FastAppTouchBinder.ExposureListener,
    private val rootRecycleView: ViewGroup?,
    private val itemClickListener: (LinkedHashMap<String, String>, FeaturedService, FastApp) -> Unit
) : RecyclerView.Adapter<FeaturedServiceAdapter.ItemViewHolder>() {
    companion object {
        private const val ITEM_TYPE_FEATURED_SERVICE = "1"
        /**
         * Event type codes that buildEventParams writes as event_type.
         */
        private const val TYPE_FEATURED_SERVICE_TO_DETAIL = 0
        private const val TYPE_FEATURED_SERVICE_CLICK = 1
        private const val TYPE_FEATURED_SERVICE_MENU_POP = 2
        private const val EVENT_TP_ID = "SBB"
        private const val EVENT_TP_NAME = "hiboard_featured_icon_service_page"
    }
    /**
     * Created on the first bind and shared by every row, so all rows use one binder with the same
     * handler and listener.
     */
    private val menuPopup: FastAppTouchBinder by lazy {
        FastAppTouchBinder(fastAppManager, menuPopSelectedListener)
    }
    var recyclerView: RecyclerView? = null
    var category: CategoryEntity? = null
    var services: List<FeaturedService> = emptyList()
    /**
     * Passed to convertFastApp for click and long-press data; the event map's category_code is
     * taken from category instead.
     */
    var categoryCode: String = ""
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }
    override fun getItemId(position: Int): Long {
        // A missing or non-numeric serviceId yields -1; for example "42" gives 42 and "abc" gives
        // -1.
        return services[position].serviceId.toString().toLongOrNull() ?: -1
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val binding = holder.binding
        val item = services[position]
        val context = binding.root.context
        binding.setService(item)
        var tvServiceDesc = ""
        // The separator string is inserted only when both brand and brief are non-empty, so brand
        // "A" with a null brief shows just "A".
        if (item.brandName.isNullOrEmpty().not() && item.brief.isNullOrEmpty().not()) {
            tvServiceDesc = context.getString(R.string.brief_splicing)
        }
        binding.tvServiceDesc.text = "${item.brandName ?: ""}$tvServiceDesc${item.brief ?: ""}"
        // Exposure data is built at bind time from the current category, so rows show the old
        // category until they are rebound.
        binding.exposureView.exposureBindData = buildEventParams(TYPE_FEATURED_SERVICE_TO_DETAIL, item)
        binding.exposureView.itemType = ITEM_TYPE_FEATURED_SERVICE
        // itemCount is capped at three, so with five services position 2 is last and gets the
        // invisible divider, 2dp bottom padding and the corner background.
        val isLast = position == itemCount - 1
        binding.divider.visibility = if (isLast) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        val rootView = binding.root
        val bottomPadding = if (isLast) {
            rootView.context.dp2px(2F)
        } else {
            0
        }
        rootView.setPadding(rootView.context.dp2px(12F), 0, rootView.context.dp2px(12F), bottomPadding)
        rootView.setBackgroundResource(
            if (isLast) {
                R.drawable.selector_listing_service_item_press_corner
            } else {
                R.drawable.selector_listing_service_item_press
            }
        )
        // Font scales above 1 add 8dp of top and bottom content padding; otherwise the padding is
        // reset to 0, which clears it on recycled views.
        val contentPadding = if (context.resources.configuration.fontScale > 1) {
            context.dp2px(8F)
        } else {
            0
        }
        binding.contentLayout.setPadding(
            binding.contentLayout.paddingLeft,
            contentPadding,
            binding.contentLayout.paddingRight,
            contentPadding
        )
        // The placeholder and the error image use the same background shape, and the corner radius
        // comes from a dimension resource.
        binding.ivServiceIcon.loadImage(item.picIconSmallUrl) {
            it.bitmapConfig = (Bitmap.Config.RGB_565)
            it.fadeIn = (true)
            it.isRoundedCorners = (true)
            it.radius = (
                binding.root.context
                    .resources
                    .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_corner_radius_small).toFloat()
            )
            it.errorRes = (R.drawable.shape_fast_service_app_bg)
            it.placeholderRes = (R.drawable.shape_fast_service_app_bg)
            it.muted = (false)
            it.enabled = (false)
        }
        // Listeners are set again on every bind, so a recycled holder always acts on the item now
        // at its position.
        bindItemClick(binding, item)
        AccessibilityManager2.instance.performIfAccessibilityEnabled(context) {
            binding.root.contentDescription = item.serviceName
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = DataBindingUtil.inflate<ItemFeaturedListingServiceBinding>(
            LayoutInflater.from(parent.context),
            R.layout.item_featured_listing_service,
            parent,
            false
        )
        return ItemViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Services beyond the third stay in the list but are never bound.
        return services.size.coerceAtMost(3)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(model: CategoryEntity, categoryCode: String, newData: List<FeaturedService>) {
        category = model
        this.categoryCode = categoryCode
        services = newData
        notifyDataSetChanged()
    }

    class ItemViewHolder(val binding: ItemFeaturedListingServiceBinding) : RecyclerView.ViewHolder(binding.root)

    private fun bindItemClick(binding: ItemFeaturedListingServiceBinding, item: FeaturedService) {
        menuPopup.bindZoomTouch(binding.root, binding.flIvContainer, false)
        binding.root.setOnClickListener { view ->
            onRootClick(item, view)
        }

        binding.iconView.setOnClickListener { view ->
            onIconClick(item, view)
        }

        binding.root.setOnLongClickListener { view ->
            onItemLongClick(binding, item, view)
        }
    }

    private fun onRootClick(item: FeaturedService, view: View) {
        // Calls itemClickListener with event type 1 unless the double-click check reports this
        // click as a repeat.
        if (!DoubleClickUtils.isDoubleClick(view)) {
            itemClickListener.invoke(buildEventParams(TYPE_FEATURED_SERVICE_CLICK, item), item, item.convertFastApp(categoryCode))
        }
    }

    private fun onIconClick(item: FeaturedService, view: View) {
        // Same handling as onRootClick, attached to iconView.
        if (!DoubleClickUtils.isDoubleClick(view)) {
            itemClickListener.invoke(buildEventParams(TYPE_FEATURED_SERVICE_CLICK, item), item, item.convertFastApp(categoryCode))
        }
    }

    private fun onItemLongClick(binding: ItemFeaturedListingServiceBinding, item: FeaturedService, view: View): Boolean {
        rootRecycleView?.let {
            menuPopup.bindProminentView(
                prominentView = binding.ivServiceIcon,
                parentView = it,
                data = item.convertFastApp(categoryCode),
                exposureEventMap = buildEventParams(TYPE_FEATURED_SERVICE_MENU_POP, item)
            )
        } ?: Logger.e("FeaturedServiceListingAdapter", "rootRecycleView is null")
        // Returns true even when rootRecycleView is null, so the long press is always consumed.
        return true
    }

    private fun buildEventParams(eventType: Int, item: FeaturedService): LinkedHashMap<String, String> {
        var floorType = ""
        var categoryName = ""
        // This local shadows the categoryCode field, so the map's category_code comes from the
        // category entity and not from updateData's categoryCode argument.
        var categoryCode = ""
        // A null category, or one that is neither handled subtype, leaves floor, code and name as
        // empty strings.
        this.category?.let { category ->
            if (category is CategoryEntity.CustomCategoryEntity) {
                // Shelf type "1" gives floor "14" and any other value gives "11"; a service
                // category gives "12".
                floorType = if ("1" == category.data.shelfCategoryType) {
                    "14"
                } else {
                    "11"
                }
                categoryCode = category.data.shelfCategoryCode
                categoryName = category.data.shelfCategoryName ?: ""
            } else if (category is CategoryEntity.ServiceCategoryEntity2) {
                floorType = "12"
                categoryCode = category.data.serviceCategoryCode
                categoryName = category.data.serviceCategoryName ?: ""
            }
        }
        // The LinkedHashMap keeps insertion order: first the fixed keys, then the optional
        // package_name, then the category and algorithm keys.
        return linkedMapOf(
            "event_type" to eventType.toString(),
            "tp_id" to EVENT_TP_ID,
            "tp_name" to EVENT_TP_NAME,
            "floor" to floorType,
            "service_id" to (item.serviceId ?: ""),
            "service_name" to (item.serviceName ?: ""),
            "brand_name" to (item.brandName ?: ""),
            "service_source" to "0"
        ).apply {
            // package_name is added only when the first skip URL's pkgName equals the one literal
            // checked; a null or empty list adds nothing.
            item.skipUrls?.let {
                if (it.isNotEmpty()) {
                    it.getOrNull(0)?.let { info ->
                        if (info.pkgName == "com.baidu.swan") {
                            put("package_name", "com.baidu.swan")
                        }
                    }
                }
            }
            put("category_code", categoryCode)
            put("category_name", categoryName)
            put("algo_trace_id", item.algoTraceId ?: "")
            put("algo_id", item.algoId ?: "")
        }
    }
}
