/*
 * Source element that exposes a Declaration through getDataSource.
 */
package unnamed

interface AdDataSource : SourceElement {
    fun getDataSource(): Declaration
}
