/*
 * Converts RecentCardPermanent to and from a JSON object through Moshi. fromJson matches each key
 * against a fixed name table, reads the value with one of four shared adapters and keeps a bitmask
 * of which defaulted constructor parameters were seen. It then builds the object either with the
 * plain constructor, when every defaulted field was present, or with a reflected constructor that
 * fills the rest from the data class defaults. toJson writes all twenty-two fields back under the
 * same names.
 */
package com.hihonor.intelligent.recentcard.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Holds no per-call state except the lazily found constructor, so one instance can serve repeated
 * reads and writes.
 */
internal class RecentCardPermanentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecentCardPermanent>() {
    /**
     * The position of each name here is the index that selectName returns and that the when in
     * fromJson switches on, so reordering, inserting or removing a name shifts every later branch
     * onto the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "cardId",
        "pageId",
        "serviceId",
        "type",
        "nativeServiceType",
        "size",
        "serviceName",
        "brief",
        "showImgUrl",
        "showPackageName",
        "showClassName",
        "showUrl",
        "versionCode",
        "rpkDownloadUrl",
        "minPlatformVersion",
        "cardName",
        "appName",
        "recallType",
        "pState",
        "resource",
        "clickTime",
        "classifyInfo",
    )

    /**
     * Used only for cardId, pageId and serviceId, the parameters declared as non-null String; a
     * JSON null read through it yields null, which fromJson turns into an exception.
     */
    private val stringAdapter: JsonAdapter<String> = moshi
        .adapter(String::class.java, emptySet(), "cardId")

    /**
     * Boxed Int so that a JSON null maps to a null type or recallType instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "type",
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nativeServiceType",
    )

    /**
     * Boxed Long for clickTime, so a JSON null or an absent key leaves it null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "clickTime",
    )

    /**
     * Cached after the first read that needs default filling; concurrent first calls may each look
     * it up, and the last assignment is kept.
     */
    @Volatile
    private var constructorRef: Constructor<RecentCardPermanent>? = null

