/*
 * Creates an ExpandFolderHosAdUseCase and registers it with RepositoryProvider's repository before
 * returning it.
 */
package unnamed

class ObserverFactory {
    /**
     * 创建监听器
     */
    fun createRegisteredListener(): ExpandFolderHosAdUseCase {
        val expandFolderHosAdUseCase = ExpandFolderHosAdUseCase()
        RepositoryProvider.getRepository().register(expandFolderHosAdUseCase)
        return expandFolderHosAdUseCase
    }
}
