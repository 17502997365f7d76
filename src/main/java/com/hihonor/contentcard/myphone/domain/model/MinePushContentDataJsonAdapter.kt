/*
 * Reads and writes MinePushContentData as a JSON object with four optional keys. fromJson records
 * which keys were seen in a bit mask. When all four are present it calls the primary constructor.
 * Otherwise it calls the Kotlin default-arguments constructor, found by reflection and cached, and
 * passes the mask so absent properties take their declared defaults. toJson writes all four names
 * in a fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for JSON serialization/deserialization of [MinePushContentData] objects.
 * This adapter handles the encoding and decoding of push notification content,
 * including message details and template content.
 *
 * @param moshi The Moshi instance used for creating the adapter.
 */
@Suppress("ClassOrdering", "VisibilityModifier")
class MinePushContentDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MinePushContentData>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "contentUrl",
            "messageInstanceId",
            "messageType",
            "templateContent",
        )
    /**
     * One String adapter serves all three string fields, for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "contentUrl")
    private val nullableTemplateContentAdapter: JsonAdapter<PushTemplateContentData?> =
        moshi.adapter(PushTemplateContentData::class.java, emptySet(), "templateContent")

    @Volatile
    private var constructorRef: Constructor<MinePushContentData>? = null

    @Suppress("CyclomaticComplexMethod", "NestedBlockDepth")
    override fun fromJson(reader: JsonReader): MinePushContentData {
        var contentUrl: String? = null
        var messageInstanceId: String? = null
        var messageType: String? = null
        var templateContent: PushTemplateContentData? = null
        // Starts with every bit set. Each key read clears its bit (1, 2, 4, 8 in options order),
        // and a bit still set tells the default-arguments constructor to use that parameter's
        // default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    contentUrl = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    messageInstanceId = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    messageType = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    templateContent = nullableTemplateContentAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the four low bits cleared, meaning all four keys were read. For example,
        // reading only contentUrl and messageType gives -1 and ~1 and ~4 = -6, so bits 2 and 8
        // remain set and messageInstanceId and templateContent fall back to their defaults.
        if (mask == -16) {
            return MinePushContentData(
                contentUrl,
                messageInstanceId,
                messageType,
                templateContent,
            )
        } else {
            // The extra Int parameter receives the mask, and the final DEFAULT_CONSTRUCTOR_MARKER
            // parameter marks this as the synthetic constructor; null is passed for the marker
            // below.
            val localConstructor: Constructor<MinePushContentData> =
                this.constructorRef ?: MinePushContentData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    PushTemplateContentData::class.java,
                    Int::class.javaPrimitiveType,
                    com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor
                .newInstance(
                    contentUrl,
                    messageInstanceId,
                    messageType,
                    templateContent,
                    mask,
                    null,
                )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MinePushContentData?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentUrl")
        stringAdapter.toJson(writer, value.contentUrl)
        writer.name("messageInstanceId")
        stringAdapter.toJson(writer, value.messageInstanceId)
        writer.name("messageType")
        stringAdapter.toJson(writer, value.messageType)
        writer.name("templateContent")
        nullableTemplateContentAdapter.toJson(writer, value.templateContent)
        writer.endObject()
    }

    /**
     * 41 is the exact length of "GeneratedJsonAdapter(MinePushContentData)": 21 + 19 + 1.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("MinePushContentData").append(')')
        }
}
