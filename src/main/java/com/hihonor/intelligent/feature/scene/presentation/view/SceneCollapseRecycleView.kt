/*
 * Runs the collapsed scene card stack. It links the base stack view's swipe callbacks to the
 * shared FloorManager flags and to the adapter's group list, and it drives an optional
 * HonorStackViewIndicator. Swipe callbacks set or clear swipingCard and closedCardAnimating. When
 * a swipe settles, getCardInfo consumes any pending cardsNeedRefresh and asks SceneManager to
 * refresh. swipeSwitchCard rotates the group list so its head matches the card now shown, then
 * hands the list back to the view model. Touch dispatch manages interception by ancestor views and
 * posts one move event per gesture. Every indicator override does nothing until
 * setStackViewIndicator has supplied an indicator.
 */
package com.hihonor.intelligent.feature.scene.presentation.view

import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewOutlineProvider
import com.hihonor.hiboard.R
import com.hihonor.intelligent.feature.scene.presentation.FloorManager
import com.hihonor.intelligent.feature.scene.presentation.SceneManager
import com.hihonor.intelligent.feature.scene.presentation.adapter.CollapseCardItemAdapter
import com.hihonor.intelligent.liveeventbus.LiveEventBus
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import unnamed.AppContext
import unnamed.BaseCollapseRecycleView
import unnamed.CardInfoUtils
import unnamed.FloorState
import unnamed.LogSwitch
import unnamed.AppLogger as Logger
import unnamed.SpUtils
import unnamed.StackViewListener

