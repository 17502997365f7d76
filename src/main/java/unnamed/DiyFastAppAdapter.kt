/*
 * Backs a fixed-size RecyclerView grid for editing the chosen fast apps: the first apps.size
 * positions show real apps and the remaining slots, up to the maximum from FastAppHelper, show
 * empty placeholders. onBindViewHolder gives each real item a press-scale touch listener, an icon
 * load and a click handler that reports the click and then calls removeCard. removeCard removes
 * the app from the shared mutable list, hands it to the listener and rebinds the shifted
 * positions. addApp appends to the same list, and onMove reorders it during drags. Exposure data
 * is attached to each bound real item, while clicks go straight to analytics.
 */
package unnamed

import android.animation.AnimatorSet
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.hihonor.hiboard.feature_fastserviceapp.R
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px
import com.hihonor.uikit.hwimageview.widget.HwImageView

/**
 * @Description DiyFastApp适配器
 */
public class DiyFastAppAdapter(
    private val context: Context,
    private var apps: MutableList<FastApp>,
    private val listener: FastAppClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    OnItemMoveListener {
    /**
     * Shrinks the item on press and restores it on release, while cancel only clears the running
     * animation. Returning false leaves the event unconsumed, so the click listener set in
     * onBindViewHolder still fires.
     */
    private val touchListener: (View, MotionEvent) -> Boolean = { view, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                ScaleAlphaAnimations.instance.playScaleSmallerCenter(context, view)
            }
            MotionEvent.ACTION_UP -> {
                ScaleAlphaAnimations.instance.playScaleNormalCenter(context, view)
            }
            MotionEvent.ACTION_CANCEL -> {
                view.clearAnimation()
            }
        }
        false
    }

    override fun getItemViewType(position: Int): Int {
        // Real apps get type 3 and trailing slots get type 2, but onCreateViewHolder ignores the
        // type and inflates one layout for both.
        return if (position < apps.size) 3 else 2
    }

    override fun getItemCount(): Int {
        // The count is the configured maximum, not apps.size. With a maximum of 8 and 3 apps,
        // positions 0–2 bind apps and 3–7 bind placeholders.
        return FastAppHelper.instance.getFastAppDiyMaxCount(true)
    }

    /**
     * Swapping the backing list calls no notify method, so callers must refresh the adapter
     * themselves after assigning.
     */
    var data: MutableList<FastApp>
        get() {
            return apps
        }
        set(value) {
            apps = value
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Same test as position < apps.size, which keeps it in step with getItemViewType.
        if (position <= apps.size - 1) {
            (holder as AppViewHolder).bind(apps[position], position)
            holder.itemView.setOnTouchListener(touchListener)
            val view =
                holder.itemView.findViewById<HwImageView>(R.id.fastapp_icon)
            view.loadWithOptions(
                load = apps[position].picIconSmallUrl,
                placeHolderResId = R.drawable.shape_fast_service_app_bg,
                errorResId = R.drawable.shape_fast_service_app_bg,
                isRoundedCorners = true,
                roundRadius = context.dp2px(8.0f),
                transformation = arrayOf()
            )
            // The handler captures position at bind time. That is why removeCard rebinds every
            // shifted item afterwards; without that rebind, a later click would remove the wrong
            // app or index past the end.
            holder.itemView.setOnClickListener {
                // Repeat taps reported by DoubleClickUtils are dropped, so one gesture cannot
                // remove two apps.
                if (DoubleClickUtils.isDoubleClick(500)) {
                    Logger.d("DiyFastAppHelperAdapter", "isDoubleClick")
                    return@setOnClickListener
                }
                reportClickEvent(apps[position], "3", position)
                removeCard(position, it)
            }
            // Runs only for real apps and after the listeners are set, so the callback receives a
            // fully wired view.
            onBindCallback?.invoke(holder.itemView)
        } else {
            // 占位项：serviceId 为空
            val addApp = FastApp("", "", "", "", "", "-1", "", "", "", arrayListOf())
            (holder as AppViewHolder).bind(addApp, -1)
            // Placeholders get no press animation, and the listener is cleared because a recycled
            // holder may still carry the one set for a real app.
            holder.itemView.setOnTouchListener(null)
        }
    }

    private var onBindCallback: ((View) -> Unit)? = null

    fun setOnBindCallback(callback: (View) -> Unit) {
        onBindCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder(
            DataBindingUtil.inflate<DiyFastappItemBinding>(
                LayoutInflater.from(
                    context
                ),
                R.layout.diy_fastapp_item,
                parent,
                false
            )
        )
    }

    /**
     * 处理拖动事件的具体请求
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        Logger.d("DiyFastAppHelperAdapter", "onMove")
        // Drops onto placeholder slots are ignored, so a dragged app can only land among real
        // apps.
        if (toPosition < apps.size) {
            //获取拖动前位置的数据
            val fastApp = apps[fromPosition]
            // Downward example: from [A,B,C,D], moving 0 to 2 adds A at 3 to give [A,B,C,A,D], and
            // removing index 0 then leaves [B,C,A,D]. Upward, moving 2 to 0 removes C first and
            // inserts it at 0, giving [C,A,B,D].
            if (fromPosition < toPosition) {
                // 向下拖动：先插入到目标位置之后，再移除原位置
                apps.add(toPosition + 1, fastApp)
                apps.removeAt(fromPosition)
            } else {
                // 向上拖动：先移除原位置，再插入到目标位置
                apps.removeAt(fromPosition)
                apps.add(toPosition, fastApp)
            }
            //更新数据改动
            notifyItemMoved(fromPosition, toPosition)
            //更新范围
            notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * Returns 1 when the app is appended, 2 when an equal app is already present and 3 when the
     * list already holds the maximum. The duplicate test runs first, so a duplicate offered to a
     * full list still yields 2.
     */
    fun addApp(fastApp: FastApp) :Int{
        if (apps.contains(fastApp)) {
            Logger.i("DiyFastAppHelperAdapter", "onDiyFastAppAdd fastApp exist")
            return 2
        } else if (apps.size >= FastAppHelper.instance.getFastAppDiyMaxCount(true)) {
            Logger.i("DiyFastAppHelperAdapter", "onDiyFastAppAdd fastApp max limit")
            return 3
        } else {
            apps.add(fastApp)
            // The item count stays fixed, so only the slot that was a placeholder at index
            // apps.size - 1 needs rebinding.
            notifyItemChanged(apps.size - 1)
            notifyItemRangeChanged(apps.size - 1, 1)
            return 1
        }
    }

    /**
     * Any throwable, such as one from an out-of-range position, is logged here rather than
     * propagated.
     */
    fun removeCard(position: Int, view: View) {
        try {
            Logger.i("DiyFastAppHelperAdapter", "removeCard position$position")
            Logger.d("DiyFastAppHelperAdapter", "click mode is position " + apps[position].serviceId)
            // The app is removed before the listener is told, so the listener sees the list
            // without it.
            val fastApp: FastApp = apps.removeAt(position)
            listener.onFastAppClick(fastApp)
            if (apps.size == 0) {
                notifyDataSetChanged()
            } else {
                notifyItemRemoved(position)
            }
            // Example: with 5 apps, removing position 1 leaves 4 and rebinds positions 1–3 (count
            // 3), so their captured click positions shift down. When the remaining size equals
            // FastAppHelper's app count, a full refresh is also posted on the clicked view 500 ms
            // later.
            if (apps.size == FastAppHelper.instance.getFastAppCount()) {
                notifyItemRangeChanged(position, apps.size - position, null)
                view.postDelayed({ notifyDataSetChanged() }, 500)
            } else if (apps.isNotEmpty()) {
                notifyItemRangeChanged(position, apps.size - position, null)
            }
        } catch (t: Throwable) {
            Logger.e("DiyFastAppHelperAdapter", "removeCard exception")
        }
    }

    /**
     * viewholder
     */
    inner class AppViewHolder(var binding: DiyFastappItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val animatorSet = AnimatorSet()
        fun bind(data: FastApp, position: Int) {
            // An empty serviceId marks a placeholder. It shows the remove image, hides the move
            // handle and the icon, and sets no exposure data.
            if (data.serviceId.isEmpty()) {
                binding.setVariable(7012356, data)
                binding.setIsEmpty(true)
                binding.movingImg.visibility = View.GONE
                binding.removeImg.visibility = View.VISIBLE
                binding.iconView.visibility = View.GONE
                binding.executePendingBindings()
            } else {
                binding.setVariable(7012356, data)
                binding.setIsEmpty(false)
                binding.movingImg.visibility = View.VISIBLE
                binding.removeImg.visibility = View.GONE
                binding.executePendingBindings()
                // Exposure data is attached only for real apps, together with their adapter
                // position.
                reportExposure(binding, data, position)
            }
        }
    }

    /**
     * Builds an insertion-ordered map of the app's fields and sends it twice, once as a plain
     * tracking event and once after ExposureDataNormalizer reshapes it. Null optional fields
     * become empty strings, and package_name is added only when the first action's package equals
     * the fixed name.
     */
    private fun reportClickEvent(data: FastApp, eventType: String, position: Int) {
        val trackEventMap = linkedMapOf<String, String>()
        trackEventMap.put("tp_id", "SBF")
        trackEventMap.put("tp_name", "hiboard_featured_icon_service_edit_page")
        trackEventMap.put("floor", "15")
        trackEventMap.put("service_id", data.serviceId)
        trackEventMap.put("service_name", data.serviceName.orEmpty())
        trackEventMap.put("category_code", data.categoryId)
        trackEventMap.put("brand_name", data.brandName.orEmpty())
        trackEventMap.put("position", position.toString())
        if (data.actionList?.isNotEmpty() == true && data.actionList[0].pkgName == "com.baidu.swan") {
            trackEventMap["package_name"] = "com.baidu.swan"
        }
        trackEventMap.put(
            "service_source",
            "0"
        )
        trackEventMap.put("event_type", eventType)
        trackEventMap.put("algo_trace_id", data.algoTraceId.orEmpty())
        trackEventMap.put("algo_id", data.algoId.orEmpty())
        AnalyticsDelegate.trackEvent(
            0,
            "880503010014",
            trackEventMap
        )
        AnalyticsDelegate.trackEventWithCode(
            0,
            "880503030001",
            ExposureDataNormalizer.normalizeExposure(trackEventMap)
        )
    }

    /**
     * Uses the same fields as reportClickEvent but with event_type "0". The map goes to the item's
     * exposureControl instead of being sent from here.
     */
    private fun reportExposure(binding: DiyFastappItemBinding, data: FastApp, position: Int) {
        val bindData = mutableMapOf<String, String>()
        bindData.put("tp_id", "SBF")
        bindData.put("tp_name", "hiboard_featured_icon_service_edit_page")
        bindData.put("floor", "15")
        bindData.put("service_id", data.serviceId)
        bindData.put("service_name", data.serviceName.orEmpty())
        bindData.put("category_code", data.categoryId)
        bindData.put("brand_name", data.brandName.orEmpty())
        bindData.put("position", position.toString())
        bindData.put("service_source", "0")
        bindData.put("event_type", "0")
        if (data.actionList?.isNotEmpty() == true && data.actionList[0].pkgName == "com.baidu.swan") {
            bindData["package_name"] = "com.baidu.swan"
        }
        bindData.put("algo_trace_id", data.algoTraceId.orEmpty())
        bindData.put("algo_id", data.algoId.orEmpty())
        binding.exposureControl.setExposureBindData(
            bindData
        )
    }

    companion object
}
