/*
 * Works out which card position a swap in the stacked view affects and passes it, together with
 * the current position and the direction, to the three-int callback. notifySwap only reads
 * currentPosition, so the caller must set that position through setCurrentPosition after each
 * swap.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView

/**
 * 上下滑动卡片堆叠视图——曝光事件处理器
 */
class StackViewExposureHelper(
    private val stackView: HnManualStackView,
    private val exposureStateChangeListener: ThreeIntCallback
) {

    private var currentPosition: Int = 0

    fun setCurrentPosition(currentPosition:Int){
        this.currentPosition = currentPosition
    }

    /**
     * Direction 1 steps back one index and direction 2 steps forward, wrapping at the item count.
     * With 5 items, position 0 and direction 1 give 4, and position 4 and direction 2 give 0. With
     * no adapter the count is 0, so direction 1 at position 0 also gives -1 and nothing is
     * reported.
     */
    fun notifySwap(direction: Int) {
        val allDateCount = stackView.adapter?.itemCount ?: 0
        val changedDataPosition: Int = when (direction) {
            1 -> {
                if (currentPosition == 0) {
                    allDateCount - 1
                } else {
                    currentPosition - 1
                }
            }

            2 -> {
                if (currentPosition == allDateCount - 1) {
                    0
                } else {
                    currentPosition + 1
                }
            }

            else -> -1
        }
        // -1 表示无法确定发生变化的位置
        if (changedDataPosition == -1) {
            Logger.e(TAG, "Current swap operate is not swapUp neither swapDown")
            return
        }
        exposureStateChangeListener.onRangeChanged(
            changedDataPosition,
            currentPosition,
            direction
        )
    }

    companion object {
        private const val TAG = "StackViewExposureHelper"
    }
}
