/*
 * Converts OperationResourceLinkInfo to and from a JSON object whose single key, linkList, holds
 * an array. Each element is handed to whatever adapter Moshi resolves for Links. Other keys are
 * skipped, and a missing linkList yields a null list.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OperationResourceLinkInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OperationResourceLinkInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("linkList")

    /**
     * The list type is built at runtime because List<Links> has no class literal. MutableList maps
     * to java.util.List, which matches the Kotlin List field.
     */
    private val nullableListOfLinksAdapter: JsonAdapter<List<Links>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                Links::class.java,
            ),
            emptySet(),
            "linkList",
        )

    /**
     * 47 is 21 for the prefix, 25 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String =
        buildString(capacity = 47) {
            append("GeneratedJsonAdapter(")
            append("OperationResourceLinkInfo")
            append(')')
        }

    public override fun fromJson(reader: JsonReader): OperationResourceLinkInfo {
        var linkList: List<Links>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 ->
                    linkList =
                        this.nullableListOfLinksAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OperationResourceLinkInfo(linkList = linkList)
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: OperationResourceLinkInfo?,
    ) {
        // A null wrapper is refused, while a null linkList is passed on to the list adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("linkList")
        this.nullableListOfLinksAdapter.toJson(
            writer,
            value_.linkList,
        )
        writer.endObject()
    }
}
