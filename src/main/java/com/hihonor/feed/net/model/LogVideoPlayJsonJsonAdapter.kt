/*
 * Converts LogVideoPlayJson log items to and from JSON through Moshi. Delegate adapters are
 * resolved once, when the adapter is created, one per distinct property type, and a single String
 * adapter serves every String field. fromJson reads names in any order into locals and clears one
 * mask bit for each defaulted parameter it sees. It then builds the object directly when every
 * defaulted field was present, and otherwise through a reflective defaults constructor that is
 * cached for later calls. toJson writes all thirteen names in declaration order.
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

public class LogVideoPlayJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogVideoPlayJson>() {
    /**
     * Position in this list is both the selectName case number and, for positions 4 to 12, the
     * mask bit that case clears (bit n has value 2^n). Inserting a name therefore shifts the
     * cases, the bits and the mask constant checked after reading.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "infoId",
        "cpId",
        "categoryId",
        "videoPlayAction",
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

    private val infoIdAdapter: JsonAdapter<InfoIdJson?> =
        moshi.adapter<InfoIdJson>(InfoIdJson::class.java, setOf<Annotation>(), "infoId")

    /**
     * One adapter is shared by every String property, since they all have the same type and no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String>(String::class.java, setOf<Annotation>(), "cpId")

    private val videoPlayActionAdapter: JsonAdapter<VideoPlayActionJson?> =
        moshi.adapter<VideoPlayActionJson>(
            VideoPlayActionJson::class.java,
            setOf<Annotation>(),
            "videoPlayAction"
        )

    private val offPersonalRecAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int>(Int::class.javaObjectType, setOf<Annotation>(), "offPersonalRec")

    /**
     * The parameterized List type makes Moshi supply an adapter for a list of BizStrategyiesJson
     * elements.
     */
    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>?> = moshi.adapter<List<BizStrategyiesJson>>(
        Types.newParameterizedType(
            List::class.java,
            BizStrategyiesJson::class.java
        ),
        setOf<Annotation>(),
        "bizStrategies"
    )

    /**
     * Looked up on the first read that lacks a defaulted field; volatile so the stored value is
     * visible across threads, and a race only repeats the same lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<LogVideoPlayJson>? = null

    override fun toString(): String {
        // The capacity is 38: a 21-character prefix, a 16-character class name and one
        // parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(")
            append("LogVideoPlayJson")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): LogVideoPlayJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var videoPlayAction: VideoPlayActionJson? = null
        // These initial values never reach the result. The direct constructor runs only when every
        // defaulted field was read, and otherwise the set mask bits make the reflective
        // constructor use the declared defaults.
        var cpRequestId: String? = ""
        var callPosition: String? = ""
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = "honorBoard"

        // Cleared bits mark defaulted constructor parameters that were read from the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra fields in the input are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // infoId, cpId and categoryId are nullable with no default, so they touch no mask
                // bit and stay null when absent.
                0 -> infoId = this.infoIdAdapter.fromJson(reader)
                1 -> cpId = this.stringAdapter.fromJson(reader)
                2 -> categoryId = this.stringAdapter.fromJson(reader)
                3 -> {
                    // videoPlayAction is the only non-null property: an explicit null fails here,
                    // and an absent value fails later with missingProperty when the object is
                    // built.
                    videoPlayAction =
                        this.videoPlayActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "videoPlayAction",
                            "videoPlayAction",
                            reader
                        )
                }

                4 -> {
                    cpRequestId = this.stringAdapter.fromJson(reader)
                    // Bit 4 (value 16) is constructor parameter index 4; a JSON null still counts
                    // as present and replaces the default with null.
                    mask = mask and 16.inv()
                }

                5 -> {
                    callPosition = this.stringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    offPersonalRec = this.offPersonalRecAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    logInfo = this.stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    sessionId = this.stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    rootCategoryId = this.stringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    bizStrategies = this.bizStrategiesAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    bizStrategiesDigest = this.stringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    sceneCode = this.stringAdapter.fromJson(reader)
                    // sceneCode is the last defaulted parameter, bit 12 (value 4096); its default
                    // "honorBoard" applies only when the name is absent.
                    mask = mask and 4096.inv()
                }
            }
        }
        reader.endObject()

        // Bits 16 through 4096 sum to 8176, and -1 with those bits cleared is -8177, so this
        // branch means all nine defaulted fields appeared in the JSON.
        val localResult = if (mask == -8177) {
            LogVideoPlayJson(
                infoId = infoId,
                cpId = cpId,
                categoryId = categoryId,
                videoPlayAction = videoPlayAction
                    ?: throw Util.missingProperty("videoPlayAction", "videoPlayAction", reader),
                cpRequestId = cpRequestId,
                callPosition = callPosition,
                offPersonalRec = offPersonalRec,
                logInfo = logInfo,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest,
                sceneCode = sceneCode
            )
        } else {
            // MutableList::class.java and List resolve to the same java.util.List class.
            // Integer::class.java is the boxed type for the nullable offPersonalRec, and
            // Integer.TYPE is the primitive mask.
            val localConstructor: Constructor<LogVideoPlayJson> =
                this.cachedConstructor
                    ?: LogVideoPlayJson::class.java.getDeclaredConstructor(
                        InfoIdJson::class.java,
                        String::class.java,
                        String::class.java,
                        VideoPlayActionJson::class.java,
                        String::class.java,
                        String::class.java,
                        Integer::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        MutableList::class.java,
                        String::class.java,
                        String::class.java,
                        Integer.TYPE,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.cachedConstructor = it }

            // Example: JSON with only videoPlayAction and sceneCode leaves mask at -1 & ~4096 =
            // -4097, so the other eight defaulted parameters take their declared defaults while
            // sceneCode keeps the value read.
            localConstructor.newInstance(
                infoId,
                cpId,
                categoryId,
                videoPlayAction
                    ?: throw Util.missingProperty("videoPlayAction", "videoPlayAction", reader),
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
                null
            )
        }

        return localResult
    }

    override fun toJson(writer: JsonWriter, value: LogVideoPlayJson?) {
        // A null root value is rejected here; wrapping with nullSafe() is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names are written even when their value is null; whether those pairs appear in the
        // output depends on the writer's serializeNulls setting.
        writer.name("infoId")
        this.infoIdAdapter.toJson(writer, value.infoId)
        writer.name("cpId")
        this.stringAdapter.toJson(writer, value.cpId)
        writer.name("categoryId")
        this.stringAdapter.toJson(writer, value.categoryId)
        writer.name("videoPlayAction")
        this.videoPlayActionAdapter.toJson(writer, value.videoPlayAction)
        writer.name("cpRequestId")
        this.stringAdapter.toJson(writer, value.cpRequestId)
        writer.name("callPosition")
        this.stringAdapter.toJson(writer, value.callPosition)
        writer.name("offPersonalRec")
        this.offPersonalRecAdapter.toJson(writer, value.offPersonalRec)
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
        this.stringAdapter.toJson(writer, value.sceneCode)
        writer.endObject()
    }
}
