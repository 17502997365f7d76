package unnamed

import com.hihonor.intelligent.iconservicecard.data.model.AbTestExpRule
import com.hihonor.intelligent.iconservicecard.data.model.ObsMessage

/**
 * Represents a state of a service card instance.
 */
class ServiceCardState(val timeRecord: CardStateData) : StateHolder {
    /**
     * New states start enabled with no error code.
     */
    override var enabled: Boolean = true

    override var errorCode: String? = null

    /**
     * Gets the list of cards.
     */
    val cards: ArrayList<ServiceCard> by lazy {
        // Created on first access; lazy's default mode synchronizes creation, so concurrent first
        // reads share one list.
        ArrayList()
    }

    /**
     * exposed cards
     */
    val exposedCards: ArrayList<ServiceCard> by lazy {
        ArrayList()
    }

    /**
     * Gets the LinkedHashMap of card lists indexed by their key.
     *
     * This property is lazily initialized, ensuring that the map is only created when first accessed.
     * The map preserves the insertion order of its entries.
     *
     * @return a LinkedHashMap from String keys to lists of ServiceCard objects.
     */
    val cardsByKey: MutableMap<String, MutableList<ServiceCard>> by lazy {
        LinkedHashMap()
    }

    /**
     * remove cards
     */
    val removedCards: ArrayList<ServiceCard> by lazy {
        ArrayList()
    }

    /**
     * new cards
     */
    val newCards: ArrayList<ServiceCard> by lazy {
        ArrayList()
    }

    /**
     * all cards
     */
    val allCards: ArrayList<ServiceCard> by lazy {
        ArrayList()
    }

    /**
     * obs msg
     */
    var obsMessage: ObsMessage? = null

    /**
     * text
     */
    var text: String = ""

    /**
     * ab test rule
     */
    var abTestRule: AbTestExpRule? = null
}
