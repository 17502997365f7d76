/*
 * Maps known scene names to numeric code strings; null input or any unlisted name gives null.
 */
package unnamed

object SceneCodeMapper {

    fun mapSceneCode(scene: String?): String? {
        if (scene == null) return null
        return when (scene) {
            "BATTERY_HEALTH" -> "13"
            "PRIVACY" -> "9"
            "PHONE_FLOW" -> "12"
            "SYSTEM_UPDATE" -> "8"
            "STORAGE" -> "10"
            "SYSTEM_SCORE" -> "11"
            else -> null
        }
    }
}
