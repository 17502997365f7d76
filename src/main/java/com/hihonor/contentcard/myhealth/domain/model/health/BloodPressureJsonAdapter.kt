/*
 * Converts BloodPressure objects to and from JSON objects with Moshi. Reading walks the object's
 * keys, matches each against a fixed name table, parses the value with a shared Long or Int
 * adapter, and records in a bit mask which constructor arguments were seen. When all four are
 * seen, the constructor is called directly; otherwise a reflected default-argument constructor,
 * cached after its first lookup, fills in the missing ones. dataType is not a constructor
 * argument, so it is assigned after the object is built. Writing always emits all five keys.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BloodPressureJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BloodPressure>() {
    /**
     * selectName returns the index of a name in this table, and each of the first four indexes n
     * clears mask bit n. Reordering these names means updating the when branches and the mask
     * constants too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "timestamp", "highPressure", "lowPressure", "pressureType", "dataType")

    private val timestampAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "timestamp")

    /**
     * One Int adapter serves highPressure, lowPressure, pressureType and dataType; the name passed
     * here only labels it.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "highPressure")

    /**
     * Filled lazily on the first read that misses a key. Concurrent first reads may each look up
     * the constructor, which only repeats equivalent work.
     */
    @Volatile
    private var constructorRef: Constructor<BloodPressure>? = null

    /**
     * Capacity 35 is the exact length of the result: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BloodPressure").append(')')
    }

    override fun fromJson(reader: JsonReader): BloodPressure {
        // The zeros are placeholders that keep the values non-null for the !! checks and the
        // reflected call. For arguments still marked missing in the mask, the default-argument
        // constructor replaces them with the declared defaults.
        var timestamp: Long? = 0L
        var highPressure: Int? = 0
        var lowPressure: Int? = 0
        var pressureType: Int? = 0
        var dataType: Int? = null
        // Every bit starts set. Each constructor key seen clears its bit, so a bit still set means
        // "use the default for this argument".
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timestamp = timestampAdapter.fromJson(reader)
                    if (timestamp == null) {
                        throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    }

                    mask = mask and (1u.inv().toInt())
                }
                1 -> {
                    highPressure = intAdapter.fromJson(reader)
                    if (highPressure == null) {
                        throw Util.unexpectedNull("highPressure", "highPressure", reader)
                    }

                    mask = mask and (2u.inv().toInt())
                }
                2 -> {
                    lowPressure = intAdapter.fromJson(reader)
                    if (lowPressure == null) {
                        throw Util.unexpectedNull("lowPressure", "lowPressure", reader)
                    }

                    mask = mask and (4u.inv().toInt())
                }
                3 -> {
                    pressureType = intAdapter.fromJson(reader)
                    if (pressureType == null) {
                        throw Util.unexpectedNull("pressureType", "pressureType", reader)
                    }

                    mask = mask and (8u.inv().toInt())
                }
                4 -> {
                    // dataType clears no mask bit because it is passed to neither constructor.
                    dataType = intAdapter.fromJson(reader)
                    if (dataType == null) {
                        throw Util.unexpectedNull("dataType", "dataType", reader)
                    }
                }
            }
        }
        reader.endObject()
        // -0x10 is -1 with the low four bits cleared, which means all four constructor keys were
        // present. Example: JSON with only timestamp and highPressure ends with mask -1 & ~1 & ~2
        // = -4, so the else branch runs and lowPressure and pressureType get their defaults.
        val result: BloodPressure = if (mask == -0x10) {
            // These !! cannot fail: each variable starts non-null, and every assignment was
            // null-checked.
            val newTimestamp: Long = timestamp!!
            val newHighPressure: Int = highPressure!!
            val newLowPressure: Int = lowPressure!!
            val newPressureType: Int = pressureType!!
            BloodPressure(timestamp = newTimestamp, highPressure = newHighPressure,
                    lowPressure = newLowPressure, pressureType = newPressureType)
        } else {
            // The parameter types must match BloodPressure's constructor exactly (four values, the
            // Int mask, then the marker class), or the lookup throws NoSuchMethodException.
            val localConstructor: Constructor<BloodPressure> = constructorRef ?:
                    BloodPressure::class.java.getDeclaredConstructor(
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            localConstructor.newInstance(
                    timestamp,
                    highPressure,
                    lowPressure,
                    pressureType,
                    mask, // Default-argument mask
                    null) // DefaultConstructorMarker
        }
        // A missing dataType key leaves the value set by construction; a present one overwrites
        // it.
        result.dataType = dataType ?: result.dataType
        return result
    }

    override fun toJson(writer: JsonWriter, value_: BloodPressure?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, defaults included, so reading this output back always takes the
        // direct-constructor path.
        writer.beginObject()
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("highPressure")
        intAdapter.toJson(writer, value_.highPressure)
        writer.name("lowPressure")
        intAdapter.toJson(writer, value_.lowPressure)
        writer.name("pressureType")
        intAdapter.toJson(writer, value_.pressureType)
        writer.name("dataType")
        intAdapter.toJson(writer, value_.dataType)
        writer.endObject()
    }
}
