/*
 * Supplies the lazy initializer for the pinned store: the shared OperateManager instance.
 */
package unnamed

object PinnedStoreFactory : () -> OperateManager {
    override fun invoke(): OperateManager {
        return OperateManager.getInstance()
    }
}
