/*
 * Reacts to a manual stack view's expand and collapse callbacks. It updates the shared
 * ManualStackAnimationHelper flags and binds or unbinds the view with ManualStackManager. At the
 * end of a collapse, it moves stackView out of the expand group's container and back into its
 * closed-state parent. Tasks queued with addExpandTask or addCollapseTask wait until the matching
 * end callback, then run once. isExpanded is set at collapse start and cleared at collapse end,
 * and recovering spans from expand start to expand end.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.ViewGroup
import com.hihonor.intelligent.feature.card.presentation.ui.stackView.HiBoardManualStackView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.callback.StateChangeCallback
import java.util.concurrent.CopyOnWriteArrayList

class ManualStackStateChangeCallback(private val stackView: HiBoardManualStackView) : StateChangeCallback {
    companion object {
        private const val TAG = "ManualStackStateChangeCallback"
    }

    private val stateManager = ManualStackAnimationHelper.getInstance()

    /**
     * Copy-on-write lists iterate over a snapshot, so runTasks can remove entries while looping; a
     * task added during a run waits for the next matching end callback.
     */
    private val collapseTasks: CopyOnWriteArrayList<Runnable> = CopyOnWriteArrayList()
    private val expandTasks: CopyOnWriteArrayList<Runnable> = CopyOnWriteArrayList()

    @SuppressLint("NewApi")
    fun runTasks(isExpand: Boolean) {
        // Runs only the queue for the state just reached, removing each task as it runs, so each
        // registered task runs at most once.
        val tasks = if (isExpand) expandTasks else collapseTasks
        tasks.forEach {
            tasks.remove(it)
            it.run()
        }
    }

    override fun collapseStateEnd(isNeedAnimation: Boolean) {
        // The card count is read only for the log line.
        val cardSize = stackView.getStackViews().size

        Logger.d(
            TAG,
            "hiboard_drag collapseStateEnd, isNeedAnimation=%s, cardSize=%s",
            isNeedAnimation,
            cardSize
        )

        val manualStackExpandGroup = stackView.expandGroup
        // Returning here still clears the expanded flag and runs the collapse tasks.
        if (manualStackExpandGroup == null) {
            Logger.w(TAG, "collapseStateEnd, manualStackExpandGroup is null!")
            stateManager.isExpanded = false
            runTasks(false)
            return
        }
        // Clipping to the outline is switched back on before the view leaves the expanded
        // container.
        stackView.setClipToOutlineDisabled(false)
        manualStackExpandGroup.removeBgView()
        val from = manualStackExpandGroup.stackContainer //获得大容器

        stackView.removeExpandGroupFromParent()
        from.removeView(stackView) //将stackView从大容器中移除
        // This parent may be null, in which case stackView is left with no parent, but the flag is
        // still cleared and the tasks still run.
        val to = stackView.parentForCloseState

        // The view fills its closed-state parent in both directions.
        val layoutParams: ViewGroup.LayoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Detaches stackView from any remaining parent, since addView throws IllegalStateException
        // for a child that already has one.
        if (stackView.parent is ViewGroup) {
            (stackView.parent as ViewGroup).removeView(stackView)
        }
        to?.addView(stackView, layoutParams)
        stateManager.isExpanded = false
        runTasks(false)
    }

    override fun collapseStateStart(isNeedAnimation: Boolean) {
        Logger.d(TAG, "hiboard_drag collapseStateStart, isNeedAnimation=%s", isNeedAnimation)
        stateManager.isExpanded = true
        stackView.disallowUpdate = false
        // Unbinding at collapse start and binding at expand end means the manager holds stackView
        // only while the stack is fully expanded.
        ManualStackManager.getInstance().bindStackView(null)
    }

    /**
     * Removes the task from both queues, so the caller need not know which one it was added to.
     */
    fun removeTask(task: Runnable) {
        collapseTasks.remove(task)
        expandTasks.remove(task)
    }

    override fun expandStateEnd(isNeedAnimation: Boolean) {
       Logger.d(
           TAG,
           "hiboard_drag expandStateEnd, isNeedAnimation=%s",
          isNeedAnimation
      )
        stateManager.recovering = false
        ManualStackManager.getInstance().bindStackView(stackView)
        runTasks(true)
    }

    override fun expandStateStart(isNeedAnimation: Boolean) {
        Logger.d(TAG, "hiboard_drag expandStateStart, isNeedAnimation=%s", isNeedAnimation)
        stateManager.recovering = true
        stackView.disallowUpdate = false
    }

    fun addCollapseTask(task: Runnable) {
        collapseTasks.add(task)
    }

    fun addExpandTask(task: Runnable) {
        expandTasks.add(task)
    }
}
