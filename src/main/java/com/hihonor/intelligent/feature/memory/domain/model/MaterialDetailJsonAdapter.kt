/*
 * Converts MaterialDetail to and from a JSON object with the keys guidingLanguage and
 * oneWordMaterialList. The text goes through a String adapter and the list through a
 * List<OneWordMaterial> adapter, both obtained from Moshi once, at construction. Reading collects
 * values into locals and builds the model only after endObject, so any key that is absent stays
 * null.
 */
package com.hihonor.intelligent.feature.memory.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class MaterialDetailJsonAdapter(moshi: Moshi) : JsonAdapter<MaterialDetail>() {
    /**
     * The order of the keys sets the indices that selectName returns below: 0 for guidingLanguage
     * and 1 for oneWordMaterialList.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guidingLanguage", "oneWordMaterialList")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "guidingLanguage")

    private val oneWordMaterialListAdapter: JsonAdapter<List<OneWordMaterial>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OneWordMaterial::class.java),
            emptySet(), "oneWordMaterialList")

    override fun fromJson(reader: JsonReader): MaterialDetail {
        reader.beginObject()
        var guidingLanguage: String? = null
        var oneWordMaterialList: List<OneWordMaterial>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> guidingLanguage = stringAdapter.fromJson(reader)
                1 -> oneWordMaterialList = oneWordMaterialListAdapter.fromJson(reader)
                -1 -> {
                    // selectName returned -1 without consuming the unknown name, so both the name
                    // and its value have to be skipped.
                    reader.skipName()
                    reader.skipValue()
                }

            }
        }
        reader.endObject()
        return MaterialDetail(
            guidingLanguage = guidingLanguage,
            oneWordMaterialList = oneWordMaterialList
        )
    }

    override fun toJson(writer: JsonWriter, value: MaterialDetail?) {
        // A null model is rejected instead of being written as JSON null; callers who need null
        // must wrap this adapter in nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guidingLanguage")
        stringAdapter.toJson(writer, value.guidingLanguage)
        writer.name("oneWordMaterialList")
        oneWordMaterialListAdapter.toJson(writer, value.oneWordMaterialList)
        writer.endObject()
    }

    /**
     * The capacity 36 is exactly the output length: a 21-character prefix, 14 characters for
     * MaterialDetail and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MaterialDetail").append(')') }
}
