/*
 * Converts CalorieDaySampled to and from a JSON object whose only key, calorieDayList, holds an
 * array read and written by a Moshi adapter for List<CalorieDay>. In fromJson, a one-bit mask
 * records whether that key appeared. If it did, the plain constructor is used; if not, a
 * reflective constructor that restores the property's default is looked up once and kept in
 * constructorRef.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Parsing class
 *
 * @param moshi moshi
 *
 */
class CalorieDaySampledJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CalorieDaySampled>() {
    // JSON parsing only field names.
    private val options: JsonReader.Options = JsonReader.Options.of("calorieDayList")

    /**
     * Built from the parameterized type List<CalorieDay>, so each element passes through the
     * CalorieDay adapter that Moshi resolves.
     */
    private val listOfExerciseSampledHeartRateAdapter: JsonAdapter<List<CalorieDay>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, CalorieDay::class.java),
            emptySet(),
            "calorieDayList",
        )

    @Volatile
    private var constructorRef: Constructor<CalorieDaySampled>? = null

    override fun fromJson(reader: JsonReader): CalorieDaySampled {
        var result: CalorieDaySampled? = null
        var calorieDayList: List<CalorieDay>? = null
        // Starts at -1; bit 0 is cleared when calorieDayList is read, giving -2.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is allowed here because the property is nullable, and the mask
                    // bit is cleared anyway.
                    calorieDayList = listOfExerciseSampledHeartRateAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // -2 means the key was present, even if its value was null.
        if (mask0 == -2) {
            result = CalorieDaySampled(calorieDayList)
        } else {
            val localConstructor = constructorRef
                ?: CalorieDaySampled::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            // Reached only when the key was missing, so the mask is -1 and the constructor sets
            // calorieDayList to its declared default of null.
            result = localConstructor.newInstance(
                calorieDayList,
                mask0,
                null,
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: CalorieDaySampled?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()

        writer.name("calorieDayList")
        // The list, null or not, is passed straight to the list adapter under the calorieDayList
        // key.
        listOfExerciseSampledHeartRateAdapter.toJson(
            writer,
            value.calorieDayList,
        )

        writer.endObject()
    }

    /**
     * 39 is the length of GeneratedJsonAdapter(CalorieDaySampled): 21 + 17 + 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CalorieDaySampled").append(')')
    }
}
