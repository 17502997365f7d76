/*
 * Reads and writes MemoryHealthData as a JSON object with eight list-valued keys. fromJson matches
 * each key through the options table, decodes its value with that slot's list adapter, and clears
 * that slot's bit in a mask. When the object ends, a mask with all eight bits cleared calls the
 * primary constructor directly. Any other mask goes to the Kotlin defaults constructor, which is
 * found by reflection and cached in constructorRef. toJson writes all eight keys in the same fixed
 * order.
 */
package com.hihonor.intelligent.feature.memory.domain.model.upload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

/**
 * JsonAdapter for MemoryHealthData.
 */
class MemoryHealthDataJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryHealthData>() {

    /**
     * The positions in this table are the indices that selectName returns, so the when branches in
     * fromJson depend on this exact order. Moving or inserting a name without renumbering the
     * branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "bMI",
        "bloodSugar",
        "bloodPressure",
        "sleepSporadic",
        "bloodOxygen",
        "bodyTemp",
        "pressure",
        "staticHeartRate"

    )

    /**
     * Each field gets a List adapter that is built once from the Moshi instance when the adapter
     * is constructed. The last argument names the field for Moshi's lookup.
     */
    private val bMIAdapter: JsonAdapter<List<BMI>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BMI::class.java), emptySet(), "bMI")
    private val bloodSugarAdapter: JsonAdapter<List<MemoryBloodSugar>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBloodSugar::class.java), emptySet(), "bloodSugar")
    private val bloodPressureAdapter: JsonAdapter<List<MemoryBloodPressure>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBloodPressure::class.java), emptySet(), "bloodPressure")
    private val sleepSporadicAdapter: JsonAdapter<List<MemorySleepSporadic>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemorySleepSporadic::class.java), emptySet(), "sleepSporadic")
    private val bloodOxygenAdapter: JsonAdapter<List<MemoryBloodOxygen>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBloodOxygen::class.java), emptySet(), "bloodOxygen")
    private val bodyTempAdapter: JsonAdapter<List<MemoryBodyTemp>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBodyTemp::class.java), emptySet(), "bodyTemp")
    private val pressureAdapter: JsonAdapter<List<MemoryPressure>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryPressure::class.java), emptySet(), "pressure")
    private val staticHeartRateAdapter: JsonAdapter<List<MemoryStaticHeartRate>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryStaticHeartRate::class.java), emptySet(), "staticHeartRate")
    /**
     * Caches the reflective defaults constructor. It is volatile so a value set by one thread is
     * seen by others; two threads racing on the first lookup each store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MemoryHealthData>? = null

    override fun fromJson(reader: JsonReader): MemoryHealthData {
        reader.beginObject()
        // Starts with every bit set. Bits 0 to 7 stand for the eight fields in declaration order,
        // and a bit still set at the end means that field was absent and must take its default.
        var mask: Int = 0.inv()
        var bMI: List<BMI>? = null
        var bloodSugar: List<MemoryBloodSugar>? = null
        var bloodPressure: List<MemoryBloodPressure>? = null
        var sleepSporadic: List<MemorySleepSporadic>? = null
        var bloodOxygen: List<MemoryBloodOxygen>? = null
        var bodyTemp: List<MemoryBodyTemp>? = null
        var pressure: List<MemoryPressure>? = null
        var staticHeartRate: List<MemoryStaticHeartRate>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here throws instead of falling back to the empty-list
                    // default; only a missing key gets the default. A repeated key overwrites the
                    // earlier value, and clearing its bit again changes nothing.
                    bMI = bMIAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bMI", "bMI", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    bloodSugar = bloodSugarAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bloodSugar", "bloodSugar", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    bloodPressure = bloodPressureAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bloodPressure", "bloodPressure", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    sleepSporadic = sleepSporadicAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("sleepSporadic", "sleepSporadic", reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    bloodOxygen = bloodOxygenAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bloodOxygen", "bloodOxygen", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    bodyTemp = bodyTempAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("bodyTemp", "bodyTemp", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    pressure = pressureAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pressure", "pressure", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    staticHeartRate = staticHeartRateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("staticHeartRate", "staticHeartRate", reader)
                    mask = mask and 0x80.inv()
                }
                -1 -> {
                    // Unknown keys are skipped name and value together, so the reader stays
                    // aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff00 is -1 with the low eight bits cleared, which happens only when all eight keys
        // were read. In that case every local is non-null and the !! below cannot fail.
        if (mask == 0xffffff00.toInt()) {
            // All non-null fields are present
            return MemoryHealthData(
                bMI = bMI!!,
                bloodSugar = bloodSugar!!,
                bloodPressure = bloodPressure!!,
                sleepSporadic = sleepSporadic!!,
                bloodOxygen = bloodOxygen!!,
                bodyTemp = bodyTemp!!,
                pressure = pressure!!,
                staticHeartRate = staticHeartRate!!
            )
        } else {
            // Some fields are missing, use the defaults constructor via reflection
            val localConstructor = constructorRef ?: MemoryHealthData::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // For example, if only bMI and pressure were read, mask is ~0x41 = 0xffffffbe. The
            // defaults constructor sees bits 1 to 5 and 7 still set, substitutes emptyList() for
            // those six parameters, and ignores the nulls passed for them. The trailing null fills
            // the marker parameter.
            return localConstructor.newInstance(
                bMI,
                bloodSugar,
                bloodPressure,
                sleepSporadic,
                bloodOxygen,
                bodyTemp,
                pressure,
                staticHeartRate,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws NullPointerException from requireNonNull, so callers that need null
     * output must use nullSafe(). Empty lists are still written as [] because every key is
     * emitted.
     */
    override fun toJson(writer: JsonWriter, data: MemoryHealthData?) {
        val value = Objects.requireNonNull<MemoryHealthData>(data, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("bMI")
        bMIAdapter.toJson(writer, value.bMI)

        writer.name("bloodSugar")
        bloodSugarAdapter.toJson(writer, value.bloodSugar)

        writer.name("bloodPressure")
        bloodPressureAdapter.toJson(writer, value.bloodPressure)

        writer.name("sleepSporadic")
        sleepSporadicAdapter.toJson(writer, value.sleepSporadic)

        writer.name("bloodOxygen")
        bloodOxygenAdapter.toJson(writer, value.bloodOxygen)

        writer.name("bodyTemp")
        bodyTempAdapter.toJson(writer, value.bodyTemp)

        writer.name("pressure")
        pressureAdapter.toJson(writer, value.pressure)

        writer.name("staticHeartRate")
        staticHeartRateAdapter.toJson(writer, value.staticHeartRate)

        writer.endObject()
    }

    /**
     * Label returned when the adapter is printed or logged.
     */
    override fun toString(): String = "GeneratedJsonAdapter(MemoryHealthData)"
}
