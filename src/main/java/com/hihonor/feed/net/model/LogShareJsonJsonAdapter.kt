/*
 * Converts LogShareJson to and from a JSON object with eleven keys, using one adapter per value
 * type obtained from Moshi, with the string-typed keys sharing stringAdapter or logInfoAdapter.
 * fromJson reads values into locals, rejects explicit nulls for the four required keys, and
 * records in mask0 which of the seven defaulted parameters appeared. It then builds the object
 * with the primary constructor when all seven appeared, or through a cached reflective constructor
 * that lets Kotlin fill defaults for the unset bits. toJson writes every key in declaration order.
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

internal class LogShareJsonJsonAdapter(moshi: Moshi) : JsonAdapter<LogShareJson>() {

    /**
     * The position of each name is the index selectName returns and fromJson branches on. It also
     * equals the matching constructor parameter index, whose bit is set in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "infoId",
            "cpId",
            "categoryId",
            "shareAction",
            "offPersonalRec",
            "logInfo",
            "sessionId",
            "rootCategoryId",
            "bizStrategies",
            "bizStrategiesDigest",
            "sceneCode"
    )

    private val infoIdAdapter: JsonAdapter<InfoIdJson> =
            moshi.adapter<InfoIdJson>(InfoIdJson::class.java, kotlin.collections.emptySet(),
                    "infoId")

    /**
     * Shared by cpId and categoryId, which are read and written identically.
     */
    private val stringAdapter: JsonAdapter<String> =  moshi.adapter<String>(String::class.java,
            kotlin.collections.emptySet(), "cpId")

    private val shareActionAdapter: JsonAdapter<ShareActionJson> =
            moshi.adapter<ShareActionJson>(ShareActionJson::class.java,
                    kotlin.collections.emptySet(), "shareAction")

    private val offPersonalRecAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, kotlin.collections.emptySet(),
                    "offPersonalRec")

    /**
     * Shared by logInfo, sessionId, rootCategoryId, bizStrategiesDigest and sceneCode. It yields
     * null for a JSON null rather than throwing.
     */
    private val logInfoAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            kotlin.collections.emptySet(), "logInfo")

    private val bizStrategiesAdapter: JsonAdapter<List<BizStrategyiesJson>> =
            moshi.adapter<List<BizStrategyiesJson>>(Types.newParameterizedType(List::class.java,
                    BizStrategyiesJson::class.java), kotlin.collections.emptySet(),
                    "bizStrategies")

    /**
     * Holds the synthetic defaults constructor once it has been looked up, so the reflective
     * lookup normally happens once per adapter.
     */
    @Volatile
    private var constructorRef: Constructor<LogShareJson>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LogShareJson").append(')')
    }

    /**
     * A later duplicate key overwrites the earlier value, and unknown keys are skipped along with
     * their values.
     */
    override fun fromJson(reader: JsonReader): LogShareJson {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var categoryId: String? = null
        var shareAction: ShareActionJson? = null
        var offPersonalRec: Int? = null
        var logInfo: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null

        // Each bit left set marks a defaulted constructor parameter missing from the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key throws unexpectedNull here, whereas an absent key
                // is reported by missingProperty when the object is built.
                0 -> infoId = infoIdAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("infoId", "infoId", reader)
                1 -> cpId = stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull("cpId", "cpId", reader)
                2 -> categoryId = stringAdapter.fromJson(reader)
                                  ?: throw Util.unexpectedNull("categoryId", "categoryId", reader)
                3 -> shareAction = shareActionAdapter.fromJson(reader)
                                   ?: throw Util.unexpectedNull("shareAction", "shareAction",
                                           reader)
                // An explicit null clears the bit too, so the object gets null rather than the
                // parameter default.
                4 -> {
                    offPersonalRec = offPersonalRecAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    logInfo = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    sessionId = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    rootCategoryId = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    bizStrategies = bizStrategiesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    bizStrategiesDigest = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                // Example: "sceneCode": null clears 0x400 and stores null, while omitting the key
                // keeps the bit set so the class default "honorBoard" applies.
                10 -> {
                    sceneCode = logInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2033 is -1 with bits 0x10 through 0x400 (together 0x7F0, or 2032) cleared, meaning all
        // seven defaulted keys were present.
        return if (mask0 == -2033) {
            LogShareJson(
                    infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                    cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                    categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                    shareAction ?: throw Util.missingProperty("shareAction", "shareAction", reader),
                    offPersonalRec,
                    logInfo,
                    sessionId,
                    rootCategoryId,
                    bizStrategies,
                    bizStrategiesDigest,
                    sceneCode
            )
        } else {
            // Example: JSON lacking only sceneCode ends with mask0 = -1009 (-2033 plus 0x400), so
            // this path runs and Kotlin substitutes "honorBoard". The trailing Integer.TYPE and
            // marker parameters receive mask0 and null.
            val localConstructor: Constructor<LogShareJson> = this.constructorRef ?:
                LogShareJson::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                                String::class.java, String::class.java, ShareActionJson::class.java,
                                Integer::class.java, String::class.java, String::class.java,
                                String::class.java, List::class.java, String::class.java,
                                String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                    infoId ?: throw Util.missingProperty("infoId", "infoId", reader),
                    cpId ?: throw Util.missingProperty("cpId", "cpId", reader),
                    categoryId ?: throw Util.missingProperty("categoryId", "categoryId", reader),
                    shareAction ?: throw Util.missingProperty("shareAction", "shareAction", reader),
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
     * Writes all eleven keys even when a value is null. Whether nulls are emitted depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, json: LogShareJson?) {
        if (json == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("infoId")
        infoIdAdapter.toJson(writer, json.infoId)
        writer.name("cpId")
        stringAdapter.toJson(writer, json.cpId)
        writer.name("categoryId")
        stringAdapter.toJson(writer, json.categoryId)
        writer.name("shareAction")
        shareActionAdapter.toJson(writer, json.shareAction)
        writer.name("offPersonalRec")
        offPersonalRecAdapter.toJson(writer, json.offPersonalRec)
        writer.name("logInfo")
        logInfoAdapter.toJson(writer, json.logInfo)
        writer.name("sessionId")
        logInfoAdapter.toJson(writer, json.sessionId)
        writer.name("rootCategoryId")
        logInfoAdapter.toJson(writer, json.rootCategoryId)
        writer.name("bizStrategies")
        bizStrategiesAdapter.toJson(writer, json.bizStrategies)
        writer.name("bizStrategiesDigest")
        logInfoAdapter.toJson(writer, json.bizStrategiesDigest)
        writer.name("sceneCode")
        logInfoAdapter.toJson(writer, json.sceneCode)
        writer.endObject()
    }
}
