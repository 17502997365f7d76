/*
 * Shows one full-width feed floor that holds a fast app grid under a title. The app list and the
 * floor state come from the injected fast app manager as LiveData observed on the injected
 * lifecycle owner. List changes go to the inner grid adapter, and state changes go through
 * updateItems and a payload-aware rebind. getItemViewType checks the column count (6 on wide
 * screens, 5 otherwise) and, when it differs, rebuilds the inner adapter and grid on the last
 * bound binding. A scene card count, when one is available, animates the title's top margin to
 * zero and back.
 */
package com.hihonor.intelligent.feature.fastapp.presentation.adapter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.hiboard.feature_fastapp.R
import com.hihonor.intelligent.contract.scene.ISceneCardManager
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.fastapp.contract.IInnerFastAppManager
import com.hihonor.intelligent.feature.fastapp.domain.model.FastApp
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger
import org.kodein.di.instance
import com.hihonor.intelligent.feature.fastapp.databinding.AdapterFastappFloorLayoutBinding
import unnamed.AppContext
import unnamed.BaseBindingAdapter
import unnamed.FastAppListAdapter
import unnamed.FastAppState
import unnamed.LayoutUtils
import com.hihonor.servicecore.utils.Logger

/**
 * Wraps a single FastAppState item. Injected properties resolve lazily from the DI of
 * AppContext.context, which must be a DIAware by the time init first reads one.
 */
@SuppressLint("NotifyDataSetChanged")
class FeedAppAdapter(context : Context) : BaseBindingAdapter<AdapterFastappFloorLayoutBinding, FastAppState>(context), DIAware {

    /**
     * Binding from the latest onBindItem. While it is null, a column change only rebuilds the
     * adapter and reloads the list.
     */
    private var adapterBinding: AdapterFastappFloorLayoutBinding? = null
    /**
     * Inner grid adapter. It is replaced on every column change, so the RecyclerView must be
     * pointed at the new instance.
     */
    private var fastAppAdapter : FastAppListAdapter<FastApp>
    /**
     * Columns per grid row: 6 on wide screens, and 5 otherwise or when the width check throws.
     */
    private var fastAppCount : Int
    /**
     * getItemViewType sets this to true on a column change, and its observer rebuilds the grid.
     */
    private val isChangeLiveData = MutableLiveData<Boolean>()
    private val context = context
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    /**
     * Root view of the most recently created holder. The scene card observer reads it to find the
     * title.
     */
    private var floorView: View? = null

    /**
     * Last non-zero title top margin, restored when the scene card count drops back to zero. It
     * stays 0 if the margin never was positive.
     */
    private var savedTopMargin: Int = 0

    private val fastAppManager: IInnerFastAppManager by instance()
    private val lifecycleOwner: LifecycleOwner by instance()
    private val trackerManager: ITrackerManager by instance()
    private val mSceneCardManager: ISceneCardManager? by instance<ISceneCardManager>()
    override val diContext: DIContext<*>
        get() = super<DIAware>.diContext
    override val diTrigger: DITrigger?
        get() = null

    /**
     * Every observer below uses the injected lifecycle owner, so it delivers only while that owner
     * is at least started.
     */
    init {
        // 获取每行显示的快应用数量
        fastAppCount = try {
            if(LayoutUtils.isWideScreen()) 6 else 5
        } catch (e : Throwable) {
            Logger.error("FastAppUtils get fastAppCount error $e")
            5
        }

        // Starts empty. Data arrives through the actualFastAppLiveData observer below.
        fastAppAdapter = FastAppListAdapter<FastApp>(
            context,
            fastAppManager,
            R.layout.adapter_fastapp_floot_item,
            fastAppCount,
            emptyList(),
            trackerManager
        )

        // Each emission replaces the whole list and redraws the entire grid.
        fastAppManager.actualFastAppLiveData.observe(lifecycleOwner){
            Logger.info("FeedAppAdapter observe data:%s"  ,it)
            fastAppAdapter.dataList = it
            fastAppAdapter.notifyDataSetChanged()
        }

        lifecycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver{

                override fun onStop(owner: LifecycleOwner) {
                    Logger.info("lifecycle->onStop")
                }

                // Each resume asks the manager to reload the list, which then arrives through
                // actualFastAppLiveData.
                override fun onResume(owner: LifecycleOwner) {
                    Logger.info("lifecycle->onResume")
                    fastAppManager.refreshAppList()
                }

            }
        )

