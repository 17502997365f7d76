/*
 * Animates RecyclerView item additions, removals, moves and changes for AppViewHolder items. Fades
 * and scales run on each holder's own animatorSet, and translations run on the view's property
 * animator. The animate* callbacks only set the start state and queue work in the pending lists.
 * runPendingAnimations starts removals at once and copies moves, changes and additions into batch
 * lists, which may be delayed by 100 ms. A holder stays in a running list until its end listener
 * removes it, and isRunning checks every list, so the last listener to finish fires
 * dispatchAnimationsFinished. endAnimation and endAnimations unwind these same lists.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hihonor.servicecore.utils.Logger
import unnamed.DiyFastAppAdapter.AppViewHolder

/**
 * item动画类
 */
class DiyFastAppItemAnimator: SimpleItemAnimator() {
    /**
     * Moves queued by animateMove for runPendingAnimations. Each queued view already carries the
     * negative translation of its delta.
     */
    private val mPendingMoves: MutableList<MoveInfo?> = ArrayList()
    /**
     * Each entry is one batch copied out of mPendingMoves by scheduleMoves. It stays here until
     * runMoveBatch starts it, so a delayed batch still counts for isRunning.
     */
    private val mMovesList: MutableList<MutableList<MoveInfo?>?> = ArrayList()
    /**
     * Holders whose property animation from animateMoveImpl is in progress. Removed by its end
     * listener or by endAnimation.
     */
    private val mMovingHolders: MutableList<RecyclerView.ViewHolder?> = ArrayList()
    /**
     * Holders whose fade-in animateAdd has set up on their animatorSet, waiting for
     * runPendingAnimations.
     */
    private val mPendingAdditions: MutableList<RecyclerView.ViewHolder?> = ArrayList()
    /**
     * Batches of additions copied out of mPendingAdditions by scheduleAdditions and not yet
     * started by runAddBatch.
     */
    private val mAdditionsList: MutableList<MutableList<RecyclerView.ViewHolder?>?> = ArrayList()
    /**
     * Holders whose add animatorSet is running; the end listener in animateAddImpl removes them.
     */
    private val mAddingHolders: MutableList<RecyclerView.ViewHolder?> = ArrayList()
    /**
     * Removals are started straight from this list by runPendingAnimations, so there is no batch
     * list for them.
     */
    private val mPendingRemovals: MutableList<RecyclerView.ViewHolder?> = ArrayList()
    private val mRemovingHolders: MutableList<RecyclerView.ViewHolder?> = ArrayList()
    /**
     * Changes queued by animateChange; scheduleChanges moves them into mChangesList.
     */
    private val mPendingChanges: MutableList<ChangeInfo?> = ArrayList<ChangeInfo?>()
    /**
     * Batches of changes waiting for runChangeBatch, and the lists clearHolder and endChanges
     * search to finish a holder early.
     */
    private val mChangesList: MutableList<MutableList<ChangeInfo?>?> = ArrayList<MutableList<ChangeInfo?>?>()
    /**
     * Holds both the old and the new holder of every change in progress, added before each
     * animation starts.
     */
    private val mChangingHolders: MutableList<RecyclerView.ViewHolder?> = ArrayList()

    companion object {
        private const val TAG = "DiyFastAppItemAnimator"
    }

    /**
     * Positions of one move as passed to animateMove, with fromX and fromY already shifted by the
     * view's translation at that moment.
     */
    private class MoveInfo(
        val holder:RecyclerView.ViewHolder,
        val fromX:Int,
        val fromY:Int,
        val toX:Int,
        val toY:Int
    )

    /**
     * One change between two holders. endChangeAnimationIfNecessary sets each side to null as it
     * finishes it, and endChangeAnimation drops the entry once both sides are null.
     */
    private class ChangeInfo {
        var oldHolder: RecyclerView.ViewHolder? = null
        var newHolder: RecyclerView.ViewHolder? = null
        var fromX: Int = 0
        var fromY: Int = 0
        var toX: Int = 0
        var toY: Int = 0

        /**
         * Leaves all four coordinates at 0, so animateChangeImpl would send such an entry down the
         * same-position path.
         */
        constructor(
            oldHolder: RecyclerView.ViewHolder?,
            newHolder: RecyclerView.ViewHolder?
        ) {
            this.oldHolder = oldHolder
            this.newHolder = newHolder
        }

