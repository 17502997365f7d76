package unnamed

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hihonor.servicecore.utils.Logger

/**
 * JSON over Gson for the callers that keep plain data classes (collections such as LinkedList
 * included) in preferences: a null, blank or malformed text reads as null.
 */
object JsonUtils {
    private const val TAG = "JsonUtils"
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            Logger.e(TAG, "fromJson failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun toJsonObject(json: String?): JsonObject? {
        if (json.isNullOrBlank()) return null
        return try {
            JsonParser.parseString(json).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            Logger.e(TAG, "toJsonObject failed: ${e.message}")
            null
        }
    }
}
