/*
 * Wraps an optional SceneCardHolder for an update. create keeps the holder only when shownum is 0
 * and otherwise returns an empty item. Equality and hash depend only on the holder.
 */
package unnamed

class UpdateItem(var sceneNote: SceneCardHolder? = null) {
    fun clear() {
        sceneNote = null
    }

    /**
     * True only when a holder is present and its sceneCards is non-null, so an empty list still
     * counts.
     */
    fun hasSceneCards(): Boolean {
        return sceneNote?.sceneCards != null
    }

    fun copyFrom(newItem: UpdateItem) {
        // Shares the same holder reference instead of copying it.
        sceneNote = newItem.sceneNote
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdateItem) return false
        if (sceneNote != other.sceneNote) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return sceneNote?.hashCode() ?: 0
    }

    override fun toString(): String {
        val sceneCardList = sceneNote?.sceneCards
        val size = sceneCardList?.size
        val isValid = hasSceneCards()
        return "UpdateItem(sceneCardList size=$size  isValid=$isValid)"
    }

    companion object {
        fun create(sceneNote: SceneCardHolder, shownum: Int): UpdateItem {
            return if (shownum == 0) {
                UpdateItem(sceneNote)
            } else {
                UpdateItem(null)
            }
        }
    }
}
