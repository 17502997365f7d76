/*
 * Extends HwRecyclerView so that grid and staggered-grid layouts get grid layout-animation
 * parameters, nested scrolling always reports enabled, and every touch event is logged at the
 * dispatch, intercept and handling stages. onTouchEvent stores the Y position of each ACTION_DOWN.
 * On later moves it sets the public moved flag once the vertical distance from that position
 * reaches the system touch slop. Every event is still passed on to the base class.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView
import kotlin.math.abs

class MultRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HwRecyclerView(context, attrs, defStyleAttr) {

    /**
     * Becomes true in onTouchEvent after the first drag past the touch slop; nothing in this class
     * sets it back to false.
     */
    var moved = false

    private var lastTouchY: Int = 0

    /**
     * For an adapter-backed grid or staggered grid, fills GridLayoutAnimationController parameters
     * counted from the last item, so the final item lands in the bottom-right cell. For example,
     * count 7 with 3 columns gives 3 rows: index 6 is row 2 column 2, index 4 is row 2 column 0,
     * and index 0 sits alone at row 0 column 2. Any other layout uses the default parameters.
     */
    override fun attachLayoutAnimationParameters(
        child: View?,
        params: ViewGroup.LayoutParams?,
        index: Int,
        count: Int
    ) {
        val layoutManager = getLayoutManager()
        if (adapter != null && (layoutManager is GridLayoutManager || layoutManager is StaggeredGridLayoutManager)
        ) {
            var animationParams: GridLayoutAnimationController.AnimationParameters? =
                params?.layoutAnimationParameters as? GridLayoutAnimationController.AnimationParameters
            // If there are no animation parameters, create new once and attach them to
            // the LayoutParams.
            if (animationParams == null) {
                animationParams = GridLayoutAnimationController.AnimationParameters()
                params?.layoutAnimationParameters = animationParams
            }
            val columns = when (layoutManager) {
                is GridLayoutManager -> {
                    layoutManager.getSpanCount()
                }
                else -> {
                    (layoutManager as StaggeredGridLayoutManager).getSpanCount()
                }
            }
            // Set the index and count of the item.
            animationParams.run {
                this.count = count
                this.index = index
                this.columnsCount = columns
                // Rounds up: 7 items over 3 columns gives (7 + 2) / 3 = 3 rows.
                this.rowsCount = (count + columns - 1) / columns
            }
            // Calculate and set the column of the item.
            val invertedIndex = count - 1 - index
            animationParams.column = columns - 1 - invertedIndex % columns

            // Calculate and set the row of the item.
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }

    /**
     * Returns true whatever value was passed to setNestedScrollingEnabled.
     */
    override fun isNestedScrollingEnabled(): Boolean = true

    override fun addView(child: View?, index: Int) {
        super.addView(child, index)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(TAG + "NESTED dispatchTouchEvent action: " + ev.action)
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(TAG + "NESTED onInterceptTouchEvent action: " + ev.action)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Logger.d(TAG + "NESTED onTouchEvent action: " + ev.action)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // Skipped once moved is set or while computeVerticalScrollRange is zero, so a list
                // with no vertical content never sets moved.
                if (!moved && computeVerticalScrollRange() > 0) {
                    val config = ViewConfiguration.get(context)
                    moved = abs(lastTouchY - ev.y) >= config.scaledTouchSlop
                }
            }
        }
        // The tracking above only observes events, and the base class still decides whether each
        // one is consumed.
        return super.onTouchEvent(ev)
    }

    companion object {
        private const val TAG = "MultRecyclerView->,"
    }
}
