package unnamed

/**
 * An implementation of [FolderLayoutSource] that represents updates to a card shelf state.
 *
 * @property index The index of the layout item.
 * @property folder The card shelf state.
 */
data class FolderUpdateResource(
    var index: Int,
    var folder: CardShelfState
) : FolderLayoutSource {
    override fun getLayoutItem(): CardShelfState = folder

    /**
     * Both fields are constructor vars, so this changes the data-class equals and hashCode.
     */
    override fun setLayoutItem(index: Int, folder: CardShelfState) {
        this.index = index
        this.folder = folder
    }

    override val columnCount: Int
        get() = folder.count

    /**
     * Row count is the stored index, not a value derived from the folder.
     */
    override val rowCount: Int
        get() = index
}
