/*
 * Converts DeepLinkAfterRecall to and from a JSON object holding three string fields. fromJson
 * accepts the keys in any order, matches them by index against options and skips unknown keys.
 * toJson writes the three keys in declaration order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DeepLinkAfterRecallJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeepLinkAfterRecall>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("deepLink",
            "minVersionCode",
            "minAndroidApiLevel")

    /**
     * One string adapter serves all three fields, even though it is requested under the deepLink
     * name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deepLink",
        )

    override fun fromJson(reader: JsonReader): DeepLinkAfterRecall {
        var deepLink: String? = null
        var minVersionCode: String? = null
        var minAndroidApiLevel: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    deepLink = stringAdapter.fromJson(reader)
                1 ->
                    minVersionCode = stringAdapter.fromJson(reader)
                2 ->
                    minAndroidApiLevel = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are passed as null, which matches the class's declared defaults, so reading
        // {} gives the same value as DeepLinkAfterRecall().
        return DeepLinkAfterRecall(
            deepLink = deepLink,
            minVersionCode = minVersionCode,
            minAndroidApiLevel = minAndroidApiLevel,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DeepLinkAfterRecall?,
    ) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("deepLink")
        stringAdapter.toJson(writer, value.deepLink)
        writer.name("minVersionCode")
        stringAdapter.toJson(writer, value.minVersionCode)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value.minAndroidApiLevel)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of the result: 21 for the prefix, 19 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DeepLinkAfterRecall")
        append(')')
    }
}
