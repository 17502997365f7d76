/*
 * Shows a mixed list of title and card entities in a RecyclerView and keeps it in step with the
 * scene view model. New lists arrive through totalCardListUpdate and go to updateCards, which
 * measures the old and new lists against floorMaxHeight. If the height changes while the floor is
 * open, updateCards sets up CardItemAnimator, then either replaces the whole list (floor closed)
 * or sends a DiffUtil result through diffObserver. Binding moves each entity's remote card view
 * into a CardItemView, styles it and records it in cardViews, which updateWallpaperAlpha walks as
 * floor progress changes. The injected viewParams is shared state: calculateExpendY writes expendY
 * and expendItemCount into it.
 */
package com.hihonor.intelligent.feature.scene.presentation.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.contract.scene.ICardBackgroundManager
import com.hihonor.intelligent.contract.scene.ISceneFloorManager
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.SceneViewModel
import com.hihonor.intelligent.feature.scene.presentation.anim.AnimationManager
import com.hihonor.intelligent.feature.scene.presentation.layoutmanager.CardLayoutManager
import com.hihonor.intelligent.feature.scene.presentation.view.CardItemView
import com.hihonor.intelligent.feature.scene.presentation.view.ViewParams
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.AppContext
import unnamed.CardEntity
import unnamed.CardGestureListener
import unnamed.CardItemAnimator
import unnamed.CardManager
import unnamed.CardMenuManager
import unnamed.CardUtils
import unnamed.DiffCallback
import unnamed.FloorState
import unnamed.Logger
import unnamed.TitleEntity
import unnamed.TitleResetObserver
import unnamed.WallpaperObserver

/**
 * CardItemAdapter provides the RecyclerView with views representing each card or title entity managed
 * by the scene feature.
 * It handles view creation, binding, animation triggers, and interaction with the SceneViewModel.
 *
 * 这个 Adapter 负责将 Scene 中的卡片数据（或标题数据）展示在 RecyclerView 中：
 * 主要功能包括：
 * 1、管理 RecyclerView 的卡片显示与更新；
 * 2、在楼层状态变化(OPENED/CLOSED)时触发不同的处理；
 * 3、响应壁纸/透明度变化、卡片标题变化等事件；
 * 4、处理卡片长按、手势等用户交互；
 * 5、与 SceneViewModel、LiveEventBus 以及其他管理器协同工作，以同步数据并触发相应的视图刷新。
 */
