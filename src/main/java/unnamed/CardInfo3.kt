/*
 * Holds a mutable card entry: InfoId model, enabled flag, title, description.
 */
package unnamed

class CardInfo3(
    var model: InfoId?,
    var enabled: Boolean,
    var title: String?,
    var description: String?
)
