package unnamed

interface DragListener {
    /**
     * Nullable result, so callers must handle null apart from true and false.
     */
    fun onDragDrop(appInfo: AppInfo2?, pos: Int): Boolean?
    fun onDragStart(appInfo: AppInfo2?, pos: Int)
    fun canDrag(appInfo: AppInfo2?): Boolean
    fun onDragEnd(appInfo: AppInfo2?, initialPos: Int)
}
