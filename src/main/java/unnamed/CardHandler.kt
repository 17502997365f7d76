/*
 * Receives typed, possibly null messages for a card identified by card and request ids.
 */
package unnamed

interface CardHandler {

    fun onMessage(type: Int, message: String?)
    val cardId: String
    val requestId: String
}
