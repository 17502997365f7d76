package unnamed

import android.view.View
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/** The overlay workspaces made in this process, held weakly as each registers itself. */
class WorkSpaceRegistry private constructor() {
    private val workSpaces = CopyOnWriteArrayList<WeakReference<View>>()

    fun register(workSpace: View) {
        workSpaces.removeAll { it.get() == null || it.get() === workSpace }
        workSpaces.add(WeakReference(workSpace))
    }

    companion object {
        private val registry by lazy { WorkSpaceRegistry() }

        fun getInstance(): WorkSpaceRegistry = registry
    }
}
