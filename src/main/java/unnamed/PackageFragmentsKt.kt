/*
 * Collects BaseMarker items for a package name from a DataSourceQuery. PermanentCardRegistry goes
 * through its own card binding, and any other source goes through queryItems, whose results are
 * appended to the given collection without clearing it. The generic isEmpty check builds a fresh
 * list for this.
 */
package unnamed

fun DataSourceQuery.addPackageFragments(
    fqName: FqName,
    packageFragments: MutableCollection<BaseMarker>,
) {
    when (this) {
        is PermanentCardRegistry -> bindCards(fqName, packageFragments)
        else -> {
            packageFragments.addAll(queryItems(fqName))
        }
    }
}

fun DataSourceQuery.isEmpty(fqName: FqName): Boolean {
    return when (this) {
        is PermanentCardRegistry -> isCardBound(fqName)
        else -> getPackageFragments(fqName).isEmpty()
    }
}

//获取每个包下存在的item
fun DataSourceQuery.getPackageFragments(fqName: FqName): List<BaseMarker> {
    val result = ArrayList<BaseMarker>()
    addPackageFragments(fqName, result)
    return result
}
