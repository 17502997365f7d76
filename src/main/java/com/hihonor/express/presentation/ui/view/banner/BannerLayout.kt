/*
 * Shows a carousel: a FrameLayout stacking a full-size HwRecyclerView, laid out by
 * BannerLayoutManager and snapped by BannerSnapHelper, under a small recycler of indicator dots.
 * Auto-play is a delayed message on a main-looper handler; setPlaying schedules or cancels it, and
 * the handler advances currentPosition and reschedules. Touches, attach/detach, window visibility
 * and scroll events call setPlaying to pause and resume. Nothing plays until setAdapter sets
 * adapterReady, and playScheduled keeps at most one tick pending. currentPosition is shared with
 * the handler and with the scroll listener, which resyncs it from the layout manager.
 */
package com.hihonor.express.presentation.ui.view.banner

import android.content.Context
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.express.R
import com.hihonor.express.presentation.ui.view.banner.layout.BannerLayoutManager
import com.hihonor.express.presentation.utils.DimenUtil
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import unnamed.BannerSnapHelper

/**
 * 轮播图
 */
open class BannerLayout @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    internal var innerRecyclerView : HwRecyclerView? = null
    private var indicatorView : HwRecyclerView? = null
    private var indicatorAdapter : IndicatorAdapter? = null

    internal var layoutManager : BannerLayoutManager? = null
    private var adapterReady = false

    /**
     * Lazy, so it is built on first use; it is bound to the main looper, so each tick runs on the
     * main thread.
     */
    internal val mHandler : Handler by lazy {
        BannerLayoutHandler(this, Looper.getMainLooper())
    }

    // 滚动Item数量.
    private var itemCount = 1

    /**
     * 是否显示指示器
     */
    var showIndicator = false
        set(value) {
            // During construction indicatorView is still null, so only the field is set;
            // initBannerPoint applies the initial visibility.
            field = value
            indicatorView?.visibility = if (value) VISIBLE else GONE
        }

    /**
     * 指示器的重力, 开始，居中，结束
     */
    var pointGravity = 0

    // 当前居中的Item Position.
    var currentPosition = 0

    // banner是否开始轮播
    var playScheduled = false

    var autoPlaying = true
        set(value) {
            // Pausing first, while the old value is still true, is needed because setPlaying
            // returns early once autoPlaying is false and would leave a pending tick in place.
            // With true, the second call schedules a tick if the adapter is ready.
            if (!value) setPlaying(false)
            field = value
            setPlaying(autoPlaying)
        }

    // 两个Item之间的间隔.
    var itemSpace = 0

    // 居中View的缩放大小.
    var centerScale = 0f

    // 拖动的阻力系数，1为正常.
    var moveSpeed = 0f

    /**
     * 自动轮播的间隔
     */
    var interval = 0

    // 指示器之间的间距
    private var indicatorMargin = 0

    init {
        initViews(context, attrs)
    }

    /**
     * Pauses auto-play while a finger is down and resumes on release or cancel. The event is
     * always passed on to super, so the recycler still receives it.
     */
    override fun dispatchTouchEvent(ev : MotionEvent) : Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                setPlaying(false)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setPlaying(true)
            }

            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Defaults are: indicator shown, start gravity, 4000 ms interval, item space 20, and centre
     * scale and move speed 1.2. The orientation is returned, not stored, because only initViews
     * needs it to build the layout managers.
     */
    private fun readAttributes(context : Context, attrs : AttributeSet?) : Int {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerLayout)
        showIndicator = typedArray.getBoolean(R.styleable.BannerLayout_showIndicator, true)
        pointGravity = typedArray.getInt(R.styleable.BannerLayout_pointGravity, Gravity.START)
        interval =
            typedArray.getInt(R.styleable.BannerLayout_interval, AUTO_PLAY_DURATION_DEFAULT)
        autoPlaying = typedArray.getBoolean(R.styleable.BannerLayout_autoPlaying, true)
        itemSpace = typedArray.getInt(R.styleable.BannerLayout_itemSpace, 20)
        centerScale = typedArray.getFloat(R.styleable.BannerLayout_centerScale, 1.2f)
        moveSpeed = typedArray.getFloat(R.styleable.BannerLayout_moveSpeed, 1.2f)
        val orientation =
            typedArray.getInt(R.styleable.BannerLayout_orientation, RecyclerView.HORIZONTAL)
        typedArray.recycle()
        return orientation
    }

    fun initViews(context : Context, attrs : AttributeSet?) {
        // Attributes must be read first because itemSpace, centerScale, moveSpeed and pointGravity
        // are copied into the layout manager and indicator built below.
        val orientation = readAttributes(context, attrs)
        indicatorMargin = DimenUtil.dp2px(8)
        // Any orientation value other than VERTICAL falls back to HORIZONTAL.
        val layoutOrientation =
            if (RecyclerView.VERTICAL == orientation) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL

        innerRecyclerView = HwRecyclerView(context)
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(innerRecyclerView, layoutParams)
        layoutManager = BannerLayoutManager(
            context,
            layoutOrientation
        )
        layoutManager?.let {
            it.setItemSpace(itemSpace)
            it.setItemCenterScale(centerScale)
            it.setItemMoveSpeed(moveSpeed)
            it.setScaleItem(false)
            innerRecyclerView?.setLayoutManager(it)
        }
        BannerSnapHelper().attachToRecyclerView(innerRecyclerView)

        initBannerPoint(layoutOrientation)
    }

    private fun initBannerPoint(orientation : Int) {
        indicatorView = HwRecyclerView(context)
        indicatorView?.setLayoutManager(
            LinearLayoutManager(
                context,
                orientation,
                false
            )
        )
        // Gives every dot but the first a left offset of indicatorMargin (8dp), so dots are
        // separated by gaps with none before the first.
        indicatorView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect : Rect,
                view : View,
                parent : RecyclerView,
                state : RecyclerView.State
            ) {
                val margin = indicatorMargin
                outRect.left =
                    if (parent.getChildAdapterPosition(view) == 0) 0 else margin
            }
        })
        indicatorAdapter = IndicatorAdapter()
        indicatorView?.setAdapter(indicatorAdapter)
        val indicatorLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // pointGravity is read once here; changing the property afterwards does not move the
        // indicator.
        indicatorLayoutParams.gravity = Gravity.BOTTOM or pointGravity
        var startMargin = DimenUtil.dp2px(12)
        var endMargin = DimenUtil.dp2px(12)
        if (indicatorLayoutParams.gravity == Gravity.CENTER) {
            startMargin = 0
            endMargin = 0
        }
        // 距离图片底部的padding
        val padding = DimenUtil.dp2px(5)
        indicatorLayoutParams.setMargins(startMargin, 0, endMargin, padding)
        addView(indicatorView, indicatorLayoutParams)
        if (!showIndicator) {
            indicatorView?.visibility = GONE
        }
    }

    /**
     * Locks on this instance, the same monitor used by setPlaying and the handler's tick.
     */
    @Synchronized
    fun updateIndicator() {
        if (indicatorAdapter == null) {
            return
        }
        // 个数大于等于两个时才显示
        if (showIndicator && itemCount > 1) {
            indicatorView?.visibility = VISIBLE
            // currentPosition keeps growing with each tick, so the modulo folds it onto a dot; for
            // example, position 7 with 3 items selects dot 1. The itemCount > 1 test above keeps
            // zero out of the modulo.
            indicatorAdapter?.selectedPosition = currentPosition % itemCount
            indicatorAdapter?.notifyDataSetChanged()
        } else {
            indicatorView?.visibility = GONE
        }
    }

    // 以下开始自动轮播
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setPlaying(true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setPlaying(false)
    }

    /**
     * Plays only while the window is visible; hiding the window removes the pending tick.
     */
    override fun onWindowVisibilityChanged(visibility : Int) {
        super.onWindowVisibilityChanged(visibility)
        setPlaying(visibility == VISIBLE)
    }

    /**
     * Set the adapter for the RecyclerView
     * @param adapter The RecyclerView Adapter
     */
    fun setAdapter(adapter : RecyclerView.Adapter<*>) {
        adapterReady = false
        itemCount = adapter.itemCount
        // init always assigns layoutManager, so the !! holds after construction.
        layoutManager!!.setScaleItem(false)
        setPlaying(true)
        innerRecyclerView?.setAdapter(adapter)
        innerRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView : RecyclerView, dx : Int, dy : Int) {
                // Any horizontal movement cancels the pending tick, including movement started by
                // a tick's own smoothScrollToPosition. The tick is rescheduled when scrolling goes
                // idle, so the interval counts from when the banner settles.
                if (dx != 0) {
                    setPlaying(false)
                }
            }

            override fun onScrollStateChanged(recyclerView : RecyclerView, newState : Int) {
                // Resynced on every state change so the handler's comparison with the layout
                // manager's position still holds after a manual swipe.
                val pos = layoutManager?.getCurrentPosition() ?: 0
                if (currentPosition != pos) {
                    currentPosition = pos
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到中间位置才切换轮播
                    setPlaying(true)
                }
                updateIndicator()
            }
        })
        // setPlaying calls made before this point are ignored. Playback starts here when already
        // attached and visible, otherwise on the next attach, window-visibility change, touch
        // release or idle scroll.
        adapterReady = true
        setPlaying(isAttachedToWindow && windowVisibility == VISIBLE)
    }

    fun getAdapter() : RecyclerView.Adapter<*>? {
        return innerRecyclerView?.getAdapter()
    }

    /**
     * 缩放
     */
    fun setItemCenterScale(scale : Float) {
        // Stored and forwarded so the property and the layout manager agree; setItemMoveSpeed and
        // setItemSpace do the same.
        centerScale = scale
        layoutManager!!.setItemCenterScale(scale)
    }

    /**
     * 滑动阻力，1正常.
     */
    fun setItemMoveSpeed(speed : Float) {
        moveSpeed = speed
        layoutManager!!.setItemMoveSpeed(speed)
    }

    /**
     * item间隔
     */
    @JvmName("setItemSpace1")
    fun setItemSpace(space : Int) {
        // The @JvmName rename is needed because the itemSpace property setter already compiles to
        // setItemSpace(int), and the two would clash on the JVM.
        itemSpace = space
        layoutManager!!.setItemSpace(space)
    }

    @Synchronized
    fun setPlaying(isPlay : Boolean) {
        // 自动轮播未开启或者适配器没准备好，则不需要设置
        if (!autoPlaying || !adapterReady) {
            // Only two transitions act. When nothing is scheduled, play posts one tick after
            // interval ms; when a tick is scheduled, pause removes it. Repeating the same value
            // does nothing, so at most one tick is pending.
            return
        }
        if (!playScheduled && isPlay) {
            // 当前未开始轮播
            mHandler.sendEmptyMessageDelayed(AUTO_PLAY_HANDLER_WHAT, interval.toLong())
            playScheduled = true
        } else if (playScheduled && !isPlay) {
            // 当前已开始轮播
            mHandler.removeMessages(AUTO_PLAY_HANDLER_WHAT)
            playScheduled = false
        }
    }

    /**
     * 设置自动轮播的间隔
     *
     * @param interval 自动轮播的间隔，以毫秒为单位
     */
    fun setAutoPlayDuration(interval : Int) {
        // Takes effect at the next scheduling; a tick already pending keeps its old delay.
        this.interval = interval
    }

    /**
     * banner排列方向
     *
     * @param orientation 排列方向
     */
    fun setOrientation(orientation : Int) {
        // Only the banner's layout manager changes; the indicator keeps the orientation it was
        // built with.
        layoutManager!!.setOrientation(orientation)
    }

    /**
     * Inner class, so getItemCount can read the banner's itemCount and show one dot per item.
     */
    inner class IndicatorAdapter : RecyclerView.Adapter<IndicatorViewHolder>() {
        var selectedPosition = 0

        override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) : IndicatorViewHolder {
            return IndicatorViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.l_banner_indicator, parent, false
                )
            )
        }

        override fun onBindViewHolder(holder : IndicatorViewHolder, position : Int) {
            val selected = selectedPosition == position
            holder.updateSelected(selected)
        }

        override fun getItemCount() : Int {
            return this@BannerLayout.itemCount
        }
    }

    class IndicatorViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val pointView = itemView.findViewById<HwImageView>(R.id.iv_l_banner_point)
        fun updateSelected(selected : Boolean) {
            pointView.isSelected = selected
            val layoutParams = pointView.layoutParams
            // The selected dot is 6dp and the others 4dp; layoutParams is reassigned so the new
            // size triggers a layout pass.
            val dp = DimenUtil.dp2px(if (selected) 6 else 4)
            layoutParams.height = dp
            layoutParams.width = dp
            pointView.layoutParams = layoutParams
        }
    }

    companion object {
        /**
         * Default interval in milliseconds, the unit sendEmptyMessageDelayed takes.
         */
        const val AUTO_PLAY_DURATION_DEFAULT = 4000
        /**
         * Message id shared by setPlaying and BannerLayoutHandler to post and remove ticks.
         */
        const val AUTO_PLAY_HANDLER_WHAT = 1000
    }
}
