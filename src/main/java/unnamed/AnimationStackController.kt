/*
 * Schedules card-stack animations on the adapter's stack view and notifies animationCallback when
 * each one starts and ends. Each request becomes a PendingAnimator that is appended to
 * animatorQueue, and executeAnimatePendingList is called at once. That call starts only the head
 * entry. Each entry's after step calls executeAnimatePendingList again, so entries left in the
 * queue continue later. While adapter.shouldRefresh(0) is false nothing is started. In that state
 * animateUpdateStackView stores the old list in pendingCards instead. The stored list is replayed
 * once the queue is empty and refreshing is allowed again.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.children
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.servicecore.utils.Logger

/**
 * 动画控制器
 */
class AnimationStackController {
    /**
     * Every entry point returns early, or does nothing, while this is null.
     */
    var adapter: HiBoardStackViewAdapter? = null

    /**
     * Snapshot stored by the locked path of animateUpdateStackView. Each locked call replaces it,
     * so only the latest old list is kept.
     */
    private val pendingCards = mutableListOf<HiBoardItemView>()
    /**
     * Used first-in, first-out: entries are appended and taken from index 0.
     */
    private val animatorQueue = mutableListOf<PendingAnimator>()
    /**
     * Only the locked path sets this to true. It makes the empty-queue branch of
     * executeAnimatePendingList replay pendingCards.
     */
    private var hasPendingUpdate = false
    /**
     * Created lazily on first use. Blocks posted here run on the main looper whatever thread the
     * caller is on.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Receives TYPE_UPDATE or TYPE_DELETE through notifyAnimation.
     */
    var animationCallback: AnimationListener? = null

    /**
     * startAnimator calls doBeforeAnimator first, then calls createAnimatorSet inside a posted
     * message. doAfterAnimator runs when that set ends, or at once if it is null. Each
     * implementation here advances the queue from its after step.
     */
    abstract class PendingAnimator {
        var type: Int = 0

        abstract fun doBeforeAnimator()

        abstract fun doAfterAnimator()

        abstract fun createAnimatorSet(adapter: HiBoardStackViewAdapter): AnimatorSet?
    }

    /**
     * 清理待更新状态
     */
    fun clearPendingUpdate() {
        // Does nothing when no update is pending, so callers can call it unconditionally.
        if (hasPendingUpdate) {
            hasPendingUpdate = false
            pendingCards.clear()
        }
    }

