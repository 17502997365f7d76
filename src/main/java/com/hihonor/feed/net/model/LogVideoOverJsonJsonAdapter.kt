/*
 * Converts LogVideoOverJson objects to and from JSON objects with thirteen named fields, using
 * Moshi. fromJson reads names in any order against a fixed options table and keeps each value in a
 * local. It also records in a bitmask which of the tracked fields were present. If all were
 * present it calls the constructor directly; otherwise it calls a cached reflective
 * default-argument constructor so absent fields take their declared defaults. toJson writes every
 * field in a fixed order, and all delegate adapters are resolved once from the Moshi instance
 * passed in.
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

@Suppress("unused")
class LogVideoOverJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LogVideoOverJson>() {

    /**
     * Order matters because selectName returns the index of the matched name and fromJson branches
     * on that index, so "cpRequestId" is 4 and "sceneCode" is 12; reordering this list means
     * renumbering the branches and mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId",
        "cpId",
        "categoryId",
        "videoOverAction",
        "cpRequestId",
        "callPosition",
        "offPersonalRec",
        "logInfo",
        "sessionId",
        "rootCategoryId",
        "bizStrategies",
        "bizStrategiesDigest",
        "sceneCode")

    private val infoIdAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java,
        emptySet(), "infoId")

    /**
     * The nullable String fields share this adapter, while requiredStringAdapter below is a second
     * String adapter typed non-null; fromJson rejects a null result from it explicitly.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "cpId")

    private val videoOverActionAdapter: JsonAdapter<VideoOverActionJson> =
        moshi.adapter(VideoOverActionJson::class.java, emptySet(), "videoOverAction")

    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "cpRequestId")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "offPersonalRec")

    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
            emptySet(), "bizStrategies")

    /**
     * Holds the default-argument constructor, looked up on first use by the fallback path in
     * fromJson. No lock is taken, so concurrent first calls may each look it up, and whichever
     * stores last stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LogVideoOverJson>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("LogVideoOverJson").append(')')
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    override fun fromJson(reader: JsonReader): LogVideoOverJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var videoOverAction: VideoOverActionJson? = null
        var cpRequestId: String? = null
        var callPosition: String? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        // Starts with every bit set; bit n is cleared when the field at options index n is read,
        // but only for indices 4 to 12, so bits 0 to 3 always stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name runs its branch again and overwrites the local, so the last
            // occurrence of a key wins.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader on the next name,
                    // so unknown keys are ignored whatever their value shape.
                    reader.skipValue()
                }

                0 -> {
                    infoId = this.infoIdAdapter.fromJson(reader)
                }

                1 -> {
                    cpId = this.stringAdapter.fromJson(reader)
                }

                2 -> {
                    categoryId = this.stringAdapter.fromJson(reader)
                }

                3 -> {
                    videoOverAction = this.videoOverActionAdapter.fromJson(reader)
                    // videoOverAction has no mask bit: a JSON null fails here with unexpectedNull,
                    // and an absent key fails later with missingProperty when the object is built.
                    if (videoOverAction == null) {
                        throw Util.unexpectedNull("videoOverAction", "videoOverAction", reader)
                    }
                }

                4 -> {
                    cpRequestId = this.requiredStringAdapter.fromJson(reader)
                    if (cpRequestId == null) {
                        throw Util.unexpectedNull("cpRequestId", "cpRequestId", reader)
                    }

                    // 0x0010.inv() is all ones except bit 4, so this clears only the bit that
                    // marks cpRequestId as present.
                    mask0 = mask0 and 0x0010.inv()
                }

                5 -> {
                    callPosition = this.requiredStringAdapter.fromJson(reader)
                    if (callPosition == null) {
                        throw Util.unexpectedNull("callPosition", "callPosition", reader)
                    }

                    mask0 = mask0 and 0x0020.inv()
                }

                6 -> {
                    // A JSON null still clears bit 6, so an explicit null is passed through as
                    // null rather than replaced by the parameter's default.
                    offPersonalRec = this.integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0040.inv()
                }

                7 -> {
                    logInfo = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0080.inv()
                }

                8 -> {
                    sessionId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0100.inv()
                }

                9 -> {
                    rootCategoryId = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0200.inv()
                }

                10 -> {
                    bizStrategies = this.bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0400.inv()
                }

                11 -> {
                    bizStrategiesDigest = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x0800.inv()
                }

                12 -> {
                    sceneCode = this.requiredStringAdapter.fromJson(reader)
                    if (sceneCode == null) {
                        throw Util.unexpectedNull("sceneCode", "sceneCode", reader)
                    }

                    mask0 = mask0 and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFE00F is -1 with bits 4 to 12 cleared, meaning all nine tracked fields were read
        // and the plain constructor can be used. If only sceneCode was absent, bit 12 stays set,
        // the mask is 0xFFFFF00F, and the else branch runs.
        if (mask0 == 0xFFFFE00F.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return LogVideoOverJson(
                infoId = infoId,
                cpId = cpId,
                categoryId = categoryId,
                videoOverAction = videoOverAction ?: throw Util.missingProperty(
                    "videoOverAction",
                    "videoOverAction",
                    reader
                ),
                cpRequestId = cpRequestId as String,
                callPosition = callPosition as String,
                offPersonalRec = offPersonalRec,
                logInfo = logInfo,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = sceneCode as String,
            ) as LogVideoOverJson
        } else {
            // The lookup lists the thirteen parameter types in declaration order, with List as its
            // raw class, then the int mask and Kotlin's default-constructor marker; this matches
            // the signature Kotlin provides for constructors with default arguments.
            val localConstructor: Constructor<LogVideoOverJson> = this.constructorRef ?:
                LogVideoOverJson::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                    String::class.java,
                    String::class.java,
                    VideoOverActionJson::class.java,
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                    this.constructorRef = it
                }
            // Each set mask bit tells the constructor to use the declared default for that
            // parameter instead of the passed value, and the trailing null fills the marker slot.
            return localConstructor.newInstance(infoId,
                cpId,
                categoryId,
                videoOverAction ?: throw Util.missingProperty("videoOverAction",
                    "videoOverAction",
                    reader),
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
                null)
        }
    }

    /**
     * Writes all thirteen names in the same order as the options table, handing null properties to
     * the delegate adapters like any other value.
     */
    override fun toJson(writer: JsonWriter, value: LogVideoOverJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("infoId")
        this.infoIdAdapter.toJson(writer, value.infoId)
        writer.name("cpId")
        this.stringAdapter.toJson(writer, value.cpId)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value.categoryId)
        writer.name("videoOverAction")
        this.videoOverActionAdapter.toJson(writer, value.videoOverAction)
        writer.name("cpRequestId")
        // cpRequestId, callPosition and sceneCode use the non-null adapter because reading rejects
        // null for them, so those properties always hold strings.
        this.requiredStringAdapter.toJson(writer, value.cpRequestId)
        writer.name("callPosition")
        this.requiredStringAdapter.toJson(writer, value.callPosition)
        writer.name("offPersonalRec")
        this.integerAdapter.toJson(writer, value.offPersonalRec)
        writer.name("logInfo")
        this.stringAdapter.toJson(writer, value.logInfo)
        writer.name("sessionId")
        this.stringAdapter.toJson(writer, value.sessionId)
        writer.name("rootCategoryId")
        this.stringAdapter.toJson(writer, value.rootCategoryId)
        writer.name("bizStrategies")
        this.bizStrategiesAdapter.toJson(writer, value.bizStrategies)
        writer.name("bizStrategiesDigest")
        this.stringAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.name("sceneCode")
        this.requiredStringAdapter.toJson(writer, value.sceneCode)
        writer.endObject()
    }
}
