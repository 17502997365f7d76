/*
 * Builds a new DragController bound to the given BaseAppResourceView on every invoke call.
 */
package unnamed

import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView

class ResourceViewProvider(private val view: BaseAppResourceView) : Provider<DragController> {
    override fun invoke(): DragController {
        return DragController(view)
    }
}
