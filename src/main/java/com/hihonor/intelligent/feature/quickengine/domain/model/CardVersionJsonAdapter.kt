/*
 * Converts CardVersion to and from JSON with Moshi, matching its two property names through a
 * prebuilt options table. Reading skips unknown keys, requires cardRpk and accepts versionCode as
 * null or absent.
 */
package com.hihonor.intelligent.feature.quickengine.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated-style JSON adapter for [CardVersion].
 */
class CardVersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CardVersion>() {
    /**
     * Names of the JSON properties read by this adapter.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "cardRpk",
        "versionCode"
    )

    /**
     * Adapter for the non-null card package name.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "cardRpk"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(CardVersion)"
    }

    /**
     * Adapter for the optional version code.
     */
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, emptySet(), "versionCode")

    override fun fromJson(
        reader: JsonReader
    ): CardVersion? {
        reader.beginObject()
        // Both start null so that a missing key can be detected after the loop; a repeated key
        // overwrites the earlier value.
        var cardRpk: String? = null
        var versionCode: String? = null
        while (reader.hasNext()) {
            // selectName gives the index into options, 0 for cardRpk and 1 for versionCode, or -1
            // for any other name, whose value is then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null fails here, while an absent cardRpk fails only after
                    // endObject.
                    cardRpk = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "cardRpk", "cardRpk", reader
                        )
                }

                1 -> versionCode = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        if (cardRpk == null) {
            throw Util.missingProperty("cardRpk", "cardRpk", reader)

        }
        return CardVersion(
            cardRpk, versionCode
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: CardVersion?
    ) {

        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardRpk")
        stringAdapter.toJson(writer, value.cardRpk)

        // A null versionCode is written as a JSON null value, and a writer that does not serialize
        // nulls then leaves the key out.
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)

        writer.endObject()
    }

}
