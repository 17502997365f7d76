/*
 * Reads and writes LogVideoPlayDrawJson with Moshi by matching its thirteen JSON names to typed
 * delegate adapters. fromJson walks the object once, keeps each value in a local, and clears a
 * mask bit for each defaulted parameter whose name appears. After the object closes, the mask
 * picks either the primary constructor or the reflective default-filling constructor, which is
 * looked up once and then cached. toJson writes the properties in the same order as the option
 * table, using the same delegates.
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

/**
 * The constructor requests every delegate from the given Moshi right away, so it fails if Moshi
 * cannot supply adapters for InfoIdJson, VideoPlayDrawActionJson or BizStrategyiesJson.
 */
class LogVideoPlayDrawJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogVideoPlayDrawJson>() {
    /**
     * Order matters: selectName returns a name's position in this table, and the when branches in
     * fromJson rely on 0 for infoId through 12 for sceneCode, with -1 for names not listed.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "infoId",
            "cpId",
            "categoryId",
            "videoPlayDrawAction",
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
     * Shared by the six String? properties; the "cpId" argument names only the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cpId",
        )

    /**
     * The JSON name "videoPlayDrawAction" is read into the Kotlin property videoOverAction.
     */
    private val videoPlayDrawActionAdapter: JsonAdapter<VideoPlayDrawActionJson> =
        moshi.adapter(
            VideoPlayDrawActionJson::class.java,
            emptySet(),
            "videoOverAction",
        )

