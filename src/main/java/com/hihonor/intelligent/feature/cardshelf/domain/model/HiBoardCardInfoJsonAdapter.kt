/*
 * Converts HiBoardCardInfo to and from a JSON object with Moshi. fromJson reads names in any order
 * and matches each against a fixed list of 24 names by index. It stores each value in a local and
 * clears that index's bit in a mask. It then calls the primary constructor when all 24 names were
 * present, or else Kotlin's default-argument constructor, found by reflection and cached. toJson
 * writes all 24 properties in the same fixed order, and both directions share one String adapter
 * and one nullable Int adapter built from the Moshi instance.
 */
package com.hihonor.intelligent.feature.cardshelf.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [HiBoardCardInfo]
 */
class HiBoardCardInfoJsonAdapter(moshi: Moshi) : JsonAdapter<HiBoardCardInfo>() {

    /**
     * The index of each name here is the number selectName returns and the bit fromJson clears, so
     * this order must match the when branches and the constructor parameter order;
     * "minPlatformVersion" at index 17 fills the local platformVersion.
     */
    private val options = JsonReader.Options.of(
        "cardId", "serviceId", "type", "serviceKey", "size", "serviceName", "brief",
        "needLogin", "cardName", "cardDesc", "showUrl", "showImgUrl", "showPackageName",
        "showClassName", "versionCode", "pstate", "rpkDownloadUrl", "minPlatformVersion",
        "isAllowUpdate", "fingerPrint", "minVersion", "minAndroidApiLevel", "appName", "classifyInfo"
    )

