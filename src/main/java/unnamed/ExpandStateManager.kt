package unnamed

/**
 * Whether the board page is in its expanded state: the recommend dialog counts it as an expanded
 * page (its filter holds the dialog back) and leaves it before adding the dialog's cards.
 */
class ExpandStateManager private constructor() {
    private var expanded = false

    fun isExpanded(): Boolean = expanded

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    companion object {
        private val instance = ExpandStateManager()

        @JvmStatic
        fun getInstance(): ExpandStateManager = instance
    }
}
