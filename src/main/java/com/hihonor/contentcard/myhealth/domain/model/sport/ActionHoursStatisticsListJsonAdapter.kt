/*
 * Converts ActionHoursStatisticsList to and from a JSON object with the single key
 * actionHoursStatisticsList. It hands the array to a Moshi adapter for
 * List<ActionHoursStatistics>, built from a parameterized type. fromJson tracks in a one-bit mask
 * whether the key appeared, then calls either the plain constructor or a cached reflective one
 * that applies the property's default.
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
 * JSON parser details
 *
 * @param moshi moshi
 *
 */
class ActionHoursStatisticsListJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActionHoursStatisticsList>() {
    // JSON field names read by this adapter
    private val options: JsonReader.Options = JsonReader.Options.of("actionHoursStatisticsList")

    /**
     * Because the list property is nullable, fromJson accepts a null from this adapter instead of
     * throwing, unlike the primitive fields of ActionHoursStatistics.
     */
    private val listOfActionHoursStatisticsAdapter: JsonAdapter<List<ActionHoursStatistics>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ActionHoursStatistics::class.java),
            emptySet(),
            "actionHoursStatisticsList",
        )

    @Volatile
    private var constructorRef: Constructor<ActionHoursStatisticsList>? = null

    override fun fromJson(reader: JsonReader): ActionHoursStatisticsList {
        var result: ActionHoursStatisticsList? = null
        var actionHoursStatisticsList: List<ActionHoursStatistics>? = null
        // Bit 0 stays set until the key is read, so -2 means the key was present.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    actionHoursStatisticsList = listOfActionHoursStatisticsAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // An explicit JSON null still clears the bit and goes through this direct call. A missing
        // key leaves the mask at -1, so the reflective constructor sets the list to its declared
        // default of null.
        if (mask0 == -2) {
            result = ActionHoursStatisticsList(actionHoursStatisticsList)
        } else {
            // The synthetic constructor takes the erased List class, the mask Int and the marker
            // type; it is looked up once and then reused through constructorRef.
            val localConstructor = constructorRef
                ?: ActionHoursStatisticsList::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    constructorRef = it
                }
            // The trailing null fills the marker parameter, and the set bit in mask0 tells the
            // constructor to ignore the list argument and use the default.
            result = localConstructor.newInstance(actionHoursStatisticsList, mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ActionHoursStatisticsList?) {
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()

        writer.name("actionHoursStatisticsList")
        listOfActionHoursStatisticsAdapter.toJson(
            writer,
            value.actionHoursStatisticsList,
        )

        writer.endObject()
    }

    /**
     * 47 is the length of GeneratedJsonAdapter(ActionHoursStatisticsList): 21 + 25 + 1 characters.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ActionHoursStatisticsList").append(')')
    }
}
