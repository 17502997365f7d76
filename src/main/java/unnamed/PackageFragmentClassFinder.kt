/*
 * Finds a class by its ClassId. It fetches every fragment of the class's package and searches each
 * PackageFragmentBase's member scope in order. The first match wins, other fragment types are
 * skipped, and null means no match.
 */
package unnamed

class PackageFragmentClassFinder(
    private val packageFragmentProvider: DataSourceQuery
) : ClassFinder {
    override fun findClass(classId: ClassId): ClassData? {
        val packageFqName = classId.packageFqName
        val fragments = packageFragmentProvider.getPackageFragments(packageFqName)

        fragments.forEach { fragment ->
            if (fragment is PackageFragmentBase) {
                val classData = fragment.getMemberScope().findClass(classId)
                if (classData != null) {
                    return classData
                }
            }
        }

        return null
    }
}
