package unnamed

import android.graphics.drawable.Drawable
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
    /** The same info, under the name that the card's use cases read. */
    val serviceInfo: CardItem3
        get() = extraInfo
    /** The request that brought the card, as its reports give it (local_req_id). */
    val localRequestId: String
        get() = getRequestId()
    /** A corner mark drawn locally; none by default, so the corner view loads its URL. */
    fun getCornerDrawable(): Drawable? = null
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
