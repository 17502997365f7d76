/*
 * Declares a contract for registering a HiLibraryWorkSpace and a MagicLibraryInitializer with an
 * implementer.
 */
package unnamed

import com.hihonor.intelligent.feature.workspace.presentation.library.HiLibraryWorkSpace
import com.hihonor.intelligent.feature.workspace.presentation.library.MagicLibraryInitializer

interface WorkSpaceRegistrar {

    fun registerWorkSpace(workSpace: HiLibraryWorkSpace)

    fun registerInitializer(initializer: MagicLibraryInitializer)
}
