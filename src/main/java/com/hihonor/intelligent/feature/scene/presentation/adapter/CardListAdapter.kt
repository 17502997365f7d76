/*
 * Adapts a single row, the card list layout, that holds three views for the scene floor: a
 * collapsed stack of cards, a scrolling card list and a single card. onCreateViewHolder inflates
 * that row and keeps its binding in a field. It then attaches the stack and list adapters, the
 * layout manager and a collapse animation listener. onSceneStateChanged and the animation
 * callbacks switch which of the three views is visible, based on the scene state and the card
 * count from the view model. yoYoCardShowing is set by the animation callbacks and read on the
 * closed state. Lifecycle observers added in init rebind on resume and remove the wallpaper
 * observer on destroy.
 */
package com.hihonor.intelligent.feature.scene.presentation.adapter

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.maipage.IMainPage
import com.hihonor.intelligent.contract.scene.ICardBackgroundManager
import com.hihonor.intelligent.contract.scene.UpdateCallback
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.anim.AnimationManager
import com.hihonor.intelligent.feature.scene.presentation.view.CardItemView
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import com.hihonor.intelligent.widget.recyclerView.CustomStaggeredLayoutManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.BaseBindingAdapter
import unnamed.BaseDiRecyclerAdapter
import unnamed.CardEntity
import unnamed.CardItemAnimator
import unnamed.CardListLayoutBinding
import unnamed.CardListViewModel
import unnamed.CardManager
import unnamed.CardMenuManager
import unnamed.CardScrollListener
import unnamed.CardUtils
import unnamed.CardViewParams
import unnamed.CollapseAnimationListener
import unnamed.AppLogger as Logger
import unnamed.SceneState
import unnamed.bind

/**
 * 大卡片adapter，包含了 CustomStaggeredLayoutManager 和 CardItemAdapter
 * 相关元素的初始化.
 */
