/*
 * Returns package names for a fully qualified package; the empty provider always returns none.
 */
package unnamed

interface PackageNameProvider {
    fun getPackageNames(packageFqName: String): List<String>

    object EmptyPackageNameProvider : PackageNameProvider {
        override fun getPackageNames(packageFqName: String): List<String> {
            return emptyList()
        }
    }
}