class CardItemAdapter(
    private val context: Context,
    private val lifeCycleOwner: LifecycleOwner,
    private val cardManager: CardManager,
    val cardMenuManager: CardMenuManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DIAware {
    companion object {
        /**
         * Floor progress below this keeps card backgrounds fully opaque. Above it, alpha falls
         * linearly and reaches 0 at progress 1.0, because 0.68 + 1 / 3.125 = 1.0.
         */
        private const val LIGHT_ALPHA = 0.68f
        private const val DRAWABLE_MAX_ALPHA = 255
    }

    /**
     * Every `by instance()` delegate below resolves through this container on first access. The
     * init block reads floorManager and viewModel, so AppContext.context must already be a DIAware
     * when the adapter is constructed.
     */
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    // the sceneViewModel instance associated with this adapter
    private val viewModel: SceneViewModel by instance()
    private val viewParams: ViewParams by instance()
    val floorManager: FloorManager by instance()
    /**
     * Nullable bindings give null when nothing is bound, so every use goes through a safe call.
     */
    private val sceneFloor: ISceneFloorManager? by instanceOrNull()
    private val protocol: IPrivacyProtocol? by instanceOrNull()
    private val workSpaceManager: IWorkSpaceManager by instance()
    private val animationManager: AnimationManager by instance()
    private val mainPager: IMainPage by instance()
    val cardBackgroundManager: ICardBackgroundManager? by instanceOrNull()

    // the RecyclerView this adapter is shown in
    var sceneRv: RecyclerView? = null

    // created lazily from the adapter context
    private val inflater by lazy {
        LayoutInflater.from(context)
    }

    // the current data list for the adapter (cards/titles)
    // 初始化一个空的列表，用来存放卡片和标题数据
    private var dataList = mutableListOf<Any>()

    // layout direction taken from the parent when the first view holder is created
    private var layoutDirection = -1

    // the color for the "expand card background" retrieved from resources
    private val expandCardBgColor by lazy {
        // color for ExpandCard
        AppContext.context!!.getColor(R.color.expand_card_bg)
    }

    // all card views that have been bound
    private val cardViews = arrayListOf<View>()

    /**
     * Lazy because it takes this adapter as an argument; it is first created when init registers
     * it.
     */
    private val wallpaperObserver by lazy { WallpaperObserver(this) }

    private val cardGestureListener = CardGestureListener(cardManager, cardMenuManager)

    /**
     * DiffUtil 计算结果通过该回调分发给适配器：
     *
     * 1、onChanged：局部数据发生变更时，调用 notifyItemRangeChanged。
     * 2、onInserted：插入新的卡片时，调用 notifyItemRangeInserted。
     * 3、onMoved：卡片位置交换时，调用 notifyItemMoved。
     * 4、onRemoved：卡片被移除时，调用 notifyItemRangeRemoved。
     */
    private val diffObserver = object : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Logger.debug("onChanged position: $position, count: $count")
            // The payload is passed through so the three-argument onBindViewHolder can apply only
            // a top-margin change instead of a full rebind.
            notifyItemRangeChanged(position, count, payload)
        }

        override fun onInserted(position: Int, count: Int) {
            Logger.debug("onInserted position: $position, count: $count")
            notifyItemRangeInserted(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Logger.debug("onMoved fromPosition: $fromPosition, toPosition: $toPosition")
            // Only reached because calculateDiff is run with move detection enabled.
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onRemoved(position: Int, count: Int) {
            Logger.debug("onRemoved position: $position, count: $count")
            notifyItemRangeRemoved(position, count)
        }
    }

    init {
        GestureDetector(context, cardGestureListener)
        // Observed through lifeCycleOwner, so this observer follows the owner's lifecycle, unlike
        // the forever observers registered below.
        LiveEventBus.get("title_card_reset", Int::class.java)
            .observe(lifeCycleOwner, TitleResetObserver(this))
        // Floor progress values reach the card backgrounds only for a static wallpaper and only
        // within 0..1. Values outside that range are ignored.
        floorManager.mutableLiveData.observeUntilDestroy { st ->
            cardBackgroundManager?.let { bg ->
                if (bg.isStaticWallpaper && st in 0f..1f) {
                    updateWallpaperAlpha(st)
                }
            }
        }
        // Operation types 1, 2 and 4 all refresh the list; any other type is ignored. Type 2 also
        // clears the main page layout manager's view, layout and animation caches when the floor
        // is closed.
        viewModel.totalCardListUpdate.observeUntilDestroy { value ->
            val mTotalCardList = value.first
            val opType = value.second
            Logger.info("SCENE_LIST totalCardListUpdate type= $opType")
            when (opType) {
                2 -> {
                    updateCards(mTotalCardList)
                    Logger.debug("removeCardEntityInViewModel floorState= ${floorManager.floorState}")
                    if (floorManager.floorState == FloorState.CLOSED) {
                        mainPager.sceneRv?.let { mainSceneRv ->
                            val layoutManager = mainSceneRv.layoutManager as CardLayoutManager
                            layoutManager.cardViewList.clear()
                            layoutManager.layoutCache.clear()
                            layoutManager.animCache.clear()
                        }
                    }
                }

                1 -> {
                    updateCards(mTotalCardList)
                }

                4 -> {
                    updateCards(mTotalCardList)
                }
            }
        }
        // 监听壁纸变化事件，生命周期销毁时移除监听
        LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java)
            .observeForever(wallpaperObserver)
        // observeForever is not bound to any lifecycle, so the observer is removed by hand when
        // the owner is destroyed.
        lifeCycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java)
                    .removeObserver(wallpaperObserver)
            }
        })
    }

    /**
     * Observes forever and removes the observer when the owner is destroyed.
     */
    private fun <T> LiveData<T>.observeUntilDestroy(onChanged: (T) -> Unit) {
        // One Observer instance wraps the lambda so that the same reference can be passed to
        // removeObserver later.
        val observer = Observer<T> { onChanged(it) }
        observeForever(observer)
        lifeCycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                removeObserver(observer)
            }
        })
    }

    /**
     * Sets the top margin of the view, creating margin layout params if it has none. (设置view topMargin的拓展方法)
     */
    private fun View.setTopMargin(topMargin: Int) {
        Logger.debug("set top margin, top margin: $topMargin")
        // Uses the existing params if present, otherwise a MATCH_PARENT margin pair. Existing
        // params that are not MarginLayoutParams make the cast throw.
        layoutParams = ((layoutParams ?: ViewGroup.MarginLayoutParams(
            MATCH_PARENT, MATCH_PARENT
        )) as ViewGroup.MarginLayoutParams).apply { this.topMargin = topMargin }
    }

    /**
     * 计算 卡片总高度 和 第一次绘制时所需要的大小。
     * @param newDataList 卡片数据；
     * @return return 卡片总高度
     */
    fun calculateExpendY(newDataList: MutableList<Any>): Int {
        // Walks the items in order. Each adds its top margin plus titleGap or cardGap until the
        // running total would reach floorMaxHeight. Example with floorMaxHeight 1000, titleGap 10,
        // cardGap 20 and items Title(50), Card(300), Card(400), Card(500): the total goes 60, 380,
        // 800, then 800 + 500 >= 1000. So expendItemCount becomes 3, the return value is 1000 and
        // expendY is 1000 - 20 = 980. Items that are neither type add nothing.
        var expandY = 0
        // A zero floorMaxHeight or an empty list returns 0 and leaves viewParams untouched.
        if (viewParams.floorMaxHeight == 0) {
            Logger.debug("dataList  floorMaxHeight is zero")
            return expandY
        }
        Logger.debug("dataList ${newDataList.size}")
        if (newDataList.isEmpty()) {
            Logger.debug("dataList size is zero")
            return expandY
        }
        // Clears the shared fields first, so that leftovers from an earlier list don't mix with
        // this count.
        viewParams.expendY = 0
        viewParams.expendItemCount = 0
        Logger.debug("dataList  expendY floorMaxHeight ${viewParams.floorMaxHeight}")
        for (i in 0 until newDataList.size) {
            val item = newDataList[i]
            if (item is TitleEntity) {
                Logger.debug("dataList expendY item.topMargin ${item.topMargin}")
                if ((item.topMargin + expandY) < viewParams.floorMaxHeight) {
                    expandY = item.topMargin + expandY + viewParams.titleGap
                } else {
                    viewParams.expendItemCount = i
                    expandY = viewParams.floorMaxHeight
                    break
                }
            }
            if (item is CardEntity) {
                Logger.debug("dataList expendY item.marginTop ${item.marginTop} expendY $expandY")
                if ((item.marginTop + expandY) < viewParams.floorMaxHeight) {
                    expandY += item.marginTop + viewParams.cardGap
                } else {
                    viewParams.expendItemCount = i
                    expandY = viewParams.floorMaxHeight
                    break
                }
            }
            // Covers a total that lands exactly on the limit after adding a gap. Here the current
            // item is counted, hence i + 1.
            if (expandY >= viewParams.floorMaxHeight) {
                viewParams.expendItemCount = i + 1
                break
            }
        }
        // Zero here means no cutoff was recorded, so every item is treated as counted.
        if (viewParams.expendItemCount == 0) {
            viewParams.expendItemCount = newDataList.size
        }
        Logger.debug("calculateViewExpendY  all list height  $expandY")
        // The returned height keeps the trailing gap. Only the value stored in viewParams.expendY
        // has it removed.
        val idealWidgetHeight = expandY
        // drop the gap that follows the last counted item
        expandY -= if (newDataList[viewParams.expendItemCount - 1] is TitleEntity) {
            viewParams.titleGap
        } else {
            viewParams.cardGap
        }
        Logger.debug("calculateViewExpendY  expendY $expandY")
        viewParams.expendY = expandY
        return idealWidgetHeight
    }

    /**
     * 根据新的卡片列表更新适配器数据：
     *
     * 1. 高度变化且楼层打开时，为 CardItemAnimator 设置联动动画参数；
     * 2. 楼层关闭时直接刷新全部数据；
     * 3. 否则通过 DiffUtil 局部刷新。
     *
     * Corresponds to various update ops (add/remove/update card lists) observed via SceneViewModel.
     */
    private fun updateCards(newDataList: MutableList<Any>) {
        // Floor animation parameters are initialised once, from the RecyclerView's parent, before
        // any height comparison uses them.
        if (!viewParams.isAnimParamsInit) {
            (sceneRv?.parent as? ViewGroup)?.let { recyclerView ->
                animationManager.initFloorAnimationParams(recyclerView)
            }
        }
        // height of the current list
        val oldList = dataList
        // Repeats calculateExpendY's walk over the current list to get oldHeight, trailing gap
        // included, so it is comparable with calculateExpendY's return value. It also writes to
        // viewParams, which the following call then overwrites for the new list.
        var oldHeight = 0
        if (viewParams.floorMaxHeight == 0) {
            Logger.debug("dataList  floorMaxHeight is zero")
        } else {
            Logger.debug("dataList ${oldList.size}")
            if (oldList.isNotEmpty()) {
                viewParams.expendY = 0
                viewParams.expendItemCount = 0
                Logger.debug("dataList  expendY floorMaxHeight ${viewParams.floorMaxHeight}")
                for (i in 0 until oldList.size) {
                    val item = oldList[i]
                    if (item is TitleEntity) {
                        Logger.debug("dataList expendY item.topMargin ${item.topMargin}")
                        if ((item.topMargin + oldHeight) < viewParams.floorMaxHeight) {
                            oldHeight = item.topMargin + oldHeight + viewParams.titleGap
                        } else {
                            viewParams.expendItemCount = i
                            oldHeight = viewParams.floorMaxHeight
                            break
                        }
                    }
                    if (item is CardEntity) {
                        Logger.debug("dataList expendY item.marginTop ${item.marginTop} expendY $oldHeight")
                        if ((item.marginTop + oldHeight) < viewParams.floorMaxHeight) {
                            oldHeight += item.marginTop + viewParams.cardGap
                        } else {
                            viewParams.expendItemCount = i
                            oldHeight = viewParams.floorMaxHeight
                            break
                        }
                    }
                    if (oldHeight >= viewParams.floorMaxHeight) {
                        viewParams.expendItemCount = i + 1
                        break
                    }
                }
                if (viewParams.expendItemCount == 0) {
                    viewParams.expendItemCount = oldList.size
                }
                Logger.debug("calculateViewExpendY  all list height  $oldHeight")
            } else {
                Logger.debug("dataList size is zero")
            }
        }
        val newHeight = calculateExpendY(newDataList)
        Logger.debug("doCoordinationAnimation  oldHeight: $oldHeight, newHeight: $newHeight")

        // Coordinated animation applies only to an open floor whose height changes. For example,
        // going from 800 to 1000 stores both values on the animator.
        if (newHeight != oldHeight && floorManager.floorState == FloorState.OPENED) {
            mainPager.sceneRv?.let { rv ->
                // Set RecyclerView item add/remove animator parameters before dispatching the update
                rv.height.let {
                    // The values are set on the animator before dispatch, so the add and remove
                    // animations started by the coming notify calls can read them.
                    val itemAnim = rv.itemAnimator as? CardItemAnimator
                    if (itemAnim != null) {
                        itemAnim.coordinationEnabled = true
                        itemAnim.oldHeight = oldHeight
                        itemAnim.newHeight = newHeight
                    }
                }
            }
        }

        // A closed floor skips diffing and animation and rebinds everything from the new list.
        if (floorManager.floorState == FloorState.CLOSED) {
            // 如果楼层已关闭，则直接重置本地 dataList
            Logger.debug("notifyDataSetChanged")
            dataList = newDataList
            notifyDataSetChanged()
            sceneRv?.scrollBy(0, 1)
        } else {
            // Otherwise, do DiffUtil for partial updates
            Logger.debug("DiffUtil.calculateDiff")
            // Update adapter's local list right before dispatch
            val oldListCopy = dataList.toMutableList()
            dataList = newDataList
            // If diffing or dispatch throws, the exception is logged and dataList stays the new
            // list, even though not every change may have been notified.
            try {
                // The second argument enables move detection, which produces onMoved calls.
                DiffUtil.calculateDiff(DiffCallback(oldListCopy, newDataList), true).apply {
                    this.dispatchUpdatesTo(diffObserver)
                }
            } catch (e: Exception) {
                Logger.exceptionLogger.log(e)
            }
        }
    }

    private fun updateWallpaperAlpha(st: Float) {
        // cardViews holds every CardItemView bound so far.
        for (cardView in cardViews) {
            try {
                if (cardView.background != null) {
                    // Only BitmapDrawable backgrounds are changed; any other drawable is skipped
                    // by the safe cast.
                    val drawable = cardView.background as? BitmapDrawable?
                    if (st < LIGHT_ALPHA) {
                        drawable?.alpha = DRAWABLE_MAX_ALPHA
                    } else {
                        // Example: progress 0.84 gives 1 - 0.16 * 3.125 = 0.5, so alpha 127.
                        // Progress 1.0 gives 0.
                        drawable?.alpha = (DRAWABLE_MAX_ALPHA * (1 - (st - LIGHT_ALPHA) * 3.125f)).toInt()
                    }
                    // The expand card colour is applied with DST_OVER, so the bitmap's own pixels
                    // stay on top of it.
                    drawable?.setColorFilter(expandCardBgColor, PorterDuff.Mode.DST_OVER)
                    drawable?.let { cardView.background = it }
                }
            } catch (e: Exception) {
                // A failure on one view is logged, and the loop continues with the remaining
                // views.
                Logger.debug("setBackgroundColor change is exception:%s", e.message)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Type 1 is titles and type 2 is everything else; onCreateViewHolder relies on this pairing.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position]) {
            is TitleEntity -> 1 // TitleEntity type
            else -> 2            // CardEntity type
        }
    }

    /**
     * TitleViewHolder handles displaying the "title" item (TitleEntity).
     */
    class TitleViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }

    /**
     * CardViewHolder holds the card item view; the remote card view is added
     * in onBindViewHolder with `CardEntity`.
     */
    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Called to create the appropriate ViewHolder for the given viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Direction is taken once, from the first parent, and applied to every later title and
         * card bind.
         */
        if (layoutDirection == -1) {
            layoutDirection = parent.layoutDirection
        }
        /**
         * Any type other than 1 gets the card layout.
         */
        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.card_title_item, parent, false)
            TitleViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.card_item_layout, parent, false)
            CardViewHolder(view)
        }
    }

    /**
     * 在 RecyclerView 回收一个 ViewHolder 时，重置它的视图状态为
     * 透明度为 1.表示完全可见
     * 缩放为 1.表示保持原始尺寸
     * 垂直位置为 0.表示回到绘制起点
     * @param holder The ViewHolder for the view being recycled
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Resets alpha, scale and top, which animations may have changed, so a reused holder
        // starts from a neutral state.
        holder.itemView.alpha = 1.0f
        holder.itemView.scaleX = 1.0f
        holder.itemView.scaleY = 1.0f
        holder.itemView.top = 0
        super.onViewRecycled(holder)
    }

    /**
     * 设置卡片的背景样式
     * 创建时只做了两种情况的设置：
     * 1、如果背景管理器有可用的 “正常状态” 背景，就显示出来；
     * 2、否则，显示默认的白色（或者白色质地的）背景。
     * @param itemView 需要设置背景的卡片视图 (View)
     */
    fun setCardBackground(itemView: View) {
        Logger.debug("create background is create")
        // When cardBackgroundManager is absent, this falls through to the run block and the
        // background is set to null.
        cardBackgroundManager?.getNormalDrawable(true)?.let {
            Logger.debug("create background is Normal")
            itemView.background = it
        } ?: run {
            Logger.debug("create background is default")
            itemView.background = cardBackgroundManager?.getWhiteDrawable()
        }
    }

    /**
     * Called by RecyclerView when binding a ViewHolder to an entity position.
     */
    @SuppressLint("ClickableViewAccessibility", "WrongConstant")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.debug("setBackgroundColor init onBindViewHolder 2")
        // Guards against positions that are beyond the current list.
        if (position >= dataList.size) {
            return
        }
        Logger.debug("setBackgroundColor init onBindViewHolder 2  2")
        Logger.debug("onBinderViewHolder1, position=$position dataListSize=${dataList.size}")
        when (holder) {
            is TitleViewHolder -> {
                Logger.debug("TitleViewHolder")
                holder.itemView.run {
                    tag = "TAG_CARD_GROUP_TITLE"
                    layoutDirection = this@CardItemAdapter.layoutDirection
                }
                // A title holder at a position that does not hold a TitleEntity keeps its old text
                // and margin.
                val titleEntity = dataList[position] as? TitleEntity
                if (titleEntity != null) {
                    holder.title.text = titleEntity.title
                    holder.itemView.setTopMargin(titleEntity.topMargin)
                }
                Logger.debug("setBackgroundColor init onBindViewHolder TitleViewHolder")
            }

            is CardViewHolder -> {
                Logger.debug("setBackgroundColor init onBindViewHolder CardViewHolder")
                holder.itemView.tag = "TAG_CARD_VIEW"

                val cardEntity = dataList[position] as? CardEntity
                Logger.debug("cardEntity = %s...position = ${position}, cardType=${cardEntity?.cardInfo?.let { CardUtils.getCardType(it) }}" + " topMargin=${cardEntity?.marginTop}", cardEntity.toString())
                // A card holder whose view is not a CardItemView receives a null-safe
                // setCardEntity and nothing more.
                val sceneView = holder.itemView as? CardItemView
                sceneView?.setCardEntity(cardEntity)
                if (sceneView != null && cardEntity != null) {
                    if (cardEntity.cardView == null) {
                        Logger.error("sceneView view is null")
                    }
                    // With no remote view, binding stops here, before any background, margin or
                    // listener is set.
                    val remoteCardView = cardEntity.cardView ?: run {
                        Logger.error("onBinderViewHolder: ${cardEntity.cardId}, remote cardView null")
                        return
                    }
                    cardEntity.prepareCardView()
                    // Set card background
                    setCardBackground(sceneView)

                    // Add remote card view to our card item view in a centered gravity
                    val layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT, Gravity.CENTER)
                    // -1 means no holder has been created yet, so the remote view keeps its own
                    // direction.
                    if (layoutDirection != -1) {
                        remoteCardView.layoutDirection = layoutDirection
                    }

                    sceneView.setTopMargin(cardEntity.marginTop)
                    Logger.debug("card tag, ${remoteCardView.tag as? String}")

                    // The card style is chosen from the remote view's string tag; a non-string tag
                    // passes null.
                    cardBackgroundManager?.setCardStyle(remoteCardView.tag as? String, sceneView)
                    // A view can have only one parent. The remote view is detached from its
                    // previous container, which is remembered here, before it is added below.
                    val oldParent = remoteCardView.parent as? ViewGroup
                    (remoteCardView.parent as? ViewGroup)?.removeView(remoteCardView)

                    // Clear any old remote cards, then add new
                    sceneView.removeAllViews()
                    sceneView.addView(remoteCardView, layoutParams)
                    // Replace the old parent with this card view in the layout manager's list
                    if (oldParent != null) {
                        // In CardLayoutManager.cardViewList, the previous container is swapped for
                        // this sceneView at the same index, so the list order holds. If the
                        // previous container is not in the list, the list is left as it is.
                        val viewGroupList =
                            (sceneRv?.layoutManager as? CardLayoutManager)?.cardViewList
                        viewGroupList?.let {
                            if (it.contains(oldParent)) {
                                val index = it.indexOf(oldParent)
                                if (index >= 0) {
                                    it.removeAt(index)
                                    it.add(index, sceneView)
                                } else {
                                    it.add(sceneView)
                                    it.size
                                }
                            }
                        }
                    }
                    // Keep track of this new CardItemView if not present
                    if (!cardViews.contains(sceneView)) {
                        cardViews.add(sceneView)
                    }
                    // Setup long press handling for this card
                    sceneView.setListener(
                        CardLongClickListener(
                            cardEntity,
                            sceneView,
                            this,
                            cardEntity
                        )
                    )
                }
            }
        }
    }

    /**
     * Empty payloads mean a full bind. Otherwise only the first payload is read: a Bundle updates
     * the top margin from "card_margin_top", where Bundle.getInt gives 0 if the key is absent, and
     * any other payload changes nothing.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        Logger.debug("setBackgroundColor init onBindViewHolder 3")
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        Logger.debug("setBackgroundColor init onBindViewHolder 3 3")
        val newTopMargin =
            payloads.firstOrNull()?.let {
                if (it is Bundle) it.getInt("card_margin_top") else null
            }
        holder.itemView.let {
            newTopMargin?.let { margin ->
                Logger.debug("onBindViewHolder2: new top margin: $margin")
                it.setTopMargin(margin)
            }
        }
    }
}
