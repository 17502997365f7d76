package com.hihonor.intelligent.feature.scene2.presentation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.CustomStaggeredLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.app.adapter.FloorAdapter
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback
import com.hihonor.intelligent.contract.scene.contract.ISceneAnimationModule
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import com.hihonor.intelligent.feature.scene2.presentation.animation.TouchBarAnimationListenerImpl
import com.hihonor.servicecore.utils.LogUtils
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContextProvider
import unnamed.LogSwitch
import unnamed.SceneAnimationState
import unnamed.SceneDimens
import unnamed.SceneExpandState
import unnamed.SceneFloorViewModel
import unnamed.SceneSwitcher
import unnamed.TouchBarLayout2Binding

/**
 * [TouchBarAdapter] 管理 TouchBar 楼层，绑定 [TouchBarLayout2Binding] 并协调它
 * 与场景动画系统和视图模型的交互。
 *
 * TouchBar 的可见性根据 previewCardCount 切换：
 * - 当 previewCardCount <= 1 时隐藏
 * - 当 previewCardCount > 1 时显示
 *
 * 主要功能：
 * 1. 与 [ISceneFloorManager] 交互以注册打开/关闭动画监听器
 * 2. 根据 ViewModel 状态控制 TouchBar 可见性
 * 3. 根据动画状态处理手动展开/折叠触发器
 *
 * @property context Android 上下文，用于创建 LayoutInflater。
 */
