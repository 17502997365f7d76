/*
 * Converts LogClickJson to and from JSON by streaming through Moshi's JsonReader and JsonWriter,
 * handing each field to a typed child adapter obtained from the Moshi instance at construction.
 * fromJson matches keys against a fixed name table and collects values into locals. It also
 * tracks, in a bit mask, which defaulted fields were seen. It then either calls the primary
 * constructor directly or, when some defaulted field was absent, reflects into the Kotlin
 * default-argument constructor so the declared defaults apply. That constructor is cached in a
 * volatile field shared across calls, and toJson writes all thirteen keys in declaration order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import unnamed.InfoIdJson
import java.lang.reflect.Constructor

internal class LogClickJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogClickJson>() {
    /**
     * The name order must match both the when branches in fromJson and the constructor parameter
     * positions. selectName returns an index into this table, so index 3 is cpRequestId and also
     * bit 3 of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId",
            "cpId", "categoryId", "cpRequestId", "callPosition", "clickAction",
            "offPersonalRec", "logInfo", "sessionId", "rootCategoryId", "bizStrategies",
            "bizStrategiesDigest", "sceneCode")

    private val infoIdAdapter: JsonAdapter<InfoIdJson> =
            moshi.adapter(InfoIdJson::class.java, emptySet(), "infoId")

    /**
     * Shared by cpId, categoryId and callPosition. The non-null rule for those fields is enforced
     * by the callers, which throw when this returns null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "cpId")

    /**
     * Same String type as stringAdapter, but here a JSON null is accepted and passed through as
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "cpRequestId")

    private val clickActionAdapter: JsonAdapter<ClickActionJson> =
            moshi.adapter(ClickActionJson::class.java, emptySet(), "clickAction")

    /**
     * Uses the boxed Integer type so that a JSON null can be read as a null Int.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "offPersonalRec")

    private val nullableBizStrategiesListAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    BizStrategyiesJson::class.java), emptySet(), "bizStrategies")

    /**
     * Holds the reflective lookup result, filled on the first read that needs default values and
     * reused afterwards. Two threads racing here may each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<LogClickJson>? = null

    override fun fromJson(reader: JsonReader): LogClickJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var cpRequestId: String? = null
        var callPosition: String? = null
        var clickAction: ClickActionJson? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        // Holds one bit per constructor parameter, all set at the start. Reading a defaulted field
        // clears its bit, so any bit still set later tells the default constructor to use that
        // field's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                        // Keys not in options are skipped together with their whole value. A
                        // repeated known key simply overwrites the earlier local.
                        reader.skipName()
                        reader.skipValue()
                }
                // Required fields throw here on an explicit JSON null; a key that never appears is
                // caught only after the loop.
                0 -> infoId = infoIdAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("infoId", "infoId", reader)
                1 -> cpId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cpId", "cpId", reader)
                2 -> categoryId =stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                3 -> {
                    cpRequestId = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 even when the value read was null, so an explicit null
                    // overrides the "" default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    callPosition = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("callPosition", "callPosition", reader)
                    // callPosition is defaulted but non-null, so unlike cpRequestId a null value
                    // throws before bit 4 is cleared.
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> clickAction = clickActionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clickAction", "clickAction", reader)
                6 -> {
                    offPersonalRec = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    logInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    rootCategoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    bizStrategies = nullableBizStrategiesListAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    sceneCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe027 is -1 with bits 3, 4 and 6 to 12 cleared, meaning every defaulted field was
        // present. For example, JSON holding every key except sceneCode leaves bit 12 set, giving
        // 0xfffff027, so the else branch runs and sceneCode gets "honorBoard".
        return if (mask0 == 0xffffe027.toInt()) {
            // The cast of callPosition cannot fail in this branch, because bit 4 is cleared only
            // after a non-null value has been assigned.
            @Suppress("UNCHECKED_CAST")
            LogClickJson(
                infoId = infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                        reader),
                cpRequestId = cpRequestId,
                callPosition = callPosition as String,
                clickAction = clickAction ?: throw Util.missingProperty("clickAction",
                        "clickAction", reader),
                offPersonalRec = offPersonalRec,
                logInfo = logInfo,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = sceneCode
            )
        } else {
            // The parameter list is the thirteen field types followed by an int for the mask and
            // the marker type, which is the shape Kotlin gives the synthetic default-argument
            // constructor.
            val localConstructor: Constructor<LogClickJson> = this.constructorRef ?:
            LogClickJson::class.java.getDeclaredConstructor(InfoIdJson::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    ClickActionJson::class.java, Int::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, List::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Absent defaulted fields are passed as null. The constructor replaces them with their
            // defaults because their mask bits are still set, while required fields are checked
            // before the call.
            localConstructor.newInstance(
                infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                cpRequestId,
                callPosition,
                clickAction ?: throw Util.missingProperty("clickAction", "clickAction", reader),
                offPersonalRec,
                logInfo,
                sessionId,
                rootCategoryId,
                bizStrategies,
                bizStrategiesDigest,
                sceneCode,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every key in the same order as options. When a nullable field holds null, JsonWriter
     * either emits null or drops the pair, depending on its serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LogClickJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, value.cpId)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)
        writer.name("cpRequestId")
        nullableStringAdapter.toJson(writer, value.cpRequestId)
        writer.name("callPosition")
        stringAdapter.toJson(writer, value.callPosition)
        writer.name("clickAction")
        clickActionAdapter.toJson(writer, value.clickAction)
        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value.offPersonalRec)
        writer.name("logInfo")
        nullableStringAdapter.toJson(writer, value.logInfo)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("rootCategoryId")
        nullableStringAdapter.toJson(writer, value.rootCategoryId)
        writer.name("bizStrategies")
        nullableBizStrategiesListAdapter.toJson(writer, value.bizStrategies)
        writer.name("bizStrategiesDigest")
        nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.name("sceneCode")
        nullableStringAdapter.toJson(writer, value.sceneCode)
        writer.endObject()
    }

    /**
     * Capacity 34 is exact: 21 characters of "GeneratedJsonAdapter(", 12 of "LogClickJson" and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(
            capacity = 34
    ) {
        append("GeneratedJsonAdapter(")
                .append("LogClickJson")
                .append(')')
    }
}
