/*
 * Converts between JSON objects and VersionArgInfoBean with Moshi, covering agrType, branchId and
 * identifierList. One Int adapter serves both integer keys, and a List<String> adapter handles
 * identifierList. Reading matches keys by index in options and skips unknown keys. Writing emits
 * the three keys in a fixed order.
 */
package com.hihonor.intelligent.feature.privacyprotocol.database.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [VersionArgInfoBean] with Moshi.
 */
public class VersionArgInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VersionArgInfoBean>() {
    /**
     * The when branches in fromJson depend on this name order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("agrType", "branchId",
            "identifierList")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "agrType")

    /**
     * Types.newParameterizedType builds the List<String> type, so the list's elements are read as
     * strings.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "identifierList")

    public override fun fromJson(reader: JsonReader): VersionArgInfoBean {
        // Absent keys leave their fields null; a repeated key keeps its last value.
        var agrType: Int? = null
        var branchId: Int? = null
        var identifierList: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> agrType = intAdapter.fromJson(reader)
                1 -> branchId = intAdapter.fromJson(reader)
                // The whole list is read by the delegate adapter in one call.
                2 -> identifierList = listOfStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped together with their values, so extra server fields
                    // do not break the read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing here checks that a field is present before the bean is built.
        return VersionArgInfoBean(
            agrType = agrType,
            branchId = branchId,
            identifierList = identifierList
        )
    }

    public override fun toJson(writer: JsonWriter, value_: VersionArgInfoBean?) {
        // A null bean throws, while null fields are handed to the delegate adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The order here matches options: agrType, branchId, identifierList.
        writer.beginObject()
        writer.name("agrType")
        intAdapter.toJson(writer, value_.agrType)
        writer.name("branchId")
        intAdapter.toJson(writer, value_.branchId)
        writer.name("identifierList")
        listOfStringAdapter.toJson(writer, value_.identifierList)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("VersionArgInfoBean").append(')')
    }
}
