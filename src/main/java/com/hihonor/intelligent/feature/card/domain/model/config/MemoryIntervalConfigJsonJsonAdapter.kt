/*
 * Serializes MemoryIntervalConfigJson as a JSON object with a single memoryList key, whose array
 * is handled by a List<MemoryIntervalJson> adapter built from the given Moshi. fromJson ignores
 * every other key and uses one mask bit to tell whether memoryList was present. Without it, the
 * object is built through the cached synthetic defaults constructor.
 */
package com.hihonor.intelligent.feature.card.domain.model.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 内存区间配置。
 *
 */
internal class MemoryIntervalConfigJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryIntervalConfigJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("memoryList")

    /**
     * The parameterized List type makes Moshi find an element adapter for MemoryIntervalJson,
     * applied to each array item.
     */
    private val memoryListAdapter: JsonAdapter<List<MemoryIntervalJson>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            MemoryIntervalJson::class.java,
        ),
        emptySet(),
        "memoryList",
    )

    @Volatile
    private var constructorRef: Constructor<MemoryIntervalConfigJson>? = null

    override fun fromJson(reader: JsonReader): MemoryIntervalConfigJson {
        var memoryList: List<MemoryIntervalJson>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    memoryList = memoryListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 (0xfffffffe) means memoryList was read, even as JSON null; an object with no
        // memoryList key keeps -1.
        return if (mask0 == 0xfffffffe.toInt()) {
            MemoryIntervalConfigJson(
                memoryList = memoryList
            )
        } else {
            // Looked up as (List, int mask, marker) on the first parse lacking memoryList, then
            // reused from constructorRef.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<MemoryIntervalConfigJson> =
                this.constructorRef ?: MemoryIntervalConfigJson::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                memoryList,
                mask0,
                null
            )
        }
    }

    /**
     * Always emits the memoryList key, even when the property is null; a null
     * MemoryIntervalConfigJson is rejected with NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value: MemoryIntervalConfigJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("memoryList")
        memoryListAdapter.toJson(writer, value.memoryList)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MemoryIntervalConfigJson)"
}
