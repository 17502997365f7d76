/*
 * Drag callbacks for an app item, each given the item and a list position.
 */
package unnamed

interface DragListener {
    fun onDragDrop(appInfo: AppResource2?, pos: Int): Boolean?
    fun onDragStart(appInfo: AppResource2?, pos: Int)
    fun canDrag(appInfo: AppResource2?): Boolean
    fun onDragEnd(appInfo: AppResource2?, initialPos: Int)
}
