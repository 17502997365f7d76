package unnamed

import org.json.JSONException
import org.json.JSONObject

/**
 * The uuid switch that the system publishes in Settings.Global "hos_uuid_key" (HosUuidHolder): a
 * JSON object whose "version" changes when the uuid is to be fetched again.
 */
internal class SettingsUuidInfo(val version: Long?) {
    companion object {
        /** Null when the setting is absent or not a JSON object; version null when it has none. */
        fun fromJson(json: String?): SettingsUuidInfo? {
            if (json.isNullOrEmpty()) return null
            return try {
                val obj = JSONObject(json)
                SettingsUuidInfo(if (obj.has("version")) obj.optLong("version") else null)
            } catch (e: JSONException) {
                null
            }
        }
    }
}
