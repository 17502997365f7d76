/*
 * Converts RelatedRequest to and from a JSON object through per-type Moshi adapters built once
 * from the supplied Moshi, several shared by properties of the same type. fromJson reads each
 * recognised key into a local and clears a mask bit for every defaulted constructor argument it
 * sees. Once the object ends, it uses the plain constructor when none of those arguments was
 * missing. Otherwise it uses a cached reflective constructor that applies Kotlin defaults for the
 * missing ones. sessionStartMode is read like the other keys but assigned to the built object
 * afterwards, since the constructor does not take it. toJson emits all seventeen keys in a fixed
 * order.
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

internal class RelatedRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RelatedRequest>() {
    /**
     * selectName returns the position in this list, which the when branches in fromJson use as
     * case numbers; sessionStartMode sits at 16, after the sixteen constructor arguments.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("infoId", "cpId", "count",
            "callPosition", "offPersonalRec", "categoryId", "honorInfoId", "machineType", "locInfo",
            "osVersion", "categoryVersion", "sessionId", "rootCategoryId", "sceneCode",
            "bizStrategies", "bizStrategiesDigest", "sessionStartMode")

    @Volatile
    private var constructorRef: Constructor<RelatedRequest>? = null

    private val nullableInfoIdJsonAdapter: JsonAdapter<InfoIdJson?> = moshi.adapter(InfoIdJson::class.java, emptySet(),
        "infoId")

    /**
     * Shared by every nullable String property, sessionStartMode included.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "cpId")

    /**
     * Shared by count, offPersonalRec and machineType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "count")

    private val nullableLocInfoJsonAdapter: JsonAdapter<LocInfoJson?> = moshi.adapter(LocInfoJson::class.java, emptySet(),
        "locInfo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "osVersion")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "categoryVersion")

    /**
     * Built from a parameterized List type so each element is read and written through the adapter
     * for BizStrategyiesJson.
     */
    private val nullableListOfBizStrategyiesJsonAdapter:
            JsonAdapter<List<BizStrategyiesJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, BizStrategyiesJson::class.java),
        emptySet(), "bizStrategies")

    override fun fromJson(reader: JsonReader): RelatedRequest {
        var infoId: InfoIdJson? = null
        var cpId: String? = null
        var count: Int? = null
        var callPosition: String? = null
        var offPersonalRec: Int? = null
        var categoryId: String? = null
        var honorInfoId: String? = null
        var machineType: Int? = null
        var locInfo: LocInfoJson? = null
        var osVersion: String? = null
        var categoryVersion: Long? = null
        var sessionId: String? = null
        var rootCategoryId: String? = null
        var sceneCode: String? = null
        var bizStrategies: List<BizStrategyiesJson>? = null
        var bizStrategiesDigest: String? = null
        var isSetSessionStartMode = false
        var sessionStartMode: String? = null

        // Bit n stands for constructor argument n in declaration order and begins set; it is
        // cleared when a defaulted argument's key is read, so bits 0, 1 and 3 (infoId, cpId,
        // callPosition, which have no defaults) are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both name and value are
                    // skipped, which ignores unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No mask bit changes for infoId, cpId or callPosition: having no defaults, a
                    // missing key leaves them null in either constructor path.
                    infoId = nullableInfoIdJsonAdapter.fromJson(reader)
                }
                1 -> {
                    cpId = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    count = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004.inv())
                }
                3 -> {
                    callPosition = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    offPersonalRec = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000010.inv())
                }
                5 -> {
                    categoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000020.inv())
                }
                6 -> {
                    honorInfoId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000040.inv())
                }
                7 -> {
                    machineType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000080.inv())
                }
                8 -> {
                    locInfo = nullableLocInfoJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000100.inv())
                }
                9 -> {
                    // A JSON null is refused because osVersion is non-null; an absent key instead
                    // leaves bit 9 set so the Build.VERSION.RELEASE default applies.
                    osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion", "osVersion", reader)
                    mask0 = mask0 and (0x00000200.inv())
                }
                10 -> {
                    categoryVersion = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000400.inv())
                }
                11 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000800.inv())
                }
                12 -> {
                    rootCategoryId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00001000.inv())
                }
                13 -> {
                    sceneCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00002000.inv())
                }
                14 -> {
                    bizStrategies = nullableListOfBizStrategyiesJsonAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00004000.inv())
                }
                15 -> {
                    bizStrategiesDigest = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00008000.inv())
                }
                16 -> {
                    sessionStartMode = nullableStringAdapter.fromJson(reader)
                    // Presence is tracked separately so that an explicit null overwrites while an
                    // absent key leaves the property as constructed.
                    isSetSessionStartMode = true
                }
            }
        }
        reader.endObject()
        val result: RelatedRequest
        // Among the low sixteen bits, 0xffff000b keeps only bits 0, 1 and 3 set, so it matches
        // only when all thirteen defaulted keys were read; osVersion!! then holds because bit 9
        // clears only after a non-null read.
        if (mask0 == 0xffff000b.toInt()) {
            result = RelatedRequest(
                infoId = infoId,
                cpId = cpId,
                count = count,
                callPosition = callPosition,
                offPersonalRec = offPersonalRec,
                categoryId = categoryId,
                honorInfoId = honorInfoId,
                machineType = machineType,
                locInfo = locInfo,
                osVersion = osVersion!!,
                categoryVersion = categoryVersion,
                sessionId = sessionId,
                rootCategoryId = rootCategoryId,
                sceneCode = sceneCode,
                bizStrategies = bizStrategies,
                bizStrategiesDigest = bizStrategiesDigest
            )
        } else {
            // Example: with only osVersion and count present, mask0 is 0xfffffdfb, leaving bits 4
            // to 8 and 10 to 15 set, so defaults supply those eleven arguments; the final null
            // fills the DefaultConstructorMarker slot.
            val localConstructor: Constructor<RelatedRequest> = this.constructorRef ?:
            RelatedRequest::class.java.getDeclaredConstructor(InfoIdJson::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java,
                Int::class.javaObjectType, LocInfoJson::class.java, String::class.java,
                Long::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Argument order must match the parameter types looked up above, and mask0 is passed
            // as the int that selects which defaults to apply.
            result = localConstructor.newInstance(infoId, cpId, count, callPosition, offPersonalRec,
                categoryId, honorInfoId, machineType, locInfo, osVersion, categoryVersion, sessionId,
                rootCategoryId, sceneCode, bizStrategies, bizStrategiesDigest, mask0, null)
        }
        if (isSetSessionStartMode) {
            result.sessionStartMode = sessionStartMode
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: RelatedRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property, sessionStartMode last, whatever its value; whether null values
        // reach the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("infoId")
        nullableInfoIdJsonAdapter.toJson(writer, value.infoId)
        writer.name("cpId")
        nullableStringAdapter.toJson(writer, value.cpId)
        writer.name("count")
        nullableIntAdapter.toJson(writer, value.count)
        writer.name("callPosition")
        nullableStringAdapter.toJson(writer, value.callPosition)
        writer.name("offPersonalRec")
        nullableIntAdapter.toJson(writer, value.offPersonalRec)
        writer.name("categoryId")
        nullableStringAdapter.toJson(writer, value.categoryId)
        writer.name("honorInfoId")
        nullableStringAdapter.toJson(writer, value.honorInfoId)
        writer.name("machineType")
        nullableIntAdapter.toJson(writer, value.machineType)
        writer.name("locInfo")
        nullableLocInfoJsonAdapter.toJson(writer, value.locInfo)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value.osVersion)
        writer.name("categoryVersion")
        nullableLongAdapter.toJson(writer, value.categoryVersion)
        writer.name("sessionId")
        nullableStringAdapter.toJson(writer, value.sessionId)
        writer.name("rootCategoryId")
        nullableStringAdapter.toJson(writer, value.rootCategoryId)
        writer.name("sceneCode")
        nullableStringAdapter.toJson(writer, value.sceneCode)
        writer.name("bizStrategies")
        nullableListOfBizStrategyiesJsonAdapter.toJson(writer, value.bizStrategies)
        writer.name("bizStrategiesDigest")
        nullableStringAdapter.toJson(writer, value.bizStrategiesDigest)
        writer.name("sessionStartMode")
        nullableStringAdapter.toJson(writer, value.sessionStartMode)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is the exact length of the result: 21 for the prefix, 14 for the type name
        // and 1 for the parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("RelatedRequest")
            append(')')
        }
    }
}
