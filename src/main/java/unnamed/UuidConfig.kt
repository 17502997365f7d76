/*
 * Serializes uuidVersion into a JSON object under hos_uuid_version; putOpt omits the key while the
 * version is null.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

class UuidConfig {
    var uuidVersion: String? = null

    @Throws(JSONException::class)
    fun toJsonString(): String {
        val jsonNode = JSONObject()
        jsonNode.putOpt("hos_uuid_version", uuidVersion)
        return jsonNode.toString()
    }

    companion object
}
