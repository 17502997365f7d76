/*
 * Converts PushData to and from a JSON object with the keys familyId, pushJson, redDotState and
 * eventTime. fromJson reads the keys in any order into local variables and rejects a null value
 * for any of the three required fields. If one of them is missing, it fails once the object has
 * ended. Whether pushJson appeared decides the constructor: the plain one, or a reflective
 * defaults constructor that is cached in constructorRef. toJson always writes all four names in a
 * fixed order.
 */
package com.hihonor.contentcard.myphone.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [PushData] 的 Moshi JSON 适配器
 */
class PushDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PushData>() {

    /**
     * The order of these names fixes the indexes that selectName returns: 0 is familyId, 1 is
     * pushJson, 2 is redDotState and 3 is eventTime. Reordering them would break the when branches
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "familyId",
            "pushJson",
            "redDotState",
            "eventTime"
        )

    /**
     * This non-null String adapter is shared by familyId and eventTime for both reading and
     * writing.
     */
    private val familyIdAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "familyId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pushJson")

    private val redDotStateAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "redDotState")

    /**
     * Caches the defaults constructor. If two threads miss the cache at once, both look it up and
     * each stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushData>? = null

    /**
     * 从 JSON 读取并构建 [PushData] 实例
     */
    override fun fromJson(reader: JsonReader): PushData {
        var familyId: String? = null
        var pushJson: String? = null
        var redDotState: Int? = null
        var eventTime: String? = null
        // A set bit means the constructor uses the default for that parameter. Only pushJson (bit
        // 1) is optional, so the only possible change is clearing that bit, which turns -1 into
        // -3.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once with unexpectedNull. A repeated
                // key overwrites the value read earlier.
                0 -> familyId = familyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("familyId", "familyId", reader)
                1 -> {
                    pushJson = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> redDotState = redDotStateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("redDotState", "redDotState", reader)
                3 -> eventTime = familyIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventTime", "eventTime", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // make parsing fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A value of -3 means pushJson was present, so every argument is known and the plain
        // constructor is used. Otherwise mask0 stays -1 and PushData's own default for pushJson
        // applies.
        if (mask0 == -3) {
            return PushData(
                familyId = familyId ?: throw Util.missingProperty("familyId", "familyId", reader),
                pushJson = pushJson,
                redDotState = redDotState
                    ?: throw Util.missingProperty("redDotState", "redDotState", reader),
                eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader)
            )
        } else {
            val localConstructor: Constructor<PushData> = constructorRef
                ?: PushData::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // The required values are still checked on this path, so a missing familyId,
            // redDotState or eventTime throws missingProperty. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                familyId
                    ?: throw Util.missingProperty("familyId", "familyId", reader),
                pushJson,
                redDotState
                    ?: throw Util.missingProperty("redDotState", "redDotState", reader),
                eventTime
                    ?: throw Util.missingProperty("eventTime", "eventTime", reader),
                mask0,
                null
            )
        }
    }

    /**
     * 将 [PushData] 写入 JSON
     */
    override fun toJson(writer: JsonWriter, value: PushData?) {
        // A null PushData is refused here instead of being written as a JSON null.
        val data = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("familyId")
        familyIdAdapter.toJson(writer, data.familyId)
        writer.name("pushJson")
        nullableStringAdapter.toJson(writer, data.pushJson)
        writer.name("redDotState")
        redDotStateAdapter.toJson(writer, data.redDotState)
        writer.name("eventTime")
        familyIdAdapter.toJson(writer, data.eventTime)
        writer.endObject()
    }

    /**
     * 返回适配器的调试字符串表示
     */
    override fun toString(): String {
        // The capacity of 30 is the exact length of "GeneratedJsonAdapter(PushData)".
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("PushData").append(')')
        }
    }
}
