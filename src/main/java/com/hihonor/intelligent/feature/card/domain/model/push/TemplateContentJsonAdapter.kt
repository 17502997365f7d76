/*
 * Converts TemplateContent to and from JSON objects with Moshi, handing each field to a nested
 * adapter that it obtains from the given Moshi instance when constructed. Reading walks the
 * object's names once and matches each against a fixed option table by index. Each decoded value
 * goes into a local variable, unknown names are skipped, and TemplateContent is built from those
 * locals at the end. Writing emits all eleven fields in the same order as the option table,
 * passing null values to the field adapters as well.
 */
package com.hihonor.intelligent.feature.card.domain.model.push

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TemplateContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TemplateContent>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson, so
     * reordering or inserting a name means renumbering the matching branches there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "messageTitle",
            "messageContent",
            "notifyStyles",
            "groupStrategy",
            "anchorlessSwitch",
            "anchorlessInfo",
            "templateType",
            "basePicture",
            "basePictureUri",
            "pcdn",
            "resource",
        )

    /**
     * This one nullable String adapter is shared by all seven string fields, even though it is
     * labelled with the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "messageTitle",
        )

    /**
     * Moshi needs the parameterized List<String> type to choose a collection adapter whose
     * elements are read and written as strings.
     */
    private val notifyStylesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "notifyStyles",
        )

    private val groupStrategyAdapter: JsonAdapter<GroupStrategy?> =
        moshi.adapter(
            GroupStrategy::class.java,
            emptySet(),
            "groupStrategy",
        )

    private val anchorlessInfoAdapter: JsonAdapter<AnchorlessInfo?> =
        moshi.adapter(
            AnchorlessInfo::class.java,
            emptySet(),
            "anchorlessInfo",
        )

    private val pcdnAdapter: JsonAdapter<Pcdn?> =
        moshi.adapter(
            Pcdn::class.java,
            emptySet(),
            "pcdn",
        )

    /**
     * Because the type is Any, resource is read as whatever generic value Moshi's object adapter
     * produces (maps, lists, strings, numbers, booleans or null). It is written back according to
     * its runtime type.
     */
    private val resourceAdapter: JsonAdapter<Any?> =
        moshi.adapter(
            Any::class.java,
            emptySet(),
            "resource",
        )

    @Suppress(
        "NestedBlockDepth",
        "ReturnCount",
        "LongMethod",
        "CyclomaticComplexMethod",
    )
    /**
     * Every field starts as null, so a missing key and an explicit JSON null give the same result.
     * If a key appears twice, the last value wins, because each branch overwrites its local.
     */
    override fun fromJson(reader: JsonReader): TemplateContent {
        reader.beginObject()
        var messageTitle: String? = null
        var messageContent: String? = null
        var notifyStyles: List<String>? = null
        var groupStrategy: GroupStrategy? = null
        var anchorlessSwitch: String? = null
        var anchorlessInfo: AnchorlessInfo? = null
        var templateType: String? = null
        var basePicture: String? = null
        var basePictureUri: String? = null
        var pcdn: Pcdn? = null
        var resource: Any? = null
        while (reader.hasNext()) {
            // Example: for {"pcdn":{...},"extra":1}, "pcdn" matches index 9 and is decoded by
            // pcdnAdapter. "extra" gives -1, so both its name and its value are skipped, since
            // selectName does not consume a name it fails to match.
            when (reader.selectName(options)) {
                0 -> messageTitle = stringAdapter.fromJson(reader)
                1 -> messageContent = stringAdapter.fromJson(reader)
                2 -> notifyStyles = notifyStylesAdapter.fromJson(reader)
                3 -> groupStrategy = groupStrategyAdapter.fromJson(reader)
                4 -> anchorlessSwitch = stringAdapter.fromJson(reader)
                5 -> anchorlessInfo = anchorlessInfoAdapter.fromJson(reader)
                6 -> templateType = stringAdapter.fromJson(reader)
                7 -> basePicture = stringAdapter.fromJson(reader)
                8 -> basePictureUri = stringAdapter.fromJson(reader)
                9 -> pcdn = pcdnAdapter.fromJson(reader)
                10 -> resource = resourceAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader positioned after this object, ready for
        // whatever the enclosing document holds next.
        reader.endObject()
        return TemplateContent(
            messageTitle = messageTitle,
            messageContent = messageContent,
            notifyStyles = notifyStyles,
            groupStrategy = groupStrategy,
            anchorlessSwitch = anchorlessSwitch,
            anchorlessInfo = anchorlessInfo,
            templateType = templateType,
            basePicture = basePicture,
            basePictureUri = basePictureUri,
            pcdn = pcdn,
            resource = resource,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: TemplateContent?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null fields are still passed to their adapters. Whether the name and a null actually
        // appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("messageTitle")
        stringAdapter.toJson(writer, value_.messageTitle)
        writer.name("messageContent")
        stringAdapter.toJson(writer, value_.messageContent)
        writer.name("notifyStyles")
        notifyStylesAdapter.toJson(writer, value_.notifyStyles)
        writer.name("groupStrategy")
        groupStrategyAdapter.toJson(writer, value_.groupStrategy)
        writer.name("anchorlessSwitch")
        stringAdapter.toJson(writer, value_.anchorlessSwitch)
        writer.name("anchorlessInfo")
        anchorlessInfoAdapter.toJson(writer, value_.anchorlessInfo)
        writer.name("templateType")
        stringAdapter.toJson(writer, value_.templateType)
        writer.name("basePicture")
        stringAdapter.toJson(writer, value_.basePicture)
        writer.name("basePictureUri")
        stringAdapter.toJson(writer, value_.basePictureUri)
        writer.name("pcdn")
        pcdnAdapter.toJson(writer, value_.pcdn)
        writer.name("resource")
        resourceAdapter.toJson(writer, value_.resource)
        writer.endObject()
    }

    /**
     * The capacity 37 is exactly the length of "GeneratedJsonAdapter(TemplateContent)".
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TemplateContent").append(')')
    }
}
