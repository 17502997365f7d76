/*
 * Gson and JsonReader helpers for building a configured Gson, reading nullable values, wrapping
 * scalars and parsing JSON arrays.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.hihonor.hm.cem_sdk.gson.QuestionnaireInfoTypeAdapter
import com.hihonor.hm.cem_sdk.gson.QuestionnaireResponseInfoTypeAdapter

/**
 * newBuilder starts from this Gson's settings, so the receiver stays unchanged and the returned
 * instance adds the two questionnaire adapters bound to appId and appVer.
 */
fun Gson.registerAdapters(
    appId: String,
    appVer: String
): Gson = newBuilder()
    .registerTypeAdapter(
        QuestionnaireResponseInfo::class.java,
        QuestionnaireResponseInfoTypeAdapter(appId, appVer)
    )
    .registerTypeAdapter(
        QuestionnaireInfo::class.java,
        QuestionnaireInfoTypeAdapter(appId, appVer)
    )
    .create()

fun JsonReader.readNullableInt(): Int? {
    // Consuming the NULL token with nextNull keeps the reader positioned on the next value.
    return if (peek() == JsonToken.NULL) {
        nextNull()
        null
    } else {
        nextInt()
    }
}

fun JsonReader.readNullableString(): String? {
    return if (peek() == JsonToken.NULL) {
        nextNull()
        null
    } else {
        nextString()
    }
}

fun <T> jsonPrimitive(value: T): JsonElement {
    // Only Int, String, Long and null are accepted, so a Double or Boolean, for example, throws
    // IllegalArgumentException.
    return when (value) {
        is Int -> JsonPrimitive(value)
        is String -> JsonPrimitive(value)
        is Long -> JsonPrimitive(value)
        null -> JsonNull.INSTANCE
        else -> throw IllegalArgumentException("Unsupported type for jsonPrimitive")
    }
}
fun parseJsonArray(json: String?): JsonArray {
    // asJsonArray throws IllegalStateException when the parsed root is an object or a primitive.
    return JsonParser.parseString(json).asJsonArray
}
