package unnamed

/**
 * The icon service card's entry as its click listener reads it: the root of the card's long-press
 * menu (which a click dismisses first) and the card's display configuration.
 */
class IconServiceEntry private constructor() {

    /** The long-press menu (ItemLongClickListener's renderer), shown or not. */
    fun getRoot(): CardMenuView? = MenuRendererFactory()

    fun getDisplayConfig(): DisplaySettings = DisplaySettings

    /**
     * Pure display: the board runs its basic service, the user not having agreed to the full
     * protocol; the card then offers no sign-in or recall and opens the fast service app itself.
     */
    object DisplaySettings {
        fun isPure(): Boolean = !ClosePolicy.isAgreed()
    }

    companion object {
        private val instance = IconServiceEntry()

        fun getInstance(): IconServiceEntry = instance
    }
}
