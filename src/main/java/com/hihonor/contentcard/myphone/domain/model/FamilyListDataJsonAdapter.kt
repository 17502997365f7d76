/*
 * Converts FamilyListData to and from a JSON object whose only known key is "familyList", and
 * hands the list itself to a Moshi adapter for List<FamilyData>. fromJson walks the object's keys
 * and skips any it does not know. It rejects both a missing key and an explicit null. toJson
 * writes the single key back. The list adapter is resolved once at construction and reused for
 * every call.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Adapter for JSON serialization/deserialization of [FamilyListData] objects.
 *
 * @param moshi The Moshi instance used for creating the adapter.
 */
@Suppress("ClassOrdering", "VisibilityModifier", "MagicNumber")
class FamilyListDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FamilyListData>() {
    /**
     * selectName returns 0 for "familyList" and -1 for any other name, and that value drives the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("familyList")

    private val familyListAdapter: JsonAdapter<List<FamilyData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FamilyData::class.java), emptySet(), "familyList")

    override fun fromJson(reader: JsonReader): FamilyListData {
        var familyList: List<FamilyData>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    familyList = familyListAdapter.fromJson(reader)
                    // An explicit JSON null is rejected here, which is a separate case from the
                    // key being absent; that case is caught after the loop. If the key repeats,
                    // the last value wins.
                    if (familyList == null) {
                        throw Util.unexpectedNull("familyList", "familyList", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FamilyListData(
            familyList
                ?: throw Util.missingProperty("familyList", "familyList", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FamilyListData?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("familyList")
        familyListAdapter.toJson(writer, value.familyList)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length of "GeneratedJsonAdapter(FamilyListData)": 21 + 14 + 1.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("FamilyListData")
            append(')')
        }
    }
}
