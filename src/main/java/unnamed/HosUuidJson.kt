/*
 * Reads "hos_uuid" and "hos_uuid_date" from a JSON string into this object's own fields and
 * returns itself, or returns null for blank input or unparsable JSON.
 */
package unnamed

import org.json.JSONObject

class HosUuidJson : JSONObject() {
    var hosUuid: String? = null
    var hosUuidDate: String? = null

    fun parse(jsonString: String?): HosUuidJson? {
        if (jsonString.isNullOrBlank()) {
            return null
        }
        return try {
            // The text is parsed into a separate JSONObject, so this instance's own JSON content
            // stays empty. A parse failure throws here before either field is written, which
            // leaves earlier values in place.
            val jsonObject = JSONObject(jsonString)
            // optString gives an empty string, not null, when a key is missing.
            hosUuid = jsonObject.optString("hos_uuid")
            hosUuidDate = jsonObject.optString("hos_uuid_date")
            this
        } catch (e: Exception) {
            null
        }
    }
}
