/*
 * Turns a list of banner items into rounded image cards for a RecyclerView. When there are more
 * items than columns, it repeats the data across a very large virtual item count so the list can
 * scroll endlessly. Binding maps each adapter position back to a data index by modulo, sizes the
 * card from the column count and the content width, and attaches exposure data and a click
 * handler. A lifecycle observer registered at construction resumes and pauses the exposure helper
 * and unregisters itself on destroy. On non-pad devices, addLooperListener creates an
 * ExpressListBannerLooper, and the touch and window-attach listeners write their flags into that
 * looper's bannerState.
 */
package com.hihonor.express.presentation.ui.adapter.banner

import android.annotation.SuppressLint
import android.graphics.Outline
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.presentation.ui.itemmodel.ExpressListBannerItem
import com.hihonor.express.presentation.ui.view.exposure.ExposureFrameLayout
import com.hihonor.express.presentation.utils.dp2px
import com.hihonor.servicecore.utils.DeviceUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.NumberUtils
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import unnamed.AppCodes
import unnamed.AppContextHolder
import unnamed.AppLogger
import unnamed.ExpressBannerClickListener
import unnamed.ExpressUtils
import unnamed.ExposureListener
import unnamed.RecyclerViewExposureHelper
import unnamed.ServiceConfig

internal class ExpressListBannerAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing items, replaced as a whole by setData; its size is realItemCount.
     */
    private val dataList: MutableList<ExpressListBannerItem> = mutableListOf()

    private var recyclerViewExposureHelper: RecyclerViewExposureHelper<Any>? = null

    private var itemEventListener: ExpressBannerClickListener? = null

    /**
     * Stays null until addLooperListener runs on a non-pad device; every access in this adapter
     * tolerates null.
     */
    var bannerLooper: ExpressListBannerLooper? = null

    /**
     * Returns 0 when there is no data, otherwise the real size, or BANNER_MAX_SIZE_NORMAL when
     * scrolling is infinite; for example 5 items on 2 columns report 100000 positions, while 2
     * items on 2 columns report 2.
     */
    override fun getItemCount(): Int {
        // 如果当前没有数据，返回0。
        if (realItemCount == 0) {
            return 0
        }
        // 如果需要无限滚动，返回`BANNER_MAX_SIZE_NORMAL`。
        return if (isInfiniteScrolling()) BANNER_MAX_SIZE_NORMAL else realItemCount
    }

    fun isInfiniteScrolling(): Boolean {
        // True only when items outnumber the columns, e.g. 3 items on 2 columns; equal counts fit
        // side by side and do not repeat.
        return realItemCount > ExpressUtils.getColumnCount()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The attach listener goes on the RecyclerView itself, so the looper's attachedFromWindow
        // follows that view's window attachment; onDetachedFromRecyclerView removes it again.
        recyclerView.addOnAttachStateChangeListener(stateChangeListener)
        // Hands the newly attached RecyclerView to the looper; if addLooperListener has not run
        // yet, nothing is stored.
        bannerLooper?.recyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates BannerViewHolder, and any other holder is ignored.
        val bannerViewHolder = holder as? BannerViewHolder ?: return
        // Guards the modulo below against division by zero.
        if (realItemCount <= 0) {
            AppLogger.logger.warn("onBindViewHolder dataList isEmpty")
            return
        }
        // Folds the virtual position onto the data, e.g. position 7 with 3 items gives index 1, so
        // the items repeat in order across all virtual positions.
        val dataIndex = position % realItemCount
        AppLogger.logger.info(
            "onBindViewHolder position=$position, realItemCount=$realItemCount, dataIndex=$dataIndex"
        )
        val item = dataIndex.let {
            if (it >= 0 && it < realItemCount) {
                dataList.getOrNull(dataIndex)
            } else {
                null
            }
        }
        // 先清空曝光数据
        bannerViewHolder.container.exposureBindData = mutableMapOf<String, Any?>()
        item?.run {
            bindExposureData(bannerViewHolder.container, cardName)
            val columnCount = ExpressUtils.getColumnCount()
            val width = ExpressUtils.getContentWidth()
            val parentListMargin = dp2px(
                AppContextHolder.globalContext,
                16f
            ) * 2
            val contentLeftRightMargin = dp2px(
                AppContextHolder.globalContext,
                12f
            ) * 2
            // Worked with a density of 1 and a width of 1000: countWidth is 976, and with 2
            // columns each card is (976 - 32 - 8) / 2 = 468; every extra column costs one more 8dp
            // gap.
            val countWidth = width - contentLeftRightMargin
            // 单列时不扣除父列表边距
            val contentWidth = if (columnCount == 1) {
                countWidth
            } else {
                (countWidth - parentListMargin - dp2px(
                    AppContextHolder.globalContext, 8f
                ) * (columnCount - 1)) / columnCount
            }
            updateContainerMargin(bannerViewHolder.container, columnCount, contentWidth)
            loadBannerRes(bannerViewHolder.bannerIv, res)
            bannerViewHolder.container.setOnClickListener {
                if (DoubleClickUtils.isDoubleClick(it)) {
                    return@setOnClickListener
                }
                // Reports the raw adapter position captured at bind time, which can exceed
                // realItemCount when scrolling is infinite, together with the bound item.
                itemEventListener?.onItemClickListener(position, this)
            }
        } ?: run {
            AppLogger.logger.warn("onBindViewHolder item data : $item")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        AppLogger.logger.info("onCreateViewHolder viewType:$viewType")
        return BannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.express_list_banner_item, parent, false)
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        recyclerView.removeOnAttachStateChangeListener(stateChangeListener)
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Pad devices get no looper and no touch listener. Each call builds a fresh looper and
     * replaces bannerLooper. removeLooperListener releases only the current one, so calls should
     * be paired.
     */
    fun addLooperListener() {
        if (!DeviceUtils.isPad()) {
            ExpressListBannerLooper(this, lifecycleOwner).also { bannerLooper = it }.addObserver()
            recyclerView.addOnItemTouchListener(recycleTouchListener)
        }
    }

    fun removeLooperListener() {
        if (!DeviceUtils.isPad()) {
            bannerLooper?.release()
            recyclerView.removeOnItemTouchListener(recycleTouchListener)
        }
    }

    /**
     *  手指触摸监听.
     */
    private val recycleTouchListener by lazy {
        // Only observes touches: it sets touching on DOWN and clears it on UP or CANCEL, ignores
        // MOVE, and returns false so scrolling and clicks stay with the RecyclerView.
        object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN,
                    -> {
                        AppLogger.logger.info("${hashCode()} MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ${e.action}")
                        (rv.adapter as ExpressListBannerAdapter).bannerLooper?.bannerState?.touching =
                            true
                    }

                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL,
                    -> {
                        AppLogger.logger.info("${hashCode()} MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ${e.action}")
                        (rv.adapter as ExpressListBannerAdapter).bannerLooper?.bannerState?.touching =
                            false
                    }
                }
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        }
    }

    /**
     * Registered in init. Once setRecycleExposure has created the exposure helper, it forwards
     * resume and pause to it, and on destroy it removes itself.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            recyclerViewExposureHelper?.resume()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            recyclerViewExposureHelper?.pause()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            release()
        }
    }

    private val stateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Driven by the RecyclerView's own attach events; it does nothing while bannerLooper
            // is null.
            bannerLooper?.bannerState?.attachedFromWindow = true
        }

        override fun onViewDetachedFromWindow(v: View) {
            bannerLooper?.bannerState?.attachedFromWindow = false
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * 给recycle的item加上曝光监听.
     */
    fun setRecycleExposure() {
        // The helper is built at most once per adapter, so repeated calls are harmless.
        if (recyclerViewExposureHelper != null) {
            return
        }
        recyclerViewExposureHelper = RecyclerViewExposureHelper(
            recyclerView,
            0,
            object : ExposureListener<Any> {
                override fun onExposureStateChange(
                    bindExposureData: Any,
                    exposureKey: String?,
                    exposureIndex: Int,
                    isExposing: Boolean,
                    exposureExtra: String,
                ) {
                    // Tracking fires only when an item stops being exposed. Maps built by
                    // mutableMapOf are LinkedHashMap instances, so data bound in onBindViewHolder
                    // passes this cast; anything else is only logged.
                    if (!isExposing) {
                        val map = bindExposureData as? LinkedHashMap<String, String>
                        if (map != null) {
                            ServiceConfig.getTrackerManager()
                                ?.trackEvent(0, AppCodes.codeC, map)
                        } else {
                            AppLogger.logger.debug("map is null")
                        }
                    }
                }
            },
        )
    }

    /**
     * Replaces all items and redraws every position, because the virtual count may also switch
     * between the real size and the infinite size.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(newData: List<ExpressListBannerItem>) {
        AppLogger.logger.info("setData")
        dataList.clear()
        dataList.addAll(newData)
        notifyDataSetChanged()
    }

    private fun bindExposureData(
        frameLayout: ExposureFrameLayout,
        cardName: String?
    ) {
        // Replaces the empty map set at the start of onBindViewHolder; card_name may be null.
        frameLayout.exposureBindData = mutableMapOf<String, Any?>().apply {
            put("tp_id", "S90")
            put("event_type", "0")
            put("card_name", cardName)
        }
    }

    //banner资源加载
    private fun loadBannerRes(imageView: HwImageView, res: Int) {
        imageView.setImageResource(res)
        // Rounds the image with a 16dp corner radius clipped to the outline.
        setOutlineProvider(imageView, dp2px(AppContextHolder.globalContext, 16f))
    }

    //圆角处理
    private fun setOutlineProvider(imageView: ImageView, radius: Int) {
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    val width = view.width
                    val height = view.height
                    // Bounds are read each time the outline is computed, so the rounding follows
                    // the view's current size; a radius that fails to parse falls back to square
                    // corners.
                    outline.setRoundRect(0, 0, width, height,
                        NumberUtils.toFloatSafely(radius.toString()) ?: 0f)
                }
            }
        }
        imageView.clipToOutline = true
    }

    private fun updateContainerMargin(
        container: ExposureFrameLayout,
        columnCount: Int,
        contentWidth: Int
    ) {
        val containerLayoutParams = container.layoutParams
        containerLayoutParams.width = contentWidth
        // Keeps a 2.21 width-to-height ratio, truncated, e.g. 468 wide gives 211 high.
        containerLayoutParams.height = (contentWidth / BANNER_SIZE_SCALE).toInt()
        if (containerLayoutParams is ViewGroup.MarginLayoutParams) {
            // A single column gets 12dp side margins, matching the 24dp taken off its width;
            // multi-column cards get none and rely on the width arithmetic instead.
            if (columnCount == 1) {
                containerLayoutParams.marginStart =
                    dp2px(AppContextHolder.globalContext, 12f)
                containerLayoutParams.marginEnd =
                    dp2px(AppContextHolder.globalContext, 12f)
            } else {
                containerLayoutParams.marginStart = 0
                containerLayoutParams.marginEnd = 0
            }
        }
        // Reassigning the params requests a new layout, so the size change takes effect.
        container.layoutParams = containerLayoutParams
    }

    /**
     * 释放.
     */
    private fun release() {
        // Called from onDestroy; it only detaches the lifecycle observer.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    fun checkLoop() {
        bannerLooper?.checkLoop()
    }

    /**
     * Count of distinct items, unlike getItemCount, which may be the virtual size.
     */
    val realItemCount: Int
        get() = dataList.size

    /**
     * item相关事件监听.
     */
    fun setItemEventListener(listener: ExpressBannerClickListener?) {
        itemEventListener = listener
    }

    companion object {
        /**
         * Virtual item count used while scrolling is infinite.
         */
        const val BANNER_MAX_SIZE_NORMAL = 100000

        const val BANNER_SIZE_SCALE = 2.21f
    }

    internal class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ExposureFrameLayout = itemView.findViewById(R.id.container_layout)

        val bannerIv: HwImageView = itemView.findViewById(R.id.banner_iv)
    }
}
