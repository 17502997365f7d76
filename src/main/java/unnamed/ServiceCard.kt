package unnamed

import com.hihonor.intelligent.iconservicecard.presentation.click.ClickAction

interface ServiceCard :
    ContentAttributes,
    PackageInfoProvider,
    CardTextProvider,
    SlotInfo,
    PreloadTarget {

    val cardType: String
    val logoUrl: String
    val title: String
    /**
     * The default builds a new CardItem3 on every read, so two reads never return the same
     * instance.
     */
    val extraInfo: CardItem3
        get() = CardItem3()
    val clickActions: List<ClickAction>
    val subtitle: String

    /**
     * By default there is no wrapper and assignments are discarded; an implementer must override
     * both accessors to keep a value.
     */
    var wrapper: ServiceCard?
        get() = null
        set(value) {}

    fun name(): String

    fun copy(): ServiceCard? = null

    fun brandName(): String = ""

    fun multiChannel(): CardType2

    override fun getSessionId(): String = ""

    /** The card's order among its list: its index, a number in text. */
    val sortOrder: String
        get() = index

    /** Why the card was filtered out: its expose-failed reason. */
    var filterReason: FilterReason?
        get() = getExposeFailedReason()
        set(value) {
            if (value != null) setExposeFailedReason(value)
        }
}