class CardListAdapter(
    private val context: Context,
    private val viewModel: CardListViewModel,
    private val lifeCycleOwner: LifecycleOwner
) : BaseDiRecyclerAdapter<CardListLayoutBinding, CardListViewModel>(context), DIAware, CardListViewModel.Callback {

    /**
     * Resolved lazily from the application context cast to DIAware; every `by instance()` property
     * below resolves through it on first access, so that cast must hold by then or it throws
     * ClassCastException.
     */
    override val di: DI by lazy { (CardUtils.appContext as DIAware).di }
    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val animationManager: AnimationManager by instance()
    private val mainPage: IMainPage by instance()
    private val cardManager: CardManager by instance()
    private val viewParams: CardViewParams by instance()
    private val floorManager: FloorManager by instance()
    private val cardMenuManager: CardMenuManager by instance()
    /**
     * Injected owner, distinct from the constructor's lifeCycleOwner; only the nav_event
     * observation uses it.
     */
    private val lifecycleOwner: LifecycleOwner by instance()

    private var cardItemAdapter: CardItemAdapter? = null
    private var collapseCardItemAdapter: CollapseCardItemAdapter? = null
    /**
     * Last inflated row binding; stays null until onCreateViewHolder runs, and every scene-state
     * branch does nothing while it is null.
     */
    private var binding: CardListLayoutBinding? = null
    private var cardItemListener: CardEntity? = null
    private var updateCallback: UpdateCallback? = null
    private var singleCardView: CardItemView? = null
    /**
     * Becomes true when the collapse animation starts with status 0 and false when it ends with
     * status 0; the CLOSED branch reads it to decide whether to hide the single card at once or
     * after a delay.
     */
    private var yoYoCardShowing = false

    /**
     * Optional binding, so it may be absent; updateCardBackground then assigns a null background.
     */
    private val cardBackgroundManager: ICardBackgroundManager? by instanceOrNull()

    /**
     * Lazy so the same observer instance is passed to observeForever and to removeObserver, which
     * must match it by identity.
     */
    private val wallpaperObserver by lazy {
        Observer<Bitmap?> {
        }
    }

    init {
        // The cards and scene-state observers are tied to the constructor's owner and stop on its
        // destroy.
        viewModel.cards.observe(lifeCycleOwner) {

        }
        viewModel.sceneState.observe(lifeCycleOwner) {
            onSceneStateChanged(it)
        }
        lifeCycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // When the owner resumes with the floor closed, the stored root is bound again to
                // the list height from viewParams.
                if (floorManager.isFloorClosed()) {
                    Logger.info("addLifeCycleObserver bind root: ${binding?.root}, card height: ${viewParams.cardHeight}")
                    bind(binding?.root, viewParams.listHeight)
                }
                // Cleared on every resume, whether or not the floor is closed.
                floorManager.swipingCard.set(false)
            }
        })
        // Paired with unregisterCallback in onDetachedFromRecyclerView.
        viewModel.registerCallback(this)

        // 监听导航事件
        LiveEventBus.get("nav_event", String::class.java).observe(lifecycleOwner) { event ->
        }
        LiveEventBus.get("card_height_reset", Int::class.java).observe(lifeCycleOwner) {
        }
        val liveData = LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java)

        // observeForever is not tied to a lifecycle, so the onDestroy observer below is what
        // removes it.
        liveData.observeForever(wallpaperObserver)
        lifeCycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                LiveEventBus.get("WALLPAPER_CHANGE", Bitmap::class.java).removeObserver(wallpaperObserver)
            }
        })
    }

    /**
     * A null card count counts as 0. Example: CLOSED with 1 card shows only the single card.
     * CLOSED with 3 cards shows the stack and its indicator and removes the list. Any other state
     * hides the stack, and with 3 cards shows the list.
     */
    override fun onSceneStateChanged(sceneState: SceneState) {
        Logger.debug("addSceneStateObserver sceneState changed to: $sceneState")
        val cardViewSize = viewModel.cardNumbers.value ?: 0
        when (sceneState) {
            SceneState.CLOSED -> {
                if (null != binding) {
                    Logger.debug("addSceneStateObserver card view size: $cardViewSize")
                    if (cardViewSize < 2) {
                        viewModel.yoYoCardShowing.set(false)
                        binding!!.cardCollapseList.visibility = View.INVISIBLE
                        binding!!.cardList.visibility = View.INVISIBLE
                        binding!!.singleCard.visibility = View.VISIBLE
                    } else {
                        viewModel.yoYoCardShowing.set(true)
                        binding!!.cardCollapseList.visibility = View.VISIBLE
                        binding!!.cardCollapseList.getHonorStackViewIndicator()?.visibility = View.VISIBLE

                        binding!!.cardList.visibility = View.GONE

                        // With yoYoCardShowing true, the single card stays visible for 150 ms
                        // before it is removed.
                        if (!yoYoCardShowing) {
                            // 如果没在显示悠悠卡片，隐藏单张卡片
                            binding!!.singleCard.visibility = View.GONE
                        } else {
                            val singleCard = binding!!.singleCard
                            singleCard.postDelayed({
                                singleCard.visibility = View.GONE
                            }, 150L)
                        }
                    }
                }
            }

            else -> {
                if (null != binding) {
                    Logger.debug("addSceneStateObserver Not Closed State")
                    viewModel.yoYoCardShowing.set(false)
                    binding!!.cardCollapseList.visibility = View.INVISIBLE
                    binding!!.cardCollapseList.getHonorStackViewIndicator()?.visibility = View.GONE
                    // With one card or none, the list and single-card visibility are left as the
                    // CLOSED branch set them.
                    if (cardViewSize > 1) {
                        binding!!.cardList.visibility = View.VISIBLE
                        binding!!.singleCard.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position has the same view type, and that type is the layout id that
        // onCreateViewHolder inflates.
        return R.layout.card_list_layout
    }

    override fun bindData(binding: CardListLayoutBinding, item: CardListViewModel, holder: RecyclerView.ViewHolder) {
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        viewModel.unregisterCallback(this)
    }

    /**
     * Uses the manager's normal drawable when it returns one, otherwise its white drawable; with
     * no manager bound, both calls yield null.
     */
    fun updateCardBackground(cardItemView: View) {
        Logger.info("create background is create")
        val drawable = cardBackgroundManager?.getNormalDrawable(false)
        if (drawable != null) {
            Logger.info("create background is Normal")
            cardItemView.background = drawable
        } else {
            Logger.info("create background is default")
            cardItemView.background = cardBackgroundManager?.getWhiteDrawable()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CardListLayoutBinding = DataBindingUtil.inflate(layoutInflater, viewType, parent, false)
        binding.setViewModel(viewModel)
        // Overwritten on each call, so the scene-state handling always acts on the newest row.
        this.binding = binding
        // The stack adapter is built once and kept across later onCreateViewHolder calls.
        if (collapseCardItemAdapter == null) {
            //初始化非选中态悠悠球
            collapseCardItemAdapter =
                CollapseCardItemAdapter(context, lifeCycleOwner, cardManager, cardMenuManager, binding.indicatorView)
            binding.cardCollapseList.setStackViewIndicator(binding.indicatorView)
            binding.cardCollapseList.setForBiddenUpdateBackground(false)
            if (binding.cardCollapseList.stackAdapter == null) {
                Log.e("HnStackView", "adapter is null when updateCardViewBackground.")
            } else {
                // Refreshes the backgrounds of the first two stack item views, and only when the
                // stack already has an adapter.
                val cardNum =  2
                for (index in 0 until cardNum) {
                    CardUtils.refreshBackground(false, false, false, binding.cardCollapseList.stackAdapter.getItemView(index))
                }
            }
            binding.cardCollapseList.setAdapter(collapseCardItemAdapter)
        }
        binding.cardCollapseList.setAnimationListener(object : CollapseAnimationListener {
            override fun onAnimationStart(status: Int) {
                Logger.info("onAnimationStart= $status")
                // Status 1 decides the views 600 ms later from the card count. With 2 or more
                // cards the list is shown. With 1 card the single card is shown, but only if the
                // floor is closed. A null count changes nothing.
                if (status == 1) {
                    binding.cardList.postDelayed(
                        {
                            viewModel.cardNumbers.value?.let { value ->
                                if (value > 1) {
                                    binding.cardList.visibility = View.VISIBLE
                                    binding.singleCard.visibility = View.GONE
                                } else {
                                    if (floorManager.isFloorClosed()) {
                                        binding.cardList.visibility = View.INVISIBLE
                                        binding.singleCard.visibility = View.VISIBLE
                                    }
                                }
                            }
                        },  600
                    )
                } else if (status == 0) {
                    yoYoCardShowing = true
                    floorManager.createYoYoCard.set(true)
                    binding.cardList.visibility = View.GONE
                    binding.singleCard.visibility = View.VISIBLE
                    binding.cardCollapseList.visibility = View.VISIBLE
                }
            }

            override fun onAnimationEnd(status: Int) {
                Logger.info("onAnimationEnd= $status")
                if (status == 1) {
                    // On end with status 1, the list is put into the CLOSED floor state and the
                    // update callback gets 0.
                    binding.cardList.setFloorState(SceneState.CLOSED)
                    updateCallback?.onUpdate(0F)
                } else if (status == 0) {
                    //关闭大卡
                    yoYoCardShowing = false
                    binding.cardList.visibility = View.GONE
                    binding.singleCard.visibility = View.GONE
                    floorManager.createYoYoCard.set(false)
                }
            }
        })
        binding.cardList.apply {
            layoutManager = cardLayoutManager
            // A new CardItemAdapter replaces the field on each call and is given the list it
            // serves.
            cardItemAdapter = CardItemAdapter(this@CardListAdapter.context, lifeCycleOwner, cardManager, cardMenuManager).apply {
                cardList = binding.cardList
            }
            adapter = cardItemAdapter
            addOnScrollListener(CardScrollListener())
            itemAnimator = CardItemAnimator().apply {
                supportsChangeAnimations = false
            }
        }
        // Loads the view model's current cards with the argument 1 after the list adapter is in
        // place.
        viewModel.loadCards(viewModel.cards.value, 1)

        binding.cardList.cardLayoutManager.let { manager ->
            manager.adapterUpdateCallback = updateCallback
            manager.updateCallback = mainPage.updateCallback
        }
        binding.root.let {
            val params = it.layoutParams
            // Marked full span only when the root's params come from the custom staggered layout
            // manager, so the row is not placed in a single column.
            if (params is CustomStaggeredLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
        }
        // 延迟初始化楼层动效参数
        binding.root.postDelayed({
            // Runs 350 ms after creation; the cast to ViewGroup throws if the root is not one.
            animationManager.initFloorAnimationParams(binding.root as ViewGroup)
        }, 350)
      return BaseBindingAdapter.BaseViewHolder(binding)
    }
}
