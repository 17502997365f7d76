package unnamed

/**
 * A launcher item as the folder drag tracking reads it (DragTrackInfo): its position, label,
 * icon, the two cell spans and a status.
 */
interface ItemData {
    fun getPosition(): Int

    fun getLabel(): String

    fun getIconUrl(): String

    fun getSpanX(): Int

    fun getSpanY(): Int

    fun getStatus(): Int
}
