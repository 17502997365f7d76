/*
 * Each invoke calls storageManager.createScope with ScopeConstants.EMPTY and the stored class
 * descriptor, and returns the result.
 */
package unnamed

class LazyEmptyScope(
    private val storageManager: ScopeFactory,
    private val classDescriptor: ClassDescriptor
) : Function0<ClassDescriptor> {
    override fun invoke(): ClassDescriptor = storageManager.createScope(
        ScopeConstants.EMPTY,
        classDescriptor
    )
}
