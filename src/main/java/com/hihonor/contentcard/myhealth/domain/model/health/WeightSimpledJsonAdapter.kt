/*
 * Converts WeightSimpled objects to and from a JSON object with the keys weightStatisticsList and
 * dataType, handing each value to an adapter obtained from the Moshi instance in the init block.
 * Reading records in a bitmask whether the list key appeared. If it did, the one-argument
 * constructor is called; if not, a defaults constructor is found by reflection, cached in a
 * volatile field and called instead. dataType is not a constructor argument, so it is assigned as
 * a property afterwards. Writing emits both keys in a fixed order and rejects a null value.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

/** JsonAdapter for [WeightSimpled].  */
class WeightSimpledJsonAdapter(moshi: Moshi) : JsonAdapter<WeightSimpled>() {

    /**
     * The position of each name is the case number selectName returns in fromJson, so reordering
     * these names means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("weightStatisticsList", "dataType")

    private val weightStatisticsListAdapter: JsonAdapter<List<WeightStatistics>>
    private val dataTypeAdapter: JsonAdapter<Int>

    /**
     * Volatile so that a constructor looked up by one thread is visible to others; if two threads
     * miss the cache together, each looks it up and stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<WeightSimpled>? = null

    override fun fromJson(reader: JsonReader): WeightSimpled {
        var weightStatisticsList: List<WeightStatistics>? = null
        var dataType: Int? = null
        // Bit 0 stays set while weightStatisticsList is unseen, and a set bit tells the defaults
        // constructor to use that parameter's default. dataType has no bit because it is not a
        // constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    weightStatisticsList = weightStatisticsListAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    dataType = dataTypeAdapter.fromJson(reader)
                    if (dataType == null) {
                        throw Util.unexpectedNull("dataType", "dataType", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning the list key appeared, even with a JSON null, so
        // the plain constructor receives the value as read.
        if (mask0 == -2) {
            val weightSimple = WeightSimpled(weightStatisticsList)
            // When the JSON had no dataType, the value already held by the new instance is kept.
            weightSimple.dataType = dataType ?: weightSimple.dataType
            return weightSimple
        } else {
            var constructor = constructorRef
            if (constructor == null) {
                constructor = WeightSimpled::class.java.getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }
            // Here mask0 can only be -1, so the list argument is ignored in favour of the declared
            // default; the trailing null fills the marker parameter.
            var instance = constructor.newInstance(weightStatisticsList, mask0, null)
            instance.dataType = dataType ?: instance.dataType
            return instance
        }
    }

    /**
     * A null value fails because this adapter does not handle null; wrapping it with nullSafe()
     * lets null be written.
     */
    override fun toJson(writer: JsonWriter, value: WeightSimpled?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("weightStatisticsList")
        weightStatisticsListAdapter.toJson(writer, value.weightStatisticsList)
        writer.name("dataType")
        dataTypeAdapter.toJson(writer, value.dataType)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("WeightSimpled").append(')')
    }
    init {

        val listType: Type = Types.newParameterizedType(
            List::class.java, WeightStatistics::class.java
        )
        weightStatisticsListAdapter = moshi.adapter(
            listType, emptySet(), "weightStatisticsList"
        )
        dataTypeAdapter = moshi.adapter(
            Int::class.java,
            emptySet(),
            "dataType"
        )
    }
}
