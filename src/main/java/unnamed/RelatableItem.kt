/*
 * Describes a scene card that is linked to another card by a key and a type.
 */
package unnamed

interface RelatableItem : SceneCardInfo {
    val relatedItem: SceneCardInfo
    val relateKey: String
    val relateType: Int
}
