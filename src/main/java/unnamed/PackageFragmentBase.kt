/*
 * Abstract package fragment holding a storage manager; containsDeclaredName returns true only when
 * packageScope() is a DeclaredNamesScope whose declared names include the name.
 */
package unnamed

abstract class PackageFragmentBase(
    fqName: FqName,
    val storageManager: CacheFactory,
    module: ClassDescriptorLike,
) : ModulePackageFragment(module, fqName) {
    abstract val memberScope: PackageMemberScope

    open fun containsDeclaredName(name: Name): Boolean {
        val scope = packageScope()
        return (scope as? DeclaredNamesScope)?.declaredNames()?.contains(name) ?: false
    }

    abstract fun collectDescriptors(consumer: DescriptorConsumer)
}
