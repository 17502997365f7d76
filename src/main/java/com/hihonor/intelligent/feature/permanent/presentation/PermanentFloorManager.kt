/*
 * Holds the permanent floor's touch-focus and drag state as seen from the launcher.
 * setItemInDragState reduces an integer launcher state to dragging or not. It updates the flag and
 * notifies dragStateChangeListener only on a real change. cardContainerLayoutFocus wraps an
 * AtomicBoolean and logs each change of value.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import com.hihonor.intelligent.contract.permanent.IPermanentFloorManager
import com.hihonor.servicecore.utils.LogUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContextHolder

internal class PermanentFloorManager : IPermanentFloorManager, DIAware {
    /**
     * 监听拖拽状态改变
     */
    override var dragStateChangeListener: ((Boolean) -> Unit)? = null

    override var isHasChildView: Boolean = false

    /**
     * Backing store for cardContainerLayoutFocus.
     */
    private val isHitOnListViewOrTouchableViews: AtomicBoolean = AtomicBoolean(false)
    override val di: DI by lazy(AppDiProvider)
    /**
     * Plain field, changed only through setItemInDragState.
     */
    private var hasItemDragging = false
    override fun hasItemInDragState(): Boolean = hasItemDragging
    override var cardContainerLayoutFocus: Boolean
        get() = isHitOnListViewOrTouchableViews.get()
        set(value) {
            // Only the log depends on a change; the set below runs on every write.
            if (isHitOnListViewOrTouchableViews.get() != value) {
                LogUtils.i("checkRelativeStatus isHitOnListViewOrTouchableViews was set from ${isHitOnListViewOrTouchableViews.get()} to $value")
            }
            isHitOnListViewOrTouchableViews.set(value)
        }

    override fun setItemInDragState(launcherDragState: Int) {
        // Any nonzero launcher state counts as dragging, e.g. 0 gives false and 2 gives true.
        val dragging = launcherDragState != 0
        // Repeated states are skipped, so the listener fires once per transition: states 1 then 3
        // notify only for 1.
        if (hasItemDragging != dragging) {
            LogUtils.i("checkRelativeStatus hasItemDragging was set from $hasItemDragging to $dragging")
            hasItemDragging = dragging
            dragStateChangeListener?.invoke(dragging)
        }
    }

    /**
     * Function object used as the lazy initializer for di, so the cast to DIAware happens on the
     * first access of di.
     */
    private object AppDiProvider : () -> DI by ({
        (AppContextHolder.getContext() as DIAware).di
    })
}
