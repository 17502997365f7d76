/*
 * Reads and writes BloodOxygenStatisticList as a JSON object with the keys
 * bloodOxygenStatisticList and dataType. The list goes through a Moshi adapter for List of
 * BloodOxygenStatistic and may be null. fromJson builds the object from the list alone and sets
 * dataType afterwards, because dataType is not a constructor parameter.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class BloodOxygenStatisticListJsonAdapter(
    moshi: Moshi
): JsonAdapter<BloodOxygenStatisticList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bloodOxygenStatisticList",
        "dataType")
    private val nullableListOfNullableBloodOxygenStatisticAdapter:
            JsonAdapter<List<BloodOxygenStatistic>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
            BloodOxygenStatistic::class.java), emptySet(),
        "bloodOxygenStatisticList")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
        "dataType")
    @Volatile
    private var constructorRef: Constructor<BloodOxygenStatisticList>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BloodOxygenStatisticList)"

    override fun fromJson(reader: JsonReader): BloodOxygenStatisticList {
        var statisticList: List<BloodOxygenStatistic>? = null
        // Bit 0 is cleared once the list was read from JSON
        var mask: Int = -1
        // Stays null when the key is absent, so the dataType the instance got during construction
        // is kept below.
        var dataType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is accepted here and still counts as present.
                    statisticList =
                            nullableListOfNullableBloodOxygenStatisticAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                // Unlike the list, a JSON null for dataType throws.
                1 -> dataType = intAdapter.fromJson(reader)
                    ?: throw unexpectedNull("dataType", "dataType", reader)
            }
        }
        reader.endObject()
        val localStatisticList: List<BloodOxygenStatistic>?
        val localInstance: BloodOxygenStatisticList
        // Only bit 0 cleared means the list key was read, so the one-argument constructor is
        // called directly.
        if (mask == 0xfffffffe.toInt()) {
            localStatisticList = statisticList
            localInstance = BloodOxygenStatisticList(localStatisticList)
        } else {
            // When the key is absent, the mask stays -1, and its set bit 0 makes the list take its
            // default of null; the constructor is looked up once and then reused.
            val localConstructor = constructorRef ?: run {
                BloodOxygenStatisticList::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    constructorRef = it
                }
            }
            localInstance = localConstructor.newInstance(statisticList, mask, /*DefaultConstructorMarker*/null)
        }
        return localInstance.apply {
            // Replaces the instance's dataType only when the JSON carried one.
            this.dataType = dataType ?: this.dataType
        }
    }

    override fun toJson(writer: JsonWriter, statisticList: BloodOxygenStatisticList?) {
        if (statisticList == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bloodOxygenStatisticList")
        // The key is written even when the list is null, so both keys always appear in the output.
        nullableListOfNullableBloodOxygenStatisticAdapter.toJson(writer,
            statisticList.bloodOxygenStatisticList)
        writer.name("dataType")
        intAdapter.toJson(writer, statisticList.dataType)
        writer.endObject()
    }
}
