package unnamed

/**
 * Both accessors are nullable, so callers must handle a missing title or subtitle.
 */
interface ItemInfo {
    fun getTitle(): String?
    fun getSubtitle(): String?
}
