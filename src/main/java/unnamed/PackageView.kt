/*
 * Exposes a qualified name, filtered member descriptors and nested PackageView children.
 */
package unnamed

interface PackageView : AnnotatedDeclaration, Declaration {
    val fqName: sh3

    fun filterMembers(predicate: (fu6) -> Boolean): Collection<ClassDescriptor2>

    fun nestedPackages(): Collection<PackageView>
}
