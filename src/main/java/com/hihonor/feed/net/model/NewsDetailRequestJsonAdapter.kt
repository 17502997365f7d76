/*
 * Reads and writes NewsDetailRequest as a JSON object, matching keys by their position in a fixed
 * name list. fromJson collects each field into a local and tracks in a bit mask which defaulted
 * fields appeared. If all of them appeared it calls the primary constructor; otherwise it calls
 * the Kotlin default-argument constructor, found by reflection and cached, so absent fields take
 * their declared defaults. sessionStartMode is not a constructor parameter, so it is assigned
 * after construction and only if its key appeared. toJson writes every field, including
 * sessionStartMode, in the same fixed order.
 */
package com.hihonor.feed.net.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NewsDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<NewsDetailRequest>() {

    /**
     * selectName returns a key's index in this list, or -1 for an unknown key, so the order here
     * must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("honorInfoId", "channel", "offPersonalRec", "extInfo", "osVersion", "bizStrategies", "bizStrategiesDigest", "sceneCode", "sessionId", "rootCategoryId", "sessionStartMode")

    /**
     * Shared by the four non-null String fields; a JSON null read through it comes back as null
     * and is turned into an error by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "honorInfoId")

    /**
     * Uses the boxed Int type so offPersonalRec can hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, kotlin.collections.emptySet(), "offPersonalRec")

    private val nullableListOfBizStrategyiesJsonAdapter: JsonAdapter<List<BizStrategyiesJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java), kotlin.collections.emptySet(), "bizStrategies")

    /**
     * Same String type as stringAdapter, but used for fields where null is allowed and passed
     * through unchanged.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "bizStrategiesDigest")

    @Volatile
    private var constructorRef: Constructor<NewsDetailRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"NewsDetailRequest"})"

    override fun fromJson(reader: JsonReader): NewsDetailRequest {
        var localReader = reader

        var honorInfoId: String? = null
        var channel: String? = null
        var offPersonalRec: Int? = null
        var extInfo: String? = null
        var osVersion: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var sceneCode: String? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var sessionStartMode: String? = null
        // One bit per constructor parameter, starting with all bits set. Bits 4 to 9 (0x10 to
        // 0x200) stand for the six parameters with defaults and are cleared when their key is
        // read. Bits 0 to 3 are never cleared, since those parameters have no default.
        var missingProperty: Int = -0x1
        // Kept apart from the mask because sessionStartMode is set after construction, so a key
        // present with a null value must still be told apart from an absent key.
        var `sessionStartMode$$$isSet`: kotlin.Boolean = false

        localReader.beginObject()
        while (localReader.hasNext()) {
            when (localReader.selectName(options)) {

                // A repeated key overwrites the earlier value. For required strings a JSON null
                // fails at once, while an absent key only fails when the object is built.
                0  ->
                honorInfoId = stringAdapter.fromJson(localReader)
                        ?: throw Util.unexpectedNull("honorInfoId", "honorInfoId", localReader)
                1  -> channel = stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("channel", "channel", localReader)
                // offPersonalRec has no default, so an absent key and a JSON null both leave it
                // null, and no mask bit is touched.
                2  -> offPersonalRec = nullableIntAdapter.fromJson(localReader)
                3  -> extInfo = stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("extInfo", "extInfo", localReader)
                4  -> {
                    osVersion = stringAdapter.fromJson(localReader) ?: throw Util.unexpectedNull("osVersion", "osVersion", localReader)
                    // 0x10 is bit 4, the fifth parameter. A JSON null for osVersion is rejected
                    // above, so the bit is only cleared for a real string.
                    missingProperty = missingProperty and 0x10.inv()
                }

                5  -> {
                    bizStrategies = nullableListOfBizStrategyiesJsonAdapter.fromJson(localReader)
                    // Cleared even when the value is a JSON null, so an explicit null goes to the
                    // constructor instead of the default.
                    missingProperty = missingProperty and 0x20.inv()
                }

                6  -> {
                    bizStrategiesDigest = nullableStringAdapter.fromJson(localReader)
                    missingProperty = missingProperty and 0x40.inv()
                }

                7  -> {
                    sceneCode = nullableStringAdapter.fromJson(localReader)
                    missingProperty = missingProperty and 0x80.inv()
                }

                8  -> {
                    sessionId = nullableStringAdapter.fromJson(localReader)
                    missingProperty = missingProperty and 0x100.inv()
                }

                9  -> {
                    rootCategoryId = nullableStringAdapter.fromJson(localReader)
                    missingProperty = missingProperty and 0x200.inv()
                }

                10 -> {
                    sessionStartMode = nullableStringAdapter.fromJson(localReader)
                    `sessionStartMode$$$isSet` = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    localReader.skipName()
                    // Both calls are needed: the unmatched name is still pending, and the value
                    // after it may be a nested object or array.
                    localReader.skipValue()
                }
            }
        }
        localReader.endObject()
        // 0xfffffc0f is the starting mask with bits 4 to 9 cleared, so it matches only when all
        // six defaulted keys appeared and no default is needed. Example: JSON missing only
        // osVersion leaves 0xfffffc1f and takes the else branch.
        val localResult = if (missingProperty == 0xfffffc0f.toInt()) {
            NewsDetailRequest(
                    honorInfoId = honorInfoId ?: throw Util.missingProperty("honorInfoId", "honorInfoId", localReader),
                    channel = channel ?: throw Util.missingProperty("channel", "channel", localReader),
                    offPersonalRec = offPersonalRec,
                    extInfo = extInfo ?: throw Util.missingProperty("extInfo", "extInfo", localReader),
                    osVersion = osVersion as String,
                    bizStrategies = bizStrategies,
                    bizStrategiesDigest = bizStrategiesDigest,
                    sceneCode = sceneCode,
                    sessionId = sessionId,
                    rootCategoryId = rootCategoryId
            )
        } else {
            val localConstructorRef = constructorRef
            val localConstructor = if (localConstructorRef == null) {
                // The default-argument constructor takes the ten parameters, then the Int mask,
                // then a DefaultConstructorMarker placeholder; this type list must follow the
                // constructor of NewsDetailRequest exactly.
                val tmpRef = NewsDetailRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, List::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = tmpRef
                tmpRef
            } else {
                localConstructorRef
            }
            // Parameters whose bit is still set in missingProperty are replaced by their defaults
            // inside the constructor, so a null osVersion here becomes the device release string.
            localConstructor.newInstance(
                    honorInfoId ?: throw Util.missingProperty("honorInfoId", "honorInfoId", localReader),
                    channel ?: throw Util.missingProperty("channel", "channel", localReader),
                    offPersonalRec,
                    extInfo ?: throw Util.missingProperty("extInfo", "extInfo", localReader),
                    osVersion,
                    bizStrategies,
                    bizStrategiesDigest,
                    sceneCode,
                    sessionId,
                    rootCategoryId,
                    missingProperty,         /*DefaultConstructorMarker=*/null
            )
        }
        // Runs for both branches; without the flag check an absent key would overwrite the
        // object's own sessionStartMode with null.
        return localResult.apply {
            if (`sessionStartMode$$$isSet`) {
                this.sessionStartMode = sessionStartMode
            }
        }
    }

    /**
     * A null value is rejected with NullPointerException; callers that need null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: NewsDetailRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written even when null; whether a null is emitted or dropped along
        // with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("honorInfoId")
        stringAdapter.toJson(writer, value.honorInfoId)

        writer.name("channel")
        stringAdapter.toJson(writer, value.channel)

        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value.offPersonalRec)

        writer.name("extInfo")
        stringAdapter.toJson(writer, value.extInfo)

        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)

        writer.name("bizStrategies")
        nullableListOfBizStrategyiesJsonAdapter.toJson(writer, value.bizStrategies)

        writer.name("bizStrategiesDigest")
        nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)

        writer.name("sceneCode")
        nullableStringAdapter.toJson(writer, value.sceneCode)

        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)

        writer.name("rootCategoryId")
        nullableStringAdapter.toJson(writer, value.rootCategoryId)

        // Written last and read back by fromJson through index 10, so a round trip keeps its
        // value.
        writer.name("sessionStartMode")
        nullableStringAdapter.toJson(writer, value.sessionStartMode)

        writer.endObject()
    }
}
