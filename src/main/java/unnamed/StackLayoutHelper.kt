/*
 * Lays out up to three stacked cards in a RecyclerView and gives each a scale, translation and
 * alpha based on its position and the current layout type. The transform states live in the
 * companion, so all helper instances share them, while the initialized flag belongs to each
 * instance. layoutChildren attaches and measures the children and creates the states on first use.
 * It then refreshes the lifted create-top offset from the current height and resets the middle
 * card if needed.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import com.hihonor.intelligent.feature.scene2.presentation.layoutmanager.HiBoardStackViewLayoutManager

class StackLayoutHelper {
    companion object {
        var stateTop: TransformState? = null
            private set
        var stateMiddle: TransformState? = null
            private set
        var stateBottom: TransformState? = null
            private set
        private var stateCreateTop: TransformState? = null
        private var stateDownTop: TransformState? = null
        private var stateDownBottom: TransformState? = null
        private var stateCreateFirst: TransformState? = null
        private var stateCreateSecond: TransformState? = null
        private var stateCreateThird: TransformState? = null
    }

    private var initialized = false
    var layoutType = 0

    /**
     * Runs only once per instance. Several states are the same object: stateDownTop is stateTop;
     * stateDownBottom, stateCreateSecond and stateCreateThird are stateBottom; stateCreateFirst is
     * stateCreateTop. Changing one of them therefore changes its aliases.
     */
    private fun initStates(childView: View, position: Int, height: Int, bottomPadding: Int) {
        if (!initialized) {
            stateTop = TransformState(1.0f, 1.0f, 0f, 0f, 1f)
            stateMiddle = TransformState(0.9f, 0.9f, 0f, 0f, 0.6f)
            stateBottom = TransformState(0.9f, 0.9f, 0f, 0f, 0f)

            // Lifts the card by the usable height. For example, height 1000 with bottom padding
            // 100 gives translationY -900.
            stateCreateTop = TransformState(0.95f, 0.95f, 0f, (height - bottomPadding) * -1f, 1f)
            stateDownTop = stateTop
            stateDownBottom = stateBottom
            stateCreateFirst = stateCreateTop
            stateCreateSecond = stateDownBottom
            stateCreateThird = stateDownBottom

            initialized = true
            // Only the child that triggered initialization is transformed here, using this
            // instance's layoutType.
            layoutItem(childView, position, layoutType)
        }
    }

    /**
     * If the middle state was shifted, it is put back to zero and the affected card is laid out
     * again: position 1 in normal layout, position 2 in down layout.
     */
    private fun updateStackStates(adapter: HiBoardStackViewAdapter) {
        stateMiddle?.let {
            if (it.translationY != 0f) {
                it.translationY = 0f
                if (layoutType == 0) {
                    layoutNormal(adapter.findItemViewAt(1), 1)
                }
                if (layoutType == 1) {
                    layoutDownState(adapter.findItemViewAt(2), 2)
                }
            }
        }
    }

    private fun layoutCreateState(view: View?, position: Int) {
        HiBoardSceneLogger.debugLayout("layout create state, position=$position")
        // Positions beyond 2 get no transform.
        when (position) {
            0 -> TransformState.applyTransform(view, stateCreateFirst)
            1 -> TransformState.applyTransform(view, stateCreateSecond)
            2 -> TransformState.applyTransform(view, stateCreateThird)
        }
    }

    private fun layoutDownState(view: View?, position: Int) {
        HiBoardSceneLogger.debugLayout("layout down state, position=$position")
        when (position) {
            // In down layout the first card takes the lifted create-top state, and the next two
            // take the top and bottom states.
            0 -> TransformState.applyTransform(view, stateCreateTop)
            1 -> TransformState.applyTransform(view, stateDownTop)
            2 -> TransformState.applyTransform(view, stateDownBottom)
        }
    }

    // layout type: 1 = down, 2 = create, anything else = normal
    fun layoutItem(view: View?, position: Int, currentLayoutType: Int) {
        HiBoardSceneLogger.debugLayout("layout item, layout type: $currentLayoutType")
        when (currentLayoutType) {
            2 -> layoutCreateState(view, position)
            1 -> layoutDownState(view, position)
            else -> layoutNormal(view, position)
        }
    }

    private fun layoutNormal(view: View?, position: Int) {
        HiBoardSceneLogger.debugLayout("layout normal, position=$position")
        when (position) {
            0 -> TransformState.applyTransform(view, stateTop)
            1 -> TransformState.applyTransform(view, stateMiddle)
            2 -> TransformState.applyTransform(view, stateBottom)
        }
    }

    fun layoutChildren(
        recycler: RecyclerView.Recycler,
        layoutManager: HiBoardStackViewLayoutManager,
        adapter: HiBoardStackViewAdapter
    ) {
        layoutManager.detachAndScrapAttachedViews(recycler)

        // Caps the children at three, so 5 items lay out 3 and 2 items lay out 2.
        val itemCount = if (adapter.itemCount > 2) 3 else adapter.itemCount
        for (i in 0 until itemCount) {
            val childView = recycler.getViewForPosition(i)
            layoutManager.addView(childView)
            layoutManager.measureChildWithMargins(childView, 0, 0)
            // Every child shares the same top-left padding origin, so the cards overlap and only
            // their transforms separate them.
            layoutManager.layoutDecorated(
                childView,
                layoutManager.paddingLeft,
                layoutManager.paddingTop,
                layoutManager.paddingLeft + layoutManager.getDecoratedMeasuredWidth(childView),
                layoutManager.paddingTop + layoutManager.getDecoratedMeasuredHeight(childView)
            )
            initStates(childView, i, layoutManager.height, layoutManager.paddingBottom)
        }

        val height = layoutManager.height
        val paddingBottom = layoutManager.paddingBottom
        // Recomputed on each pass so the lift follows height changes after initialization.
        // stateCreateFirst is the same object, so it gets the new value too.
        stateCreateTop?.let {
            it.translationY = (height - paddingBottom) * -1f
        }
        updateStackStates(adapter)
    }
}
