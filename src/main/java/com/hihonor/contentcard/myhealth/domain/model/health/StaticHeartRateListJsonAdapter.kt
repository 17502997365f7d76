/*
 * Reads and writes StaticHeartRateList as a JSON object with a staticHeartRateList array, handled
 * by a Moshi adapter for List<StaticHeartRate>, and a dataType integer. fromJson tracks in bit 0
 * of a mask whether the list key appeared. If it did, the object is built directly; otherwise a
 * cached reflective constructor applies the list's default. In both cases dataType is assigned
 * after construction, and only when the JSON contained it.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StaticHeartRateListJsonAdapter(moshi: Moshi) : JsonAdapter<StaticHeartRateList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("staticHeartRateList", "dataType")

    private val listOfStaticHeartRateAdapter: JsonAdapter<List<StaticHeartRate>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                StaticHeartRate::class.java
            ),
            emptySet(),
            "staticHeartRateList"
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "dataType")

    @Volatile
    private var constructorRef: Constructor<StaticHeartRateList>? = null

    override fun fromJson(reader: JsonReader): StaticHeartRateList {
        var staticHeartRateList: List<StaticHeartRate>? = null
        var dataType: Int? = null

        var mask0: Int = -0x1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is accepted and stored, and still counts as present for the
                    // mask.
                    staticHeartRateList = listOfStaticHeartRateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // Unlike the list, dataType rejects an explicit null.
                    dataType = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("dataType", "dataType", reader)
                }
            }
        }
        reader.endObject()
        // -0x2 means only bit 0 was cleared, so the list key was seen; with the key missing the
        // mask stays -1.
        if (mask0 == -0x2) {
            return StaticHeartRateList(
                staticHeartRateList = staticHeartRateList,
            ).apply { this.dataType = dataType ?: this.dataType }
        }
        // Looked up once and cached in the volatile field; its parameters are the list, the
        // default mask and the marker, which receives null.
        val constructorRef =
            constructorRef ?: StaticHeartRateList::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return constructorRef.newInstance(
            staticHeartRateList,
            mask0,
            null
        ).apply { this.dataType = dataType ?: this.dataType }
    }

    override fun toJson(writer: JsonWriter, value: StaticHeartRateList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, in this order.
        writer.beginObject()
        writer.name("staticHeartRateList")
        listOfStaticHeartRateAdapter.toJson(writer, value.staticHeartRateList)
        writer.name("dataType")
        intAdapter.toJson(writer, value.dataType)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("StaticHeartRateList")
                .append(')')
        }
    }
}
