/*
 * Moshi model for a set of parameters, all optional strings that default to null. Each Json name
 * matches its property name, so the JSON keys and Kotlin fields read alike.
 */
package unnamed

import com.squareup.moshi.Json

data class JsParam2(
    @Json(name = "versionCode")
    val versionCode: String? = null,
    @Json(name = "showPackageName")
    val showPackageName: String? = null,
    @Json(name = "showUrl")
    val showUrl: String? = null,
    @Json(name = "minPlatformVersion")
    val minPlatformVersion: String? = null,
    @Json(name = "rpkDownloadUrl")
    val rpkDownloadUrl: String? = null,
    @Json(name = "dynamicCardFlag")
    val dynamicCardFlag: String? = null,
    @Json(name = "preload")
    val preload: String? = null
) {
    /**
     * Replaces the data-class toString with one labelled JsParam; a null field prints as the text
     * null.
     */
    override fun toString(): String {
        return "JsParam(" +
            "versionCode=$versionCode" +
            ", showPackageName=$showPackageName" +
            ", showUrl=$showUrl" +
            ", minPlatformVersion=$minPlatformVersion" +
            ", rpkDownloadUrl=$rpkDownloadUrl" +
            ", dynamicCardFlag=$dynamicCardFlag" +
            ", preload=$preload" +
            ")"
    }
}
