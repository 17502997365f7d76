package unnamed

/**
 * 楼层字典
 */
val floorLevelNames: HashMap<String, String> = hashMapOf(
    "floorLevel_0" to "Person",
    "floorLevel_1" to "Scene",
    "floorLevel_2" to "FastApp",
    "floorLevel_3" to "Permanent"
)
