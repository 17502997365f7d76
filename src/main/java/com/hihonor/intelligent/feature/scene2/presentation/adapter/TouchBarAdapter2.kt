/*
 * Supplies one full-span touch-bar row to a staggered card list, and enables and shows that row
 * only when the scene holds more than one card. On construction it registers its own
 * TouchBarAnimationListenerImpl with the scene animation module when one is available. Each bind
 * hands the bound TouchBar view to that listener, so open and close animations and scroll
 * callbacks can reshape it. The binding from the latest bindItem is kept so hideTouchBar and
 * showTouchBar can act later, and both do nothing before the first bind. A click reports an open
 * or close event only while no update animation or card swap is running.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.feature.scene2.presentation.animation.TouchBarAnimationListenerImpl
import unnamed.AnalyticsDelegate
import unnamed.BaseDataBindingAdapter
import unnamed.DebugLogUtils
import unnamed.EventHelper
import unnamed.FloorAdapter
import unnamed.HiBoardSceneLogger
import unnamed.SceneDataViewModel
import unnamed.SceneDiRegistry
import unnamed.SceneManager
import unnamed.StatusParams2
import unnamed.UnitObject
import unnamed.TouchBarLayoutBinding
import unnamed.ViewParams

class TouchBarAdapter2(
    context: Context
) : FloorAdapter<SceneDataViewModel, TouchBarLayoutBinding>(context) {
    private val appContext: Context = context
    private val inflaterLazy: kotlin.Lazy<LayoutInflater> =
        lazy { LayoutInflater.from(this@TouchBarAdapter2.appContext) }
    private val itemLazy: kotlin.Lazy<SceneDataViewModel> =
        lazy { SceneDataViewModel.getInstance() }

    private var sceneName: String = "Scene"
    private var binding: TouchBarLayoutBinding? = null

    private val touchBarListener: TouchBarAnimationListenerImpl = TouchBarAnimationListenerImpl()

    /**
     * Registration is attempted once per adapter instance; if sceneFloorManager or its animation
     * module is null, the listener is not registered here and open or close callbacks never reach
     * it.
     */
    init {
        SceneDiRegistry.sceneFloorManager?.sceneAnimationModule()
            ?.addOpenCloseAnimationListener(this.touchBarListener)
    }

    /**
     * Exposes the listener's callback so a scroll source can drive the bar's path and margins
     * directly by fraction.
     */
    fun getScrollUpdateCallback(): ScrollUpdateCallback {
        return this.touchBarListener.touchBarUpdateCallback
    }

    override fun getFloorName(): String {
        return this.sceneName
    }

    /**
     * Every position maps to the same layout, so this adapter has a single view type.
     */
    override fun getItemViewType(position: Int): Int {
        return com.hihonor.hiboard.feature_scene.R.layout.touch_bar_layout2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        HiBoardSceneLogger.logDebug("TouchBarAdapter onCreateViewHolder")
        val inflate: TouchBarLayoutBinding = DataBindingUtil.inflate(
            inflater,
            this.getLayoutId(viewType),
            parent,
            false
        )
        // Posting defers the fraction reset to a later turn of the UI thread's message queue,
        // after the holder has been built and returned.
        inflate.touchBar.post { refreshBinding(inflate) }
        val layoutParams: ViewGroup.LayoutParams =
            inflate.getRoot().layoutParams
        // Full span keeps the bar on its own row across all columns; params from other layout
        // managers are left unchanged.
        if (layoutParams is CustomStaggeredLayoutManager.LayoutParams) {
            layoutParams.setFullSpan(true)
        }
        return FloorAdapter.AnimatedViewHolder(inflate.getRoot())
    }

    override fun bindItem(
        binding: TouchBarLayoutBinding,
        item: SceneDataViewModel,
        holder: RecyclerView.ViewHolder
    ) {
        // Cached so hideTouchBar and showTouchBar act on the most recently bound view.
        this.binding = binding
        binding.setAdapter(this)
        // The listener is re-pointed on every bind so it follows the currently bound TouchBar; it
        // keeps the view only through a weak reference.
        this.touchBarListener.setTouchBar(binding.touchBar)
        // For example, zero or one card hides the bar and two or more cards show it.
        if (this.sceneItem.getCardCount() <= 1) {
            this.hideTouchBar()
        } else {
            this.showTouchBar()
        }
    }

    private fun refreshBinding(dataBinding: TouchBarLayoutBinding) {
        dataBinding.touchBar.resetFraction()
    }

    fun hideTouchBar() {
        if (this.binding != null) {
            // INVISIBLE rather than GONE keeps the row's space in the layout, while disabling it
            // and clearing clickable stops it from taking taps.
            this.binding!!.touchBarContainer.isEnabled = false
            this.binding!!.touchBarContainer.isClickable = false
            this.binding!!.touchBarContainer.visibility = View.INVISIBLE
            val margin = this.binding!!.touchBar.layoutParams as? ViewGroup.MarginLayoutParams
            if (margin != null) {
                // These are the same closed-state values the animation listener uses as its closed
                // top and bottom margins, so a hidden bar sits in the closed position.
                margin.topMargin = (ViewParams.getInstance().cornerGapDp4 + 0.5f).toInt()
                margin.bottomMargin = (ViewParams.getInstance().strokeDp2 + 0.5f).toInt()
                DebugLogUtils.logDebug("set touch bar margin")
                this.binding!!.touchBar.layoutParams = margin
            }
        }
    }

    fun showTouchBar() {
        if (this.binding != null) {
            this.binding!!.touchBarContainer.isEnabled = true
            this.binding!!.touchBarContainer.isClickable = true
            this.binding!!.touchBarContainer.visibility = View.VISIBLE
        }
    }

    // 动画进行中或正在切换卡片时忽略点击，否则上报点击事件
    fun onTouchBarClick() {
        if (!StatusParams2.isUpdateAnimationPlaying && !StatusParams2.isSwappingCard) {
            // The open state is read before the animation event is sent, so the reported name
            // reflects the state at click time: an open scene yields the close event.
            val isOpened = SceneManager.isOpen
            EventHelper.sendClickToAnimationEvent()
            val recyclerView = CardListAdapter.getStackView()
            // Analytics are recorded only when the stack view exists; the animation event above is
            // sent either way.
            if (recyclerView != null) {
                val eventName = if (isOpened) "HIBOARD_YOYO_CLICK_CLOSE" else "HIBOARD_YOYO_CLICK_OPEN"
                AnalyticsDelegate.setChannel(eventName)
                // The "scene" key is added only when the map passed to the lambda is non-null.
                AnalyticsDelegate.trackCrashScene { m -> m?.put("scene", eventName); UnitObject }
            }
            return
        }
        // Reached only when a click is ignored, and logs which flag blocked it.
        HiBoardSceneLogger.logWarning(
            "isUpdateAnimationPlaying=" + StatusParams2.isUpdateAnimationPlaying +
                " isSwappingCard=" + StatusParams2.isSwappingCard
        )
    }

    /**
     * Resolved on first access, which is first needed in bindItem.
     */
    private val sceneItem: SceneDataViewModel
        get() = itemLazy.value

    private val inflater: LayoutInflater
        get() = inflaterLazy.value
}
