/*
 * Converts LogShowJson to and from JSON objects through Moshi. Each field's value goes to a child
 * adapter built once from the Moshi instance passed in. Reading collects the fourteen known fields
 * into locals and skips unknown keys. It also tracks in mask0 which of the ten defaulted
 * parameters were seen. When all of them were, it calls the primary constructor; otherwise it
 * calls the Kotlin defaults constructor, found by reflection and cached in constructorRef. Writing
 * emits every field in a fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import unnamed.InfoIdJson

class LogShowJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogShowJson>() {
    /**
     * Names are matched by position: selectName returns the index in this list, so the order here
     * must match the branch numbers in fromJson, and the bit a branch clears in mask0 is 1 shl
     * that index (cpRequestId is index 3, bit 0x8).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "categoryId",
        "cpRequestId", "callPosition", "showAction", "offPersonalRec", "logInfo", "infoClass", "sessionId",
        "rootCategoryId", "bizStrategies", "bizStrategiesDigest", "sceneCode")

    private val infoIdAdapter: JsonAdapter<InfoIdJson> = moshi.adapter(InfoIdJson::class.java, emptySet(),
        "infoId")

    /**
     * Shared by cpId, categoryId, cpRequestId, callPosition and sceneCode; each of those branches
     * rejects a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "cpId")

    private val showActionAdapter: JsonAdapter<ShowActionJson> =
        moshi.adapter(ShowActionJson::class.java, emptySet(), "showAction")

    /**
     * Boxed Int type, and the offPersonalRec branch stores whatever this returns without a null
     * check.
     */
    private val offPersonalRecAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "offPersonalRec")

    /**
     * Also reads infoClass, sessionId, rootCategoryId and bizStrategiesDigest; unlike the
     * stringAdapter branches, these keep a null result.
     */
    private val logInfoAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "logInfo")

    /**
     * Parameterized List type, so each element is read and written by the adapter Moshi resolves
     * for BizStrategyiesJson.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
            emptySet(), "bizStrategies")

    @Volatile
    private var constructorRef: Constructor<LogShowJson>? = null

    /**
     * Throws if a required field is absent or if any field with a null check holds a JSON null;
     * otherwise builds a LogShowJson from what was read plus defaults.
     */
    override fun fromJson(reader: JsonReader): LogShowJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var cpRequestId: String? = null
        var callPosition: String? = null
        var showAction: ShowActionJson? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var infoClass: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        // All bits set means every defaulted parameter takes its default; each defaulted field
        // that is found clears its bit. Bits 0, 1, 2 and 5 (infoId, cpId, categoryId, showAction)
        // are never cleared because those parameters have no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    infoId = infoIdAdapter.fromJson(reader)
                    // A key that is present but null fails here with unexpectedNull; a key that is
                    // absent is only caught after endObject, with missingProperty.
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
                    cpRequestId = stringAdapter.fromJson(reader)
                    if (cpRequestId == null) {
                        throw Util.unexpectedNull("cpRequestId", "cpRequestId", reader)
                    }
                    // Clearing bit 3 tells the defaults constructor to use the value read here
                    // instead of its own default.
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    callPosition = stringAdapter.fromJson(reader)
                    if (callPosition == null) {
                        throw Util.unexpectedNull("callPosition", "callPosition", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    showAction = showActionAdapter.fromJson(reader)
                    if (showAction == null) {
                        throw Util.unexpectedNull("showAction", "showAction", reader)
                    }
                }
                6 -> {
                    // No null check, so an explicit JSON null still clears bit 6 and null, not the
                    // default, is passed.
                    offPersonalRec = offPersonalRecAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    logInfo = logInfoAdapter.fromJson(reader)
                    // Bit 7 is cleared even when logInfo read as null; the same holds for the
                    // branches through index 12.
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    infoClass = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    sessionId = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    rootCategoryId = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    bizStrategiesDigest = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sceneCode = stringAdapter.fromJson(reader)
                    if (sceneCode == null) {
                        throw Util.unexpectedNull("sceneCode", "sceneCode", reader)
                    }
                    // sceneCode uses the null-rejecting stringAdapter, yet it also has a default,
                    // so it both checks for null and clears bit 13.
                    mask0 = mask0 and 0x2000.inv()
                }
            }
        }
        reader.endObject()
        // -16345 is -1 with 0x8, 0x10 and 0x40 through 0x2000 cleared (total 0x3FD8 = 16344),
        // meaning all ten defaulted fields were present. If only cpRequestId was missing, bit 3
        // stays set, mask0 is -16337, and the else branch runs.
        if (mask0 == -16345) {
            // All parameters with defaults are set, invoke the constructor directly
            if (infoId == null) {
                throw Util.missingProperty("infoId", "infoId", reader)
            }
            if (cpId == null) {
                throw Util.missingProperty("cpId", "cpId", reader)
            }
            if (categoryId == null) {
                throw Util.missingProperty("categoryId", "categoryId", reader)
            }
            if (showAction == null) {
                throw Util.missingProperty("showAction", "showAction", reader)
            }
            // cpRequestId, callPosition and sceneCode cannot be null here, because their bits are
            // cleared only after a passed null check.
            return LogShowJson(
                infoId,
                cpId,
                categoryId,
                cpRequestId as String,
                callPosition as String,
                showAction,
                offPersonalRec,
                logInfo,
                infoClass,
                sessionId,
                rootCategoryId,
                bizStrategies,
                bizStrategiesDigest,
                sceneCode as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LogShowJson> = this.constructorRef ?:
                LogShowJson::class.java.getDeclaredConstructor(
                        InfoIdJson::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        ShowActionJson::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The defaults constructor takes the fourteen fields, then the Int mask and a marker.
            // For each bit still set in mask0, it ignores the passed argument and uses the
            // default. So with mask0 at -1, only the four required values matter. The lookup above
            // runs only while constructorRef is null.
            return localConstructor.newInstance(
                infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                cpRequestId,
                callPosition,
                showAction ?: throw Util.missingProperty("showAction", "showAction",
                    reader),
                offPersonalRec,
                logInfo,
                infoClass,
                sessionId,
                rootCategoryId,
                bizStrategies,
                bizStrategiesDigest,
                sceneCode,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes each of the fourteen properties under the same JSON names fromJson reads, null ones
     * included; whether a null key appears in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: LogShowJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("cpRequestId")
        stringAdapter.toJson(writer, value_.cpRequestId)
        writer.name("callPosition")
        stringAdapter.toJson(writer, value_.callPosition)
        writer.name("showAction")
        showActionAdapter.toJson(writer, value_.showAction)
        writer.name("offPersonalRec")
        offPersonalRecAdapter.toJson(writer, value_.offPersonalRec)
        writer.name("logInfo")
        logInfoAdapter.toJson(writer, value_.logInfo)
        writer.name("infoClass")
        logInfoAdapter.toJson(writer, value_.infoClass)
        writer.name("sessionId")
        logInfoAdapter.toJson(writer, value_.sessionId)
        writer.name("rootCategoryId")
        logInfoAdapter.toJson(writer, value_.rootCategoryId)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
        writer.name("bizStrategiesDigest")
        logInfoAdapter.toJson(writer, value_.bizStrategiesDigest)
        writer.name("sceneCode")
        stringAdapter.toJson(writer, value_.sceneCode)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 characters for "GeneratedJsonAdapter(", 11 for
     * "LogShowJson" and 1 for ")".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LogShowJson").append(')')
    }
}
