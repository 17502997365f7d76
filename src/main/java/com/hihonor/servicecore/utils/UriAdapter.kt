package com.hihonor.servicecore.utils

import android.net.Uri
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Uri parser which extends from JsonAdapter,Uri fromJson and toJson operator
 *
 */
internal object UriAdapter : JsonAdapter<Uri>() {
    /**
     * Reads a string value from a JSON string and converts it to a Uri object.
     *
     * @param reader The JsonReader instance used to read the JSON string.
     * @return The Uri object parsed from the JSON string, or null if the reader token is NULL or an exception occurs during parsing.
     */
    @FromJson
    override fun fromJson(reader: JsonReader): Uri? {
        // A JSON null must still be consumed with nextNull, or the reader stays on that token and
        // the next read fails.
        return if (reader.peek() != JsonReader.Token.NULL) {
            var uri: Uri? = null
            try {
                uri = Uri.parse(reader.nextString())
            } catch (e: Exception) {
                Logger.e("UriAdapter fromJson failed,the reason is:$e")
            }
            uri
        } else {
            reader.nextNull<Nothing>()
            null
        }
    }

    /**
     * Serializes a Uri object to JSON format and writes it to a JSON writer.
     *
     * @param writer The JsonWriter instance used to write the JSON string.
     * @param value The Uri object to be serialized, can be null.
     */
    @ToJson
    override fun toJson(writer: JsonWriter, value: Uri?) {
        // A null Uri is written as an empty string, not JSON null, so reading it back goes through
        // Uri.parse("") and not the null branch.
        writer.value(value?.toString() ?: "")
    }
}
