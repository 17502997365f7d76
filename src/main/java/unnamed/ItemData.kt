package unnamed

/**
 * A launcher item as the folder drag tracking reads it (DragTrackInfo): its position, label,
 * icon, the two cell spans and a status: the first commit's CardInfo5, which DragTrackHelper takes.
 */
typealias ItemData = CardInfo5
