package unnamed

/**
 * An entry of a card's long-press menu: the title that the menu shows (first line), the link that
 * the entry opens (second line) and the entry's type, the code that its click handler acts on
 * (third line).
 */
interface CardItem {
    fun firstLineText(): String?
    fun secondLineText(): String?
    fun thirdLineText(): String?

    /** The entry's type code. */
    fun a(): String? = thirdLineText()

    /** The entry's title. */
    fun b(): String? = firstLineText()

    val menuType: String? get() = thirdLineText()
    val itemId: String? get() = thirdLineText()
    val link: String? get() = secondLineText()

    /** Called when the menu closes on this entry, before the menu's click listener acts on it. */
    fun onSelected() {}
}