class SceneCollapseRecycleView(
    context: Context, attrs: AttributeSet?,
) : BaseCollapseRecycleView(context, attrs), DIAware {

    // di
    override val di: DI by lazy { (AppContext.context as DIAware).di }
    /**
     * Resolved lazily from the container on first access; the init block reads it, so resolution
     * happens during construction.
     */
    private val floorManager: FloorManager by instance<FloorManager>()
    private val sceneManager: SceneManager by instance<SceneManager>()
    private val radius: Float by lazy { context.resources.getDimension(R.dimen.magic_corner_radius_large) }
    /**
     * Minimum vertical travel in pixels before ACTION_MOVE counts as a drag in dispatchTouchEvent.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private var mIndicator: HonorStackViewIndicator? = null
    /**
     * Y of the last ACTION_DOWN; each ACTION_MOVE measures against this point, not against the
     * previous move.
     */
    private var mLastY: Float = 0.0f
    /**
     * Set once move_event has been posted, so at most one post happens per ACTION_DOWN.
     */
    private var mIsNotify = false

    init {
        // 初始化时重置滑动标志位
        floorManager.swipingCard.set(false)
        floorManager.closedCardAnimating.set(false)

        // Flag lifecycle: onSwipeStartAnimating sets both flags, onSwipeCard keeps
        // closedCardAnimating set while the close animation plays, and onSwipeCancel or
        // swipeSwitchCard clear it through getCardInfo.
        setStackViewListener(object : StackViewListener {
            override fun onSwipeCancel() {
                Logger.debug("swipeCancel")
                floorManager.swipingCard.set(false)
                getCardInfo()
            }

            override fun onSwipeCard() {
                Logger.debug("swipeCard")
                // Persists true under the is_yoyo_guide_show key in the sp_scene preferences; the
                // !! throws if AppContext.context is null.
                SpUtils.put(AppContext.context!!, "sp_scene", "is_yoyo_guide_show", true)

                // 滑动结束,等待动画播放完成
                floorManager.closedCardAnimating.set(true)
            }

            override fun onSwipeStartAnimating() {
                Logger.debug("swipeStartAnimating")
                floorManager.swipingCard.set(true)
                floorManager.closedCardAnimating.set(true)
            }

            override fun swipeSwitchCard(direction: Int) {
                Logger.debug("swipeSwitchCard: $direction")
                // Settles the animation flag and applies any refresh deferred during the swipe
                // before the list is reordered.
                getCardInfo()

                with(adapter) {
                    if (this is CollapseCardItemAdapter) {
                        // This list is reordered in place and then passed to updateGroupList.
                        val mGroupList = viewModel.getGroupListLiveData().value
                        if (mGroupList.isNullOrEmpty()) {
                            floorManager.swipingCard.set(false)
                            Logger.error("CardItemAdapter group list exception: NULL or Empty")
                            // Because with is inline, this return leaves swipeSwitchCard entirely,
                            // so neither updateGroupList call runs.
                            return
                        }
                        Logger.debug("Before Scroll list content= \$%s", mGroupList)

                        val lastCard = currentCard
                        // items[0] is taken as the card now on top; the previous card is kept so
                        // the two scenes can be compared.
                        currentCard = items[0] as CardItemView
                        val currentPair = currentCard.cardEntity?.positionPair
                        val lastPair = lastCard.cardEntity?.positionPair
                        Logger.info("currentCard= $currentCard, pair= $currentPair - lastCard= $lastCard, pair= $lastPair")
                        // positionPair.first is compared as the scene number and second as the
                        // card's position within its group.
                        if (currentPair != null && lastPair != null) {
                            when (direction) {
                                // 向上滑动
                                1 -> {
                                    if (lastPair.first != currentPair.first) { // 场景号不同
                                        Logger.info("SCENE_LIST swap group with Up")
                                        // Rotates groups left: [A, B, C] becomes [B, C, A], so the
                                        // next scene becomes the head group.
                                        val firstItem = mGroupList.removeAt(0)
                                        mGroupList.add(firstItem)
                                        val firstGroupPair =
                                            mGroupList[0].items[0].positionPair
                                        Logger.debug("current card position at Group = ${currentPair.second}, firstGroup card position at Group = ${firstGroupPair?.second}")
                                        // If the new head group's first card already sits at the
                                        // shown card's in-group position, no card rotation is
                                        // needed and the swipe flag is cleared. Otherwise the head
                                        // group's cards rotate left by one, for example [a0, a1,
                                        // a2] to [a1, a2, a0].
                                        if (firstGroupPair != null && currentPair.second == firstGroupPair.second) {
                                            Logger.debug("None Switch Up")
                                            floorManager.swipingCard.set(false)
                                        } else {
                                            val firstGroup = mGroupList[0]
                                            Logger.debug("swap card")
                                            val firstCard = firstGroup.items.removeAt(0)
                                            firstGroup.items.add(firstCard)
                                        }
                                    } else {
                                        // Same scene: only the head group's cards rotate left by
                                        // one.
                                        val firstGroup = mGroupList[0]
                                        Logger.info("SCENE_LIST swap card with Up")
                                        val firstCard = firstGroup.items.removeAt(0)
                                        firstGroup.items.add(firstCard)
                                    }
                                }
                                // 向下滑动
                                2 -> {
                                    if (lastPair.first != currentPair.first) { // 场景号不同
                                        Logger.info("SCENE_LIST swap group with Down")
                                        // Rotates groups right: [A, B, C] becomes [C, A, B].
                                        val lastItem = mGroupList.removeAt(mGroupList.size - 1)
                                        mGroupList.add(0, lastItem)
                                        val firstGroupPair =
                                            mGroupList[0].items[0].positionPair
                                        Logger.debug("current card position at Group = ${currentPair.second}, firstGroup card position at Group = ${firstGroupPair?.second}")
                                        // Mirrors the upward case; when needed the head group's
                                        // cards rotate right, for example [a0, a1, a2] to [a2, a0,
                                        // a1].
                                        if (firstGroupPair != null && currentPair.second == firstGroupPair.second) {
                                            Logger.debug("None Switch Down")
                                            floorManager.swipingCard.set(false)
                                        } else {
                                            val firstGroup = mGroupList[0]
                                            Logger.debug("swap card")
                                            val lastCard = firstGroup.items.removeAt(
                                                (mGroupList[0].items.size - 1)
                                            )
                                            firstGroup.items.add(0, lastCard)
                                        }
                                    } else {
                                        // Same scene: the head group's cards rotate right by one.
                                        val firstGroup = mGroupList[0]
                                        Logger.info("SCENE_LIST swap card with Down")
                                        val lastCard = firstGroup.items.removeAt(
                                            (mGroupList[0].items.size - 1)
                                        )
                                        firstGroup.items.add(0, lastCard)
                                    }
                                }
                            }
                        } else {
                            Logger.error("swap exception: currentPair= $currentPair, lastPair= $lastPair")
                            // When either card has no position pair, the current live value is
                            // posted with argument 1; the update with argument 4 below still
                            // follows.
                            viewModel.updateGroupList(viewModel.getGroupListLiveData().value, 1)
                        }

                        viewModel.updateGroupList(mGroupList, 4)
                        Logger.debug("After Scroll list content= \$%s", mGroupList)
                    } else {
                        Logger.error("adapter is null")
                        floorManager.swipingCard.set(false)
                    }
                }
            }

            override fun onSwipeClearStackView() {
                Logger.debug("onSwipeClearStackView")
            }

            override fun isShowNotify(view: View): Boolean {
                Logger.debug("isShowNotify")
                return false
            }

            override fun swipeDeleteCard() {
                Logger.debug("swipeDeleteCard")
            }


            override fun canDelete(view: View?): Boolean {
                Logger.debug("canDelete")
                return false
            }

        })

        // 场景Card设置圆角
        post {
            // Clips the stack to a rounded rectangle that spans the horizontal content area inside
            // paddingStart and paddingEnd and the full height, computed from the view's current
            // size whenever the outline is requested.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        view.paddingStart, 0,
                        view.width - view.paddingEnd,
                        view.height, radius
                    )
                }
            }
            clipToOutline = true
        }
    }

    // 卡片关闭动画结束后，按需刷新场景卡片
    private fun getCardInfo() {
        // Reading and clearing cardsNeedRefresh together means a refresh queued while a card was
        // animating runs once here; later calls skip it until the flag is set again.
        floorManager.closedCardAnimating.set(false)
        val mustCardRefresh: Boolean = floorManager.cardsNeedRefresh
        floorManager.cardsNeedRefresh = false
        Logger.debug("need refresh card into? $mustCardRefresh")
        if (mustCardRefresh) {
            sceneManager.refreshCards(null)
        }
    }

    override fun clearIndicator() {
        mIndicator?.startReverseAnimation()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                mLastY = event.y
                mIsNotify = false
                // 请求上级View不要拦截事件
                parent.parent.requestDisallowInterceptTouchEvent(true)
                // With the call above, the grandparent keeps out of the gesture while the
                // great-grandparent may still intercept; all these ancestors must be non-null
                // here.
                parent.parent.parent.requestDisallowInterceptTouchEvent(false)
                // Marks a gesture in progress on this view; it is cleared again on UP or CANCEL.
                floorManager.collapseRecycleViewFocus = true
            }
            MotionEvent.ACTION_MOVE -> {
                // Only vertical travel counts: with touchSlop 8 and ACTION_DOWN at y 100, a move
                // to y 109 posts true on move_event, and later moves in the same gesture post
                // nothing.
                if (Math.abs(event.y - mLastY) > touchSlop && !mIsNotify) {
                    LiveEventBus.get("move_event", Boolean::class.java).post(true)
                    mIsNotify = true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // On a ViewGroup parent the request also passes up to further ancestors.
                parent.requestDisallowInterceptTouchEvent(false)
                floorManager.collapseRecycleViewFocus = false
            }
        }

        val res = super.dispatchTouchEvent(event)
        if (!LogSwitch.isClosed()) {
            Logger.debug("SceneCollapseRecycleView:dispatchTouchEvent result=$res", emptyArray<Any>())
        }
        return res
    }

    fun getHonorStackViewIndicator(): HonorStackViewIndicator? {
        return mIndicator
    }

    /**
     * removeTip is matched against CardInfoUtils.getCardId of each indicator card view. Nothing
     * changes unless the indicator has more than mMaxShowCount + 1 dots, a card view list and a
     * non-empty id.
     */
    override fun removeCard(removeTip: String?) {
        mIndicator?.let { indicator ->
            // 指示器位置需要回退的数量
            var decrease = 0
            val cardViews = indicator.mCardViews
            if (indicator.mTotalCount > indicator.mMaxShowCount + 1 && cardViews != null && !TextUtils.isEmpty(removeTip)) {
                val index = cardViews.indexOfFirst { view ->
                    (view as CardItemView).cardEntity?.cardInfo?.let { CardInfoUtils.getCardId(it) } == removeTip
                }
                // An unknown id returns from let before curIndicatorPos is touched.
                if (index < 0) return@let
                cardViews.removeAt(index)
                Logger.debug("start removecard lastRoundPosition : ${indicator.lastRoundPosition} delete index :$index mCurrentPosition :${indicator.mCurrentPosition}")
                val lastRound = indicator.lastRoundPosition
                // Removal more than five places before lastRoundPosition moves both that position
                // and the current one back by one, for example lastRound 10 and index 3 give
                // lastRound 9 and decrease 1.
                if (index < lastRound - 5) {
                    indicator.lastRoundPosition = lastRound - 1
                    decrease = 1
                } else if (index < indicator.mCurrentPosition && lastRound != indicator.mTotalCount - 1) {
                    decrease = 1
                } else {
                    // When the last round sits on the final index, removal at or before it pulls
                    // it back by one unless the current dot is on it. Removing the card the
                    // current dot is on resets it to mMaxShowCount - 1, so 5 gives 4.
                    if (index <= lastRound && lastRound == indicator.mTotalCount - 1 && indicator.mCurrentPosition != lastRound) {
                        indicator.lastRoundPosition = lastRound - 1
                    } else if (index == lastRound && lastRound == indicator.mTotalCount - 1 && indicator.mCurrentPosition == lastRound) {
                        indicator.lastRoundPosition = indicator.mMaxShowCount - 1
                    }
                    Logger.debug("after removecard lastRoundPosition : ${indicator.lastRoundPosition} mCurrentPosition :${indicator.mCurrentPosition}")
                }
            }
            // decrease stays 0 when the guards fail, which leaves curIndicatorPos unchanged.
            curIndicatorPos -= decrease
            Logger.debug("removeCard curIndicatorPos :$curIndicatorPos")
        }
    }

    override fun setIndicatorSelectedPos(pos: Int) {
        Logger.debug("setIndicatorSelectedPos pos is $pos")
        mIndicator?.setSelectedPage(pos)
    }

    override fun setIndicatorStatus(totalCnt: Int) {
        Logger.debug("setIndicatorStatus totalCnt is $totalCnt and curIndicatorPos :$curIndicatorPos")
        if (mIndicator != null && totalCnt > 0) {
            mIndicator?.setIndicatorDotsCount(totalCnt)
            // Wraps curIndicatorPos into the range 0 to totalCnt - 1: with totalCnt 4, -1 becomes
            // 3 and 5 becomes 1. The totalCnt > 0 guard keeps the loop finite and prevents a
            // modulo by zero.
            while (curIndicatorPos < 0) {
                curIndicatorPos += totalCnt
            }
            curIndicatorPos %= totalCnt
            mIndicator?.setSelectedPage(curIndicatorPos)
        }
    }

    fun setStackViewIndicator(honorStackViewIndicator: HonorStackViewIndicator) {
        mIndicator = honorStackViewIndicator
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        Logger.info("SceneCollapseRecycleView set visibility to: $visibility")
    }

    override fun showIndicator() {
        // The indicator animates in only while the floor is CLOSED; in any other state this call
        // does nothing.
        if (floorManager.floorState == FloorState.CLOSED) {
            mIndicator?.startIndicatorAnimation()
        }
    }
}
