/*
 * Adapts a drag result and its state code to ComponentProvider2, exposing them as enabled and
 * labelRes.
 */
package unnamed

import android.content.ComponentName

data class DragResultInfo(
    private val dragResult: Boolean?,
    override val componentName: ComponentName?,
    private val dragResultState: Int? = null
) : ComponentProvider2 {
    override val enabled: Boolean? get() = dragResult

    override val labelRes: Int? get() = dragResultState
}
