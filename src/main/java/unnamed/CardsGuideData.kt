/*
 * Holds a title and a detail text as an immutable value pair.
 */
package unnamed

data class CardsGuideData(
    val title: String,
    val detail: String
)