    /**
     * 执行标准更新动画
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun animateUpdate() {
        val executor =
            @SuppressLint("NotifyDataSetChanged")
            object : PendingAnimator() {
                override fun doAfterAnimator() {
                    SceneAnimationLogger.debugAnimation("animateUpdate doAfterAnimator")
                    adapter?.apply {
                        // The stack view uses layoutType 1 while the slide runs (set in the before
                        // step) and goes back to 0 here.
                        stackView?.layoutType = 0
                        notifyAnimation(TYPE_UPDATE, ANIM_END)
                        stackView?.setIndicatorStatus(cardCount)
                        stackView?.showIndicator()
                        logState("animateUpdate-doAfterAnimator")
                        resetRollState(0)
                        executeAnimatePendingList()
                    }
                }

                override fun doBeforeAnimator() {
                    SceneAnimationLogger.debugAnimation("animateUpdate doBeforeAnimator")
                    notifyAnimation(TYPE_UPDATE, ANIM_START)
                    adapter?.apply {
                        // The indicator restarts at position 0 because a new card takes the top of
                        // the stack.
                        stackView?.curIndicatorPos = 0
                        stackView?.setIndicatorStatus(cardCount)
                        stackView?.showIndicator()
                        stackView?.layoutType = 1
                        logState("animateUpdate-doBeforeAnimator")
                    }
                }

                override fun createAnimatorSet(adapter: HiBoardStackViewAdapter): AnimatorSet? {
                    // The parameter is ignored; createSlideAnimator reads the controller's own
                    // adapter field instead.
                    return createSlideAnimator()
                }
            }

        executor.type = TYPE_UPDATE
        animatorQueue.add(executor)
        executeAnimatePendingList()
    }

    /**
     * 按旧列表刷新卡片栈，被锁定时先记下待更新的列表
     */
    fun animateUpdateStackView(
        oldList: List<HiBoardItemView>,
        callback: (() -> Unit)? = null
    ) {
        SceneAnimationLogger.debugAnimation("animateUpdateStackView")
        // Copied so that the pending snapshot does not change if the caller later changes its
        // list.
        val snapshot = oldList.toList()
        // Without an adapter the method returns before invoking the callback.
        val adapter = adapter ?: return
        // Locked case: the snapshot replaces any earlier pending list. The callback is invoked at
        // once, even though nothing was animated.
        if (!adapter.shouldRefresh(0)) {
            SceneAnimationLogger.debugAnimation("LOCKED !!!")
            pendingCards.clear()
            pendingCards.addAll(snapshot)
            hasPendingUpdate = true
            callback?.invoke()
            return
        }
        adapter.resetRollState(0)

        // Takes the first old item that has a card entity as the card leaving the stack. It is
        // null when no item has one.
        val deleteCard = snapshot.firstOrNull { it.hasCardEntity() }

        val oldListSize = snapshot.filter {
            it.hasCardEntity()
        }.size
        // Counts the children of the stack view, falling back to the entity count when there is no
        // stack view. Example: an old list of 3 items, 2 of them with entities, shown in a stack
        // view with 2 children gives oldCardViewSize 2.
        val oldCardViewSize = adapter.stackView?.children?.count() ?: oldListSize
        Logger.d(
            "HiBoardAnimator",
            "%s oldCardViewSize=%s oldListSize=%s",
            "HIBOARD_SCENE_ANIMATION",
            oldCardViewSize,
            oldListSize
        )
        // Example: cardCount 1 with 2 old card views takes this branch. The callback goes to
        // deleteViewAtTop, which invokes it after the delete animation ends. If deleteCard is
        // null, this returns without invoking the callback and without clearing the pending
        // update.
        if (adapter.cardCount == 1 && oldCardViewSize >= 2) {
            SceneAnimationLogger.debugAnimation("card size from 2 to 1")
            deleteCard?.let {
                deleteViewAtTop(it, callback)
                clearPendingUpdate()
            }
            return
        } else if (adapter.cardCount == 1 && oldCardViewSize == 1) {
            // Going from one card to one card swaps the view directly, without using the queue.
            SceneAnimationLogger.infoAnimation("only one card update, replace inner view")
            adapter.replaceFirstItemView()
            callback?.invoke()
            return
        }

        // The adapter chooses between the slide animation and an update with no animator.
        if (adapter.shouldUpdateAnimator(deleteCard)) {
            animateUpdate()
        } else {
            quietUpdate()
        }
        // The pending update is cleared because this update is now queued. The callback runs right
        // after queuing, not when the animation finishes.
        clearPendingUpdate()
        callback?.invoke()
    }

