/*
 * Maps four floorLevel_N keys to short display names in a shared, mutable map.
 */
package unnamed

object FloorLevelNames {
    public val floorLevelNames: HashMap<String, String> = hashMapOf(
        "floorLevel_0" to "Search",
        "floorLevel_1" to "Scene",
        "floorLevel_2" to "FastApp",
        "floorLevel_3" to "Permanent",
    )
}
