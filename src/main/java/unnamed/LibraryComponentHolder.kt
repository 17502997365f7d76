package unnamed

import com.hihonor.intelligent.feature.workspace.presentation.library.HiLibraryWorkSpace
import com.hihonor.intelligent.feature.workspace.presentation.library.MagicLibraryInitializer

/**
 * The magic library's injection component: it hands its screens the one lifecycle owner of the
 * library page (made on first use by ObjectFactory), so that what the workspace moves and what the
 * initializer observes are the same owner.
 */
object LibraryComponentHolder : WorkSpaceRegistrar {
    val component: LibraryComponentHolder
        get() = this

    private val lifecycleOwnerProvider: Provider<HiLibraryLifecycleOwner> by lazy {
        val owner = ObjectFactory().create()
        object : Provider<HiLibraryLifecycleOwner> {
            override fun invoke(): HiLibraryLifecycleOwner = owner
        }
    }

    fun inject(initializer: MagicLibraryInitializer) {
        initializer.lifecycleOwner = lifecycleOwnerProvider
    }

    override fun registerWorkSpace(workSpace: HiLibraryWorkSpace) {
        workSpace.lifecycleOwner = lifecycleOwnerProvider
    }

    override fun registerInitializer(initializer: MagicLibraryInitializer) = inject(initializer)
}
