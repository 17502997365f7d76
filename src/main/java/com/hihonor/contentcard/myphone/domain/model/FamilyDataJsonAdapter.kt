/*
 * Converts FamilyData to and from JSON with Moshi and requires all three strings. Reading
 * separates an explicit null, which fails as soon as it is read, from an absent key, which fails
 * only after the object ends. Writing emits the three JSON keys in order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FamilyDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FamilyData>() {
    /**
     * These are JSON key names, not Kotlin property names, and the selectName indexes 0 to 2
     * follow this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("familyId", "avatarUrl", "familyNickName")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "familyId")

    override fun fromJson(reader: JsonReader): FamilyData {
        var familyId: String? = null
        var familyIconUrl: String? = null
        var familyName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null fails through Util.unexpectedNull, which cites the property
                    // and its JSON key.
                    familyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "familyId", "familyId", reader
                    )
                }

                1 -> {
                    familyIconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "familyIconUrl", "avatarUrl", reader
                    )
                }

                2 -> {
                    familyName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "familyName", "familyNickName", reader
                    )
                }

                else -> { // Unknown name, skip it.
                    // selectName leaves unmatched names unread, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys never seen fail here through Util.missingProperty. For example, an object holding
        // only familyId and avatarUrl fails on familyName and cites the key familyNickName.
        return FamilyData(
            familyId = familyId ?: throw Util.missingProperty(
                "familyId", "familyId", reader
            ), familyIconUrl = familyIconUrl ?: throw Util.missingProperty(
                "familyIconUrl", "avatarUrl", reader
            ), familyName = familyName ?: throw Util.missingProperty(
                "familyName", "familyNickName", reader
            )
        )
    }

    /**
     * Writes under the JSON key names, so familyIconUrl goes out as avatarUrl and familyName as
     * familyNickName.
     */
    override fun toJson(writer: JsonWriter, value_: FamilyData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("familyId")
        stringAdapter.toJson(writer, value_.familyId)
        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value_.familyIconUrl)
        writer.name("familyNickName")
        stringAdapter.toJson(writer, value_.familyName)
        writer.endObject()
    }

    override fun toString(): String =
        (StringBuilder(32).append("GeneratedJsonAdapter(")
            .append("FamilyData").append(')').toString())
}
