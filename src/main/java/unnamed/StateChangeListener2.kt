/*
 * A one-method callback; this interface does not define the integer states it passes.
 */
package unnamed

import android.view.View

/**
 * 提示视图的状态变化回调：状态值改变时带上视图与新状态.
 */
interface StateChangeListener2 {

    fun onStateChanged(view: View, state: Int)
}
