/*
 * Represents a package view with nothing in it: no subpackages, no members and no annotations, and
 * it is never deprecated. Only its FqName carries information.
 */
package unnamed

class EmptyPackageFragment(
    private val fqName: FqName
) : AnnotationClassBase(), PackageView {
    override fun getFqName(): FqName = fqName

    override val subPackages: Collection<PackageView>
        get() = emptyList()

    override fun filterMembers(nameFilter: (Name) -> Boolean): Collection<ClassDescriptor2> {
        return emptyList()
    }

    override fun getAnnotations(): List<AnnotationClassLike> {
        return emptyList()
    }

    override fun findAnnotation(fqName: FqName): AnnotationClassLike? {
        return null
    }

    override val isDeprecated: Boolean get() = false

    /**
     * Two empty fragments are equal when their FqName matches, in line with hashCode below, so
     * they dedupe correctly as set members or map keys.
     */
    override fun equals(other: Any?): Boolean =
        other is EmptyPackageFragment && fqName == other.fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = "${EmptyPackageFragment::class.java.name}: $fqName"
}
