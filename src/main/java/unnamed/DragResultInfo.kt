package unnamed

import android.content.ComponentName

/**
 * Exposes dragResult as the enabled flag and dragResultState as the label resource.
 */
data class DragResultInfo(
    private val dragResult: Boolean?,
    private val componentName: ComponentName?,
    private val dragResultState: Int? = null
) : ComponentProvider {
    override fun getEnabled(): Boolean? = dragResult

    override fun getComponentName(): ComponentName? = componentName

    override fun getLabelRes(): Int? = dragResultState
}
