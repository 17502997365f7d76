/*
 * Builds the collapsed, stacked card views for the scene floor from the view model's card list and
 * hands them to the inherited stack host's controller. An observer registered in init reads each
 * list update as a pair of cards and update type, inflates one CardItemView per CardEntity through
 * createCardView, and then either creates, updates or destroys the stack depending on how many
 * views it got. Each card view gets padding, a background from the optional ICardBackgroundManager
 * and a long-press listener that opens the card menu. Both the list observer and the wallpaper
 * observer are registered forever and removed only when the lifecycle owner is destroyed.
 */
package com.hihonor.intelligent.feature.scene.presentation.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.hihonor.hiboard.feature_scene.R
import com.hihonor.intelligent.contract.scene.ICardBackgroundManager
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.SceneViewModel
import com.hihonor.intelligent.feature.scene.presentation.view.CardItemView
import com.hihonor.intelligent.feature.scene.presentation.view.HonorStackViewIndicator
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import unnamed.BaseCardAdapter
import unnamed.CardEntity
import unnamed.CardManager
import unnamed.CardMenuManager
import unnamed.CardUtils
import unnamed.AppContext
import unnamed.DimensionUtils
import unnamed.FloorState
import unnamed.AppLogger as Logger
import unnamed.WallpaperObserver