    /**
     * Shared by cpRequestId, callPosition and sceneCode; a JSON null comes back as null, and each
     * caller turns that into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "cpRequestId",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "offPersonalRec",
        )

    /**
     * Types.newParameterizedType keeps the element type, which a bare List class literal would
     * lose.
     */
    private val nullableListOfBizStrategiesNullableAdapter: JsonAdapter<List<BizStrategyiesJson>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BizStrategyiesJson::class.java,
            ),
            emptySet(),
            "bizStrategies",
        )

    /**
     * Holds the synthetic default-argument constructor once found; concurrent first calls may each
     * look it up, but they store equivalent values.
     */
    @Volatile
    private var constructorRef: Constructor<LogVideoPlayDrawJson>? = null

    override fun fromJson(reader: JsonReader): LogVideoPlayDrawJson {
        return reader.run {
            var result: LogVideoPlayDrawJson? = null
            // Starts with all 32 bits set, meaning "use the default." Bits 4 to 12 match
            // constructor parameters 4 to 12 and are cleared when their name is read; bits 0 to 3
            // belong to the parameters without defaults and stay set.
            var mask: Int = 0xFFFFFFFF.toInt()
            var infoId: InfoIdJson? = null
            var cpId: String? = null
            var categoryId: String? = null
            // Kept nullable so that a missing value can be detected once the loop ends.
            var videoOverAction: VideoPlayDrawActionJson? = null
            var cpRequestId: String? = null
            var callPosition: String? = null
            var offPersonalRec: Int? = null
            var logInfo: String? = null
            var sessionId: String? = null
            var rootCategoryId: String? = null
            var bizStrategies: List<BizStrategyiesJson>? = null
            var bizStrategiesDigest: String? = null
            var sceneCode: String? = null
            beginObject()
            while (hasNext()) {
                // A repeated name is read again and overwrites the earlier value, so the last one
                // wins.
                when (selectName(options)) {
                    0 -> {
                        infoId = infoIdAdapter.fromJson(this)
                    }

                    1 -> {
                        cpId = nullableStringAdapter.fromJson(this)
                    }

                    2 -> {
                        categoryId = nullableStringAdapter.fromJson(this)
                    }

                    3 -> {
                        // An explicit JSON null fails here with unexpectedNull, while a missing
                        // name fails later with missingProperty.
                        videoOverAction =
                            videoPlayDrawActionAdapter.fromJson(this) ?: throw Util
                                .unexpectedNull(
                                    "videoOverAction",
                                    "videoPlayDrawAction",
                                    this,
                                )
                    }

                    4 -> {
                        cpRequestId =
                            stringAdapter.fromJson(this) ?: throw Util
                                .unexpectedNull(
                                    "cpRequestId",
                                    "cpRequestId",
                                    this,
                                )
                        // Clears bit 4, so the constructor takes the parsed cpRequestId instead of
                        // its "" default.
                        mask = mask and 0xFFFFFFEF.toInt()
                    }

                    5 -> {
                        callPosition =
                            stringAdapter.fromJson(this) ?: throw Util
                                .unexpectedNull(
                                    "callPosition",
                                    "callPosition",
                                    this,
                                )
                        mask = mask and 0xFFFFFFDF.toInt()
                    }

                    6 -> {
                        // The bit is cleared even when the value is JSON null, so an explicit null
                        // counts as supplied.
                        offPersonalRec = nullableIntAdapter.fromJson(this)
                        mask = mask and 0xFFFFFFBF.toInt()
                    }

                    7 -> {
                        logInfo = nullableStringAdapter.fromJson(this)
                        mask = mask and 0xFFFFFF7F.toInt()
                    }

                    8 -> {
                        sessionId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0xFFFFFEFF.toInt()
                    }

                    9 -> {
                        rootCategoryId = nullableStringAdapter.fromJson(this)
                        mask = mask and 0xFFFFFDFF.toInt()
                    }

                    10 -> {
                        bizStrategies = nullableListOfBizStrategiesNullableAdapter.fromJson(this)
                        mask = mask and 0xFFFFFBFF.toInt()
                    }

                    11 -> {
                        bizStrategiesDigest = nullableStringAdapter.fromJson(this)
                        mask = mask and 0xFFFFF7FF.toInt()
                    }

                    12 -> {
                        sceneCode =
                            stringAdapter.fromJson(this) ?: throw Util
                                .unexpectedNull(
                                    "sceneCode",
                                    "sceneCode",
                                    this,
                                )
                        mask = mask and 0xFFFFEFFF.toInt()
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // skipValue discards the whole value, including nested objects or arrays,
                        // so the loop resumes at the next name.
                        skipValue()
                    }
                }
            }
            endObject()
            // 0xFFFFE00F means bits 4 to 12 are all clear, so every defaulted name was present. If
            // only sceneCode is missing, bit 12 stays set, the mask is 0xFFFFF00F, and the else
            // branch runs.
            if (mask == 0xFFFFE00F.toInt()) {
                // All parameters with defaults are set, invoke the constructor directly
                @Suppress("UNCHECKED_CAST")
                result =
                    LogVideoPlayDrawJson(
                        infoId = infoId,
                        cpId = cpId,
                        categoryId = categoryId,
                        videoOverAction = videoOverAction ?: throw Util.missingProperty("videoOverAction", "videoPlayDrawAction", this),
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
                // The signature lists the thirteen property types, then a primitive int for the
                // mask and the marker class that Kotlin adds to default-argument constructors.
                val localConstructor: Constructor<LogVideoPlayDrawJson> =
                    this@LogVideoPlayDrawJsonJsonAdapter.constructorRef ?: LogVideoPlayDrawJson::class.java.getDeclaredConstructor(
                        InfoIdJson::class.java,
                        String::class.java,
                        String::class.java,
                        VideoPlayDrawActionJson::class.java,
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
                    ).also { this@LogVideoPlayDrawJsonJsonAdapter.constructorRef = it }
                // Passes the mask so each parameter whose bit is still set gets its declared
                // default. For example, with sceneCode absent, its null local is replaced by
                // "honorBoard". The trailing null fills the marker slot.
                result =
                    localConstructor.newInstance(
                        infoId,
                        cpId,
                        categoryId,
                        videoOverAction ?: throw Util.missingProperty("videoOverAction", "videoPlayDrawAction", this),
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
            // Both branches assign result or throw, so a value is always returned here.
            result
        }
    }

    override fun toJson(
        writer: JsonWriter,
        json: LogVideoPlayDrawJson?,
    ) {
        // This adapter does not accept a null instance itself; nullSafe() wraps it for that case.
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Each name is written even for null properties; whether a null member actually
            // appears depends on the writer's serializeNulls setting.
            name("infoId")
            infoIdAdapter.toJson(this, json.infoId)
            name("cpId")
            nullableStringAdapter.toJson(this, json.cpId)
            name("categoryId")
            nullableStringAdapter.toJson(this, json.categoryId)
            name("videoPlayDrawAction")
            // Written back under "videoPlayDrawAction", which keeps fromJson and toJson symmetric.
            videoPlayDrawActionAdapter.toJson(this, json.videoOverAction)
            name("cpRequestId")
            stringAdapter.toJson(this, json.cpRequestId)
            name("callPosition")
            stringAdapter.toJson(this, json.callPosition)
            name("offPersonalRec")
            nullableIntAdapter.toJson(this, json.offPersonalRec)
            name("logInfo")
            nullableStringAdapter.toJson(this, json.logInfo)
            name("sessionId")
            nullableStringAdapter.toJson(this, json.sessionId)
            name("rootCategoryId")
            nullableStringAdapter.toJson(this, json.rootCategoryId)
            name("bizStrategies")
            nullableListOfBizStrategiesNullableAdapter.toJson(this, json.bizStrategies)
            name("bizStrategiesDigest")
            nullableStringAdapter.toJson(this, json.bizStrategiesDigest)
            name("sceneCode")
            stringAdapter.toJson(this, json.sceneCode)
            endObject()
        }
    }

    /**
     * Produces "GeneratedJsonAdapter(LogVideoPlayDrawJson)"; 42 is only a starting capacity for
     * the builder.
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("LogVideoPlayDrawJson").append(')')
        }
}
