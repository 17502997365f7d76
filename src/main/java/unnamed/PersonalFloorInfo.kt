/*
 * Holds one head image URL string, which defaults to empty.
 */
package unnamed

data class PersonalFloorInfo(
    var headUrl: String = "",
)
