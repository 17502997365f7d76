/*
 * Supplies a card's text: a required title and an optional subtitle.
 */
package unnamed

interface AgCardTextSource {

    fun getTitle(): String

    fun getSubTitle(): String?

}
