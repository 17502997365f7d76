/*
 * Holds a uuid and an optional version and converts them to and from a JSON string with keys
 * "uuid" and "version". A version of 0 is stored as null both by the constructor and by fromJson.
 */
package unnamed

import org.json.JSONException
import org.json.JSONObject

internal class UuidVersion {
    var uuid: String? = null
    var version: Long? = null

    constructor(uuid: String, version: Long) {
        this.uuid = uuid
        this.version = if (version == 0L) null else version
    }

    constructor()

    @Throws(JSONException::class)
    fun toJson(): String {
        val json = JSONObject()
        json.put(UUID, uuid)
        // A null version leaves the key out, because JSONObject.put with a null value removes it.
        json.put(VERSION, version)
        return json.toString()
    }

    @Throws(JSONException::class)
    fun fromJson(json: String): UuidVersion {
        val uuidVersion = JSONObject(json)
        // A missing uuid key yields an empty string, not null.
        uuid = uuidVersion.optString(UUID)
        // A missing version reads as 0 and so becomes null.
        val version = uuidVersion.optLong(VERSION)
        this.version = if (version == 0L) null else version
        return this
    }

    companion object {
        private const val UUID = "uuid"
        private const val VERSION = "version"
    }
}
