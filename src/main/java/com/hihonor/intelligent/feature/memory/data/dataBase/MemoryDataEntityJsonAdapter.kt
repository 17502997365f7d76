/*
 * Reads and writes MemoryDataEntity as a JSON object with one key for each constructor property.
 * fromJson matches each key against a fixed options table and decodes the value through a delegate
 * adapter for its type. It also records in a bit mask which of the defaulted properties appeared.
 * If every one of them was present, it calls the primary constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor through reflection and caches that Constructor for later
 * calls. toJson writes all fourteen properties in declaration order.
 */
package com.hihonor.intelligent.feature.memory.data.dataBase

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryDataEntityJsonAdapter(moshi: Moshi) : JsonAdapter<MemoryDataEntity>() {
    /**
     * Option indexes 0 to 13 follow the order of this list, and the when branches in fromJson
     * switch on them, so reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "sessionID",
        "type",
        "createTime",
        "dt",
        "uploadType",
        "coverWords",
        "exposureCount",
        "preTaskResult",
        "maxProcessingTime",
        "summary",
        "abbreviation",
        "guidingLanguage",
        "feedbackState",
        "isAnimEnd"
    )

    /**
     * Delegate adapters are resolved once per adapter instance. The string, long, int and boolean
     * adapters reject JSON null, which fromJson reports as an unexpectedNull error. The nullable
     * adapters accept null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sessionID")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "createTime")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "uploadType")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "coverWords")
    /**
     * javaObjectType gives the boxed Integer, so a JSON null decodes to a null maxProcessingTime
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "maxProcessingTime")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isAnimEnd")

    /**
     * Caches the reflective defaults constructor. Concurrent first calls may each look it up, and
     * whichever assignment happens last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<MemoryDataEntity>? = null

    override fun fromJson(reader: JsonReader): MemoryDataEntity {
        var sessionID: String? = null
        var type: String? = null
        var createTime: Long? = null
        var dt: String? = null
        // These starting values only serve the non-null assertions on the direct path. When a
        // defaulted key is absent, its mask bit stays set and the constructor uses the entity's
        // own default instead, so a missing uploadType becomes -1, not 0.
        var uploadType: Int? = 0
        var coverWords: String? = null
        var exposureCount: Int? = 0
        var preTaskResult: String? = null
        var maxProcessingTime: Int? = null
        var summary: String? = null
        var abbreviation: String? = null
        var guidingLanguage: String? = null
        var feedbackState: String? = null
        var isAnimEnd: Boolean? = false

        reader.beginObject()
        // Each defaulted property owns the bit at its parameter index, from 0x10 for uploadType at
        // index 4 up to 0x2000 for isAnimEnd at index 13. Reading a key clears its bit, and any
        // bit still set tells the defaults constructor to use the declared default.
        var mask = 0xffffffff.toInt() // 32bit all 1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are discarded together with their values, so extra fields in
                    // the JSON cause no error.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    sessionID = stringAdapter.fromJson(reader)
                    if (sessionID == null) throw Util.unexpectedNull("sessionID", "sessionID", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    if (type == null) throw Util.unexpectedNull("type", "type", reader)
                }
                2 -> {
                    createTime = longAdapter.fromJson(reader)
                    if (createTime == null) throw Util.unexpectedNull("createTime", "createTime", reader)
                }
                3 -> {
                    dt = stringAdapter.fromJson(reader)
                    if (dt == null) throw Util.unexpectedNull("dt", "dt", reader)
                }
                4 -> {
                    uploadType = intAdapter.fromJson(reader)
                    if (uploadType == null) throw Util.unexpectedNull("uploadType", "uploadType", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    coverWords = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so the field is set to null
                    // rather than defaulted. For these nullable fields both routes end in null.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    exposureCount = intAdapter.fromJson(reader)
                    if (exposureCount == null) throw Util.unexpectedNull("exposureCount", "exposureCount", reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    preTaskResult = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    maxProcessingTime = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    summary = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    abbreviation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    guidingLanguage = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    feedbackState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    isAnimEnd = booleanAdapter.fromJson(reader)
                    if (isAnimEnd == null) throw Util.unexpectedNull("isAnimEnd", "isAnimEnd", reader)
                    mask = mask and 0x2000.inv()
                }
            }
        }
        reader.endObject()

        // 0xffffc00f is all ones with bits 4 through 13 cleared, meaning every defaulted key was
        // seen and the primary constructor can be used. The four required keys may still be
        // absent, so they are checked here.
        if (mask == 0xffffc00f.toInt()) {
            if (sessionID == null) throw Util.missingProperty("sessionID", "sessionID", reader)
            if (type == null) throw Util.missingProperty("type", "type", reader)
            if (createTime == null) throw Util.missingProperty("createTime", "createTime", reader)
            if (dt == null) throw Util.missingProperty("dt", "dt", reader)
            return MemoryDataEntity(
                sessionID,
                type,
                createTime,
                dt,
                uploadType!!,
                coverWords,
                exposureCount!!,
                preTaskResult,
                maxProcessingTime,
                summary,
                abbreviation,
                guidingLanguage,
                feedbackState,
                isAnimEnd!!
            )
        } else {
            // Example: input with only sessionID, type, createTime and dt leaves the mask at
            // 0xffffffff. This path then builds the entity with uploadType -1, exposureCount 0 and
            // isAnimEnd false, all taken from the declared defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameters are the fourteen property types, then the int mask, then the
                // DefaultConstructorMarker, which is the shape Kotlin gives a defaults
                // constructor. maxProcessingTime uses the boxed Integer because it is nullable.
                localConstructor = MemoryDataEntity::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Long::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Int::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.java,
                    Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Sixteen slots: fourteen properties, the mask and the marker.
            val objectArray = arrayOfNulls<Any>(16)
            // Required properties have no mask bit, so their absence has to be checked explicitly
            // here.
            if (sessionID == null) throw Util.missingProperty("sessionID", "sessionID", reader)
            objectArray[0] = sessionID
            if (type == null) throw Util.missingProperty("type", "type", reader)
            objectArray[1] = type
            if (createTime == null) throw Util.missingProperty("createTime", "createTime", reader)
            objectArray[2] = createTime
            if (dt == null) throw Util.missingProperty("dt", "dt", reader)
            objectArray[3] = dt
            objectArray[4] = uploadType
            objectArray[5] = coverWords
            objectArray[6] = exposureCount
            objectArray[7] = preTaskResult
            objectArray[8] = maxProcessingTime
            objectArray[9] = summary
            objectArray[10] = abbreviation
            objectArray[11] = guidingLanguage
            objectArray[12] = feedbackState
            objectArray[13] = isAnimEnd
            // Only the bits of defaulted parameters are consulted, so the always-set bits 0 to 3
            // and those above 13 have no effect.
            objectArray[14] = mask
            objectArray[15] = null // DefaultConstructorMarker 占位，传 null 即可
            return localConstructor!!.newInstance(*objectArray)
        }
    }

    override fun toJson(writer: JsonWriter, value: MemoryDataEntity?) {
        // Null input fails immediately; wrapping the adapter with nullSafe() handles null before
        // this method is reached.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("sessionID")
        stringAdapter.toJson(writer, value.sessionID)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("createTime")
        longAdapter.toJson(writer, value.createTime)
        writer.name("dt")
        stringAdapter.toJson(writer, value.dt)
        writer.name("uploadType")
        intAdapter.toJson(writer, value.uploadType)
        writer.name("coverWords")
        nullableStringAdapter.toJson(writer, value.coverWords)
        writer.name("exposureCount")
        intAdapter.toJson(writer, value.exposureCount)
        writer.name("preTaskResult")
        nullableStringAdapter.toJson(writer, value.preTaskResult)
        writer.name("maxProcessingTime")
        nullableIntAdapter.toJson(writer, value.maxProcessingTime)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("abbreviation")
        nullableStringAdapter.toJson(writer, value.abbreviation)
        writer.name("guidingLanguage")
        nullableStringAdapter.toJson(writer, value.guidingLanguage)
        writer.name("feedbackState")
        nullableStringAdapter.toJson(writer, value.feedbackState)
        writer.name("isAnimEnd")
        booleanAdapter.toJson(writer, value.isAnimEnd)
        writer.endObject()
    }

    /**
     * Produces GeneratedJsonAdapter(MemoryDataEntity); 38 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return StringBuilder(38).run {
            append("GeneratedJsonAdapter(").run {
                append("MemoryDataEntity")
            }
            append(')')
        }.toString()
    }
}