class TouchBarAdapter(
    private val context: Context
) : FloorAdapter<SceneFloorViewModel, TouchBarLayout2Binding>(context) {

    /**
     * LayoutInflater 延迟初始化。
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * ViewModel 引用，持有 TouchBar 的状态，如 previewCardCount。
     * 控制可见性状态：
     * - previewCardCount <= 1 时隐藏
     * - previewCardCount > 1 时显示
     */
    private val viewModel: SceneFloorViewModel by lazy { SceneFloorViewModel.instance }

    /**
     * 场景楼层管理器，通过 Kodein DI 延迟获取。
     * 此处用于通过 [ISceneAnimationModule] 注册打开/关闭动画监听器。
     */
    private val sceneFloorManager: ISceneFloorManager? by (AppContextProvider.get() as DIAware).di.instance()

    /**
     * 内部 binding 引用。
     * 仅在 [onBindItem] 调用后有效，因此 [hideTouchBar] 和 [showTouchBar]
     * 需要防范空值。
     */
    private var binding: TouchBarLayout2Binding? = null

    /**
     * 此楼层的唯一标识符。通过 [getFloorId] 和 [setFloorId] 访问。
     * 默认值为 "Scene"。
     */
    private var floorId: String = "Scene"

    /**
     * TouchBar 动画监听器的实现，处理打开/关闭动画回调。
     */
    private val animationListenerImpl = TouchBarAnimationListenerImpl()

    /**
     * 通过依赖注入获取的埋点管理器，用于流畅度检测，可能为 null。
     */
    private val trackerManager: ITrackerManager? by (AppContextProvider.get() as DIAware).di.instance()

    /**
     * Registration happens once per adapter instance, before any view exists; the listener gets
     * its view later in onBindItem.
     */
    init {
        // 在初始化期间注册 TouchBar 动画监听器，使其与场景的动画系统连接。
        sceneFloorManager?.sceneAnimationModule()
            ?.addOpenCloseAnimationListener(animationListenerImpl)
    }

    /**
     * 返回 TouchBar 的布局资源 id 作为视图类型。
     *
     * @param position 项的位置（未使用）
     * @return TouchBar 的布局资源 id
     */
    override fun getItemViewType(position: Int): Int {
        // Every position maps to this one layout, so the adapter has a single view type.
        return R.layout.touch_bar_layout2
    }

    /**
     * 创建 TouchBar 的 [RecyclerView.ViewHolder]。
     *
     * 步骤：
     * 1. 在首次布局后将 touchBar 的进度置为 0
     * 2. 配置布局参数，使 TouchBar 在
     *    CustomStaggeredLayoutManager 中跨越全部列
     * 3. 使用 binding 创建 ViewHolder
     *
     * @param parent 创建的视图将附加到的 ViewGroup。
     * @param viewType 创建的项目的视图类型
     * @return 包含 TouchBar 的新 ViewHolder。
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The log check keeps message formatting from running when logging is off.
        if (!LogSwitch.isLogClosed()) {
            LogUtils.d("%s %s", "HIBOARD_SCENE_ADAPTER", "TouchBarAdapter onCreateViewHolder")
        }

        // 使用 LayoutInflater 膨胀绑定。
        val item = DataBindingUtil.inflate<TouchBarLayout2Binding>(
            inflater,
            getLayoutResId(viewType),
            parent,
            false
        )

        // Posting defers the reset until the view's message queue runs, after this method has
        // returned and the view is in place, so progress always starts at 0 for a new holder.
        item.touchBar.post {
            item.touchBar.setProgress(0f)
        }

        // 配置跨越全部列的布局参数
        item.root.layoutParams.apply {
            // Only layout params of the custom staggered type can span all columns; params of any
            // other type are left unchanged.
            if (this is CustomStaggeredLayoutManager.LayoutParams) {
                isFullSpan = true
            }
        }

        return FloorAdapter.ItemViewHolder(item.root)
    }

    /**
     * 将数据绑定到 binding 和 ViewHolder。
     *
     * 此方法：
     * 1. 存储 binding 引用
     * 2. 将当前适配器设置到 data binding 变量
     * 3. 使用 [TouchBarAnimationListenerImpl.setTouchBar] 注册 touchBar 视图
     * 4. 基于 previewCardCount 切换可见性：
     *    当 previewCardCount <= 1 时隐藏，当 previewCardCount > 1 时显示
     *
     * @param binding 要绑定的 binding。
     * @param item 楼层数据。
     * @param holder 项的 holder。
     */
    override fun onBindItem(binding: TouchBarLayout2Binding, item: SceneFloorViewModel, holder: RecyclerView.ViewHolder) {
        // Only the most recently bound binding is kept; hideTouchBar and showTouchBar act on that
        // one.
        this.binding = binding
        binding.setAdapter(this)
        // Each bind hands the listener the current touchBar view, so animation callbacks drive the
        // view now on screen.
        animationListenerImpl.setTouchBar(binding.touchBar)
        // 根据预览卡片数量控制 TouchBar 可见性
        if (viewModel.previewCardCount <= 1) {
            // A count of 0 or 1 hides the bar.
            hideTouchBar()
        } else {
            showTouchBar()
        }
    }

    /**
     * 直接转发到 [onBindItem]。
     */
    fun onBind(binding: TouchBarLayout2Binding, item: SceneFloorViewModel, holder: RecyclerView.ViewHolder) {
        onBindItem(binding, item, holder)
    }

    /**
     * @return 此楼层的唯一标识符（默认 "Scene"）
     */
    override fun getFloorId(): String = floorId

    /**
     * 设置此楼层的唯一标识符。
     *
     * @param floorId 此楼层的唯一标识符
     */
    override fun setFloorId(floorId: String) {
        this.floorId = floorId
    }

    /**
     * 获取动画监听器提供的 TouchBar 滚动更新回调。
     *
     * @return 用于手动展开/折叠处理的 [ScrollUpdateCallback] 实例。
     */
    fun getTouchBarUpdateCallback(): ScrollUpdateCallback = animationListenerImpl.touchBarUpdateCallback

    /**
     * 打开或关闭场景内容。
     *
     * 更新动画播放中或正在切换卡片时不处理，仅记录日志；
     * 否则切换状态并启动流畅度检测。
     */
    fun openOrClose() {
        // A click during an update animation or a card swap is dropped entirely: the state is not
        // switched and nothing is tracked.
        if (SceneAnimationState.isUpdateAnimationPlaying || SceneAnimationState.isSwappingCard) {
            if (!LogSwitch.isLogClosed()) {
                LogUtils.d(
                    "%s %s",
                    "HIBOARD_SCENE_STATE",
                    "isUpdateAnimationPlaying=${SceneAnimationState.isUpdateAnimationPlaying} isSwappingCard=${SceneAnimationState.isSwappingCard}"
                )
            }
            return
        }
        // The closed state is read before switchState changes it, so the tracked action reflects
        // the state at the moment of the click.
        val isClosed = SceneExpandState.isClosed()
        SceneSwitcher.switchState(-1.toLong())
        val recyclerView = CardListAdapter.getRecyclerView()
        if (recyclerView != null) {
            val action = if (isClosed) {
                "HIBOARD_YOYO_CLICK_CLOSE"
            } else {
                "HIBOARD_YOYO_CLICK_OPEN"
            }
            // Fluency detection runs only when both the recycler view and trackerManager are
            // available; otherwise the switch still happens but nothing is tracked.
            trackerManager?.startFluencyDetect(480, action, recyclerView, null, null)
        }
    }

    /**
     * 隐藏 TouchBar 并调整其边距。
     *
     * 此方法执行：
     * 1. 禁用点击区域的点击和交互
     * 2. 设置点击区域可见性为 INVISIBLE
     * 3. 设置 touchBar 的上下边距
     *
     * 使用空值安全调用，以避免在 [binding] 或布局参数
     * 尚不可用时发生故障。
     */
    fun hideTouchBar() {
        // INVISIBLE keeps the click area's space in the layout while hiding it and blocking
        // clicks.
        binding?.touchBarClickArea?.apply {
            isEnabled = false
            isClickable = false
            visibility = View.INVISIBLE
        }
        (binding?.touchBar?.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.apply {
                // Adding 0.5 before truncating rounds a non-negative dimension to the nearest
                // pixel, e.g. 7.6 becomes 8 and 7.4 becomes 7.
                topMargin = (SceneDimens.touchBarTopMargin.value + 0.5f).toInt()
                bottomMargin = (SceneDimens.touchBarBottomMargin.value + 0.5f).toInt()
                if (!LogSwitch.isLogClosed()) {
                    LogUtils.d("set touch bar margin")
                }
                // Assigning the params back makes the view request a new layout; changing the
                // margins in place does not.
                binding?.touchBar?.layoutParams = this
            }
    }

    /**
     * 显示 TouchBar。
     *
     * 此方法执行：
     * 1. 启用点击区域的点击和交互
     * 2. 设置点击区域可见性为 VISIBLE
     *
     * 如 hideTouchBar，使用空值安全调用以避免
     * 当 [binding] 尚不可用时发生故障。
     */
    fun showTouchBar() {
        binding?.touchBarClickArea?.apply {
            isEnabled = true
            isClickable = true
            visibility = View.VISIBLE
        }
    }
}
