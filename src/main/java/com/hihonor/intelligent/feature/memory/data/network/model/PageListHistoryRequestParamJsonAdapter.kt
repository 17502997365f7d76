/*
 * Converts PageListHistoryRequestParam to and from JSON with integer keys pageNo and limit, and
 * either key may be omitted to get the class defaults. fromJson records which keys it saw in a bit
 * mask, one bit per constructor parameter. When both keys appear it calls the normal constructor.
 * Otherwise it calls Kotlin's defaults-aware constructor through reflection and caches that
 * constructor in constructorRef.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 历史记忆列表查询Request JSON Adapter
 */
class PageListHistoryRequestParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageListHistoryRequestParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageNo", "limit")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "pageNo")

    /**
     * Volatile so that a constructor cached by one thread is visible to the others, while
     * concurrent first calls may each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PageListHistoryRequestParam>? = null

    override fun fromJson(reader: JsonReader): PageListHistoryRequestParam {
        reader.beginObject()
        var pageNo: Int = 1
        var limit: Int = 10
        // All bits start set, and each key read clears its own bit. A bit still set tells the
        // defaults constructor to use that parameter's default.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is rejected rather than replaced by the default value.
                    pageNo = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNo", "pageNo", reader)
                    mask = mask and 0x01.inv()
                }

                1 -> {
                    limit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("limit", "limit", reader)
                    mask = mask and 0x02.inv()
                }
            }
        }
        reader.endObject()
        // Both bits are cleared here: -1 without 0x01 and 0x02 equals 0xFFFFFFFC, so every value
        // came from the JSON.
        if (mask == 0xFFFFFFFC.toInt()) {
            // 所有带默认值的构造参数都已传入，走快速路径
            // 不需要 Kotlin 侧自己解析 DefaultConstructorMarker
            return PageListHistoryRequestParam(pageNo, limit)
        }
        val localConstructor =
            constructorRef ?: PageListHistoryRequestParam::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // Example: if only pageNo is present, the mask is 0xFFFFFFFE. Bit 0x02 stays set, so limit
        // takes its default and the local passed here is ignored. The trailing null fills the
        // marker parameter.
        return localConstructor.newInstance(pageNo, limit, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: PageListHistoryRequestParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageNo")
        intAdapter.toJson(writer, value.pageNo)
        writer.name("limit")
        intAdapter.toJson(writer, value.limit)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PageListHistoryRequestParam)"
}
