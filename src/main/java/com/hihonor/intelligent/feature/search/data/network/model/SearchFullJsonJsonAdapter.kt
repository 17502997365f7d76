/*
 * Converts SearchFullJson to and from a JSON object carrying resourceList, a list of UniformModel
 * handled by a Moshi list adapter created along with this adapter. resourceList is nullable and
 * has no default, so fromJson needs neither a mask nor a reflective constructor: an absent key or
 * a JSON null simply gives null. Unknown keys are skipped, and toJson writes only resourceList.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.data.uniformmodel.UniformModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * class SearchFullJsonJsonAdapter
 *
 * @param moshi moshi
 */
class SearchFullJsonJsonAdapter(moshi: Moshi) : JsonAdapter<SearchFullJson>() {

    /**
     * 字段名选项
     */
    private val options: JsonReader.Options = JsonReader.Options.of("resourceList")

    /**
     * nullableMutableListOfUniformModelAdapter
     */
    private val nullableMutableListOfUniformModelAdapter: JsonAdapter<MutableList<UniformModel>?> =
        moshi.adapter(
            Types.newParameterizedType(MutableList::class.java, UniformModel::class.java),
            emptySet(),
            "resourceList"
        )


    /**
     * Capacity 36 equals 20 + 2 + 14, the exact length of the produced name.
     */
    override fun toString(): String {
        return buildString(
            capacity = 36
        ) {
            append("GeneratedJsonAdapter")
            append('(')
            append("SearchFullJson")
            append(')')
        }
    }

    /**
     * 方法 fromJson 实现简介: 从JSON转换
     *
     * @param reader 解析器
     * @return 实体类
     */
    override fun fromJson(reader: JsonReader): SearchFullJson {
        var resourceList: MutableList<UniformModel>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A repeated resourceList key replaces the earlier value.
                0 -> resourceList = this.nullableMutableListOfUniformModelAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return SearchFullJson(
            resourceList = resourceList
        )
    }

    /**
     * 方法 toJson 实现简介: 转换成JSON
     *
     * @param writer writer
     * @param value value
     */
    override fun toJson(writer: JsonWriter, value: SearchFullJson?) {
        // Null values throw instead of being written; wrapping with nullSafe() handles them.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("resourceList")
            this.nullableMutableListOfUniformModelAdapter.toJson(writer, value.resourceList)
            writer.endObject()
        }
    }
}
