/*
 * Reads and writes ClockRecord as a flat JSON object of fifteen keys, with one Moshi adapter per
 * value type shared by every field of that type. fromJson collects each known key into a local and
 * records in the bitmask mask0 which defaulted fields arrived. It then calls the primary
 * constructor if all of them did, or a cached reflective defaults constructor if any are missing.
 * toJson writes every key in the same order as the options list.
 */
package com.hihonor.contentcard.myhealth.domain.model.clock

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ClockRecordJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClockRecord>() {
    /**
     * Each key's position is the index selectName returns, so cases 0 to 14 in fromJson must stay
     * aligned with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "modelType", "category",
            "name", "cycleInfo", "cycleRelated", "targetValue", "targetUnit", "motivational",
            "finishStatus", "waterFinishedValue", "totalDays", "lastClockingTime",
            "singleDrinkAmount", "canExceedTarget")

    /**
     * This single non-null String adapter serves id, name, cycleRelated and motivational; the
     * label passed is only the first of those fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Shared by modelType, category, cycleInfo, targetUnit and totalDays; callers throw
     * unexpectedNull whenever it yields null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "modelType")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "targetValue")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "finishStatus")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "lastClockingTime")

    /**
     * Object-type adapters for singleDrinkAmount and canExceedTarget, so a JSON null is stored as
     * null instead of throwing.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "singleDrinkAmount")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "canExceedTarget")

    @Volatile
    private var constructorRef: Constructor<ClockRecord>? = null

    override fun fromJson(reader: JsonReader): ClockRecord {
        // id starts null and has no mask bit, so its absence is caught only by missingProperty
        // when the constructor arguments are built.
        var id: String? = null
        // Non-null fields start with placeholder values of the right type, so the casts in the
        // primary constructor call cannot fail; whether JSON actually supplied them is tracked by
        // mask0, not by these values.
        var modelType: Int? = 0
        var category: Int? = 0
        var name: String? = null
        var cycleInfo: Int? = 0
        var cycleRelated: String? = null
        var targetValue: Double? = 0.0
        var targetUnit: Int? = 0
        var motivational: String? = null
        var finishStatus: Boolean? = false
        var waterFinishedValue: Double? = 0.0
        var totalDays: Int? = 0
        var lastClockingTime: Long? = 0L
        var singleDrinkAmount: Double? = null
        var canExceedTarget: Int? = null
        // mask0 starts as -1 with all bits set; each defaulted field's case clears its own bit,
        // from 0x2 for modelType through 0x1000 for lastClockingTime, plus 0x4000 for
        // canExceedTarget. A bit still set tells the defaults constructor to use that parameter's
        // declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Every non-null field throws unexpectedNull on a JSON null rather than falling
                // back to its default.
                0 -> id = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    modelType = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("modelType", "modelType", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    category = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("category", "category", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    cycleInfo = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("cycleInfo", "cycleInfo", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    cycleRelated = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("cycleRelated", "cycleRelated", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    targetValue = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("targetValue", "targetValue", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    targetUnit = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("targetUnit", "targetUnit", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    motivational = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("motivational", "motivational", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    finishStatus = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("finishStatus", "finishStatus", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    waterFinishedValue = doubleAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("waterFinishedValue", "waterFinishedValue",
                            reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    totalDays = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("totalDays", "totalDays", reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    lastClockingTime = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("lastClockingTime", "lastClockingTime", reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> singleDrinkAmount = nullableDoubleAdapter.fromJson(reader)
                14 -> {
                    canExceedTarget = nullableIntAdapter.fromJson(reader)
                    // 0xFFFFBFFF equals 0x4000.inv(), the bit for canExceedTarget, written as a
                    // Long literal converted to Int.
                    mask0 = mask0 and 0xFFFFBFFF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFA001 is -1 with bits 0x2 through 0x1000 and 0x4000 cleared, reached only when
        // every case that clears a bit has run. For example, JSON with just id and modelType
        // leaves mask0 at 0xFFFFFFFD, so the else branch runs and the remaining fields take their
        // defaults.
        if (mask0 == 0xFFFFA001.toInt()) {
            // All parameters with defaults are present.
            return ClockRecord(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                modelType = modelType as Int,
                category = category as Int,
                name = name as String,
                cycleInfo = cycleInfo as Int,
                cycleRelated = cycleRelated as String,
                targetValue = targetValue as Double,
                targetUnit = targetUnit as Int,
                motivational = motivational as String,
                finishStatus = finishStatus as Boolean,
                waterFinishedValue = waterFinishedValue as Double,
                totalDays = totalDays as Int,
                lastClockingTime = lastClockingTime as Long,
                singleDrinkAmount = singleDrinkAmount,
                canExceedTarget = canExceedTarget
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor, which applies default values
            // when arguments are absent.
            val localConstructor: Constructor<ClockRecord> = this.constructorRef
                ?: ClockRecord::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Double::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow ClockRecord's fifteen parameters, then mask0 so that set bits
            // select defaults, then the marker slot. A missing id throws before newInstance runs.
            // The parameter types in the lookup above must match ClockRecord's constructor
            // exactly, or getDeclaredConstructor throws NoSuchMethodException.
            val result = localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                modelType,
                category,
                name,
                cycleInfo,
                cycleRelated,
                targetValue,
                targetUnit,
                motivational,
                finishStatus,
                waterFinishedValue,
                totalDays,
                lastClockingTime,
                singleDrinkAmount,
                canExceedTarget,
                mask0,
                null // DefaultConstructorMarker
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value: ClockRecord?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all fifteen keys unconditionally, in options order, even when a value equals its
        // default.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("modelType")
        intAdapter.toJson(writer, value.modelType)
        writer.name("category")
        intAdapter.toJson(writer, value.category)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("cycleInfo")
        intAdapter.toJson(writer, value.cycleInfo)
        writer.name("cycleRelated")
        stringAdapter.toJson(writer, value.cycleRelated)
        writer.name("targetValue")
        doubleAdapter.toJson(writer, value.targetValue)
        writer.name("targetUnit")
        intAdapter.toJson(writer, value.targetUnit)
        writer.name("motivational")
        stringAdapter.toJson(writer, value.motivational)
        writer.name("finishStatus")
        booleanAdapter.toJson(writer, value.finishStatus)
        writer.name("waterFinishedValue")
        doubleAdapter.toJson(writer, value.waterFinishedValue)
        writer.name("totalDays")
        intAdapter.toJson(writer, value.totalDays)
        writer.name("lastClockingTime")
        longAdapter.toJson(writer, value.lastClockingTime)
        writer.name("singleDrinkAmount")
        nullableDoubleAdapter.toJson(writer, value.singleDrinkAmount)
        writer.name("canExceedTarget")
        nullableIntAdapter.toJson(writer, value.canExceedTarget)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ClockRecord").append(')')
    }
}
