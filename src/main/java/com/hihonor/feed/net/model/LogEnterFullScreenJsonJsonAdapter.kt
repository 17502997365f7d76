/*
 * Converts LogEnterFullScreenJson to and from a JSON object with eleven keys, sharing one Moshi
 * adapter among fields of the same type. fromJson reads keys in any order into nullable locals and
 * rejects explicit nulls for cpId, categoryId, eventTime and sceneCode. It also clears one mask
 * bit for each defaulted parameter it reads. After the object ends, it calls the constructor
 * directly if every defaulted key was present. Otherwise it calls a reflective constructor, looked
 * up once and then cached, and passes the mask so the class's own defaults fill the gaps. toJson
 * writes all eleven keys in declaration order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATED_ANNOTATION", "REDUNDANT_PROJECTION")
@OptIn(ExperimentalStdlibApi::class)
internal class LogEnterFullScreenJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogEnterFullScreenJson>() {
    /**
     * selectName returns an index into this list, so the branch numbers 0 to 10 in fromJson depend
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cpId", "categoryId",
            "categoryVersion", "offPersonalRec", "callPosition", "sessionId", "rootCategoryId",
            "bizStrategies", "bizStrategiesDigest", "eventTime", "sceneCode")

    /**
     * This single non-null adapter reads and writes cpId, categoryId and sceneCode.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "cpId")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "categoryVersion")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "offPersonalRec")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "callPosition")

    private val nullableListOfBizStrategyiesJsonAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                BizStrategyiesJson::class.java), emptySet(), "bizStrategies")

    /**
     * Uses the primitive long type because eventTime is non-null and has no default.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "eventTime")

    @Volatile
    private var constructorRef: Constructor<LogEnterFullScreenJson>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LogEnterFullScreenJson").append(')')
    }

    override fun fromJson(reader: JsonReader): LogEnterFullScreenJson {
        var cpId: String? = null
        var categoryId: String? = null
        var categoryVersion: Long? = null
        var offPersonalRec: Int? = null
        var callPosition: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var eventTime: Long? = null
        var sceneCode: String? = null
        // A cleared bit marks a defaulted parameter that was read; set bits let the constructor use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> cpId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cpId", "cpId",
                        reader)
                1 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                        "categoryId", reader)
                // categoryVersion is nullable but has no default, so an absent key just leaves
                // null and no mask bit is involved.
                2 -> categoryVersion = nullableLongAdapter.fromJson(reader)
                3 -> {
                    offPersonalRec = nullableIntAdapter.fromJson(reader)
                    // Each bit position equals the parameter's index in the constructor:
                    // offPersonalRec is 3, callPosition is 4, and so on up to sceneCode at 10.
                    // Parameters without defaults (0, 1, 2 and 9) keep their bits set.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    callPosition = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    rootCategoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    bizStrategies = nullableListOfBizStrategyiesJsonAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> eventTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTime",
                        "eventTime", reader)
                10 -> {
                    // sceneCode is non-null but defaulted, so an explicit null is rejected, while
                    // an absent key falls back to the class default through the reflective
                    // constructor.
                    sceneCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sceneCode",
                            "sceneCode", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffa07 has exactly bits 3 to 8 and bit 10 cleared, which means all seven defaulted
        // keys were read. Example: if only sceneCode is missing, mask0 ends as 0xfffffe07, so the
        // reflective branch runs.
        val localResult = if (mask0 == 0xfffffa07.toInt()) {
            // cpId, categoryId and eventTime still need presence checks because no mask bit covers
            // them. The sceneCode cast holds because bit 10 is cleared only after a non-null value
            // was read.
            LogEnterFullScreenJson(
                cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                categoryVersion = categoryVersion,
                offPersonalRec = offPersonalRec,
                callPosition = callPosition,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest,
                eventTime = eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
                sceneCode = sceneCode as String
            )
        } else {
            // The lookup lists the eleven parameter types, then an int for the mask and the marker
            // type. If the class's parameters change, this list must change with them, or the
            // lookup fails.
            val localConstructorRef = this.constructorRef ?:
                    LogEnterFullScreenJson::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Long::class.javaObjectType, Int::class.javaObjectType,
                            String::class.java, String::class.java, String::class.java,
                            List::class.java, String::class.java,
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            // Missing required keys throw here before any object is built. Defaulted values left
            // null are replaced by the constructor wherever their bit is still set, and the
            // trailing null fills the marker parameter.
            localConstructorRef.newInstance(
                cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                categoryVersion,
                offPersonalRec,
                callPosition,
                sessionId,
                rootCategoryId,
                bizStrategies,
                bizStrategiesDigest,
                eventTime ?: throw Util.missingProperty("eventTime", "eventTime", reader),
                sceneCode,
                mask0,
                null
            )
        }
        return localResult
    }

    override fun toJson(writer: JsonWriter, value: LogEnterFullScreenJson?) {
        // A null value throws IllegalArgumentException, so callers that hold nullable values wrap
        // this adapter with nullSafe().
        requireNotNull(value) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("categoryVersion")
        nullableLongAdapter.toJson(writer, value.categoryVersion)
        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value.offPersonalRec)
        writer.name("callPosition")
        nullableStringAdapter.toJson(writer, value.callPosition)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("rootCategoryId")
        nullableStringAdapter.toJson(writer, value.rootCategoryId)
        writer.name("bizStrategies")
        nullableListOfBizStrategyiesJsonAdapter.toJson(writer, value.bizStrategies)
        writer.name("bizStrategiesDigest")
        nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.name("eventTime")
        longAdapter.toJson(writer, value.eventTime)
        writer.name("sceneCode")
        stringAdapter.toJson(writer, value.sceneCode)
        writer.endObject()
    }
}
