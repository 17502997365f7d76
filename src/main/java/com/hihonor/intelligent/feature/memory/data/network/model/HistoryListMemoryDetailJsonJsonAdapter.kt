/*
 * Converts between JSON objects and HistoryListMemoryDetailJson, whose single property historyList
 * is optional. The list is read and written through an adapter built for
 * List<HistoryMemoryDetail>, so each element goes through the adapter Moshi resolves for
 * HistoryMemoryDetail. Reading uses one bit to track whether the key appeared and chooses the
 * plain or default-argument constructor from it.
 */
package com.hihonor.intelligent.feature.memory.data.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [HistoryListMemoryDetailJson] 的 JSON 适配器
 */
class HistoryListMemoryDetailJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<HistoryListMemoryDetailJson>() {

    /**
     * JsonReader.Options options
     */
    private val options: Options = Options.of(
        "historyList"
    )

    /**
     * JsonAdapter<List<HistoryMemoryDetail>?> listOfHistoryMemoryDetailAdapter
     */
    private val listOfHistoryMemoryDetailAdapter: JsonAdapter<List<HistoryMemoryDetail>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, HistoryMemoryDetail::class.java),
            emptySet(),
            "historyList"
        )

    /**
     * 缺省字段时用于反射构造实例的构造器缓存
     */
    @Volatile
    private var constructorRef: Constructor<HistoryListMemoryDetailJson>? = null

    override fun fromJson(
        reader: JsonReader
    ): HistoryListMemoryDetailJson {
        var historyList: List<HistoryMemoryDetail>? = null
        reader.beginObject()
        // Bit 0x1 stays set until historyList is read, and once it is read the mask equals
        // 0xfffffffe.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here still counts as present and gives a null list.
                    historyList = listOfHistoryMemoryDetailAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }

                -1 -> {
                    // Any other key is skipped together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            HistoryListMemoryDetailJson(
                historyList = historyList
            )
        } else {
            // This branch runs only when historyList was absent, so mask0 is still -1 and the
            // default-argument constructor uses the default of null. The constructor is looked up
            // once and then cached.
            val localConstructor: Constructor<HistoryListMemoryDetailJson> = this.constructorRef
                ?: HistoryListMemoryDetailJson::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            localConstructor.newInstance(
                historyList,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter, value: HistoryListMemoryDetailJson?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("historyList")
        // A null list is passed to the list adapter rather than left out.
        listOfHistoryMemoryDetailAdapter.toJson(writer, value.historyList)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "HistoryListMemoryDetailJson" + ")"
    }
}
