/*
 * Contract for looking up items under an FqName, optionally filtered by Name.
 */
package unnamed

interface DataSourceQuery {
    fun queryItems(fqName: FqName): List<BaseMarker?>

    fun queryItemsFiltered(fqName: FqName, predicate: (Name) -> Boolean): MutableCollection<FqName?>
}