    /**
     * Consumes exactly one JSON object; unknown keys are skipped, a later duplicate key overwrites
     * the earlier value, and the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): RecentCardPermanent {
        reader.beginObject()
        var cardId: String? = null
        // Starts with every bit set; bit n stands for constructor parameter n and is cleared once
        // that field is read, so a bit still set tells the constructor to use the default. cardId
        // (bit 0) and serviceId (bit 2) have no default and are never cleared.
        var mask0 = -1
        var pageId: String? = null
        var serviceId: String? = null

        var type: Int? = null
        var nativeServiceType: String? = null
        var size: String? = null
        var serviceName: String? = null
        var brief: String? = null
        var showImgUrl: String? = null
        var showPackageName: String? = null
        var showClassName: String? = null
        var showUrl: String? = null
        var versionCode: String? = null
        var rpkDownloadUrl: String? = null
        var minPlatformVersion: String? = null
        var cardName: String? = null
        var appName: String? = null
        var recallType: Int? = null
        var pState: String? = null
        var resource: String? = null
        var clickTime: Long? = null
        var classifyInfo: String? = null

        // Only the object's own members are read here; nested values are consumed whole by the
        // adapters or by skipValue.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    cardId = stringAdapter.fromJson(reader)
                    // An explicit JSON null for a required key fails at once, while an absent key
                    // is caught only after the loop.
                    if (cardId == null) throw Util.unexpectedNull("cardId", "cardId", reader)
                }
                1 -> {
                    // pageId has a default of the empty string when missing, but an explicit null
                    // is rejected because the property is non-null.
                    pageId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageId", "pageId", reader)
                    // Bit 1 is pageId's position in the constructor; each later branch clears the
                    // bit equal to its own index, e.g. size at index 5 clears 0x20.
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    if (serviceId == null) throw Util.unexpectedNull("serviceId", "serviceId", reader)
                }
                3 -> {
                    type = nullableIntAdapter.fromJson(reader)
                    // A null value still clears the bit, so an explicit null overrides any
                    // default, which for these fields is also null.
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    nativeServiceType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    showImgUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    showUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    rpkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    // From index 15 the masks are written as shifts; (1 shl 15) is 0x8000,
                    // continuing the same one-bit-per-parameter pattern.
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    recallType = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    pState = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                19 -> {
                    resource = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 19).inv()
                }
                20 -> {
                    clickTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 20).inv()
                }
                21 -> {
                    classifyInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 21).inv()
                }
                -1 -> {
                    // selectName returned -1 without consuming the name, so both the name and its
                    // value must be skipped to keep the reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the end of the object, so this must follow the loop.
        reader.endObject()

        // 所有带默认值的字段都已读取时直接调用主构造函数
        if (mask0 == 0xffc00005.toInt()) {
            // 0xffc00005 has only bits 0, 2 and 22 to 31 set, which matches a mask in which bits 1
            // and 3 to 21, all the defaulted fields, were cleared. cardId and serviceId are not
            // tracked by the mask and are checked here.
            if (cardId == null) throw Util.missingProperty("cardId", "cardId", reader)
            if (serviceId == null) throw Util.missingProperty("serviceId", "serviceId", reader)
            // pageId is non-null here because its bit is cleared only after a non-null read.
            @Suppress("UNCHECKED_CAST")
            return RecentCardPermanent(
                cardId = cardId,
                pageId = pageId as String,
                serviceId = serviceId,
                type = type,
                nativeServiceType = nativeServiceType,
                size = size,
                serviceName = serviceName,
                brief = brief,
                showImgUrl = showImgUrl,
                showPackageName = showPackageName,
                showClassName = showClassName,
                showUrl = showUrl,
                versionCode = versionCode,
                rpkDownloadUrl = rpkDownloadUrl,
                minPlatformVersion = minPlatformVersion,
                cardName = cardName,
                appName = appName,
                recallType = recallType,
                pState = pState,
                resource = resource,
                clickTime = clickTime,
                classifyInfo = classifyInfo
            )
        }

        // Reached when at least one defaulted key was absent. For input holding only cardId,
        // serviceId and size, mask0 is -1 and not 0x20, i.e. 0xFFFFFFDF, so pageId becomes "" and
        // the other untouched fields take their declared defaults.
        var constructor = constructorRef
        if (constructor == null) {
            // The parameter list mirrors the data class constructor in order and boxing, followed
            // by the Int mask and the marker that Kotlin uses for default arguments; adding,
            // removing or retyping a property requires changing this list and the newInstance
            // arguments together.
            @Suppress("UNCHECKED_CAST")
            constructor = RecentCardPermanent::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        // Arguments go in constructor order; the mask tells which of them to replace with
        // defaults, so their values for those positions are ignored, and the trailing null fills
        // the marker parameter.
        return constructor.newInstance(
            cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            pageId,
            serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            type,
            nativeServiceType,
            size,
            serviceName,
            brief,
            showImgUrl,
            showPackageName,
            showClassName,
            showUrl,
            versionCode,
            rpkDownloadUrl,
            minPlatformVersion,
            cardName,
            appName,
            recallType,
            pState,
            resource,
            clickTime,
            classifyInfo,
            mask0,
            null,
        )
    }

    /**
     * Writes every property, so a read followed by a write yields all twenty-two keys even when
     * the input had fewer.
     */
    override fun toJson(writer: JsonWriter, value_: RecentCardPermanent?) {
        if (value_ == null) {
            // Only a non-null value can be written; a null one throws here rather than producing
            // an empty or null entry.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in constructor order under the same names that options reads, so output
        // from toJson reads back into an equal object.
        writer.beginObject()
        writer.name("cardId")
        stringAdapter.toJson(writer, value_.cardId)
        writer.name("pageId")
        stringAdapter.toJson(writer, value_.pageId)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value_.type)
        writer.name("nativeServiceType")
        nullableStringAdapter.toJson(writer, value_.nativeServiceType)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value_.size)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value_.serviceName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value_.brief)
        writer.name("showImgUrl")
        nullableStringAdapter.toJson(writer, value_.showImgUrl)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, value_.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, value_.showClassName)
        writer.name("showUrl")
        nullableStringAdapter.toJson(writer, value_.showUrl)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value_.versionCode)
        writer.name("rpkDownloadUrl")
        nullableStringAdapter.toJson(writer, value_.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value_.minPlatformVersion)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value_.cardName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)
        writer.name("recallType")
        nullableIntAdapter.toJson(writer, value_.recallType)
        writer.name("pState")
        nullableStringAdapter.toJson(writer, value_.pState)
        writer.name("resource")
        nullableStringAdapter.toJson(writer, value_.resource)
        writer.name("clickTime")
        nullableLongAdapter.toJson(writer, value_.clickTime)
        writer.name("classifyInfo")
        nullableStringAdapter.toJson(writer, value_.classifyInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RecentCardPermanent)"
}