        // A new state replaces the single item. notifyItemChanged is called without a payload, so
        // onBindViewHolder falls through to the base bind.
        fastAppManager.fastAppState.observe(lifecycleOwner) { displayState ->
            Logger.info(
                "FastAppState changed notifyDataSetChanged"
            )
            updateItems(listOf(displayState))
            notifyItemChanged(itemPosition)
        }

        // Only true values act. The new adapter starts empty, and refreshAppList fills it because
        // the list observer writes to whatever fastAppAdapter points at when data arrives.
        isChangeLiveData.observe(lifecycleOwner) {
            if (it) {
                Logger.info("FeedAppAdapter isChangeLiveData.observeForever start")
                fastAppAdapter = FastAppListAdapter(
                    context,
                    fastAppManager,
                    R.layout.adapter_fastapp_floot_item,
                    fastAppCount,
                    emptyList(),
                    trackerManager
                )
                Logger.info("FeedAppAdapter isChangeLiveData.observeForever refreshAppList")
                fastAppManager.refreshAppList()

                if(adapterBinding == null) {
                    Logger.info("FeedAppAdapter adapterBinding is null")
                } else {
                    Logger.info("FeedAppAdapter refresh recyclerView")
                    val recyclerView = adapterBinding?.part2Apps
                    // A new layout manager carries the new column count.
                    val layoutManager = GridLayoutManager(context, fastAppCount)
                    layoutManager.orientation = LinearLayoutManager.VERTICAL
                    recyclerView?.layoutManager = layoutManager
                    recyclerView?.background = context.getDrawable(R.drawable.prement_bg)
                    recyclerView?.adapter = fastAppAdapter
                    (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }
            }
        }
        // Skipped entirely when no scene card manager is bound or it returns no count LiveData.
        mSceneCardManager?.sceneCardNumbers()?.let { sceneCardNumbers ->
            sceneCardNumbers.observe(lifecycleOwner){
                Logger.info("Observer Yoyo Card, card number is $it")

                // The callback ends without change if no holder exists yet, if the count is null,
                // or if the title view is missing.
                val floor = floorView ?: return@observe
                val floorTouchBar = it ?: return@observe
                val hasSceneFloorTouchBar = floorTouchBar > 0

                val targetTv = floor.findViewById<View>(R.id.part2_tvNameLayout) ?: return@observe
                val lp = targetTv.layoutParams as ViewGroup.MarginLayoutParams
                val nowMarginTop = lp.topMargin

                Logger.info("is hasSceneFloorTouchBar: $hasSceneFloorTouchBar and now marginTop is $nowMarginTop")

                // Example: a margin of 24 with count 2 saves 24 and animates from 24 to 0. A later
                // count of 0 finds a margin of 0 and animates from 0 back to 24. A count arriving
                // during an animation sees an intermediate margin and saves that value if it is
                // positive.
                if(nowMarginTop > 0) {
                    savedTopMargin = nowMarginTop
                }
                if(hasSceneFloorTouchBar && nowMarginTop > 0) {
                    animateTitleTopMargin(lp.topMargin, 0, targetTv)
                }
                if(!hasSceneFloorTouchBar && nowMarginTop == 0) {
                    animateTitleTopMargin(0, savedTopMargin, targetTv)
                }
            }
        }
    }

