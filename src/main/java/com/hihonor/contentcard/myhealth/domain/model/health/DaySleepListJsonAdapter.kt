/*
 * Reads and writes DaySleepList as a JSON object with the keys "daySleepStatisticList" and
 * "dataType", handing the list and the integer to adapters obtained from Moshi. fromJson collects
 * both values, then builds the object one of two ways. If the list key was present, it calls the
 * one-argument constructor. Otherwise it calls a cached reflective constructor that receives a bit
 * mask, so the absent parameter takes its declared default. dataType is not a constructor argument
 * here; it is assigned on the built object afterwards, and toJson writes both keys in that fixed
 * order.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DaySleepListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DaySleepList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("daySleepStatisticList",
        "dataType")

    private val daySleepStatisticListAdapter: JsonAdapter<List<DaySleepData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DaySleepData::class.java),
            emptySet(), "daySleepStatisticList")

    private val dataTypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "dataType")

    /**
     * Looked up on first use of the defaults path and reused; being volatile, a constructor stored
     * by one thread is seen by others, and two threads racing here only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DaySleepList>? = null

    override fun fromJson(reader: JsonReader): DaySleepList {
        var daySleepStatisticList: List<DaySleepData>? = null
        var dataType: Int? = null
        // A cleared bit marks a constructor parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    daySleepStatisticList = daySleepStatisticListAdapter.fromJson(reader)
                    // Clears bit 0, the list parameter; a JSON null for the list still counts as
                    // present and clears the bit.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> dataType = dataTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dataType",
                        "dataType", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: DaySleepList
        // Example: {"dataType":3} leaves the mask at -1, so the reflective path runs with a null
        // list and the default applies, then dataType becomes 3.
        if (mask0 == 0xfffffffe.toInt()) {
            result = DaySleepList(daySleepStatisticList)
        } else {
            // Missing parameters are filled by the synthetic defaults constructor
            val localConstructor: Constructor<DaySleepList> = this.constructorRef
                ?: DaySleepList::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            result = localConstructor.newInstance(
                daySleepStatisticList,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
        // When the key was absent, the value the constructor already set is kept.
        result.dataType = dataType ?: result.dataType
        return result
    }

    override fun toJson(writer: JsonWriter, value: DaySleepList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("daySleepStatisticList")
        daySleepStatisticListAdapter.toJson(writer, value.days)
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value.dataType)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("DaySleepList").append(')')
    }
}