    /**
     * Animates a card out from the top of the stack. The before step puts the card back at the
     * head of adapterList2 and the after step removes it again. The callback runs only after that
     * removal and after the queue has been advanced.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun deleteViewAtTop(deleteItemView: HiBoardItemView, callback: (() -> Unit)? = null) {
        val executor =
            @SuppressLint("NotifyDataSetChanged")
            object : PendingAnimator() {
                override fun doAfterAnimator() {
                    adapter?.apply {
                        adapterList2.remove(deleteItemView)
                        logState("deleteViewAtTop-doAfterAnimator")
                        // The indicator is updated only when more than two cards remain.
                        if (cardCount > 2) {
                            stackView?.setIndicatorStatus(cardCount)
                            stackView?.showIndicator()
                        }
                        resetRollState(0)
                    }
                    // The end notice comes after the card is removed and before the queue moves
                    // on.
                    notifyAnimation(TYPE_DELETE, ANIM_END)
                    executeAnimatePendingList()
                    callback?.invoke()
                }

                override fun doBeforeAnimator() {
                    adapter?.apply {
                        if (cardCount > 2) {
                            stackView?.showIndicator()
                        }
                        // Index 0 places the deleted card ahead of the current cards while
                        // createTopCardsAnimator reads positions 0 to 2.
                        adapterList2.add(0, deleteItemView)
                        logState("deleteViewAtTop-doBeforeAnimator")
                    }
                    notifyAnimation(TYPE_DELETE, ANIM_START)
                }

                override fun createAnimatorSet(adapter: HiBoardStackViewAdapter): AnimatorSet? {
                    return createTopCardsAnimator()
                }
            }

        executor.type = TYPE_DELETE
        animatorQueue.add(executor)
        executeAnimatePendingList()
    }

    /**
     * The before step runs synchronously on the caller's thread. The animator is built in a later
     * main-looper message, after the state changes made by the before step. onAnimationEnd also
     * fires when the set is cancelled, so the after step still runs in that case.
     */
    private fun startAnimator(executor: PendingAnimator, adapter: HiBoardStackViewAdapter) {
        executor.doBeforeAnimator()
        mainHandler.post {
            val animSet = executor.createAnimatorSet(adapter)
            if (animSet != null) {
                animSet.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        executor.doAfterAnimator()
                    }
                })
                animSet.start()

            } else {
                // With no animator, the after step runs inside the same posted message and the
                // queue still advances.
                executor.doAfterAnimator()
            }
        }
    }

    /**
     * 执行待处理的更新队列
     */
    fun executeAnimatePendingList() {
        SceneAnimationLogger.debugAnimation("executeAnimatePendingList")
        val adapter = adapter ?: return
        // Locked: nothing is removed, so the queue waits for a later call.
        if (!adapter.shouldRefresh(0)) {
            return
        }

        // An empty queue resets roll state and replays a stored update. The replayed call passes
        // no callback.
        if (animatorQueue.size == 0) {
            adapter.resetRollState(0)
            if (hasPendingUpdate) {
                SceneAnimationLogger.debugAnimation("try pending animations")
                animateUpdateStackView(pendingCards)
            }
            return
        }

        // The head is removed before it starts, so each entry runs only once.
        val executor = animatorQueue.removeAt(0)
        startAnimator(executor, adapter)
    }

    /**
     * 栈顶卡片的动画
     */
    private fun createShowCardAnimator(targetView: View?): AnimatorSet {
        // Plays a pulse and a fade-out on the leaving top card at the same time.
        return AnimatorSet().apply {
            playTogether(
                AnimationFactory.createPulseAnimator(targetView!!),
                AnimationFactory.createFadeOutAnimator(targetView!!)
            )
        }
    }

    /**
     * 删除栈顶卡片时的动画
     */
    private fun createTopCardsAnimator(): AnimatorSet? {
        // Returning null makes startAnimator run the after step immediately.
        val adapter = adapter ?: return null

        val animSet = AnimatorSet()
        // These views are captured now and reused by the start listener. The end listener looks
        // the positions up again instead.
        val currentTopCard = adapter.findItemViewAt(0)
        val nextCard = adapter.findItemViewAt(1)
        val hideCard = adapter.findItemViewAt(2)

        // the block handed back to withNonNull starts both animators together
        withNonNull(currentTopCard, nextCard) { top, mid ->
            {
                animSet.playTogether(
                    createShowCardAnimator(top),
                    createHideCardAnimator(mid)
                )
            }
        }
        // This listener is added before the one in startAnimator, so it runs before the after step
        // removes the deleted card from adapterList2.
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                this@AnimationStackController.adapter?.apply {
                    TransformState.applyTransform(
                        findItemViewAt(0),
                        CardTransformState.A
                    )
                    TransformState.applyTransform(
                        findItemViewAt(1),
                        CardTransformState.B
                    )
                    TransformState.applyTransform(
                        findItemViewAt(2),
                        CardTransformState.C
                    )
                }
            }

            override fun onAnimationStart(animation: Animator) {
                TransformState.applyTransform(
                    currentTopCard,
                    CardTransformState.A
                )
                TransformState.applyTransform(
                    nextCard,
                    CardTransformState.B
                )
                TransformState.applyTransform(
                    hideCard,
                    CardTransformState.C
                )

                // Clears any vertical offset left on the third card before the animation starts.
                hideCard?.translationY = 0f

            }
        })
        return animSet
    }

    /**
     * 第二张卡片的动画
     */
    private fun createHideCardAnimator(targetView: View): AnimatorSet {
        // Plays a bounce and a fade-in on the second card at the same time.
        return AnimatorSet().apply {
            playTogether(
                AnimationFactory.createBounceAnimator(targetView),
                AnimationFactory.createFadeInAnimator(targetView)
            )
        }
    }

    /**
     * 创建完整的各类卡片动画
     */
    private fun createSlideAnimator(): AnimatorSet? {
        val adapter = adapter ?: return null
        val animSet = AnimatorSet()
        val currentTopCard = adapter.findItemViewAt(0)
        val nextCard = adapter.findItemViewAt(1)
        // The drop distance is the height minus the bottom padding. Example: height 800 with
        // padding 40 gives 760, so the top card starts 760 above its place. With no stack view the
        // distance is 0 and the card does not move vertically.
        val dropDistance = adapter.stackView?.let {
            it.height - it.paddingBottom
        } ?: 0

        // the block handed back to withNonNull starts both animators together
        withNonNull(currentTopCard, nextCard) { top, mid ->
            {
                animSet.playTogether(
                    createDropInAnimator(top, dropDistance),
                    createShrinkAnimator(mid)
                )
            }
        }
        animSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Resets the top card's scale to 1 when the slide begins.
                currentTopCard?.let {
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
            }
        })
        return animSet
    }

    // 底部卡片缩小动画
    private fun createShrinkAnimator(targetView: View): AnimatorSet {
        return AnimatorSet().apply {
            // Both animators share one interpolator. The setter goes from 1 to 0.6 with 250 passed
            // where the scale animator, going from 1 to 0.9, gets 500.
            val adapterInterpolator = AnimConfig.shrinkInterpolator()
            playTogether(
                AnimationFactory.createSetterAnimator(
                    targetView,
                    1f, 0.6f, 250, 0, adapterInterpolator
                ),
                AnimationFactory.createScaleAnimator(
                    targetView,
                    1f, 0.9f, 500, 0, adapterInterpolator
                )
            )
        }
    }

    // 顶层卡片下落动画
    private fun createDropInAnimator(targetView: View, dropDistance: Int): AnimatorSet {
        return AnimatorSet().apply {
            val dropInInterpolator = AnimConfig.dropInInterpolator()
            // The top card moves from minus dropDistance to 0 while the setter goes from 0 to 1.
            // The scale animator goes from 1 to 1 with 0 in its timing argument, which holds the
            // scale at 1.
            playTogether(
                AnimationFactory.createTranslationYAnimator(
                    targetView,
                    -dropDistance.toFloat(), 0f, 500, 0, dropInInterpolator
                ),
                AnimationFactory.createSetterAnimator(
                    targetView,
                    0f, 1f, 200, 0, dropInInterpolator
                ),

                AnimationFactory.createScaleAnimator(
                    targetView,
                    1f, 1f, 0, 0, dropInInterpolator
                )
            )
        }
    }

    /**
     * States other than ANIM_START and ANIM_END are ignored. With no callback set, nothing
     * happens.
     */
    private fun notifyAnimation(type: Int, state: Int) {
        animationCallback?.let {
            if (state == ANIM_START) {
                it.onAnimationStart(type)
            }
            if (state == ANIM_END) {
                it.onAnimationEnd(type)
            }
        }
    }

    /**
     *  卡片数目变更,但是无需播放动画
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun quietUpdate() {
        // Quiet update: no animator is built, so the after step runs in the posted message right
        // after the before step.
        val executor =
            @SuppressLint("NotifyDataSetChanged")
            object : PendingAnimator() {
                override fun doAfterAnimator() {
                    adapter?.apply {
                        val count = cardCount
                        // The indicator is shown only when at least two cards remain.
                        if (count >= 2) {
                            stackView?.setIndicatorStatus(count)
                            stackView?.showIndicator()
                        }
                        notifyAnimation(TYPE_UPDATE, ANIM_END)
                        resetRollState(0)
                        executeAnimatePendingList()
                    }
                }

                override fun doBeforeAnimator() {
                    adapter?.logState("quietUpdate-doBeforeAnimator")
                    notifyAnimation(TYPE_UPDATE, ANIM_START)
                }

                override fun createAnimatorSet(adapter: HiBoardStackViewAdapter): AnimatorSet? {
                    return null
                }
            }

        executor.type = TYPE_UPDATE
        animatorQueue.add(executor)
        executeAnimatePendingList()
    }

    companion object {
        /**
         * The TYPE values are passed to the listener as the kind of animation. The ANIM values
         * choose which listener method notifyAnimation calls.
         */
        const val TYPE_UPDATE = 2
        const val TYPE_DELETE = 4
        const val ANIM_START = 0
        const val ANIM_END = 1
    }
}
