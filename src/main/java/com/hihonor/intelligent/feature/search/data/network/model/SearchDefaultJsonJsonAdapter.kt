/*
 * Converts SearchDefaultJson to and from a JSON object whose only key is "list", handing the
 * elements to a Moshi adapter for lists of SearchDefaultWordJson. fromJson collects the list and
 * tracks in a bit mask whether the key appeared. It then builds the result through the primary
 * constructor, or through a Kotlin defaults constructor found by reflection and cached in
 * constructorRef after first use. toJson writes the list under "list" even when it is null.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/**
 * class SearchDefaultJsonJsonAdapter
 *
 * @param moshi moshi
 */
class SearchDefaultJsonJsonAdapter : JsonAdapter<SearchDefaultJson> {

    /**
     * 字段名选项
     */
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * nullableMutableListOfSearchDefaultWordJsonAdapter
     */
    private val nullableMutableListOfSearchDefaultWordJsonAdapter: JsonAdapter<MutableList<SearchDefaultWordJson>?>

    /**
     * 带默认值掩码的构造器缓存
     */
    @Volatile
    private var constructorRef: Constructor<SearchDefaultJson>? = null

    /**
     * constructor
     *
     * @param moshi moshi
     */
    constructor(moshi: Moshi) : super() {
        // MutableList maps to java.util.List at runtime, so this is the type
        // java.util.List<SearchDefaultWordJson>.
        val nullableMutableListOfSearchDefaultWordJsonType: Type = Types.newParameterizedType(
            MutableList::class.java,
            SearchDefaultWordJson::class.java
        )
        nullableMutableListOfSearchDefaultWordJsonAdapter =
            moshi.adapter<MutableList<SearchDefaultWordJson>?>(
                nullableMutableListOfSearchDefaultWordJsonType,
                emptySet(),
                "searchDefaultList"
            )
    }

    /**
     * Capacity 39 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the
     * parentheses and 17 for SearchDefaultJson.
     */
    override fun toString(): String {
        return buildString(
            capacity = 39
        ) {
            append("GeneratedJsonAdapter")
            append('(')
            append("SearchDefaultJson")
            append(')')
        }
    }

    /**
     * 方法 fromJson 实现简介: 从JSON转换
     *
     * @param reader 解析器
     * @return 实体类
     */
    override fun fromJson(reader: JsonReader): SearchDefaultJson {
        var searchDefaultList: MutableList<SearchDefaultWordJson>? = null
        reader.beginObject()
        // Example: a body without "list" leaves mask0 at -1, so the defaults constructor sets
        // searchDefaultList to null; a body with "list" clears bit 0 and mask0 becomes -2.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null here yields a null list, but the bit is still cleared, so the
                    // explicit value is passed on rather than the default; a repeated key
                    // overwrites the earlier list.
                    searchDefaultList = this.nullableMutableListOfSearchDefaultWordJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 != -2) {
            // The reflective lookup happens only while constructorRef is empty; @Volatile makes a
            // stored constructor visible to other threads, and a concurrent first call at most
            // repeats the lookup.
            val localConstructor: Constructor<SearchDefaultJson> =
                this.constructorRef ?: SearchDefaultJson::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }

            return localConstructor.newInstance(
                searchDefaultList,
                mask0,
                null
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            return SearchDefaultJson(searchDefaultList)
        }
    }

    /**
     * 方法 toJson 实现简介: 转换成JSON
     *
     * @param writer writer
     * @param value value
     */
    override fun toJson(writer: JsonWriter, value: SearchDefaultJson?) {
        // Null values throw instead of being written; callers that need null output wrap this
        // adapter with nullSafe(), as the message says.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("list")
            this.nullableMutableListOfSearchDefaultWordJsonAdapter.toJson(
                writer,
                value.searchDefaultList
            )
            writer.endObject()
        }
    }

}
