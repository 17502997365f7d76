/*
 * Converts CalorieDayStatisticsList to and from a JSON object with the single key
 * calorieDayStatisticsList. The list goes through an adapter that Moshi builds for a list of
 * CalorieDayStatistics, so each element is handled by whatever adapter Moshi resolves for that
 * class. fromJson uses a one-bit mask to record whether the key appeared. That bit decides between
 * the primary constructor and a cached reflected default constructor.
 */
package com.hihonor.contentcard.myhealth.domain.model.sport

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * 每日卡路里统计列表.
 *
 */
class CalorieDayStatisticsListJsonAdapter
/**
 * Constructor for CalorieDayStatisticsListJsonAdapter.
 *
 * @param moshi moshi
 */
(moshi: Moshi) : JsonAdapter<CalorieDayStatisticsList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("calorieDayStatisticsList")

    // MutableList::class.java is java.util.List on the JVM, so the requested type is
    // List<CalorieDayStatistics>; the adapter is typed nullable because the property may be null.
    private val calorieDayStatisticsListAdapter: JsonAdapter<List<CalorieDayStatistics>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                CalorieDayStatistics::class.java,
            ),
            emptySet(),
            "calorieDayStatisticsList",
        )

    // Cached synthetic constructor that fills in defaults for the properties flagged in the mask
    @Volatile
    private var constructorRef: Constructor<CalorieDayStatisticsList>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CalorieDayStatisticsList {
        var calorieDayStatisticsList: List<CalorieDayStatistics>? = null
        // A bit stays set while its property is absent, so the default value is used
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)
            ) {
                0 -> {
                    // No null check follows this call, so an explicit JSON null is accepted and
                    // stored as null.
                    calorieDayStatisticsList = calorieDayStatisticsListAdapter.fromJson(
                        reader,
                    )
                    // Bit 0 is cleared even when the value read was null, because the key itself
                    // was seen.
                    mask = mask and (1 shl 0).inv()
                }

                -1-> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 0 cleared is -2, which means the key appeared; when the key is missing, mask
        // stays at -1.
        if (mask == -2) {
            return CalorieDayStatisticsList(
                calorieDayStatisticsList = calorieDayStatisticsList,
            )
        }
        // The (List, int mask, marker) constructor is looked up only when the key was missing,
        // then cached for later calls.
        val localConstructor: Constructor<CalorieDayStatisticsList> = this.constructorRef
            ?: CalorieDayStatisticsList::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // With mask -1 the constructor applies the default null, which gives the same object as an
        // explicit null.
        return localConstructor.newInstance(calorieDayStatisticsList, mask, null)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: CalorieDayStatisticsList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("calorieDayStatisticsList")
        // The key is written even when the list is null; how that null is encoded is left to the
        // list adapter.
        calorieDayStatisticsListAdapter.toJson(writer, value.calorieDayStatisticsList)
        writer.endObject()
    }

    // 46 = 21 + 24 + 1, the length of the finished string.
    override fun toString(): String =
        StringBuilder(46).append("GeneratedJsonAdapter(").append("CalorieDayStatisticsList")
            .append(')').toString()
}
