/*
 * Converts LogStayJson to and from JSON through Moshi. fromJson reads the object once, matches
 * each key against a fixed option list, reads it with a per-type adapter and clears a mask bit for
 * every defaulted property it sees. When all nine defaulted keys were present it calls the primary
 * constructor. Otherwise it calls Kotlin's synthetic defaults constructor, found reflectively and
 * cached, and passes the mask so that absent properties get their declared defaults. toJson writes
 * all thirteen properties in declaration order.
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

class LogStayJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogStayJson>() {
    /**
     * Key order here fixes the indices selectName returns, so index 0 is infoId and index 12 is
     * sceneCode; reordering this list without renumbering the when branches in fromJson would
     * route values to the wrong property.
     */
    private val options = JsonReader.Options.of(
            "infoId",
            "cpId",
            "categoryId",
            "stayAction",
            "cpRequestId",
            "callPosition",
            "offPersonalRec",
            "logInfo",
            "sessionId",
            "rootCategoryId",
            "bizStrategies",
            "bizStrategiesDigest",
            "sceneCode"
    )

    private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(
            InfoIdJson::class.java,
            emptySet(),
            "infoId"
    )
    /**
     * One non-null String adapter serves cpId, categoryId and sceneCode, so a JSON null for any of
     * them comes back as null and is rejected in fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "cpId"
    )
    private val stayActionAdapter: JsonAdapter<StayActionJson> = moshi.adapter(
            StayActionJson::class.java,
            emptySet(),
            "stayAction"
    )
    /**
     * Shared by the six nullable String properties; a JSON null is accepted and stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "cpRequestId"
    )
    /**
     * Int::class.javaObjectType requests the boxed Integer so that offPersonalRec can hold a JSON
     * null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "offPersonalRec"
    )
    @Volatile
    private var constructorRef: Constructor<LogStayJson>? = null
    /**
     * The element type is built at runtime because a plain class literal cannot express a generic
     * List type.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> = moshi.adapter(
            Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
            emptySet(),
            "bizStrategies"
    )

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LogStayJson").append(')')
    }

    /**
     * Required properties are checked for presence only after the whole object is read. A missing
     * infoId is therefore reported by missingProperty at the end, while an explicit null is
     * reported at once by unexpectedNull.
     */
    override fun fromJson(reader: JsonReader): LogStayJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var stayAction: StayActionJson? = null
        var cpRequestId: String? = null
        var callPosition: String? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        // Each present defaulted property clears its bit in this mask
        var mask0 = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    infoId = infoIdAdapter.fromJson(reader)
                    if (infoId == null) {
                        throw Util.unexpectedNull("infoId", "infoId", reader)
                    }

                }

                1 -> {
                    cpId = stringAdapter.fromJson(reader)
                    if (cpId == null) {
                        throw Util.unexpectedNull("cpId", "cpId", reader)
                    }

                }

                2 -> {
                    categoryId = stringAdapter.fromJson(reader)
                    if (categoryId == null) {
                        throw Util.unexpectedNull("categoryId", "categoryId", reader)
                    }

                }

                3 -> {
                    stayAction = stayActionAdapter.fromJson(reader)
                    if (stayAction == null) {
                        throw Util.unexpectedNull("stayAction", "stayAction", reader)
                    }

                }

                // Each defaulted branch clears the bit that matches the property's constructor
                // position: cpRequestId is parameter 4, so 0xffffffef clears bit 4 (0x10), and
                // positions 5 to 12 follow the same pattern. The bit is cleared even when the
                // value read is null, so that null is kept instead of the default.
                4 -> {
                    cpRequestId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    callPosition = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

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
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                // sceneCode has a default but is non-null, so this branch rejects an explicit JSON
                // null and also clears bit 12 (0x1000) when the key is present.
                12 -> {
                    sceneCode = stringAdapter.fromJson(reader)
                    if (sceneCode == null) {
                        throw Util.unexpectedNull("sceneCode", "sceneCode", reader)
                    }
                    mask0 = mask0 and 0xffffefff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffe00f is the starting mask with bits 4 to 12 cleared. If only sceneCode was absent,
        // bit 12 stays set, the mask is 0xfffff00f, and control falls through to the reflective
        // path. The cast of sceneCode holds here because a clear bit 12 means its branch ran and
        // rejected null.
        if (mask0 == 0xffffe00f.toInt()) {
            // All defaulted properties were present, so the primary constructor is called directly
            @Suppress("UNCHECKED_CAST")
            return LogStayJson(
                    infoId = infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                    cpId = cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                    categoryId = categoryId ?: throw Util.missingProperty(
                        "categoryId",
                        "categoryId",
                        reader
                    ),
                    stayAction = stayAction ?: throw Util.missingProperty(
                        "stayAction",
                        "stayAction",
                        reader
                    ),
                    cpRequestId = cpRequestId,
                    callPosition = callPosition,
                    offPersonalRec = offPersonalRec,
                    logInfo = logInfo,
                    sessionId = sessionId,
                    rootCategoryId = rootCategoryId,
                    bizStrategies = bizStrategies,
                    bizStrategiesDigest = bizStrategiesDigest,
                    sceneCode = sceneCode as String
            )
        }

        // The parameter list mirrors the synthetic constructor Kotlin emits for a class with
        // defaults: the thirteen properties in order, then an int mask, then a
        // DefaultConstructorMarker. A set bit makes it use the declared default for that position,
        // and bits for the four required properties have no effect.
        val localConstructorRef = this.constructorRef ?: LogStayJson::class.java
            .getDeclaredConstructor(
                InfoIdJson::class.java,
                String::class.java,
                String::class.java,
                StayActionJson::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Absent defaulted properties are passed as null, and the constructor replaces them, so a
        // missing sceneCode arrives as null and becomes its declared default. The trailing null
        // fills the marker slot.
        return localConstructorRef.newInstance(
                infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                stayAction ?: throw Util.missingProperty("stayAction", "stayAction", reader),
                cpRequestId,
                callPosition,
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

    /**
     * Every property is written, and null ones are written as JSON null. Whether those entries
     * appear in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LogStayJson?) {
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
        writer.name("stayAction")
        stayActionAdapter.toJson(writer, value.stayAction)
        writer.name("cpRequestId")
        nullableStringAdapter.toJson(writer, value.cpRequestId)
        writer.name("callPosition")
        nullableStringAdapter.toJson(writer, value.callPosition)
        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value.offPersonalRec)
        writer.name("logInfo")
        nullableStringAdapter.toJson(writer, value.logInfo)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("rootCategoryId")
        nullableStringAdapter.toJson(writer, value.rootCategoryId)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value.bizStrategies)
        writer.name("bizStrategiesDigest")
        nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.name("sceneCode")
        stringAdapter.toJson(writer, value.sceneCode)
        writer.endObject()
    }
}
