/*
 * Widget parameters mapped by Moshi names equal to the property names. Each is an optional string
 * with a null default. toString replaces the data-class default and lists all six fields under the
 * label WidgetParam.
 */
package unnamed

import com.squareup.moshi.Json

data class WidgetParam2(
    @Json(name = "showPackageName") val showPackageName: String? = null,
    @Json(name = "showClassName") val showClassName: String? = null,
    @Json(name = "minVersion") val minVersion: String? = null,
    @Json(name = "versionCode") val versionCode: String? = null,
    @Json(name = "minAndroidApiLevel") val minAndroidApiLevel: String? = null,
    @Json(name = "contentProviderName") val contentProviderName: String? = null,
) {
    override fun toString(): String =
        "WidgetParam(showPackageName=$showPackageName, showClassName=$showClassName, minVersion=$minVersion, versionCode=$versionCode, minAndroidApiLevel=$minAndroidApiLevel, contentProviderName=$contentProviderName)"
}
