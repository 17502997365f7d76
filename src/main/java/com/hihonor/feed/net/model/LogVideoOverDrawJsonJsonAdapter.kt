/*
 * Reads and writes LogVideoOverDrawJson as a JSON object with Moshi. fromJson matches each of the
 * thirteen keys to a local through selectName and rejects null for the properties that cannot be
 * null. It also tracks in a bit mask which parameters with defaults appeared. When all nine
 * defaulted keys were present, the data class constructor is called directly. Otherwise the Kotlin
 * default-argument constructor fills in the defaults; it is found once by reflection and cached in
 * constructorRef. toJson writes all thirteen keys in declaration order.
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

class LogVideoOverDrawJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogVideoOverDrawJson>() {
    /**
     * Position in this list is both the index selectName returns and the constructor parameter
     * position, so mask bit n belongs to entry n. Reordering it requires matching changes in
     * fromJson and in the reflective constructor signature.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "infoId",
            "cpId",
            "categoryId",
            "videoOverDrawAction",
            "cpRequestId",
            "callPosition",
            "offPersonalRec",
            "logInfo",
            "sessionId",
            "rootCategoryId",
            "bizStrategies",
            "bizStrategiesDigest",
            "sceneCode",
        )

    private val infoIdAdapter: JsonAdapter<InfoIdJson?> =
        moshi.adapter(
            InfoIdJson::class.java,
            emptySet(),
            "infoId",
        )

    /**
     * Shared by the six nullable string properties (cpId, categoryId, logInfo, sessionId,
     * rootCategoryId, bizStrategiesDigest), whose null results are passed through unchanged.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cpId",
        )

    /**
     * The name passed here is the Kotlin property videoOverAction, not the JSON key
     * videoOverDrawAction.
     */
    private val videoOverDrawActionAdapter: JsonAdapter<VideoOverDrawActionJson> =
        moshi.adapter(
            VideoOverDrawActionJson::class.java,
            emptySet(),
            "videoOverAction",
        )

    /**
     * Same String lookup as stringAdapter but typed non-null. fromJson turns a null result from it
     * into an unexpectedNull error for cpRequestId, callPosition and sceneCode.
     */
    private val requiredStringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cpRequestId",
        )

    private val offPersonalRecAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "offPersonalRec",
        )

    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BizStrategyiesJson::class.java,
            ),
            emptySet(),
            "bizStrategies",
        )

    /**
     * Filled on the first read that lacks a defaulted key and reused afterwards; volatile makes
     * the stored reference visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<LogVideoOverDrawJson>? = null

    override fun fromJson(reader: JsonReader): LogVideoOverDrawJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var videoOverDrawAction: VideoOverDrawActionJson? = null
        var cpRequestId: String? = null
        var callPosition: String? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null

        // All bits start set, and bits 4 to 12 are cleared as cpRequestId through sceneCode are
        // read. Bits 0 to 3 stay set because those four parameters have no default. infoId, cpId
        // and categoryId simply stay null when absent, and videoOverDrawAction is checked by
        // missingProperty.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // An unknown key has both its name and its value consumed so the loop
                    // continues at the next key.
                    reader.skipValue()
                }

                0 -> {
                    // Sets no mask bit, so an absent infoId reaches the constructor as null, as
                    // cpId and categoryId do.
                    infoId = infoIdAdapter.fromJson(reader)
                }

                1 -> {
                    cpId = stringAdapter.fromJson(reader)
                }

                2 -> {
                    categoryId = stringAdapter.fromJson(reader)
                }

                3 -> {
                    // An explicit null fails here with unexpectedNull, while an absent key fails
                    // later with missingProperty.
                    videoOverDrawAction =
                        videoOverDrawActionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "videoOverAction",
                                "videoOverDrawAction",
                                reader,
                            )
                }

                4 -> {
                    cpRequestId =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "cpRequestId",
                                "cpRequestId",
                                reader,
                            )
                    // The bit is cleared only after a non-null value is stored, which makes the as
                    // String casts in the direct path hold; callPosition and sceneCode follow the
                    // same rule.
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    callPosition =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "callPosition",
                                "callPosition",
                                reader,
                            )
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    // A JSON null still clears the bit, so the null replaces the default; the same
                    // holds for logInfo through bizStrategiesDigest.
                    offPersonalRec = offPersonalRecAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                7 -> {
                    logInfo = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }

                8 -> {
                    sessionId = stringAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }

                9 -> {
                    rootCategoryId = stringAdapter.fromJson(reader)
                    mask = mask and 0x200.inv()
                }

                10 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask = mask and 0x400.inv()
                }

                11 -> {
                    bizStrategiesDigest = stringAdapter.fromJson(reader)
                    mask = mask and 0x800.inv()
                }

                12 -> {
                    sceneCode =
                        requiredStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "sceneCode",
                                "sceneCode",
                                reader,
                            )
                    mask = mask and 0x1000.inv()
                }
            }
        }
        reader.endObject()
        // -8177 is ~0x1FF0, with every bit set except 0x10 through 0x1000, so all nine defaulted
        // keys were read. Example: if only sceneCode is missing, bit 0x1000 stays set and the mask
        // is -4081, so the reflective path supplies "honorBoard".
        if (mask == -8177) {
            return LogVideoOverDrawJson(
                infoId = infoId,
                cpId = cpId,
                categoryId = categoryId,
                videoOverAction = videoOverDrawAction ?: throw Util.missingProperty("videoOverAction", "videoOverDrawAction", reader),
                cpRequestId = cpRequestId as String,
                callPosition = callPosition as String,
                offPersonalRec = offPersonalRec,
                logInfo = logInfo,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = sceneCode as String,
            )
        } else {
            // Reads the cache once into a local so the null check and the call use the same
            // reference.
            @Suppress("UNCHECKED_CAST")
            val localConstructorRef: Constructor<LogVideoOverDrawJson>? = this.constructorRef
            if (localConstructorRef == null) {
                // Lists the thirteen property types in declaration order, followed by the
                // primitive int mask and the marker of the default-argument constructor. A set
                // mask bit makes that constructor substitute the declared default. Example: input
                // holding only videoOverDrawAction leaves the mask at -1, giving cpRequestId "",
                // callPosition "", sceneCode "honorBoard" and null for the rest.
                val localConstructorRefTmp =
                    LogVideoOverDrawJson::class.java.getDeclaredConstructor(
                        InfoIdJson::class.java,
                        String::class.java,
                        String::class.java,
                        VideoOverDrawActionJson::class.java,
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
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    )
                // The constructor is stored before newInstance runs, so later calls reuse it even
                // if this call throws for a missing videoOverDrawAction.
                this.constructorRef = localConstructorRefTmp
                return localConstructorRefTmp.newInstance(
                    infoId,
                    cpId,
                    categoryId,
                    videoOverDrawAction ?: throw Util.missingProperty("videoOverAction", "videoOverDrawAction", reader),
                    cpRequestId,
                    callPosition,
                    offPersonalRec,
                    logInfo,
                    sessionId,
                    rootCategoryId,
                    bizStrategies,
                    bizStrategiesDigest,
                    sceneCode,
                    mask,
                    null,
                )
            } else {
                // Takes the same argument list as the branch above, so both must be edited
                // together.
                return localConstructorRef.newInstance(
                    infoId,
                    cpId,
                    categoryId,
                    videoOverDrawAction ?: throw Util.missingProperty("videoOverAction", "videoOverDrawAction", reader),
                    cpRequestId,
                    callPosition,
                    offPersonalRec,
                    logInfo,
                    sessionId,
                    rootCategoryId,
                    bizStrategies,
                    bizStrategiesDigest,
                    sceneCode,
                    mask,
                    null,
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LogVideoOverDrawJson?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All thirteen keys are written on each call in the order of options, nulls included,
        // subject to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, value_.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, value_.cpId)
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("videoOverDrawAction")
        videoOverDrawActionAdapter.toJson(writer, value_.videoOverAction)
        writer.name("cpRequestId")
        requiredStringAdapter.toJson(writer, value_.cpRequestId)
        writer.name("callPosition")
        requiredStringAdapter.toJson(writer, value_.callPosition)
        writer.name("offPersonalRec")
        offPersonalRecAdapter.toJson(writer, value_.offPersonalRec)
        writer.name("logInfo")
        stringAdapter.toJson(writer, value_.logInfo)
        writer.name("sessionId")
        stringAdapter.toJson(writer, value_.sessionId)
        writer.name("rootCategoryId")
        stringAdapter.toJson(writer, value_.rootCategoryId)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, value_.bizStrategies)
        writer.name("bizStrategiesDigest")
        stringAdapter.toJson(writer, value_.bizStrategiesDigest)
        writer.name("sceneCode")
        requiredStringAdapter.toJson(writer, value_.sceneCode)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length of "GeneratedJsonAdapter(LogVideoOverDrawJson)".
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("LogVideoOverDrawJson").append(')')
        }
}