        /**
         * Used by animateChange for both the same-position case and the moving case.
         */
        constructor(
            oldHolder: RecyclerView.ViewHolder,
            newHolder: RecyclerView.ViewHolder,
            fromX: Int,
            fromY: Int,
            toX: Int,
            toY: Int
        ) {
            this.oldHolder = oldHolder
            this.newHolder = newHolder
            this.fromX = fromX
            this.fromY = fromY
            this.toX = toX
            this.toY = toY
        }

        override fun toString(): String {
            return "ChangeInfo{" +
                    "oldHolder=" + oldHolder +
                    ", newHolder=" + newHolder +
                    ", fromX=" + fromX +
                    ", fromY=" + fromY +
                    ", toX=" + toX +
                    ", toY=" + toY +
                    '}'
        }
    }

    /**
     * 如果holder没有执行动画，就表示animator执行完了。
     */
    private fun dispatchFinishedWhenDone() {
        // isRunning looks at all eleven lists, so the finished event fires only once nothing is
        // pending, batched or running.
        if (!isRunning) {
            dispatchAnimationsFinished()
        }
    }

    override fun canReuseUpdatedViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ): Boolean {
        // With any payload present, RecyclerView may keep the same holder. That update then
        // reaches animateChange with oldHolder === newHolder and is animated as a move.
        return payloads.isNotEmpty() || super.canReuseUpdatedViewHolder(viewHolder, payloads)
    }

    /*
     * 添加动画
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateAdd position is" + holder.bindingAdapterPosition)
        // 去除之前的动画效果
        endAnimation(holder)
        // The cast requires every holder to be an AppViewHolder; any other holder type throws
        // ClassCastException here.
        val binding = (holder as AppViewHolder).binding
        // The == true test also treats null as false. With the background shown, only
        // fastappBackground is animated; otherwise the icon layout and description are. The set is
        // started later by animateAddImpl.
        if (binding.showBackground == true) {
            ScaleAlphaAnimations.playFadeInScaleSingle(binding.fastappBackground, holder.animatorSet)
        } else {
            ScaleAlphaAnimations.playFadeInScale(binding.fastappIconLayout, binding.fastAppDesc, holder.animatorSet)
        }
        // Returning true tells RecyclerView to call runPendingAnimations, which starts this
        // holder.
        mPendingAdditions.add(holder)
        return true
    }

    /*
     * 添加动画实施
     */
    private fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateAddImpl position is" + holder.bindingAdapterPosition)
        // Added before start so isRunning stays true until the end listener below removes it.
        mAddingHolders.add(holder)
        val animatorSet = (holder as AppViewHolder).animatorSet
        // The listener removes itself on end because the same animatorSet is reused by later
        // remove and change animations on this holder. Left attached, it would dispatch this add
        // again.
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                dispatchAddStarting(holder)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet.removeListener(this)
                dispatchAddFinished(holder)
                mAddingHolders.remove(holder)
                // If this was the last animation in any list, the whole pass is reported finished.
                if (!isRunning) dispatchAnimationsFinished()
            }
        })
        animatorSet.start()
    }

    /*
     * 变化动画
     */
    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        // Both casts require AppViewHolder; the bindings give the views the same-position path
        // animates.
        val oldBinding = (oldHolder as AppViewHolder).binding
        val newBinding = (newHolder as AppViewHolder).binding
        val oldName = oldBinding.fastappName.text
        val newName = newBinding.fastappName.text
        Logger.d("$TAG","PermanentFastAppItemAnimator animateChange oldHolder : $oldName" +" ,newHolder: $newName and  $oldHolder and $newHolder")
        // A reused holder (see canReuseUpdatedViewHolder) needs only a move, so no ChangeInfo is
        // queued.
        if (oldHolder === newHolder) return animateMove(oldHolder, fromX, fromY, toX, toY)

        Logger.d("$TAG","PermanentFastAppItemAnimator animateChange fromX : $fromX" +" ,fromY: $fromY and  toX:$toX and toY:$toY")
        // Same position: nothing slides. The old holder's background and the new holder's icon and
        // text get animations on their sets, which animateChangeImplNext starts later.
        if (fromX == toX && fromY == toY) {
            ScaleAlphaAnimations.playFadeOutScaleSingle(oldBinding.fastappBackground, oldHolder.animatorSet)
            // endAnimation runs before the new ChangeInfo is queued, so its cleanup of pending and
            // batched entries for these holders cannot remove this change.
            endAnimation(oldHolder)

            ScaleAlphaAnimations.playFadeInScale(newBinding.fastappIconLayout, newBinding.fastAppDesc, newHolder.animatorSet)
            endAnimation(newHolder)

            val changeInfo = ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY)
            mPendingChanges.add(changeInfo)
            return true
        }

        // Translation and alpha are read before endAnimation, which may reset them through
        // clearHolder or cancel listeners, so they can be put back right after.
        val prevTranslationX = oldHolder.itemView.translationX
        val prevTranslationY = oldHolder.itemView.translationY
        val prevAlpha = oldHolder.itemView.alpha
        endAnimation(oldHolder)
        // Example: fromX 0, toX 120, old view translated by 20 gives deltaX 100. The new view
        // starts at translationX -100 and animateChangeImpl slides it back to 0.
        val deltaX = (toX - fromX - prevTranslationX).toInt()
        val deltaY = (toY - fromY - prevTranslationY).toInt()
        // 将旧视图回到之前的状态，以便能够通过endAnimation（）来调用动画结束（）方法。
        oldHolder.itemView.translationX = prevTranslationX
        oldHolder.itemView.translationY = prevTranslationY
        oldHolder.itemView.alpha = prevAlpha
        endAnimation(newHolder)
        // 这样翻译将开始从相反的位置开始
        newHolder.itemView.translationX = (-deltaX).toFloat()
        newHolder.itemView.translationY = (-deltaY).toFloat()
        // The new view shows at full alpha while sliding; only the old view fades out in
        // animateChangeImpl.
        newHolder.itemView.alpha = 1f
        // Queued for scheduleChanges; returning true asks RecyclerView for runPendingAnimations.
        mPendingChanges.add(ChangeInfo(oldHolder, newHolder, fromX, fromY, toX, toY))
        return true
    }

    /*
     * 移动动画
     */
    override fun animateMove(
        holder: RecyclerView.ViewHolder,
        fromX: Int,
        fromY: Int,
        toX: Int,
        toY: Int
    ): Boolean {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateMove position is" + holder.bindingAdapterPosition)
        val view = holder.itemView
        var fromX = fromX
        var fromY = fromY
        // Shifting by the current translation makes an interrupted move start from where the view
        // is drawn. For example, fromX 0 with translationX 30 becomes 30.
        fromX += holder.itemView.translationX.toInt()
        fromY += holder.itemView.translationY.toInt()
        // The interpolator is set on the view's property animator, which animateMoveImpl later
        // starts.
        holder.itemView.animate().interpolator = AnimInterpolators.interpolator()
        endAnimation(holder)
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // No distance: the move is reported finished at once, and false tells RecyclerView this
        // holder needs no runPendingAnimations call.
        if (deltaX == 0 && deltaY == 0) {
            dispatchMoveFinished(holder)
            return false
        }
        // The view is pushed back by the delta so it still looks to be in its old place after
        // layout. For example, deltaY 80 sets translationY -80, and animateMoveImpl animates it
        // back to 0.
        if (deltaX != 0) {
            view.translationX = -deltaX.toFloat()
        }
        if (deltaY != 0) {
            view.translationY = -deltaY.toFloat()
        }
        // Stores the adjusted fromX and fromY so animateMoveImpl computes the same deltas.
        mPendingMoves.add(MoveInfo(holder, fromX, fromY, toX, toY))
        return true
    }

    /*
     * 移动动画实施
     */
    private fun animateMoveImpl(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int) {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateMoveImpl position is" + holder.bindingAdapterPosition)
        val view = holder.itemView
        // Recomputes the deltas from the stored MoveInfo positions; they match the translations
        // set in animateMove.
        val deltaX = toX - fromX
        val deltaY = toY - fromY
        // Only the axes that moved are animated to 0, so an axis that did not move keeps its
        // translation.
        if (deltaX != 0) {
            view.animate().translationX(0f)
        }
        if (deltaY != 0) {
            view.animate().translationY(0f)
        }
        val animation = view.animate()
        // Added before start so isRunning stays true until the end listener runs.
        mMovingHolders.add(holder)
        // moveDuration is the standard ItemAnimator move duration.
        animation.setDuration(moveDuration).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchMoveStarting(holder)
            }

            // On cancel the moved axes snap to 0. The end listener runs after a cancel too, so the
            // holder is reported finished and leaves mMovingHolders either way.
            override fun onAnimationCancel(animator: Animator) {
                if (deltaX != 0) view.translationX = 0f
                if (deltaY != 0) view.translationY = 0f
            }

            override fun onAnimationEnd(animator: Animator) {
                // The listener is cleared because the view's property animator is shared, and
                // later animations on the same view would fire these callbacks again.
                animation.setListener(null)

                dispatchMoveFinished(holder)
                mMovingHolders.remove(holder)
                if (!isRunning) dispatchAnimationsFinished()
            }
        }).start()
    }

    /*
     * 移除动画
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        Logger.d("$TAG","PermanentFastAppItemAnimator animateRemove position is" + holder.bindingAdapterPosition)
        // Finishes any pending, batched or running work for this holder before the fade-out is set
        // up.
        endAnimation(holder)
        val binding = (holder as AppViewHolder).binding
        // The fade-out is placed on holder.animatorSet; animateRemoveImpl starts it.
        ScaleAlphaAnimations.playFadeOutScale(binding.fastappIconLayout, binding.fastAppDesc, holder.animatorSet)
        // Returning true asks RecyclerView for runPendingAnimations, which starts removals first.
        mPendingRemovals.add(holder)
        return true
    }

    /*
     * 移除动画实施
     */
    private fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateRemoveImpl position is" + holder.bindingAdapterPosition)
        // Added before start so isRunning stays true until the end listener removes it.
        mRemovingHolders.add(holder)
        val binding = (holder as AppViewHolder).binding
        val animatorSet = holder.animatorSet
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animator: Animator) {
                dispatchRemoveStarting(holder)
            }

            // Restores the icon layout and description to alpha 1 and scale 1 so the holder, once
            // recycled, is not left faded or shrunk.
            override fun onAnimationEnd(animator: Animator) {
                animatorSet.removeListener(this)
                val iv = binding.fastappIconLayout
                iv.alpha = 1f
                iv.scaleX = 1f
                iv.scaleY = 1f
                binding.fastAppDesc.alpha = 1f
                dispatchRemoveFinished(holder)
                mRemovingHolders.remove(holder)
                if (!isRunning) dispatchAnimationsFinished()
            }
        })
        animatorSet.start()
    }

    /*
     * 停止添加动画
     */
    private fun endAdditions() {
        // Only endAnimations calls this. It walks batches and entries from the end so removeAt
        // does not shift indices still to be visited, and drops each batch once it is empty.
        for (i in mAdditionsList.indices.reversed()) {
            val additions = mAdditionsList[i]
            // A null batch gives an empty range, so nothing is done for it.
            for (j in (additions?.size?.minus(1)?.downTo(0) ?: emptyList())) {
                val holder = additions?.get(j)
                val view = holder?.itemView
                // A batch not yet started may still hold a view at the start state of its fade-in,
                // so alpha is set to 1 before reporting it finished.
                view?.alpha = 1f
                dispatchAddFinished(holder)
                additions?.removeAt(j)
                if (additions?.isEmpty() == true) {
                    mAdditionsList.remove(additions)
                }
            }
        }
    }

    /*
     * 停止变化动画
     */
    private fun endChanges() {
        // Same backward walk as endAdditions. Each entry has both sides reset and reported through
        // endChangeHolders.
        for (i in mChangesList.indices.reversed()) {
            val changes = mChangesList[i]
            for (j in (changes?.size?.minus(1)?.downTo(0) ?: emptyList())) {
                val change = changes?.get(j)
                endChangeHolders(change)
                changes?.removeAt(j)
                if (changes?.isEmpty() == true) {
                    mChangesList.remove(changes)
                }
            }
        }
    }

    /*
     * 停止移动动画
     */
    private fun endMoves() {
        // Same backward walk for move batches not yet started. Each view snaps to no translation,
        // the place its move would have ended.
        for (i in mMovesList.indices.reversed()) {
            val moves = mMovesList[i]
            for (j in (moves?.size?.minus(1)?.downTo(0) ?: emptyList())) {
                val moveInfo = moves?.get(j)
                val view = moveInfo?.holder?.itemView
                view?.translationY = 0f
                view?.translationX = 0f
                dispatchMoveFinished(moveInfo?.holder)
                moves?.removeAt(j)
                if (moves?.isEmpty() == true) {
                    mMovesList.remove(moves)
                }
            }
        }
    }

    /*
     * 结束动画
     */
    override fun endAnimation(item: RecyclerView.ViewHolder) {
        // Ends every known piece of work for one holder: its animatorSet, its view property
        // animation, its entries in pending and batch lists, then its running-list entries.
        val animatorSet = (item as AppViewHolder).animatorSet
        // Only a started set is cancelled. Cancelling fires the end listeners added in the *Impl
        // methods, which dispatch finished and remove the holder from its running list.
        if (animatorSet.isStarted) {
            animatorSet.cancel()
        }
        val itemView = item.itemView
        // Cancels any move or slide on the view's property animator, firing that listener's cancel
        // and end callbacks.
        itemView.animate().cancel()

        // 如果在所有动画结束之前，需要手动清除保留呢
        clearHolder(itemView, item)

        // 如果保持在一个预分派的集合中，那么把它移除
        mRemovingHolders.remove(item)
        mAddingHolders.remove(item)
        mChangingHolders.remove(item)
        mMovingHolders.remove(item)
        // Reports the whole pass finished if this holder was the last thing running.
        dispatchFinishedWhenDone()
    }

    /**
     * Drops the batch at moveIndex once its last move has been finished.
     */
    private fun removeEmptyMoveList(moves: MutableList<MoveInfo?>?, moveIndex: Int) {
        if (moves?.isEmpty() == true) mMovesList.removeAt(moveIndex)
    }

    /**
     * Finishes this holder's entries in batches that are not yet started. For moves, the break
     * stops the search within a batch after the first match.
     */
    private fun endMoveAndAddition(view: View, item: AppViewHolder) {
        for (imi in mMovesList.indices.reversed()) {
            val moves = mMovesList[imi]
            for (jmi in (moves?.size?.minus(1)?.downTo(0) ?: emptyList())) {
                val moveInfo = moves?.get(jmi)
                // Identity comparison, so only entries for this exact holder are finished.
                if (moveInfo?.holder === item) {
                    view.translationY = 0f
                    view.translationX = 0f
                    dispatchMoveFinished(item)
                    moves?.removeAt(jmi)
                    removeEmptyMoveList(moves, imi)
                    break
                }
            }
        }
        for (iai in mAdditionsList.indices.reversed()) {
            val additions = mAdditionsList[iai]
            // remove returns true only if the holder was in this batch, so alpha and the finished
            // callback happen once for each batch that held it.
            if (additions?.remove(item) == true) {
                view.alpha = 1f
                dispatchAddFinished(item)
                if (additions.isEmpty()) {
                    mAdditionsList.removeAt(iai)
                }
            }
        }
    }

    /*
     * 清除Holder
     */
    private fun clearHolder(view: View, item: AppViewHolder) {
        // Clears the holder from each pending list, then from the batch lists, and reports each
        // removed entry finished so every queued animation still gets its finished callback.
        for (i in mPendingMoves.indices.reversed()) {
            val moveInfo = mPendingMoves[i]
            if (moveInfo?.holder === item) {
                view.translationY = 0f
                view.translationX = 0f
                dispatchMoveFinished(item)
                mPendingMoves.removeAt(i)
            }
        }
        // Ends only the sides of pending changes that are this holder; a change with another live
        // side stays queued.
        endChangeAnimation(mPendingChanges, item)
        if (mPendingRemovals.remove(item)) {
            view.alpha = 1f
            dispatchRemoveFinished(item)
        }
        if (mPendingAdditions.remove(item)) {
            view.alpha = 1f
            dispatchAddFinished(item)
        }

        for (i in mChangesList.indices.reversed()) {
            // The !! requires batch lists to hold no null entries; scheduleChanges only adds
            // non-null lists.
            val changes = mChangesList[i]!!
            endChangeAnimation(changes, item)
            if (changes.isEmpty()) {
                mChangesList.removeAt(i)
            }
        }

        // Move and addition batches are searched last.
        endMoveAndAddition(view, item)
    }

    /*
     * 停止变化动画
     */
    private fun endChangeHolders(changeInfo: ChangeInfo?) {
        // Ends both sides of one change, the old side first; a null side or a null entry is
        // skipped.
        if (changeInfo?.oldHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.oldHolder)
        }
        if (changeInfo?.newHolder != null) {
            endChangeAnimationIfNecessary(changeInfo, changeInfo.newHolder)
        }
    }

    /**
     * Returns false when item is neither side. Otherwise it nulls that side, resets its view to
     * alpha 1 and no translation, and reports it with oldItem true only for the old side.
     * newHolder is tested first, so when both sides are one holder a single call clears only
     * newHolder.
     */
    private fun endChangeAnimationIfNecessary(changeInfo: ChangeInfo?, item: RecyclerView.ViewHolder?): Boolean {
        var oldItem = false

        if (changeInfo?.newHolder === item) {
            changeInfo?.newHolder = null
        } else if (changeInfo?.oldHolder === item) {
            changeInfo?.oldHolder = null
            oldItem = true
        } else {
            return false
        }

        item?.itemView?.alpha = 1f
        item?.itemView?.translationX = 0f
        item?.itemView?.translationY = 0f
        dispatchChangeFinished(item, oldItem)
        return true
    }

    /*
     * 运行待处理动画
     */
    override fun runPendingAnimations() {
        // The flags are captured before any list is cleared, because dispatchPending uses them to
        // decide which batches wait 100 ms.
        val removalsPending = mPendingRemovals.isNotEmpty()
        val movesPending = mPendingMoves.isNotEmpty()
        val changesPending = mPendingChanges.isNotEmpty()
        val additionsPending = mPendingAdditions.isNotEmpty()
        if (!removalsPending && !movesPending && !additionsPending && !changesPending) {
            return
        }
        // Removals start at once. Moves and changes wait for them, and additions wait for any of
        // the three.
        for (holder in mPendingRemovals) {
            animateRemoveImpl(holder!!)
        }
        mPendingRemovals.clear()
        dispatchPending(removalsPending, movesPending, changesPending, additionsPending)
    }

    /**
     * Moves and changes are scheduled before additions, but the delays, not this order, decide
     * when each batch runs.
     */
    private fun dispatchPending(hasRemove: Boolean, hasMove: Boolean, hasChange: Boolean, hasAdd:Boolean) {
        if (hasMove) {
            scheduleMoves(hasRemove)
        }
        if (hasChange) {
            scheduleChanges(hasRemove)
        }
        if (hasAdd) {
            scheduleAdditions(hasRemove, hasMove, hasChange)
        }
    }

    private fun scheduleMoves(hasRemove: Boolean) {
        // Copies the pending moves into a new batch, so later animateMove calls fill a fresh
        // pending list.
        val moves = ArrayList<MoveInfo?>()
        moves.addAll(mPendingMoves)

        mMovesList.add(moves)
        mPendingMoves.clear()
        val mover = Runnable { runMoveBatch(moves) }

        // With removals in the same pass, the batch is posted on the first holder's view 100 ms
        // later; otherwise it runs now. moves[0] exists because this is called only when
        // mPendingMoves was non-empty.
        if (hasRemove) {
            val view = moves[0]!!.holder.itemView
            ViewCompat.postOnAnimationDelayed(view, mover, 100L)
        } else {
            mover.run()
        }
    }

    /**
     * 移动动画
     */
    private fun runMoveBatch(orginMoves: MutableList<MoveInfo?>) {
        // Starts every move in the batch, then clears the batch and drops it from mMovesList so
        // isRunning no longer counts it.
        for (moveInfo in orginMoves) {
            animateMoveImpl(moveInfo!!.holder, moveInfo.fromX, moveInfo.fromY, moveInfo.toX, moveInfo.toY)
        }
        orginMoves.clear()
        mMovesList.remove(orginMoves)
    }

    private fun scheduleAdditions(hasRemove: Boolean, hasMove: Boolean, hasChange: Boolean) {
        val additions = ArrayList<RecyclerView.ViewHolder?>()
        additions.addAll(mPendingAdditions)
        mAdditionsList.add(additions)
        mPendingAdditions.clear()
        val adder = Runnable { runAddBatch(additions) }

        // Additions wait whenever any other kind ran in this pass. For example, one removal plus
        // one add posts the add batch 100 ms later, while a pass with only adds starts at once.
        if (hasRemove || hasMove || hasChange) {
            val view = additions[0]!!.itemView
            ViewCompat.postOnAnimationDelayed(view, adder, 100L)
        } else {
            adder.run()
        }
    }

    /**
     * 添加动画
     */
    private fun runAddBatch(orginAdditions: MutableList<RecyclerView.ViewHolder?>) {
        // Starts each addition's animatorSet, then clears the batch and drops it from
        // mAdditionsList.
        for (h in orginAdditions) {
            animateAddImpl(h!!)
        }
        orginAdditions.clear()
        mAdditionsList.remove(orginAdditions)
    }

    private fun scheduleChanges(hasRemove: Boolean) {
        val changes = ArrayList<ChangeInfo?>()
        changes.addAll(mPendingChanges)
        mChangesList.add(changes)
        mPendingChanges.clear()

        val changer = Runnable { runChangeBatch(changes) }
        // Changes wait only for removals, posted on the first change's old view.
        if (hasRemove) {
            val holder = changes[0]!!.oldHolder
            if (holder != null) {
                ViewCompat.postOnAnimationDelayed(holder.itemView, changer, 100L)
            }
        } else {
            changer.run()
        }
    }

    /**
     * 变化动画
     */
    private fun runChangeBatch(orginChanges: MutableList<ChangeInfo?>) {
        // Starts every change, then clears the batch and drops it from mChangesList so isRunning
        // no longer counts it.
        for (change in orginChanges) {
            animateChangeImpl(change!!)
        }
        orginChanges.clear()
        mChangesList.remove(orginChanges)
    }

    private fun endChangeAnimation(infoList: MutableList<ChangeInfo?>, item: RecyclerView.ViewHolder?) {
        //开始自下而上查找，结束
        for (i in (infoList.size.minus(1)).downTo(0)) {
            val changeInfo = infoList[i]
            // An entry is dropped only after this call ends a side and both sides are then null. A
            // change whose other holder is still live stays in the list.
            if (endChangeAnimationIfNecessary(changeInfo, item) && changeInfo?.oldHolder == null && changeInfo?.newHolder == null) {
                infoList.remove(changeInfo)
            }
        }
    }

    /*
     * 执行变化动画
     */
    private fun animateChangeImpl(changeInfo: ChangeInfo) {
        Logger.d("$TAG", "PermanentFastAppItemAnimator animateChangeImpl")
        // Same position goes to the animatorSet path. Otherwise the old view slides by the full
        // delta while fading to alpha 0, and the new view slides from the negative delta set in
        // animateChange back to 0.
        if (changeInfo.fromX == changeInfo.toX && changeInfo.fromY == changeInfo.toY) {
            animateChangeImplNext(changeInfo)
            return
        }
        val holder = changeInfo.oldHolder
        val newHolder = changeInfo.newHolder
        val view = holder?.itemView
        //移动动画oldHolder

        if (view != null) {
            val animation = view.animate().setDuration(changeDuration)
            mChangingHolders.add(holder)
            // Example: fromX 0 and toX 120 slide the old view to translationX 120, the place the
            // new view takes after layout.
            animation.translationX((changeInfo.toX - changeInfo.fromX).toFloat())
            animation.translationY((changeInfo.toY - changeInfo.fromY).toFloat())
            animation.setInterpolator(AnimInterpolators.interpolator())
            animation.alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animator: Animator) {
                    dispatchChangeStarting(changeInfo.oldHolder, true)
                }

                // Resets the old view to alpha 1 and no translation so the holder shows normally
                // when reused.
                override fun onAnimationEnd(animator: Animator) {
                    animation.setListener(null)
                    view.alpha = 1f
                    view.translationX = 0f
                    view.translationY = 0f
                    dispatchChangeFinished(changeInfo.oldHolder, true)
                    mChangingHolders.remove(changeInfo.oldHolder)
                    dispatchFinishedWhenDone()
                }
            }).start()
        }

        if (newHolder != null) {
            val newViewAnimation = newHolder.itemView.animate()
            mChangingHolders.add(newHolder)
            newViewAnimation.setInterpolator(AnimInterpolators.interpolator())
            // The new view animates only its translation, back to 0 from the offset animateChange
            // set.
            newViewAnimation.translationX(0f).translationY(0f).setDuration(changeDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animator: Animator) {
                        dispatchChangeStarting(changeInfo.newHolder, false)
                    }

                    override fun onAnimationEnd(animator: Animator) {
                        newViewAnimation.setListener(null)
                        val itemView = newHolder.itemView
                        itemView.alpha = 1f
                        itemView.translationX = 0f
                        itemView.translationY = 0f
                        dispatchChangeFinished(changeInfo.newHolder, false)
                        mChangingHolders.remove(changeInfo.newHolder)
                        dispatchFinishedWhenDone()
                    }
                }).start()
        }
    }

    /**
     * The !! calls require both holders to still be set. Each holder is added to mChangingHolders
     * before its set starts, keeping isRunning true until its end listener removes it.
     */
    private fun animateChangeImplNext(changeInfo: ChangeInfo) {
        Logger.i(TAG, "TestAnimator animateChangeImplNext")
        val holder = changeInfo.oldHolder!!
        val binding = (holder as AppViewHolder).binding
        val animatorSet = holder.animatorSet
        val holder1 = changeInfo.newHolder!!
        val binding1 = (holder1 as AppViewHolder).binding
        val animatorSet1 = holder1.animatorSet
        mChangingHolders.add(holder)

        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                dispatchChangeStarting(changeInfo.oldHolder, true)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet.removeListener(this)
                // Restores the old background to alpha 1 and scale 1 once its animation ends.
                binding.fastappBackground.let {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f
                }
                dispatchChangeFinished(changeInfo.oldHolder, true)
                mChangingHolders.remove(changeInfo.oldHolder)
                if (!isRunning) dispatchAnimationsFinished()
            }
        })
        animatorSet.start()

        mChangingHolders.add(holder1)

        animatorSet1.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                dispatchChangeStarting(changeInfo.newHolder, false)
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet1.removeListener(this)
                // Restores the new icon layout to alpha 1 and scale 1 and the description to alpha
                // 1.
                binding1.fastappIconLayout.let {
                    it.alpha = 1f
                    it.scaleX = 1f
                    it.scaleY = 1f
                    binding1.fastAppDesc.alpha = 1f
                }
                dispatchChangeFinished(changeInfo.newHolder, false)
                mChangingHolders.remove(changeInfo.newHolder)
                if (!isRunning) dispatchAnimationsFinished()
            }
        })
        animatorSet1.start()
    }

    /*
     * 结束待处理动画
     */
    override fun endAnimations() {
        // Pending entries are finished first. If nothing is left in any list afterwards, it
        // returns without a second finished dispatch.
        endPendingMoves()
        endPendingRemovals()
        endPendingAdditions()
        endPendingChanges()

        if (!isRunning) {
            return
        }
        // Next, batches not yet started are finished and their views set to end state. Then
        // running animations are cancelled, and their end listeners remove holders from the
        // running lists.
        endMoves()
        endAdditions()
        endChanges()

        // Cancelling a view animation or animator set calls its end listener, which removes the
        // holder from this same list, so cancelAll walks the list backwards.
        cancelAll(mRemovingHolders)
        cancelAll(mMovingHolders)
        cancelAll(mAddingHolders)
        cancelAll(mChangingHolders)

        // Reports the pass finished after every list has been unwound.
        dispatchAnimationsFinished()
    }

    override fun isRunning(): Boolean {
        // True while any of the eleven pending, batch or running lists is non-empty.
        return (!mPendingAdditions.isEmpty() || !mPendingChanges.isEmpty() || !mPendingMoves.isEmpty()
                || !mPendingRemovals.isEmpty() || !mMovingHolders.isEmpty() || !mRemovingHolders.isEmpty()
                || !mAddingHolders.isEmpty() || !mChangingHolders.isEmpty() || !mMovesList.isEmpty()
                || !mAdditionsList.isEmpty() || !mChangesList.isEmpty())
    }

    /**
     * Cancels both the view's property animator and, for an AppViewHolder, its animatorSet, since
     * a holder may be animating through either.
     */
    private fun cancelAll(viewHolders: MutableList<RecyclerView.ViewHolder?>) {
        for (i in (viewHolders.size.minus(1)).downTo(0)) {
            val holder = viewHolders[i]
            holder?.itemView?.animate()?.cancel()
            (holder as? AppViewHolder)?.animatorSet?.cancel()
        }
    }

    /*
     * 结束等待中的移除动画
     */
    private fun endPendingRemovals() {
        // Reports each queued removal finished and empties the list from the end; no view property
        // is reset here.
        for (i in (mPendingRemovals.size.minus(1)).downTo(0)) {
            val item = mPendingRemovals[i]
            dispatchRemoveFinished(item)
            mPendingRemovals.removeAt(i)
        }
    }

    /*
     * 结束等待中的添加动画
     */
    private fun endPendingAdditions() {
        // Alpha is set to 1 so a view still waiting for its fade-in is fully shown.
        for (i in (mPendingAdditions.size.minus(1)).downTo(0)) {
            val item = mPendingAdditions[i]
            val view = item?.itemView
            view?.alpha = 1f
            dispatchAddFinished(item)
            mPendingAdditions.removeAt(i)
        }
    }

    /*
     * 结束等待中的移动动画
     */
    private fun endPendingMoves() {
        // Snaps each queued view back to no translation, its final place after layout, before
        // reporting the move finished.
        for (i in (mPendingMoves.size.minus(1)).downTo(0)) {
            val moveInfo = mPendingMoves[i]
            val view = moveInfo?.holder?.itemView
            view?.translationY = 0f
            view?.translationX = 0f
            dispatchMoveFinished(moveInfo?.holder)
            mPendingMoves.removeAt(i)
        }
    }

    /*
     * 结束等待变更动画
     */
    private fun endPendingChanges() {
        // endChangeHolders resets and reports both sides of each entry. The list is cleared once
        // at the end rather than entry by entry.
        for (i in (mPendingChanges.size.minus(1)).downTo(0)) {
            val changeInfo = mPendingChanges[i]
            endChangeHolders(changeInfo)
        }
        mPendingChanges.clear()
    }
}
