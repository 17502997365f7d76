package unnamed

import com.hihonor.intelligent.feature.workspace.presentation.library.HiLibraryWorkSpace

/** Where a library workspace registers itself as it is made: the library's component injects it. */
class WorkSpaceRegistry private constructor() {

    fun register(workSpace: HiLibraryWorkSpace) {
        LibraryComponentHolder.component.registerWorkSpace(workSpace)
    }

    companion object {
        private val registry by lazy { WorkSpaceRegistry() }

        fun getInstance(): WorkSpaceRegistry = registry
    }
}
