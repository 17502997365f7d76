/*
 * Runs icon refresh work for card items one at a time per key, while different keys proceed
 * independently. enqueueRefresh wraps the view and service in a RefreshTask, appends it to that
 * key's pending queue and calls executeNext. executeNext starts the head of the queue only when
 * runningTasks has no entry for the key. A task either rebinds the views at once or cross-fades
 * the new icons over temporary copies; either way it then clears its slot and posts executeNext so
 * the next queued task starts. Each public entry point calls ThreadUtil.checkMainThread first, as
 * the maps are plain unsynchronized collections.
 */
package com.hihonor.intelligent.iconservicecard.presentation.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.Interpolator

import androidx.core.view.animation.PathInterpolatorCompat

import com.hihonor.servicecore.utils.Logger

import java.util.LinkedList
import java.util.Queue

import unnamed.ServiceCard
import unnamed.ThreadUtil

/**
 * 刷新动画管理器, 按服务名管理所有卡片的局部，刷新动画
 * 同一服务名的动画会依次执行, 保证先发起的动画能够优先执行.
 * 不同服务名的动画，互相不影响.
 */
class RefreshAnimManager {
    /**
     * 执行中的动画(一个服务名同时只能有一个执行中动画)
     */
    private val runningTasks: MutableMap<String, RefreshTask> by lazy {
        // Holds at most one task per key; the entry is removed when that task rebinds instantly or
        // its animation ends or is cancelled.
        mutableMapOf()
    }

    /**
     * 等待执行的动画队列(相同服务名的后续发起的动画放入队列等待执行)
     */
    private val pendingQueues: MutableMap<String, Queue<RefreshTask>> by lazy {
        // Queues are created on first use per key and never removed, so an empty queue can stay in
        // the map.
        mutableMapOf()
    }

    /**
     * 取消所有正在执行中动画
     */
    fun cancelAll() {
        ThreadUtil.checkMainThread("cancelAnimation")
        Logger.e(TAG, "cancelAnimation -> taskSize: %s", runningTasks.size)
        // Keys are copied first because ValueAnimator.cancel calls the cancel and end listeners
        // synchronously, and both remove entries from runningTasks during iteration. Pending
        // queues are left untouched, so their tasks still start through the posted executeNext
        // calls.
        runningTasks.keys.toList().forEach { key ->
            runningTasks[key]?.cancel()
        }
    }

    /**
     * 检查并执行等待中动画
     */
    fun checkNeedExecuteNextAnimation() {
        ThreadUtil.checkMainThread("checkNeedExecuteNextAnimation")
        Logger.e(TAG, "checkNeedExecuteNextAnimation -> pendingSize: %s", pendingQueues.size)
        // Keys that are busy or have an empty queue make executeNext return without change.
        pendingQueues.keys.toList().forEach { key ->
            executeNext(key)
        }
    }

    /**
     * 执行下一个等待的动画
     */
    private fun executeNext(pack: String) {
        // 先检查是否已有动画在执行
        if (runningTasks.containsKey(pack)) {
            Logger.e(TAG, "runNext -> %s has running task, return.", pack)
            return
        }
        // A missing queue and an empty queue both give null here, so nothing starts.
        val nextTask = pendingQueues[pack]?.poll() ?: run {
            Logger.e(TAG, "runNext -> pack: %s pending list is empty, return.", pack)
            return
        }
        // The slot must be filled before run(): an instant task removes it synchronously inside
        // run, and the reverse order would leave the key blocked for good.
        runningTasks[pack] = nextTask
        Logger.e(TAG, "runNext -> pack: %s execute task, runningSize: %s.", pack, runningTasks.size)
        nextTask.run()
    }

    fun enqueueRefresh(position: String, itemView: ItemView, iconService: ServiceCard, needAnimation: Boolean) {
        ThreadUtil.checkMainThread("refreshItem")
        Logger.e(TAG, "refreshItem -> pack: %s, name: %s", position, iconService.name())

        val task = RefreshTask(position, itemView, iconService, needAnimation)
        if (pendingQueues.containsKey(position)) {
            pendingQueues[position]?.offer(task)
        } else {
            pendingQueues[position] = LinkedList<RefreshTask>().apply {
                offer(task)
            }
        }
        // Example: two calls for key "a" in a row start the first task, while the second stays
        // queued until the first frees the slot and its posted executeNext polls it.
        executeNext(position)
    }

