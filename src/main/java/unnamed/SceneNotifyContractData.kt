/*
 * Immutable pair of a card id and a timestamp, compared by value.
 */
package unnamed

data class SceneNotifyContractData(
    val cardId: String,
    val timestamp: Long,
)
