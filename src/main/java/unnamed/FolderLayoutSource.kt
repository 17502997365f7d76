/*
 * Defines a grid's column and row counts and CardShelfState read and write access.
 */
package unnamed

interface FolderLayoutSource {
    fun getLayoutItem(): CardShelfState
    fun setLayoutItem(index: Int, item: CardShelfState)
    val columnCount: Int
    val rowCount: Int
}
