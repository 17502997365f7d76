package unnamed

/**
 * A listener for receiving folded / unfolded state change events.
 */
interface FoldStateListener {
    /**
     * Two separate setters; nothing here ties their values together.
     */
    fun setFolded(folded: Boolean)

    fun setUnfolded(unfolded: Boolean)
}
