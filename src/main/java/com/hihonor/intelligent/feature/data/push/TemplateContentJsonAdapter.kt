/*
 * Converts TemplateContent to and from JSON by streaming through the object once, routing each
 * recognised key to an adapter chosen by the field's type and ignoring other keys. The five string
 * fields share one string adapter, while the picture CDN, notify-style list and group strategy
 * each get their own adapter created when the adapter is constructed. fromJson collects values
 * into locals and builds the object only after the closing brace; toJson writes all eight keys in
 * the same fixed order.
 */
package com.hihonor.intelligent.feature.data.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TemplateContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TemplateContent>() {

    /**
     * Each name's position is the branch index used in fromJson, from messageTitle at 0 to
     * groupStrategy at 7; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("messageTitle", "messageContent", "templateType", "basePicture", "basePictureUri", "pcdn", "notifyStyles", "groupStrategy")

    /**
     * Shared by messageTitle, messageContent, templateType, basePicture and basePictureUri.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "messageTitle")


    private val pcdnAdapter: JsonAdapter<PicCdn?> = moshi.adapter(
        PicCdn::class.java,
        emptySet(),
        "pcdn"
    )

    /**
     * The list type is built with Types so Moshi sees the String element type; a plain List class
     * would drop that argument.
     */
    private val notifyStylesAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "notifyStyles"
    )

    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> = moshi.adapter(
        GroupStrategy::class.java,
        emptySet(),
        "groupStrategy"
    )


    override fun fromJson(reader: JsonReader): TemplateContent {
        var messageTitle: String? = null
        var messageContent: String? = null
        var templateType: String? = null
        var basePicture: String? = null
        var basePictureUri: String? = null
        var pcdn: PicCdn? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key replaces the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> messageTitle = stringAdapter.fromJson(reader)
                1 -> messageContent = stringAdapter.fromJson(reader)
                2 -> templateType = stringAdapter.fromJson(reader)
                3 -> basePicture = stringAdapter.fromJson(reader)
                4 -> basePictureUri = stringAdapter.fromJson(reader)
                5 -> pcdn = pcdnAdapter.fromJson(reader)
                6 -> notifyStyles = notifyStylesAdapter.fromJson(reader)
                7 -> groupStrategy = groupStrategyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are skipped together with their value so that parsing continues
                    // with the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any key absent from the input stays null here.
        return TemplateContent(messageTitle, messageContent, templateType, basePicture, basePictureUri, pcdn, notifyStyles, groupStrategy)
    }

    override fun toJson(writer: JsonWriter, value: TemplateContent?) {
        if (value == null) {
            // Writing null is refused; callers that may hold null must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("messageTitle")
        stringAdapter.toJson(writer, value.messageTitle)

        writer.name("messageContent")
        stringAdapter.toJson(writer, value.messageContent)

        writer.name("templateType")
        stringAdapter.toJson(writer, value.templateType)

        writer.name("basePicture")
        stringAdapter.toJson(writer, value.basePicture)

        writer.name("basePictureUri")
        stringAdapter.toJson(writer, value.basePictureUri)

        writer.name("pcdn")
        pcdnAdapter.toJson(writer, value.pcdn)

        writer.name("notifyStyles")
        notifyStylesAdapter.toJson(writer, value.notifyStyles)

        writer.name("groupStrategy")
        groupStrategyAdapter.toJson(writer, value.groupStrategy)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(TemplateContent)"
    }
}
