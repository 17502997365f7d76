/*
 * Keeps one shared list of RingAnimator objects and puts a single RingItemDecoration on the
 * RecyclerView that holds them. The first add binds that RecyclerView and installs the decoration.
 * Removing the last animator detaches the decoration and clears the reference, so the next first
 * add binds again.
 */
package unnamed

import android.view.View
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import java.lang.ref.WeakReference

/**
 * 这是一个单例类。
 */
class RingAnimatorManager {
    private val decoration by lazy { RingItemDecoration() }
    private val animators = ArrayList<RingAnimator>()
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    companion object {
        @JvmStatic
        fun getInstance(): RingAnimatorManager = instance

        @get:JvmName("instanceValue")
        val instance: RingAnimatorManager by lazy { RingAnimatorManager() }
    }

    /**
     *增加动画
     */
    @MainThread
    fun addAnimator(animator: RingAnimator) {
        Logger.i("RingAnimatorManager", "hiboard_drag addAnimator: $animator")
        if (animators.contains(animator)) {
            return
        }

        if (animators.isEmpty()) {
            bindRecyclerView(animator.anchorView)
            // Removing before adding keeps the decoration from being installed twice.
            recyclerViewRef?.get()?.removeItemDecoration(decoration)
            recyclerViewRef?.get()?.addItemDecoration(decoration)
        }
        animators.add(animator)
    }

    /**
     *移除动画
     */
    @MainThread
    fun removeAnimator(animator: RingAnimator) {
        Logger.i("RingAnimatorManager", "hiboard_drag removeAnimator: $animator")
        animators.remove(animator)
        if (animators.isEmpty()) {
            recyclerViewRef?.get()
                ?.removeItemDecoration(decoration)
            recyclerViewRef = null
        }
    }

    private fun bindRecyclerView(view: View) {
        // Only the anchor's direct parent is checked. If it is not a RecyclerView, no decoration
        // is added, and later adds do not retry while the list is non-empty.
        if (recyclerViewRef == null) {
            (view.parent as? RecyclerView).let { recyclerview ->
                if (recyclerview != null) {
                    recyclerViewRef = WeakReference(recyclerview)
                }
            }
        }
    }

    fun getAnimators(): List<RingAnimator> {
        // Returns a snapshot copy.
        return animators.toList()
    }

    fun findAnimatorByView(view: View): RingAnimator? {
        return animators.find { it.anchorView == view }
    }
}
