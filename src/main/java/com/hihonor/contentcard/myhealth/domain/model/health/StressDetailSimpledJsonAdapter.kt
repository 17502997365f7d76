/*
 * Converts StressDetailSimpled to and from a JSON object with the keys stressDetailList and
 * dataType. fromJson collects values into locals while scanning keys. It then builds the object
 * directly when the list key was seen, or otherwise through a reflective default-argument
 * constructor that is cached in constructorRef after the first lookup. In both paths dataType is
 * assigned to the built object afterwards, and toJson writes both keys in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

class StressDetailSimpledJsonAdapter(moshi: Moshi) : JsonAdapter<StressDetailSimpled>() {

    /**
     * selectName returns a key's index in this list, and the when branches in fromJson depend on
     * that order.
     */
    private val options = JsonReader.Options.of("stressDetailList", "dataType")
    private val stressDetailListAdapter = moshi.adapter<List<StressDetail>?>(
        Types.newParameterizedType(MutableList::class.java, StressDetail::class.java), setOf(), "stressDetailList"
    )
    private val dataTypeAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType, setOf(), "dataType")
    @Volatile
    private var constructorRef: Constructor<StressDetailSimpled>? = null

    override fun fromJson(reader: JsonReader): StressDetailSimpled {
        reader.beginObject()
        var stressDetailList: List<StressDetail>? = null
        var dataType: Int? = null
        // Each bit still set marks a constructor parameter that was absent from the JSON
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    stressDetailList = stressDetailListAdapter.fromJson(reader); mask0 = mask0 and 1.inv()
                }
                // dataType is not a constructor parameter, so it has no mask bit. An explicit JSON
                // null fails through Util.unexpectedNull, while an absent key leaves the local
                // null.
                1 -> dataType = dataTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dataType", "dataType", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // break parsing.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, so this branch is taken only when stressDetailList was
        // present, even if its value was null.
        return if (mask0 == -2) {
            val result = StressDetailSimpled(stressDetailList)
            // A null local keeps whatever dataType the instance already holds.
            result.dataType = dataType ?: result.dataType
            result
        } else {
            // Missing values: go through the synthetic constructor that applies the defaults
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef =
                    StressDetailSimpled::class.java.getDeclaredConstructor(
                        MutableList::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    );this.constructorRef = constructorRef
            }
            val result = constructorRef.newInstance(stressDetailList, mask0, null)
            result.dataType = dataType ?: result.dataType
            result
        }
    }

    override fun toJson(writer: JsonWriter, value: StressDetailSimpled?) {
        Objects.requireNonNull<StressDetailSimpled>(
            value, "value_ was null! Wrap in .nullSafe() to write nullable values."
        ).run {
            writer.beginObject()
            writer.name("stressDetailList")
            stressDetailListAdapter.toJson(writer, stressDetailList)
            writer.name("dataType")
            dataTypeAdapter.toJson(writer, dataType)
            writer.endObject()
        }
    }

    override fun toString(): String = StringBuilder(41).append("GeneratedJsonAdapter(")
        .append("StressDetailSimpled").append(')').toString()
}
