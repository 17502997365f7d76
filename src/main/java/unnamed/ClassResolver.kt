/*
 * Finds the ClassDescriptor for a ClassDescriptor2 by trying, in order, the resolver cache, the
 * member scope of a resolved companion object, and then the first package fragment of the name's
 * parent package.
 */
package unnamed

class ClassResolver(
    val packageFragmentProvider: PackageFragmentProvider,
    private val javaResolverCache: JavaResolverCache
) {
    fun resolveClass(javaClass: ClassDescriptor2): ClassDescriptor? {
        val fqName = javaClass.fqName
        // A named SOURCE-kind class returns the cache result as is, even null, without trying the
        // other paths.
        if (fqName != null && javaClass.inlineClassRepresentation == SourceKind.SOURCE) {
            return javaResolverCache[fqName]
        }
        val companionObject = javaClass.companionObject
        if (companionObject != null) {
            // Resolves the companion recursively, then looks up this class's name in its scope; a
            // non-ClassDescriptor result becomes null.
            return resolveClass(companionObject)?.memberScope?.getContributedClassifier(javaClass.name, NoLookupLocation.FROM_JAVA_LOADER) as? ClassDescriptor
        }
        if (fqName == null) {
            return null
        }
        return packageFragmentProvider.packageFragments(fqName.parent()).firstOrNull()?.findClass(javaClass)
    }
}
