/*
 * Declares an edit-mode contract with no implementation here: paired queries and triggers for
 * editing, select-all and dragging, switches for editability, selection and dragging, a
 * drag-permission check, and separate cancel and exit operations.
 */
package unnamed

/**
 * Edit mode controller.
 */
interface EditModeController {
    //****************************Edit States**********************************/
    fun isEditMode(): Boolean
    fun enterEditMode()


    fun isSelectAll(): Boolean
    fun selectAll()

    fun isDragging(): Boolean
    fun startDrag()

    fun isEditable(): Boolean
    fun setEditable(editable: Boolean)

    fun setSelectable(selectable: Boolean)
    fun setDraggable(draggable: Boolean)

    fun canDrag(): Boolean

    //****************************Status Operation**********************************/
    fun cancelEdit()
    fun exitEditMode()
}
