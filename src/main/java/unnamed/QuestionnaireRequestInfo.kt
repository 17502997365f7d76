/*
 * Holds the identifiers sent with a questionnaire request and flattens them into string
 * parameters.
 */
package unnamed

data class QuestionnaireRequestInfo(
    val udId: String,
    val uid: String,
    val deviceInfo: String,
    val appId: String,
    val appVer: String,
    val scene: String,
    val position: String
) {
    /**
     * linkedMapOf keeps insertion order, so the keys come out as udid, uid, deviceInfo, appId,
     * appVer, scene, position.
     */
    fun toMap() : Map<String, String> {
        return linkedMapOf<String, String>().apply {
            this["udid"] = udId
            this["uid"] = uid
            this["deviceInfo"] = deviceInfo
            this["appId"] = appId
            this["appVer"] = appVer
            this["scene"] = scene
            this["position"] = position
        }
    }
}
