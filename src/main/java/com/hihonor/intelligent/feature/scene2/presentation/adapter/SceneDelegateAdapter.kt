/*
 * Shows a three-row scene floor in a RecyclerView and keeps it in step with floor-state Bundles
 * from SceneDataViewModel. A Bundle is applied by handleFloorChange, or parked in cachedBundle
 * while the main page animates or the panel is not slid in. The animation observer or onResume
 * applies it later. State 1 adds the floor no sooner than 2000 ms after the last removal, and
 * state 2 removes it and cancels any delayed add. Card-number changes show or hide the touch bar
 * and ask the guide manager to check its condition. The row index after offset picks which of the
 * three sub-adapters supplies the view type, the holder and the binding.
 */
package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.ISceneMainPage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.BundleCallback
import unnamed.CardListLayout2Binding
import unnamed.CardNumberAdapter2
import unnamed.CardNumberBinding
import unnamed.DebugLogUtils
import unnamed.FloorAdapter
import unnamed.GuideManager
import unnamed.HiBoardSceneLogger
import unnamed.SceneDataViewModel
import unnamed.SlideState
import unnamed.StatusParams2
import unnamed.TouchBarLayoutBinding

class SceneDelegateAdapter(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val sceneMainPage: ISceneMainPage,
) : FloorAdapter<SceneDataViewModel, ViewDataBinding>(context) {

    /**
     * Returned by getFloorName.
     */
    private val sceneName = "Scene"
    /**
     * These hold the last type each sub-adapter returned from getItemViewType. onCreateViewHolder
     * compares against them, so a row's type must be queried before its holder is made. If two
     * types are equal, the grid match wins, then the card list.
     */
    private var gridViewType: Int = 0
    private var cardViewType: Int = 0
    private var otherViewType: Int = 0

    // 各楼层 layout 的适配器
    private val floorAdapter by lazy { CardNumberAdapter2(context) }
    private val cardListAdapter by lazy { CardListAdapter(context) }
    private val sceneCardAdapter by lazy { TouchBarAdapter2(context) }

    internal fun getCardListAdapter(): CardListAdapter = cardListAdapter

    fun getTouchBarAdapter(): TouchBarAdapter2 = sceneCardAdapter

    // 引导逻辑
    private val floorController: GuideManager by lazy {
        GuideManager.getOrCreate(lifecycleOwner)
    }

    // 场景基础数据
    private val floorItem: SceneDataViewModel by lazy {
        SceneDataViewModel.getInstance()
    }

    /**
     * Time of the last removal. It is 0 until a first removal, so the first add waits only if the
     * device booted less than 2 s ago.
     */
    private var lastChangeTime: Long = 0L
    /**
     * A Bundle waiting to be applied. It is cleared by onClose and whenever handleFloorChange runs
     * while no animation is playing.
     */
    private var cachedBundle: Bundle? = null
    /**
     * Kept so that a following state 2 can cancel a delayed add.
     */
    private var pendingAddJob: Job? = null

    private val floorListener = object : BundleCallback {
        override fun onClose() {
            HiBoardSceneLogger.infoData("onFloorRecovery")
            cachedBundle = null
        }

        override fun onRestoreState(bundle: Bundle) {
            // When not slid in, the Bundle is only stored; onResume or the end of an animation
            // applies it later.
            val isSlideIn = StatusParams2.slideStatus == SlideState.STATE_SLIDE_IN
            HiBoardSceneLogger.infoData("onFloorChanged isSlideIn=$isSlideIn")
            if (isSlideIn) {
                handleFloorChange(bundle)
            } else {
                cachedBundle = bundle
            }
        }
    }

    private val animatingObserver = Observer<Boolean> {
        DebugLogUtils.logDebug("%s isAnimating observer: %s", "HIBOARD_SCENE_ADAPTER", it)
        // Replays a stored Bundle only once the animation has finished (value false).
        if (cachedBundle != null && !it) {
            handleFloorChange()
        }
    }

    init {
        floorItem.registerCallback(floorListener)
        floorItem.observeCardNumber(lifecycleOwner, ::onCardNumberChanged)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                // Applies any Bundle stored while the page was not resumed; with none stored it
                // only logs.
                handleFloorChange()
            }

            // release() only frees the floor for a memory trim and the adapter is used again, so
            // the animation observer is removed when the owner is destroyed.
            override fun onDestroy(owner: LifecycleOwner) {
                sceneMainPage.animatingLiveData.removeObserver(animatingObserver)
            }

            override fun toString(): String {
                return "SceneDelegateAdapter:${this@SceneDelegateAdapter}-DefaultLifecycleObserver:${hashCode()}"
            }
        })
        // observeForever is not tied to any lifecycle, so the observer is removed explicitly in
        // onDestroy.
        sceneMainPage.animatingLiveData.observeForever(animatingObserver)
    }

    /**
     * 添加场景楼层
     */
    fun addSceneFloor() {
        HiBoardSceneLogger.debugAdapter("Scene floor notifyAdd")
        // One entry per row: the card-number grid, the card list and the touch bar. All three rows
        // share the same view model.
        setItems(listOf(floorItem, floorItem, floorItem))
        // Only the row at offset is notified.
        notifyItemChanged(offset)
    }

    /**
     * 将场景楼层移除
     */
    fun removeSceneFloor() {
        HiBoardSceneLogger.debugAdapter("Scene floor notifyRemove")
        setItems(null)
        notifyItemChanged(offset)
    }

    override fun bindItem(
        dataBinding: ViewDataBinding,
        item: SceneDataViewModel,
        viewHolder: RecyclerView.ViewHolder,
    ) {
        // A binding of any other type is left unbound.
        when (dataBinding) {
            is CardNumberBinding -> floorAdapter.bindItem(dataBinding, item, viewHolder)
            is CardListLayout2Binding -> cardListAdapter.bindItem(dataBinding, item, viewHolder)
            is TouchBarLayoutBinding -> sceneCardAdapter.bindItem(dataBinding, item, viewHolder)
        }
    }

    /**
     * 卡片数量变化，更新楼层
     */
    fun onCardNumberChanged(integer: Int) {
        // 根据卡片数量显示或隐藏触摸条
        updateFloorState(integer)
        // 判断是否可以创建引导
        floorController.checkGuideCondition()
    }

    /**
     * 刷新场景楼层数据
     */
    fun handleFloorChange(bundle: Bundle? = cachedBundle) {
        // While animating, the Bundle overwrites any earlier stored one, so only the latest state
        // is applied.
        if (sceneMainPage.animatingLiveData.value == true) {
            DebugLogUtils.logDebug("onFloorChange isAnimating")
            cachedBundle = bundle
            return
        }
        // Cleared before applying, so the same Bundle cannot be applied a second time.
        cachedBundle = null
        if (bundle != null) {
            // Missing keys read as 0 or false. State 0 matches neither branch of onCardChanged, so
            // it changes nothing.
            val floorState = bundle.getInt("floor_state")
            val cardNumber = bundle.getInt("card_number")
            val refresh = bundle.getBoolean("refresh_tag")
            HiBoardSceneLogger.infoData("Floor state changed: floorState=$floorState, cardNumber=$cardNumber, refresh=$refresh")
            floorItem.updateCardNumber(cardNumber, refresh)
            onCardChanged(floorState)
        } else {
            DebugLogUtils.logDebug("onFloorChange cache bundle null")
        }
    }

    /**
     * 刷新楼层
     * 使用 notifyItemChanged 仅刷新场景楼层
     */
    fun updateItems(res: List<SceneDataViewModel>) {
        setItems(res)
        notifyItemChanged(offset)
    }

    fun onCardChanged(state: Int) {
        if (state == 1) {
            // 根据上次退场的时间计算2秒
            val diff = SystemClock.elapsedRealtime() - lastChangeTime
            HiBoardSceneLogger.infoAdapter("onCardChanged Add scene floor, delta= $diff")
            // Example: removed at 10,000 ms and state 1 at 10,500 ms gives a diff of 500 ms, so
            // the add runs 1500 ms later.
            if (diff >= 2000L) {
                addSceneFloor()
            } else {
                // Runs in lifecycleScope, so the delayed add is dropped if the owner is destroyed
                // first.
                pendingAddJob = lifecycleOwner.lifecycleScope.launch {
                    delay(2000 - diff)
                    addSceneFloor()
                }
            }
        } else if (state == 2) {
            lastChangeTime = SystemClock.elapsedRealtime()
            pendingAddJob?.cancel()
            HiBoardSceneLogger.infoAdapter("onCardChanged Remove scene floor, lastTime= $lastChangeTime")
            removeSceneFloor()
        }
    }

    fun updateFloorState(cardNumber: Int) {
        // With zero or one card, the touch bar is hidden.
        if (cardNumber <= 1) {
            sceneCardAdapter.hideTouchBar()
        } else {
            sceneCardAdapter.showTouchBar()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 maps to the grid and row 1 to the card list; every later row maps to the touch
        // bar.
        val pos = position - this.offset
        return if (pos == 0) {
            floorAdapter.getItemViewType(position).also { gridViewType = it }
        } else if (pos == 1) {
            cardListAdapter.getItemViewType(position).also { cardViewType = it }
        } else {
            sceneCardAdapter.getItemViewType(position).also { otherViewType = it }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        // RecyclerView passes the view type in this parameter, and the value is matched against
        // the types recorded in getItemViewType.
        return if (position == gridViewType) {
            floorAdapter.onCreateViewHolder(viewGroup, position)
        } else if (position == cardViewType) {
            cardListAdapter.onCreateViewHolder(viewGroup, position)
        } else {
            sceneCardAdapter.onCreateViewHolder(viewGroup, position)
        }
    }

    public override fun getFloorName(): String {
        return sceneName
    }

    /**
     * 楼层销毁
     */
    fun release() {
        // Clears the items without cancelling pendingAddJob, so a delayed add can still restore
        // the floor.
        removeSceneFloor()
    }

    companion object
}
