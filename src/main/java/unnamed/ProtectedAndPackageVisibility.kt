/*
 * Defines a visibility meaning protected plus package access, which normalises to protected and
 * ranks itself against other visibilities.
 */
package unnamed

internal object ProtectedAndPackageVisibility : DescriptorVisibility("protected_and_package", true) {
    override fun getName(): String = "protected/*protected and package*/"

    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.PROTECTED

    /**
     * Returns 0 for itself, null for private as incomparable, 1 when the other is invisible from
     * other modules, otherwise -1.
     */
    override fun compareLevel(visibility: DescriptorVisibility): Int? = when {
        this == visibility -> 0
        visibility == DescriptorVisibilities.PRIVATE -> null
        DescriptorVisibilities.isInvisibleFromOtherModules(visibility) -> 1
        else -> -1
    }
}
