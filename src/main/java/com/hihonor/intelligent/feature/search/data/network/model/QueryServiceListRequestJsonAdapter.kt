/*
 * Reads and writes QueryServiceListRequest as a JSON object with the single key clientIdList,
 * using a Moshi adapter for List<String> that the constructor builds once. fromJson walks the
 * object's keys and records in a bit mask whether clientIdList was seen. If it was, it calls the
 * primary constructor directly. Otherwise it goes through the cached Kotlin defaults constructor,
 * so the class's own default applies. toJson always writes the one key, and the only state kept
 * between calls is the cached constructor.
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
 * class QueryServiceListRequestJsonAdapter
 *
 * @param moshi moshi
 */
class QueryServiceListRequestJsonAdapter : JsonAdapter<QueryServiceListRequest> {

    /**
     * 字段名选项
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientIdList")

    /**
     * nonNullStringListAdapter
     */
    private val nonNullStringListAdapter: JsonAdapter<List<String>>

    /**
     * 带默认值掩码的构造器缓存
     */
    @Volatile
    private var constructorRef: Constructor<QueryServiceListRequest>? = null

    /**
     * constructor
     *
     * @param moshi moshi
     */
    constructor(moshi: Moshi) : super() {
        // MutableList::class.java is java.util.List at runtime, so this describes List<String>;
        // the name clientIdList passed below only labels Moshi's lookup errors.
        val nonNullStringListType: Type =
            Types.newParameterizedType(MutableList::class.java, String::class.java)
        nonNullStringListAdapter = moshi.adapter<List<String>>(
            nonNullStringListType,
            emptySet(),
            "clientIdList"
        )
    }

    /**
     * Capacity 45 is the exact length of the result: 20 for GeneratedJsonAdapter, 2 for the
     * parentheses and 23 for QueryServiceListRequest.
     */
    override fun toString(): String {
        return buildString(
            capacity = 45
        ) {
            append("GeneratedJsonAdapter")
            append('(')
            append("QueryServiceListRequest")
            append(')')
        }
    }

    /**
     * 方法 fromJson 实现简介: 从JSON转换
     *
     * @param reader 解析器
     * @return 实体类
     */
    override fun fromJson(reader: JsonReader): QueryServiceListRequest {
        var result0: List<String>? = null
        reader.beginObject()
        // All bits start set, meaning "use the default"; reading clientIdList clears bit 0, so -1
        // and 1.inv() gives -2.
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    result0 = this.nonNullStringListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means the key was present, so the plain constructor is enough; any other mask goes to
        // the synthetic (list, mask, marker) constructor, which fills each parameter whose bit is
        // still set from its default.
        if (mask0 != -2) {
            // The reflective lookup runs only while constructorRef is empty; @Volatile lets other
            // threads see the stored constructor.
            val localConstructor: Constructor<QueryServiceListRequest> =
                this.constructorRef ?: QueryServiceListRequest::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef =
                        it
                }
            return localConstructor.newInstance(result0, mask0, null)
        } else {
            @Suppress("UNCHECKED_CAST")
            return QueryServiceListRequest(result0)
        }
    }

    /**
     * 方法 toJson 实现简介: 转换成JSON
     *
     * @param writer writer
     * @param value value
     */
    override fun toJson(writer: JsonWriter, value: QueryServiceListRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("clientIdList")
            this.nonNullStringListAdapter.toJson(writer, value.clientIdList)
            writer.endObject()
        }
    }

}
