/*
 * Converts SaltJson to and from a JSON object with Moshi, handing the single "salt" value to a
 * nullable String adapter taken from the Moshi instance at construction. Reading keeps the last
 * "salt" value seen, skips every other key and leaves salt null when the key is absent. Writing
 * emits the "salt" key even when its value is null.
 */
package com.hihonor.express.data.encryption

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SaltJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SaltJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("salt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "salt")

    public override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("SaltJson").append(')') }

    public override fun fromJson(reader: JsonReader): SaltJson {
        var salt: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "salt" and -1 for a name not in options; an unmatched name
            // is not consumed, which is why that branch calls skipName before skipValue.
            when (reader.selectName(options)) {
                0 -> salt = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SaltJson(
            salt = salt,
        )
    }

    public override fun toJson(writer: JsonWriter, json: SaltJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("salt")
        nullableStringAdapter.toJson(writer, json.salt)
        writer.endObject()
    }
}
