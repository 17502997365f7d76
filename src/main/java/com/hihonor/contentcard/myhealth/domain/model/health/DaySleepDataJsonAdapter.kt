/*
 * Moshi adapter that reads and writes DaySleepData as a JSON object with twelve names. fromJson
 * selects each name by index, reads it with a shared primitive adapter, and clears one mask bit
 * for each of the eleven constructor fields it sees. If every bit is cleared, it calls the primary
 * constructor directly. If not, it calls the Kotlin defaults constructor by reflection, so that
 * missing fields get their declared defaults. dataType is not a constructor parameter and is
 * applied after construction. toJson writes all twelve names in a fixed order.
 */
package com.hihonor.contentcard.myhealth.domain.model.health

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for DaySleepData
 *
 */
class DaySleepDataJsonAdapter(moshi: Moshi) : JsonAdapter<DaySleepData>() {
    /**
     * selectName returns the position in this list. Positions 0 to 10 match both the constructor
     * parameter order and the mask bit numbers, so reordering the names would break fromJson.
     */
    private val reader: JsonReader.Options = JsonReader.Options.of("sleepTimestamp", "wakeupTimestamp", "timestamp", "deepSleep",
        "lightSleep", "remSleep", "wideAwake", "awakeTimes", "sporadicNaps", "sleepQuality", "isNightSleep", "dataType")
    /**
     * One adapter per primitive type is fetched once and reused for every field of that type.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "sleepTimestamp")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "deepSleep")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isNightSleep")
    /**
     * Caches the reflective constructor across calls. If threads race, each looks up and stores an
     * equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<DaySleepData>? = null
    override fun fromJson(reader: JsonReader): DaySleepData {
        // These starting values matter only when the primary constructor is called. For a field
        // absent from the JSON, its mask bit stays set and the defaults constructor ignores the
        // value passed.
        var sleepTimestamp: Long = 0L
        var wakeupTimestamp: Long = 0L
        var timestamp: Long = 0L
        var deepSleep = 0
        var lightSleep = 0
        var remSleep = 0
        var wideAwake = 0
        var awakeTimes = 0
        var sporadicNaps = 0
        var sleepQuality = 0
        var isNightSleep = false
        // Nullable so that an absent dataType can leave the model's own value in place.
        var dataType: Int? = null
        // Starts with all bits set. Each field that is present clears its own bit.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.reader)) {
                -1 -> {
                    // Unknown names are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any field throws, rather than falling back to the
                    // default.
                    sleepTimestamp = this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sleepTimestamp", "sleepTimestamp", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    wakeupTimestamp = this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wakeupTimestamp", "wakeupTimestamp", reader)
                    mask = mask and 1.shl(1).inv()
                }
                2 -> {
                    timestamp = this.longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask = mask and 1.shl(2).inv()
                }
                3 -> {
                    deepSleep = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("deepSleep", "deepSleep", reader)
                    mask = mask and 1.shl(3).inv()
                }
                4 -> {
                    lightSleep = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("lightSleep", "lightSleep", reader)
                    mask = mask and 1.shl(4).inv()
                }
                5 -> {
                    remSleep = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("remSleep", "remSleep", reader)
                    mask = mask and 1.shl(5).inv()
                }
                6 -> {
                    wideAwake = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("wideAwake", "wideAwake", reader)
                    mask = mask and 1.shl(6).inv()
                }
                7 -> {
                    awakeTimes = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("awakeTimes", "awakeTimes", reader)
                    mask = mask and 1.shl(7).inv()
                }
                8 -> {
                    sporadicNaps = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sporadicNaps", "sporadicNaps", reader)
                    mask = mask and 1.shl(8).inv()
                }
                9 -> {
                    sleepQuality = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("sleepQuality", "sleepQuality", reader)
                    mask = mask and 1.shl(9).inv()
                }
                10 -> {
                    isNightSleep = this.booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isNightSleep", "isNightSleep", reader)
                    mask = mask and 1.shl(10).inv()
                }
                11 -> {
                    // Not tracked in the mask, because dataType is set after construction.
                    dataType = this.intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("dataType", "dataType", reader)
                }
                else -> { // do nothing
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is -1 with the low 11 bits cleared, so this holds only when all eleven
        // constructor fields were read. Example: if only awakeTimes is missing, bit 7 stays set,
        // the mask is 0xfffff880, and the reflective path gives awakeTimes its -1 default.
        if (mask == 0xfffff800.toInt()) {
            val daySleepData = DaySleepData(sleepTimestamp, wakeupTimestamp, timestamp, deepSleep, lightSleep, remSleep,
            wideAwake, awakeTimes, sporadicNaps, sleepQuality, isNightSleep)
            daySleepData.dataType = dataType ?: daySleepData.dataType
            return daySleepData
        } else {
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter list is the eleven field types, then an Int for the mask, then the
                // marker type. This is the signature of the constructor Kotlin generates for
                // default arguments.
                localConstructor = DaySleepData::class.java.getDeclaredConstructor(
                java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE,
                java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE, java.lang.Integer.TYPE,
                java.lang.Integer.TYPE, java.lang.Boolean.TYPE, java.lang.Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // The mask tells the defaults constructor which parameters to replace with defaults.
            // null fills the marker slot.
            val localInstance = localConstructor.newInstance(sleepTimestamp, wakeupTimestamp, timestamp, deepSleep, lightSleep,
                remSleep, wideAwake, awakeTimes, sporadicNaps, sleepQuality, isNightSleep, mask, null)
            localInstance.dataType = dataType ?: localInstance.dataType
            return localInstance
        }
    }
    /**
     * A null value throws. Callers that need nullable output must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value: DaySleepData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer?.beginObject()
            writer?.name("sleepTimestamp")
            this.longAdapter.toJson(writer, value.sleepTimestamp)
            writer?.name("wakeupTimestamp")
            this.longAdapter.toJson(writer, value.wakeupTimestamp)
            writer?.name("timestamp")
            this.longAdapter.toJson(writer, value.timestamp)
            writer?.name("deepSleep")
            this.intAdapter.toJson(writer, value.deepSleep)
            writer?.name("lightSleep")
            this.intAdapter.toJson(writer, value.lightSleep)
            writer?.name("remSleep")
            this.intAdapter.toJson(writer, value.remSleep)
            writer?.name("wideAwake")
            this.intAdapter.toJson(writer, value.wideAwake)
            writer?.name("awakeTimes")
            this.intAdapter.toJson(writer, value.awakeTimes)
            writer?.name("sporadicNaps")
            this.intAdapter.toJson(writer, value.sporadicNaps)
            writer?.name("sleepQuality")
            this.intAdapter.toJson(writer, value.sleepQuality)
            writer?.name("isNightSleep")
            this.booleanAdapter.toJson(writer, value.isNightSleep)
            writer?.name("dataType")
            // dataType is always written, so reading the JSON back with fromJson restores it.
            this.intAdapter.toJson(writer, value.dataType)
            writer?.endObject()
            return
        }
    }
    /**
     * Returns "GeneratedJsonAdapter(DaySleepData)".
     */
    override fun toString(): String {
        val lStringBuilder: StringBuilder? = StringBuilder(34)
        lStringBuilder?.append("GeneratedJsonAdapter(")?.append("DaySleepData")
        return lStringBuilder?.append(')').toString() ?: ""
    }
}
