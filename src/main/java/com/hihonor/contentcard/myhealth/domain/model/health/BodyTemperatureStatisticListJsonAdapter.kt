/*
 * Converts BodyTemperatureStatisticList to and from JSON. It hands the list to a Moshi adapter for
 * List<BodyTemperatureStatistic> and writes dataType beside it. fromJson tracks the single
 * constructor parameter in a bit mask and builds through the plain or the cached synthetic
 * constructor. It then applies dataType, which the constructor does not take.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BodyTemperatureStatisticListJsonAdapter(moshi: Moshi) :
        JsonAdapter<BodyTemperatureStatisticList>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("bodyTemperatureStatisticList", "dataType")

    /**
     * Built from a parameterized List type so Moshi can find the adapter for the list's elements.
     */
    private val listOfBodyTemperatureStatisticAdapter: JsonAdapter<List<BodyTemperatureStatistic>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            BodyTemperatureStatistic::class.java), emptySet(), "bodyTemperatureStatisticList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "dataType")

    @Volatile
    private var constructorRef: Constructor<BodyTemperatureStatisticList>? = null

    /**
     * 50 is the length of the resulting text.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("BodyTemperatureStatisticList").append(')')
    }

    override fun toJson(writer: JsonWriter, value_: BodyTemperatureStatisticList?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bodyTemperatureStatisticList")
        listOfBodyTemperatureStatisticAdapter.toJson(writer, value_.bodyTemperatureStatisticList)
        writer.name("dataType")
        intAdapter.toJson(writer, value_.dataType)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BodyTemperatureStatisticList {
        var bodyTemperatureStatisticList: List<BodyTemperatureStatistic>? = null
        var dataType: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike the other fields, an explicit JSON null is accepted here. The list
                    // stays null but the mask bit is still cleared, so the plain constructor
                    // receives null.
                    bodyTemperatureStatisticList =
                            listOfBodyTemperatureStatisticAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // dataType rejects JSON null and, having no mask bit, is applied only after
                    // construction.
                    dataType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "dataType", "dataType", reader)
                }
            }
        }
        reader.endObject()
        // -2 means the list key appeared, even with a null value. Without the key, mask0 stays -1
        // and the synthetic constructor applies the default null.
        val result = if (mask0 == -2) {
            // All constructor parameters were present
            BodyTemperatureStatisticList(bodyTemperatureStatisticList)
        } else {
            // Missing parameters fall back to their defaults through the synthetic constructor
            val localConstructor: Constructor<BodyTemperatureStatisticList> = this.constructorRef
                ?: BodyTemperatureStatisticList::class.java.getDeclaredConstructor(List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(bodyTemperatureStatisticList, mask0, null)
        }
        // When the key was absent, the object keeps the dataType it already had after
        // construction.
        result.dataType = dataType ?: result.dataType
        return result
    }
}