    /**
     * On every call this re-reads the screen width, and on a changed column count it stores the
     * new count and signals isChangeLiveData. It always returns the floor layout id, so all
     * holders share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        val fastAppCount = try {
            if(LayoutUtils.isWideScreen()) 6 else 5
        } catch (e : Throwable) {
            Logger.error("FastAppUtils get fastAppCount error $e")
            5
        }

        if(this.fastAppCount != fastAppCount) {
            Logger.info("FeedAppAdapter fastAppCount need change")
            // 更新要显示的数量
            this.fastAppCount = try {
                if(LayoutUtils.isWideScreen()) 6 else 5
            } catch (e : Throwable) {
                Logger.error("FastAppUtils get fastAppCount error $e")
                5
            }
            // 更新Adapter数据
            isChangeLiveData.value = true
        }
        // 返回 缓存类型
        return R.layout.adapter_fastapp_floor_layout
    }

    /**
     * Applies the flag state and keeps this binding for later rebuilds. It attaches a grid manager
     * and adapter only when the RecyclerView lacks them, so a reused view keeps its existing grid
     * and adapter.
     */
    override fun onBindItem(
        binding: AdapterFastappFloorLayoutBinding,
        item: FastAppState,
        holder: RecyclerView.ViewHolder
    ) {
        val data = item
        Logger.info("onBindItem FastAppState:$data")
        val fastAppListView: View = binding.rlAdapterFastAppList
        val fastAppTitleView: View = binding.part2TvNameLayout
        updateFastAppFloorState(data, fastAppListView, fastAppTitleView)
        // The last bound binding is kept, so isChangeLiveData rebuilds the grid that is shown.
        if(adapterBinding !== binding) {
            adapterBinding = binding
        }
        // 获取每行显示的快应用数量
        fastAppCount = try {
            if(LayoutUtils.isWideScreen()) 6 else 5
        } catch (e : Throwable) {
            Logger.error("FastAppUtils get fastAppCount error $e")
            5
        }

        val recyclerView = binding.part2Apps
        recyclerView.isNestedScrollingEnabled = false
        if(recyclerView.layoutManager == null) {
            val layoutManager = GridLayoutManager(context, fastAppCount)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = layoutManager
            recyclerView.background = context.getDrawable(R.drawable.prement_bg)
        }
        if(recyclerView.adapter == null) {
            recyclerView.adapter = fastAppAdapter
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    /**
     * Nonzero low four bits of flags hide the list, and otherwise it is shown. The title copies
     * the list's visibility unless the high four bits are exactly 0x10, which forces it visible.
     * Example: 0x11 gives a hidden list with a visible title, 0x21 hides both, and 0x00 shows
     * both.
     */
    private fun updateFastAppFloorState(
        displayState: FastAppState,
        fastAppListView: View,
        fastAppTitleView: View
    ) {
        if ((displayState.flags and 0x0F) != 0) {
            Logger.info("changeFastAppState hide fast app floor")
            fastAppListView.visibility = View.GONE
        } else {
            Logger.info("changeFastAppState show fast app floor")
            fastAppListView.visibility = View.VISIBLE
        }

        if ((displayState.flags and 0xF0) != 0x10) {
            Logger.info("changeFastAppState permanent floor is hide, title state change with fast app floor state")
            fastAppTitleView.visibility = fastAppListView.visibility
        } else {
            Logger.info("changeFastAppState permanent floor is show, show title")
            fastAppTitleView.visibility = View.VISIBLE
        }
    }
    /**
     * Runs from start to end over 200 ms after a 120 ms delay, writing each value back through
     * layoutParams so the view lays out again. A non-Int animated value becomes 0, and a view
     * without margin params is left unchanged.
     */
    private fun animateTitleTopMargin(start: Int, end: Int, view: View) {
        Logger.info("createTitleTopMarginAnimation start=$start, end=$end")

            ValueAnimator.ofInt(start, end).apply {
                duration = 200L // 动画持续时间
                startDelay = 80L + 40L
                addUpdateListener { animation ->
                    val cur = (animation.animatedValue as? Int) ?: 0
                    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams
                    if (lp != null) {
                        lp.topMargin = cur
                        view.layoutParams = lp
                    }
                }
            }.start()

    }
    /**
     * Only the first payload is examined. A FastAppState payload updates visibility on the
     * existing views without touching the grid, while any other payload, or none, goes to the base
     * bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // 无 payload 时全量刷新
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        val payload = payloads[0]
        if (payload is FastAppState) {
            Logger.info("onBindViewHolder FastAppState:$payload")
            val itemView: View = holder.itemView
            val fastAppListView: View = itemView.findViewById(R.id.rl_adapter_fast_app_list)
            val fastAppTitleView: View = itemView.findViewById(R.id.part2_tvNameLayout)
            updateFastAppFloorState(payload, fastAppListView, fastAppTitleView)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Makes the floor span all columns when it sits under CustomStaggeredLayoutManager, and
     * records its root view for the scene card observer. Each newly created holder overwrites
     * floorView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Logger.info("FeedAppAdapter onCreateViewHolder start")
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        viewHolder.itemView.layoutParams?.let {
            if (it is CustomStaggeredLayoutManager.LayoutParams) {
                it.fullSpan = true
            }
        }
        floorView = viewHolder.itemView
        return viewHolder
    }
}