class CollapseCardItemAdapter(
    private val context: Context,
    private val lifeCycleOwner: LifecycleOwner,
    private val cardManager: CardManager,
    private val cardMenuManager: CardMenuManager,
    private val indicator: HonorStackViewIndicator
) : BaseCardAdapter(context), DIAware {

    /**
     * Resolved on first use by casting the application context to DIAware, which throws if that
     * context does not implement it; the viewModel access in init forces this during construction.
     */
    override val di: DI by lazy { (AppContext.context as DIAware).di }

    private val viewModel: SceneViewModel by instance()

    private val floorManager: FloorManager by instance()

    private val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    private val cornerRadius: Int by lazy { DimensionUtils.dp(context, 12.0f) }

    /**
     * Starts the card menu's long-click animation only while the floor is fully closed or fully
     * opened; in any other floor state the press is only logged.
     */
    class CardItemLongClickListener constructor(
        private val view: CardItemView,
        private val adapter: CollapseCardItemAdapter,
        private val cardEntity: CardEntity
    ) : CardItemView.LongPressListener {

        override fun onLongPress() {
            if (adapter.floorManager.isFloorClosed() || adapter.floorManager.isFloorOpened()) {
                Logger.i("CollapseCardItemAdapter startItemLongClickAnim")
                adapter.cardMenuManager.startLongClickAnim(
                    view,
                    cardEntity,
                    true
                )
            } else {
                Logger.i("CollapseCardItemAdapter startItemLongClickAnim cancel")
            }
        }
    }

    /**
     * Assigned only when a list update yields at least two card views, so reading it before such
     * an update throws UninitializedPropertyAccessException.
     */
    private lateinit var currentCard: CardItemView

    /**
     * Nullable because the binding may be absent; applyBackground then leaves card views with a
     * null background.
     */
    private val cardBackgroundManager: ICardBackgroundManager? by instanceOrNull()

    private val wallpaperObserver by lazy { WallpaperObserver(this) }

    init {
        // The first component of the update is the card list and the second is an integer type;
        // only types 1, 2 and 4 are matched, and any other type is ignored.
        observeUntilDestroy(viewModel.cardListLiveData) { totalCardListUpdate ->
            val cardList: List<Any?> = totalCardListUpdate.component1()
            val updateType: Int = totalCardListUpdate.component2()
            Logger.d("SCENE_LIST totalCardListUpdate type= $updateType")
            when (updateType) {
                1 -> {
                    // A null card count is read as 0, which falls through to destroying the stack.
                    val cardNumbers = viewModel.cardNumbers.value ?: 0
                    Logger.d("SCENE_LIST card number is $cardNumbers")
                    if (cardNumbers > 1) {
                        val newCardViewList = ArrayList<View>()
                        cardList.filterIsInstance<CardEntity>().forEach {
                            val cardView = createCardView(it)
                            if (cardView != null) {
                                Logger.i("add view, child count: ${(cardView as? ViewGroup)?.childCount}")
                                newCardViewList.add(cardView)
                            }
                        }
                        Logger.d("SCENE_LIST newCardViewList size= ${newCardViewList.size}")
                        indicator.mViewList = newCardViewList
                        Logger.d(
                            "SCENE_LIST create card view list= ${newCardViewList.size}"
                        )
                        // The count of built views can be lower than cardNumbers, because entities
                        // without a remote view are dropped; for example, 3 entities with 2 null
                        // remote views give 1 view, so the stack is destroyed and the floor is
                        // forced to OPENED.
                        if (newCardViewList.size < 2) {
                            Logger.w("SCENE_LIST newCardView list less than 2")
                            destoryStackView()
                            viewModel.setFloorState(FloorState.OPENED)
                        } else {
                            // A stack with fewer than two inherited card views is built fresh
                            // through animate; otherwise the existing stack is updated in place
                            // without moving the front card.
                            if (cardViews.size < 2) {
                                Logger.d("SCENE_LIST createStackView")
                                // 首次创建
                                if (cardViews.size < 2) {
                                    stackHost.stackController.animate(
                                        ArrayList(
                                            newCardViewList
                                        )
                                    )
                                }
                            } else {
                                Logger.d("SCENE_LIST updateStackView")
                                stackHost.stackController.updateCardViews(
                                    newCardViewList,
                                    updateFront = false,
                                    cardInfoKey = null,
                                    isSceneChange = false
                                )
                            }
                            // Safe because createCardView only returns a CardItemView or null, and
                            // nulls were filtered out above.
                            currentCard = newCardViewList[0] as CardItemView
                            viewModel.setFloorState(floorManager.floorState)
                        }
                    } else {
                        Logger.d("SCENE_LIST destoryStackView")
                        destoryStackView()
                        viewModel.setFloorState(floorManager.floorState)
                    }
                }

                2 -> {
                    Logger.d("SCENE_LIST removeCardEntityInViewModel")
                    val newCardViewList = ArrayList<View>()
                    // Builds the list the same way as type 1, but without checking cardNumbers and
                    // without changing the floor state.
                    cardList.filterIsInstance<CardEntity>().forEach {
                        val cardView = createCardView(it)
                        if (cardView != null) {
                            Logger.i("add view, child count: ${(cardView as? ViewGroup)?.childCount}")
                            newCardViewList.add(cardView)
                        }
                    }
                    Logger.d("SCENE_LIST remove after size= ${cardViews.size}")
                    if (newCardViewList.size < 2) {
                        Logger.d("SCENE_LIST destoryStackView")
                        destoryStackView()
                    } else {
                        currentCard = newCardViewList[0] as CardItemView
                        Logger.d(
                            "SCENE_LIST currentCard tag= ${currentCard.cardEntity?.name}"
                        )
                        // The key stays null when the view model has no current entity or that
                        // entity has no cardInfo.
                        var currentCardInfoKey: String? = null
                        val currentCardInfo = viewModel.currentCardEntity?.cardInfo
                        if (currentCardInfo != null) {
                            currentCardInfoKey = CardUtils.cardKey(currentCardInfo)
                        }
                        // Unlike the type 1 update, this passes updateFront as true along with the
                        // current card key and the view model's scene-changed flag.
                        stackHost.stackController.updateCardViews(
                            newCardViewList,
                            updateFront = true,
                            cardInfoKey = currentCardInfoKey,
                            isSceneChange = viewModel.isSceneChanged
                        )
                    }
                }

                4 -> {
                    Logger.i("SCENE_LIST No deal")
                }

                else -> {
                }
            }
        }
        // observeForever is not bound to any lifecycle, so the observer stays registered until the
        // onDestroy callback below removes it.
        LiveEventBus.get(
            "WALLPAPER_CHANGE",
            Bitmap::class.java
        ).observeForever(wallpaperObserver)
        lifeCycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    LiveEventBus.get(
                        "WALLPAPER_CHANGE",
                        Bitmap::class.java
                    ).removeObserver(wallpaperObserver)
                }
            }
        )
    }

    /**
     * Returns null when the inflated layout is not a CardItemView or the entity has no remote
     * view; otherwise returns the wired card view.
     */
    private fun createCardView(cardEntity: CardEntity): View? {
        Logger.d("createView: ${cardEntity.name}")
        val cardItemView = layoutInflater.inflate(R.layout.card_item_layout, null) as? CardItemView
        cardItemView?.apply {
            this.cardEntity = cardEntity
            if (cardEntity.remoteView == null) {
                Logger.w("collapse view is null")
            }
            // 需要把卡片移除缓存
            (cardEntity.remoteView?.parent as? ViewGroup)?.removeAllViews()
            val normalView = cardEntity.remoteView
            if (normalView == null) {
                Logger.w("createView remoteView is null")
                // apply is inline, so this return exits createCardView itself, and no view is
                // produced for this entity.
                return null
            }
            Logger.d("createView: try add card remoteView: ${cardEntity.name}")
            // 标签形如 "xxx=2" 时不加内边距
            val cardState = (normalView.tag as? String)?.split("=")?.run {
                size >= 2 && get(1) == "2"
            } ?: false
            val margin = if (cardState) {
                0
            } else {
                cornerRadius
            }
            setPadding(margin, margin, margin, margin)
            // Clears any earlier children so the card holds only this remote view, filling it and
            // centred.
            removeAllViews()
            normalView.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
            )
            addView(normalView)
            // prepare runs only after the remote view is attached to the card.
            cardEntity.prepare()
            applyBackground(this)
            this.listener = CardItemLongClickListener(
                view = this,
                adapter = this@CollapseCardItemAdapter,
                cardEntity = cardEntity
            )
        } ?: run {
            Logger.w("createView: error cardItemView")
        }
        return cardItemView
    }

    private fun applyBackground(cardItemView: View) {
        Logger.i("create background is create")
        // When the manager is absent, both calls are skipped and background stays null.
        cardBackgroundManager?.setIsRecyclerView(true)
        val background = cardBackgroundManager?.getNormalDrawable(true)
        if (background != null) {
            Logger.i("create background is Normal")
            cardItemView.background = background
        } else {
            Logger.i("create background is default")
            // With no manager, this safe call sets the background to null.
            cardItemView.background = cardBackgroundManager?.whiteDrawable
        }
    }

    /**
     * Ties a forever observer to the owner's lifecycle; the removal happens only on onDestroy, so
     * the observer keeps receiving updates while the owner is stopped or paused.
     */
    private fun <T> observeUntilDestroy(liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observeForever(observer)
        lifeCycleOwner.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    liveData.removeObserver(observer)
                }
            }
        )
    }
}
