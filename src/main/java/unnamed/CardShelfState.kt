/*
 * Describes a card shelf: title, count, replaceable card list and an enabled flag.
 */
package unnamed

interface CardShelfState {
    val title: String
    val count: Int
    var cards: List<AppResource2>

    val isEnabled: Boolean
}