    /**
     * Inner class, so it can reach runningTasks and executeNext of its manager.
     */
    private inner class RefreshTask(
        private val position: String,
        private val itemView: ItemView,
        private val iconService: ServiceCard,
        private val needAnimation: Boolean
    ) : Runnable {
        /**
         * Set only on the animated path; for instant tasks it stays null and cancel does nothing.
         */
        private var animation: ValueAnimator? = null

        override fun run() {
            Logger.e(TAG, "refreshItem -> needAnimation: %s, service: %s", needAnimation, iconService.name())
            if (needAnimation) {
                itemView.updateCornerIcon(iconService)

                // Temporary views are added before the real views are hidden and rebound to the
                // new service.
                itemView.addTempIconView()
                itemView.addTempCornerIconView()

                itemView.iconView?.alpha = 0.0f
                itemView.cornerIconView?.alpha = 0.0f

                itemView.iconView?.bindIconService(iconService)
                itemView.cornerIconView?.bindIconService(iconService)
                itemView.nameView?.bindName(iconService)

                startRefreshAnimation()
            } else {
                itemView.updateCornerIcon(iconService)

                itemView.iconView?.bindIconService(iconService)
                itemView.cornerIconView?.bindIconService(iconService)
                itemView.nameView?.bindName(iconService)

                // Posting defers the next task to a later main-thread message instead of starting
                // it inside this call.
                runningTasks.remove(position)
                itemView.post {
                    executeNext(position)
                }
            }
        }

        private fun startRefreshAnimation() {
            animation = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = REFRESH_ANIMATION_DURATION
                interpolator = createIosCurveInterpolator()

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        Logger.e(TAG, "onAnimationStart -> position: %s", position)
                        itemView.iconView?.alpha = 0.0f
                        itemView.tempIconView?.alpha = 1f

                        itemView.cornerIconView?.alpha = 0.0f
                        itemView.tempCornerIconView?.alpha = 1f
                    }

                    // On cancel this also runs after onAnimationCancel, so cleanup and the posted
                    // executeNext happen twice; the second call finds the slot taken or starts the
                    // following queued task.
                    override fun onAnimationEnd(animation: Animator) {
                        Logger.e(TAG, "onAnimationEnd -> set icon gone, position: %s", position)
                        itemView.iconView?.alpha = 1.0f
                        itemView.cornerIconView?.alpha = 1.0f

                        itemView.removeTempIconView()
                        itemView.removeTempCornerIconView()
                        Logger.e(TAG, "onAnimationEnd -> remove position: %s", position)
                        runningTasks.remove(position)
                        itemView.post {
                            executeNext(position)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        Logger.e(TAG, "onAnimationCancel -> set icon gone, position: %s", position)
                        itemView.iconView?.alpha = 1.0f
                        itemView.cornerIconView?.alpha = 1.0f

                        itemView.removeTempIconView()
                        itemView.removeTempCornerIconView()
                        Logger.e(TAG, "onAnimationCancel -> remove position: %s", position)
                        runningTasks.remove(position)
                        itemView.post {
                            executeNext(position)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animator) = Unit
                })
                // Real and temporary alphas always sum to 1: at fraction 0.25 the new icon shows
                // at 0.25 and the temporary copy at 0.75.
                addUpdateListener { animator ->
                    val progress = animator.animatedFraction

                    // 实时动态更新透明度
                    itemView.iconView?.alpha = progress
                    itemView.tempIconView?.alpha = 1 - progress

                    itemView.cornerIconView?.alpha = progress
                    itemView.tempCornerIconView?.alpha = 1 - progress
                }
                start()
            }
        }

        private fun createIosCurveInterpolator(): Interpolator {
            // 使用cubic-bezier(0.4, 0, 0.4, 1)贝塞尔曲线
            return PathInterpolatorCompat.create(0.4f, 0f, 0.4f, 1f)
        }

        fun cancel() {
            animation?.cancel()
        }

        fun postRunnable() {
            itemView.post(this)
        }
    }

    companion object {
        private const val TAG = "RefreshAnimManager"
        /**
         * Duration of the cross-fade in milliseconds.
         */
        private const val REFRESH_ANIMATION_DURATION = 200L

        /**
         * The holder object creates the shared instance on first access, when the JVM initializes
         * ManagerHolder.
         */
        fun getInstance() = ManagerHolder.manager
    }

    private object ManagerHolder {
        val manager = RefreshAnimManager()
    }
}