    /**
     * Shared by all 23 String properties; the last argument is a field name Moshi uses in its
     * message if it cannot build the adapter.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cardId")
    /**
     * javaObjectType asks for java.lang.Integer rather than the primitive int, so the adapter
     * handles a JSON null for type by returning null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    // Cached default-arguments constructor, used when some fields are absent from the JSON
    @Volatile
    private var constructorRef: Constructor<HiBoardCardInfo>? = null

    /**
     * Expects the reader to be at a JSON object; any other token makes beginObject throw.
     */
    override fun fromJson(reader: JsonReader): HiBoardCardInfo {
        reader.beginObject()
        // Bit n is cleared once the n-th property has been read
        var mask0 = -1
        // Every local starts at null, which is also each constructor default, so a missing name
        // and an explicit JSON null give the same value.
        var cardId: String? = null
        var serviceId: String? = null
        var type: Int? = null
        var serviceKey: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var needLogin: String? = null
        var cardName: String? = null
        var cardDesc: String? = null
        var showUrl: String? = null
        var showImgUrl: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var versionCode: String? = null
        var pstate: String? = null
        var rpkDownloadUrl: String? = null
        var platformVersion: String? = null
        var isAllowUpdate: String? = null
        var fingerPrint: String? = null
        var minVersion: String? = null
        var minAndroidApiLevel: String? = null
        var appName: String? = null
        var classifyInfo: String? = null
        while (reader.hasNext()) {
            // selectName consumes the name only on a match; for any other name it returns -1 and
            // leaves the name unread.
            when (reader.selectName(options)) {
                // Bit 0 belongs to cardId; clearing it records that the name was present, even
                // when its value was JSON null.
                0 -> { cardId = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 0).inv() }
                1 -> { serviceId = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 1).inv() }
                // type is the only property read through the Int adapter.
                2 -> { type = integerAdapter.fromJson(reader); mask0 = mask0 and (1 shl 2).inv() }
                3 -> { serviceKey = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 3).inv() }
                4 -> { size = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 4).inv() }
                5 -> { serviceName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 5).inv() }
                6 -> { brief = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 6).inv() }
                7 -> { needLogin = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 7).inv() }
                8 -> { cardName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 8).inv() }
                9 -> { cardDesc = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 9).inv() }
                10 -> { showUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 10).inv() }
                11 -> { showImgUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 11).inv() }
                12 -> { showPackageName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 12).inv() }
                13 -> { showClassName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 13).inv() }
                14 -> { versionCode = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 14).inv() }
                15 -> { pstate = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 15).inv() }
                16 -> { rpkDownloadUrl = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 16).inv() }
                // The JSON name minPlatformVersion lands in platformVersion and clears bit 17.
                17 -> { platformVersion = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 17).inv() }
                18 -> { isAllowUpdate = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 18).inv() }
                19 -> { fingerPrint = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 19).inv() }
                20 -> { minVersion = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 20).inv() }
                21 -> { minAndroidApiLevel = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 21).inv() }
                22 -> { appName = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 22).inv() }
                23 -> { classifyInfo = stringAdapter.fromJson(reader); mask0 = mask0 and (1 shl 23).inv() }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched name, and skipValue then skips its whole value,
                    // including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 shl 24 has only bits 24 to 31 set, so equality means all 24 property bits were
        // cleared and every name appeared; for {"cardId":"a","type":3} only bits 0 and 2 clear, so
        // mask0 is -6, not -16777216, and the reflective path runs.
        if (mask0 == (-1 shl 24)) {
            // Direct call with every value, so no reflection is needed.
            return HiBoardCardInfo(
                cardId = cardId,
                serviceId = serviceId,
                type = type,
                serviceKey = serviceKey,
                size = size,
                serviceName = serviceName,
                brief = brief,
                needLogin = needLogin,
                cardName = cardName,
                cardDesc = cardDesc,
                showUrl = showUrl,
                showImgUrl = showImgUrl,
                showPackageName = showPackageName,
                showClassName = showClassName,
                versionCode = versionCode,
                pstate = pstate,
                rpkDownloadUrl = rpkDownloadUrl,
                minPlatformVersion = platformVersion,
                isAllowUpdate = isAllowUpdate,
                fingerPrint = fingerPrint,
                minVersion = minVersion,
                minAndroidApiLevel = minAndroidApiLevel,
                appName = appName,
                classifyInfo = classifyInfo
            )
        }
        // Looked up once and stored in the volatile field; concurrent first calls may each look it
        // up, and the last write is kept. The parameters are the 24 property types, an int mask
        // and the marker type that identifies Kotlin's synthetic default-argument constructor.
        val localConstructor: Constructor<HiBoardCardInfo> = this.constructorRef
            ?: HiBoardCardInfo::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // mask0 tells the synthetic constructor which parameters get their defaults: each bit
        // still set means that property was absent. The trailing null fills the marker slot.
        return localConstructor.newInstance(
            cardId, serviceId, type, serviceKey, size, serviceName, brief, needLogin,
            cardName, cardDesc, showUrl, showImgUrl, showPackageName, showClassName,
            versionCode, pstate, rpkDownloadUrl, platformVersion, isAllowUpdate, fingerPrint,
            minVersion, minAndroidApiLevel, appName, classifyInfo, mask0, null
        )
    }

    /**
     * Writes all 24 names in the fixed order, no matter which were present when the object was
     * read.
     */
    override fun toJson(writer: JsonWriter, value_: HiBoardCardInfo?) {
        // A null instance is rejected here; wrapping this adapter with nullSafe() would write JSON
        // null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("type")
        integerAdapter.toJson(writer, value_.type)
        writer.name("serviceKey")
        stringAdapter.toJson(writer, value_.serviceKey)
        writer.name("size")
        stringAdapter.toJson(writer, value_.size)
        writer.name("serviceName")
        stringAdapter.toJson(writer, value_.serviceName)
        writer.name("brief")
        stringAdapter.toJson(writer, value_.brief)
        writer.name("needLogin")
        stringAdapter.toJson(writer, value_.needLogin)
        writer.name("cardName")
        stringAdapter.toJson(writer, value_.cardName)
        writer.name("cardDesc")
        stringAdapter.toJson(writer, value_.cardDesc)
        writer.name("showUrl")
        stringAdapter.toJson(writer, value_.showUrl)
        writer.name("showImgUrl")
        stringAdapter.toJson(writer, value_.showImgUrl)
        writer.name("showPackageName")
        stringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showClassName")
        stringAdapter.toJson(writer, value_.showClassName)
        writer.name("versionCode")
        stringAdapter.toJson(writer, value_.versionCode)
        writer.name("pstate")
        stringAdapter.toJson(writer, value_.pstate)
        writer.name("rpkDownloadUrl")
        stringAdapter.toJson(writer, value_.rpkDownloadUrl)
        // Written under the same JSON name that fromJson reads at index 17, so a round trip keeps
        // minPlatformVersion.
        writer.name("minPlatformVersion")
        stringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("isAllowUpdate")
        stringAdapter.toJson(writer, value_.isAllowUpdate)
        writer.name("fingerPrint")
        stringAdapter.toJson(writer, value_.fingerPrint)
        writer.name("minVersion")
        stringAdapter.toJson(writer, value_.minVersion)
        writer.name("minAndroidApiLevel")
        stringAdapter.toJson(writer, value_.minAndroidApiLevel)
        writer.name("appName")
        stringAdapter.toJson(writer, value_.appName)
        writer.name("classifyInfo")
        stringAdapter.toJson(writer, value_.classifyInfo)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 37 equals the text length: 21 for "GeneratedJsonAdapter(", 15 for
        // "HiBoardCardInfo" and 1 for ")".
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("HiBoardCardInfo")
                .append(')')
        }
    }
}
