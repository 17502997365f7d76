/*
 * Binds a capped list of popular service items into icon-and-title cells and tracks their
 * exposure, clicks and long presses. onBindViewHolder loads each icon, sets touch, click and
 * long-click listeners, and attaches an exposure map to the cell layout through trackExposure. A
 * tap passes a debounce and a fast-app install check, then dispatches the item's click actions,
 * and on success saves the entity and reports a click. A long press hands the entity and a
 * tracking map to the registered callback and sets a flag shared by all cells, which the touch
 * listener reads to decide when the dismiss callback fires.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.base.presentation.click.ClickAction
import com.hihonor.intelligent.feature.search.domain.model.FastAppEntity
import com.hihonor.intelligent.widget.exposure.view.ExposureConstraintLayout
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px

class SearchPopularServiceAdapter(
    var data: List<PopularServiceItem>,
    private val maxItemCount: Int,
    private val context: Context?,
) : RecyclerView.Adapter<ItemViewHolder>() {

    companion object {
        private const val TAG = "SearchPopularServiceAdapter"
        private const val POSITION_ZERO = 0
    }

    /**
     * Set through setOnItemLongClickListener and invoked only from handleItemLongClick; while it
     * is null, long presses are still consumed but nothing is called.
     */
    private var clickListener: ((View, FastAppEntity, LinkedHashMap<String, String>) -> Unit)? = null

    /**
     * Shows at most maxItemCount rows; for example 12 items with a cap of 8 give 8 rows, while 5
     * items give 5.
     */
    override fun getItemCount(): Int = if (data.size <= maxItemCount) data.size else maxItemCount
    /**
     * Row ids equal the adapter position, so an item keeps its id only while it stays at the same
     * index.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /** 构造公共埋点参数（与 trackExposure 兼容） */
    private fun buildTrackingMap(
        item: PopularServiceItem,
        position: Int,
        status: Int,
        packageName: String?,
        parame: LinkedHashMap<String, String> = LinkedHashMap()
    ): LinkedHashMap<String, String> {
        // A fresh map is built, so the caller's parame is never altered. Keys keep insertion
        // order, and event_type carries status: 0 when binding, 1 after a successful click and 2
        // on a long press.
        val map = LinkedHashMap<String, String>()
        map["tp_id"] = "S80"
        map["tp_name"] = "search_page"
        map["service_id"] = item.serviceId
        map["service_name"] = item.serviceName ?: ""
        // Only the first category supplies category_code; with null or empty categories the key is
        // left out entirely.
        item.categories?.takeIf { it.isNotEmpty() }?.get(0)?.let {
            map["category_code"] = it.categoryCode ?: ""
        }
        map["brand_name"] = item.brandName ?: ""
        map["position"] = position.toString()
        map["service_source"] = "0"
        map["event_type"] = status.toString()
        map["package_name"] = packageName ?: ""
        map["floor"] = "9"
        // Extra parameters are merged only for clicks (status 1) and are added last, so any of
        // their keys that match a base key override it.
        if (status == 1) {
            map.putAll(parame)
        }
        return map
    }

    /** 根据条目获得 ClickAction 列表 */
    private fun getClickActions(position: Int): java.util.ArrayList<ClickAction>? {
        // Each app in the item's appList becomes one ClickAction, in order; a null appList yields
        // null, and handleItemClick then stops without dispatching.
        val item = data[position]
        return item.appList?.map {
            ClickActionMapper.toClickAction(it.toSearchFastAppAction())
        }?.let { ArrayList(it) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ItemViewHolder, dataPosition: Int) {
        val item = data[dataPosition]
        // Without a context no icon load is started for this row.
        context?.let {
            holder.image.loadWithOptions(
                item.iconUrl,
                placeHolderResId = R.drawable.ic_search_app_bg,
                isRoundedCorners = true,
                roundRadius = it.dp2px(8F),
                transformation = arrayOf()
            )
        }
        holder.title.text = item.serviceName
        // Listeners are set again on every bind because holders are recycled; each closure
        // captures the dataPosition and item of this bind.
        holder.root.setOnTouchListener { view, motionEvent -> touchListener(view, motionEvent) }
        holder.root.setOnClickListener { handleItemClick(dataPosition, item, holder, it) }

        // 曝光埋点
        var packageName = ""
        // package_name in the tracking maps is filled only when the first app's pkgName equals the
        // literal below; in every other case it stays empty.
        if (!item.appList.isNullOrEmpty()) {
            //默认拿第一个
            val resource = item.appList?.getOrNull(0)
            if ("com.baidu.swan" == resource?.pkgName) {
                packageName = "com.baidu.swan"
            }
        }
        // POSITION_ZERO makes trackExposure store the map on the layout instead of sending events
        // now.
        val exposureMap = buildTrackingMap(data[dataPosition], dataPosition, 0, packageName)
        trackExposure(holder.root,POSITION_ZERO, exposureMap)
        bindLongClickListener(holder, dataPosition,packageName)
    }

    /** 绑定触摸动画（按下/抬起缩放）与 dismiss 回调 */
    private var longPressTriggered = false

    /**
     * Returns false for every action, so the view still runs its own click and long-click
     * handling. longPressTriggered is a single field for the whole adapter and is reset on each
     * press.
     */
    private val touchListener: (View, MotionEvent) -> Boolean = { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                longPressTriggered = false
                ScaleAlphaAnimations.playScaleSmallerCenter(AppContextHolder.getContext(), v)
            }

            MotionEvent.ACTION_UP -> {
                ScaleAlphaAnimations.playScaleNormalCenter(AppContextHolder.getContext(), v)
                // ACTION_UP always calls dismissListener, whether or not a long press happened.
                dismissListener()
                longPressTriggered = false
            }

            MotionEvent.ACTION_CANCEL -> {
                v.clearAnimation()
                // 只有长按触发时才发 dismiss；短点不需要
                if (longPressTriggered) dismissListener()
            }
        }
        false
    }

    /**
     * Defaults to a no-op; only setOnDismissListener can replace it.
     */
    var dismissListener: () -> Unit = { }
        private set

    fun setOnItemLongClickListener(listener: (View, FastAppEntity, LinkedHashMap<String, String>) -> Unit) {
        clickListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }


    private fun bindLongClickListener(holder: ItemViewHolder, dataPosition: Int,packageName:String) {
        val item = data[dataPosition]
        // The item and packageName are captured at bind time, so they match the exposure map built
        // in onBindViewHolder.
        holder.root.setOnLongClickListener {
            handleItemLongClick(holder, item, dataPosition, packageName, it)
        }
    }

    private val tracker: ClickActionDispatcher by lazy { ClickActionDispatcher() }
    /** 曝光或点击埋点 */
    fun trackExposure(layout: ExposureConstraintLayout, position: Int, map: LinkedHashMap<String, String>) {
        // position works as a mode flag here: 0 only attaches the map to the layout, and any other
        // value sends both events at once, the second with the map passed through
        // ExposureDataNormalizer.
        if (position == 0) {
            layout.exposureBindData = map
        } else {
            AnalyticsDelegate.trackEvent(
                0,
                "880503010014",
                map
            )
            AnalyticsDelegate.trackEventWithCode(
                0,
                "880503030001",
                ExposureDataNormalizer.normalizeExposure(map)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.search_icon_child_item, parent, false)
        return ItemViewHolder(itemView)
    }


    /** 点击 */
    private fun handleItemClick(dataPosition: Int, itemData: PopularServiceItem, holder: ItemViewHolder, view: View) {
        // Taps that isDoubleClick flags for the 500 window are dropped before any install check or
        // dispatch.
        if (DoubleClickUtils.isDoubleClick(500)) {
            Logger.d(TAG, "isDoubleClick")
            return
        }
        // A true result from handleFastAppInstall ends the tap here. A null context gives null,
        // which is not true, so execution goes on, but the dispatch below is skipped as well.
        if (context?.let {
                SearchComponent.searchManager.handleFastAppInstall(
                    it, itemData.toFastAppEntity()
                )
            } == true
        ) {
            Logger.d(TAG, "FastApp unInstall")
            return
        }
        val clickAction = getClickActions(dataPosition)
        clickAction?.let { list ->
            context?.let { ctx ->
                val clickResult = tracker.dispatch(list, ctx, null)
                // isSuccess is an Int: 0 saves the entity and reports a click, 1 and 2 only log,
                // and any other value does nothing.
                when (clickResult.isSuccess) {
                    0 -> {
                        Logger.d(TAG, "CLICK_SUCCESS")
                        SearchComponent.searchManager.saveFastAppEntity(itemData.toFastAppEntity())
                        //上报快服务点击
                        val extra = toParamMap(clickResult.clickAction)
                        // Status 1 lets the extras from the dispatched ClickAction join the base
                        // keys, and package_name comes from the dispatch result rather than the
                        // bind-time value.
                        val exposureMap = buildTrackingMap(
                            itemData, dataPosition,1,clickResult.packageName, extra)
                        trackExposure(holder.root,1, exposureMap)

                    }

                    1, 2 -> {
                        Logger.i(TAG, "CLICK_FAIL")
                    }
                }
            }
        }
    }

    /** 长按 */
    private fun handleItemLongClick(
        holder: ItemViewHolder,
        itemData: PopularServiceItem,
        dataPosition: Int,
        packageName:String,
        view: View
    ): Boolean {
        // 把数据回调给外部（比如触发弹窗）
        clickListener?.invoke(holder.image,itemData.toFastAppEntity(), buildTrackingMap(itemData, dataPosition, 2,packageName))
        // The callback above receives the icon view, not the root. The flag is set afterwards so
        // that a later ACTION_CANCEL fires dismissListener, and returning true consumes the long
        // click so no tap click follows.
        longPressTriggered = true
        return true
    }

}
