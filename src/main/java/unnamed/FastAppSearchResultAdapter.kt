/*
 * Shows fast-app search results in a RecyclerView, binding each FastAppSearchService into a
 * data-bound row with its name, icon, exposure data and a press animation. addedServiceIds marks
 * services the user already has: their rows are dimmed to 0.2 alpha, get no touch animation and
 * ignore clicks. updateAddedServices changes that set and posts a "diy_state_changed" payload, so
 * only the affected rows refresh through the partial bind. A click on any other row builds a
 * tracking map and passes it, with the service, to onItemClickListener.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.Html
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FastAppSearchService
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemFastAppSearchResultBinding
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger

class FastAppSearchResultAdapter(
    private val onItemClickListener: (trackMap: LinkedHashMap<String, String>, service: FastAppSearchService) -> Unit
): RecyclerView.Adapter<FastAppSearchResultAdapter.FastAppViewHolder>() {

    companion object {
        private const val TAG = "FastAppSearchResultAdapter"
    }

    /**
     * Ids of services that are already added. Both bind paths and onServiceClick read this list,
     * and only updateAddedServices rewrites it.
     */
    private val addedServiceIds = mutableListOf<String>()

    /**
     * Adapter positions index straight into this list, so it must match what the RecyclerView was
     * last notified about.
     */
    private var services: List<FastAppSearchService> = emptyList()

    // Scale animation on press; never consumes the event
    private val touchListener: (View, MotionEvent) -> Boolean = { v, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ScaleAlphaAnimations.playScaleSmallerCenter(v.context, v)
            }

            MotionEvent.ACTION_UP -> {
                ScaleAlphaAnimations.playScaleNormalCenter(v.context, v)
            }

            MotionEvent.ACTION_CANCEL -> v.clearAnimation()
        }
        false
    }

    /**
     * The caller's list is kept as given and every row is rebound. The added-state of each row is
     * read again from addedServiceIds.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(searchServices: List<FastAppSearchService>) {
        services = searchServices
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FastAppViewHolder {

        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ItemFastAppSearchResultBinding>(
            inflater,
            R.layout.item_fast_app_search_result,
            parent,
            false
        )
        return FastAppViewHolder(binding)
    }

    override fun getItemCount(): Int = services.size

    override fun onBindViewHolder(holder: FastAppViewHolder, position: Int) {
        val service = services[position]
        holder.binding.apply {
            this.service = service
            // Exposure tracking uses event type 0, while clicks send type 2 for the same service
            // fields.
            this.exposureView.setExposureBindData(buildTrackingMap(0, service.convertFastApp()))
            val isAdded = addedServiceIds.contains(service.serviceId)

            root.alpha = if(isAdded) 0.2F else 1.0F

            if (isAdded) {
                root.setOnTouchListener(null)
                addedMask.visibility = View.INVISIBLE
            } else {
                root.setOnTouchListener(touchListener)
                addedMask.visibility = View.VISIBLE
            }
            // Any HTML markup in the name is rendered, and a null name shows as empty text.
            tvServiceName.text = Html.fromHtml(service.serviceName.orEmpty())

            // The icon uses rounded corners with the small corner radius, and the same background
            // shape is shown both while loading and on error.
            ivServiceIcon.loadImage(
                tag = service.picIconSmallUrl,
                requestListener = { with(it) {
                    fadeIn = true
                    isRoundedCorners = true
                    radius = this@apply.root.context.resources
                        .getDimensionPixelSize(com.hihonor.hiboard.R.dimen.magic_corner_radius_small).toFloat()
                    errorRes = R.drawable.shape_fast_service_app_bg
                    placeholderRes = R.drawable.shape_fast_service_app_bg
                    muted = true
                    enabled = true
                } }
            )

            // The listener is set on every row, including added ones; onServiceClick is what drops
            // clicks on added services and rapid repeats.
            root.setOnClickListener { onServiceClick(service, it) }
        }
    }

    /**
     * This handles the partial updates from updateAddedServices. When the first payload is the
     * state marker, only alpha, touch listener and mask change, and the icon and text stay as
     * bound. Any other payload, or none, falls through to the full bind.
     */
    override fun onBindViewHolder(
        holder: FastAppViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && payloads[0].toString() == "diy_state_changed") {
            Logger.d(TAG, "onBindViewHolder by payloads")
            val service = services[position]
            val isAdded = addedServiceIds.contains(service.serviceId)
            holder.itemView.alpha = if(isAdded) 0.2F else 1.0F
            holder.binding.apply {
                if (isAdded) {
                    root.setOnTouchListener(null)
                    addedMask.visibility = View.INVISIBLE
                } else {
                    root.setOnTouchListener(touchListener)
                    addedMask.visibility = View.VISIBLE
                }
            }
             return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The added ids are replaced by those in list. Every row whose id was in the old set or the
     * new one is notified, so rows both gain and lose the added state. Example: old {a,b} and new
     * {b,c} notify the rows for a, b and c. A null list clears every id.
     */
    fun updateAddedServices(list: List<FastApp>?) {
        val tempList = mutableListOf<String>()
        tempList.addAll(addedServiceIds)
        addedServiceIds.clear()
        list?.forEach {
            tempList.add(it.serviceId)
            addedServiceIds.add(it.serviceId)
        }
        // distinct keeps a row from being notified twice when its id is in both sets. Ids that
        // have no row in the current results are skipped.
        tempList.distinct().takeIf { it.isNotEmpty() }?.forEach {
            val index = services.indexOfFirst { item -> item.serviceId == it }
            if (index != -1) {
                notifyItemChanged(index, "diy_state_changed")
            }
        }
    }

    private fun onServiceClick(service: FastAppSearchService, v: View) {
        // A click that DoubleClickUtils reports as a repeat within 250 is dropped before any
        // tracking happens.
        if (DoubleClickUtils.isDoubleClick(250)) return
        if (addedServiceIds.contains(service.serviceId)) return
        val map = buildTrackingMap(2, service.convertFastApp())
        onItemClickListener(map, service)
    }



    class FastAppViewHolder(val binding: ItemFastAppSearchResultBinding) : RecyclerView.ViewHolder(binding.root)


    /**
     * Builds the tracking fields for one service in insertion order. Null name, brand and
     * algorithm fields become empty strings. package_name is added only when the first action
     * names one particular package.
     */
    private fun buildTrackingMap(
        eventType: Int,
        service: FastApp
    ): LinkedHashMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["event_type"] = eventType.toString()
        map["tp_id"] = "SBE"
        map["tp_name"] = "hiboard_manage_search_page"
        map["service_id"] = service.serviceId
        map["service_name"] = service.serviceName ?: ""

        map["brand_name"] = service.brandName ?: ""
        map["service_source"] = "0"

        if (!service.actionList.isNullOrEmpty()) {
            if (service.actionList.getOrNull(0)?.pkgName == "com.baidu.swan") {
                map["package_name"] = "com.baidu.swan"
            }
        }

        map["algo_trace_id"] = service.algoTraceId ?: ""
        map["algo_id"] = service.algoId ?: ""

        map["floor"] = "19"
        return map
    }
}
