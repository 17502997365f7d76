/*
 * Converts MaterialListData to and from a JSON object that holds a single materialList array,
 * passing each element to the adapter Moshi resolves for MaterialItem. An object without that key,
 * or one with only unknown keys, gives a MaterialListData whose list is null.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MaterialListDataJsonAdapter(moshi: Moshi) : JsonAdapter<MaterialListData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("materialList")

    /**
     * Built once per adapter instance and reused for every read and write of the list.
     */
    private val materialListAdapter: JsonAdapter<List<MaterialItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MaterialItem::class.java),
            emptySet(), "materialList")

    override fun fromJson(reader: JsonReader): MaterialListData {
        reader.beginObject()
        var materialList: List<MaterialItem>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The options hold only one name, so 0 is the only match; a repeated materialList
                // key replaces the earlier list.
                0 -> materialList = materialListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        return MaterialListData(materialList = materialList)
    }

    override fun toJson(writer: JsonWriter, value: MaterialListData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("materialList")
        materialListAdapter.toJson(writer, value.materialList)
        writer.endObject()
    }

    /**
     * The capacity 38 equals the output length: the 21-character prefix, 16 characters for
     * MaterialListData and the closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MaterialListData").append(')') }
}
