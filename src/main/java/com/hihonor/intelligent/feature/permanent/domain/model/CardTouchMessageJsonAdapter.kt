package com.hihonor.intelligent.feature.permanent.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for CardTouchMessage where both keys, "contentUrl" and "serviceId", are optional
 * and nullable. fromJson starts both values at null, fills whichever keys appear, and skips
 * others. An absent key and an explicit null therefore give the same result, and {} yields an
 * object with two nulls. toJson writes both keys in a fixed order but still rejects a null message
 * itself.
 */
class CardTouchMessageJsonAdapter(moshi: Moshi) : JsonAdapter<CardTouchMessage>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentUrl", "serviceId")

    /**
     * Nullable String adapter shared by both fields; it returns null for a JSON null instead of
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentUrl")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CardTouchMessage").append(')')
    }

    override fun fromJson(reader: JsonReader): CardTouchMessage {
        var contentUrl: String? = null
        var serviceId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> contentUrl = this.nullableStringAdapter.fromJson(reader)
                1 -> serviceId = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No missing-property checks are needed, because both constructor parameters accept null.
        return CardTouchMessage(
            contentUrl,
            serviceId
        )
    }

    override fun toJson(writer: JsonWriter, message: CardTouchMessage?) {
        if (message == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        // Null fields go through the writer's null handling, so whether the key appears depends on
        // its serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, message.contentUrl)
        writer.name("serviceId")
        this.nullableStringAdapter.toJson(writer, message.serviceId)
        writer.endObject()
    }
}
