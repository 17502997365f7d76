/*
 * Single-method interface that turns a ListRequest into a list of items.
 */
package unnamed

fun interface ListProvider<T> {
    fun fetchList(reportType: ListRequest<T>): List<T>
}
