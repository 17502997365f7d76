/*
 * A hand-written Moshi adapter for AccessInfo. fromJson walks the object's fields, keeps only
 * "fingerprint" and skips the rest. toJson always writes that one key, even when its value is
 * null.
 */
package com.hihonor.intelligent.feature.fastapp.data.database.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.util.Objects

class AccessInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AccessInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "fingerprint"
    )

    private val fingerprintAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "fingerprint"
    )

    override fun fromJson(reader: JsonReader): AccessInfo {
        reader.beginObject()

        var fingerprint: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null leaves fingerprint null. If the key repeats, the last value wins.
                0 -> fingerprint = fingerprintAdapter.fromJson(reader)
                else -> {
                    // When the name does not match, selectName returns -1 without consuming it, so
                    // both the name and its value must be skipped to move on.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return AccessInfo(
            fingerprint = fingerprint
        )
    }

    override fun toJson(writer: JsonWriter, value: AccessInfo?) {
        // A null value throws NullPointerException here. Wrap the adapter with nullSafe() to write
        // null instead.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()

        writer.name("fingerprint")
        fingerprintAdapter.toJson(writer, value?.fingerprint)

        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(32)
            .append("GeneratedJsonAdapter")
            .append('(')
            .append("AccessInfo")
            .append(')')
            .toString()
    }
}
