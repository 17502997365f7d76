/*
 * Converts RecentCardEntity to and from JSON with Moshi, one object per entity. fromJson reads
 * names in any order, matches each against options, keeps the values in locals and clears one mask
 * bit for each defaultable property it sees. It then builds the entity with the ordinary
 * constructor when every defaultable property was present. Otherwise it uses Kotlin's
 * default-argument constructor, which it looks up once by reflection and caches in constructorRef.
 * toJson writes every property back in declaration order through the same four delegate adapters.
 */
package com.hihonor.intelligent.recentcard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecentCardEntityJsonAdapter(moshi: Moshi) : JsonAdapter<RecentCardEntity>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson test that
     * position. The list also matches the constructor's parameter order, so index n is bit n of
     * the mask, and any reorder, insertion or removal must keep all three in step.
     */
    val options = JsonReader.Options.of(
        "serviceId", "cardId", "pageId", "type", "nativeServiceType", "size",
        "serviceName", "brief", "showImgUrl", "showPackageName", "showClassName",
        "showUrl", "versionCode", "rpkDownloadUrl", "minPlatformVersion",
        "cardName", "appName", "recallType", "pState", "resource", "clickTime", "classifyInfo"
    )

    /**
     * Four delegates cover every property: non-null String for serviceId, cardId and pageId, boxed
     * Int for type and recallType, Long for clickTime, and nullable String for the rest.
     */
    val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "serviceId")
    val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "type")
    val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "nativeServiceType")
    val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "clickTime")

    @Volatile
    var constructorRef: Constructor<RecentCardEntity>? = null

    /**
     * A missing serviceId, cardId or clickTime raises missingProperty, and an explicit JSON null
     * for any of those or for pageId raises unexpectedNull. If a name appears twice, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): RecentCardEntity {
        reader.beginObject()
        var serviceId: String? = null
        var cardId: String? = null
        var pageId: String? = null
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
        // A set bit means the constructor default is used for that parameter
        var mask = -1

        // Each pass consumes one name and its value; selectName gives -1 for a name not in
        // options.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names are skipped together with their values, so extra JSON fields
                    // are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Required fields clear no mask bit because they have no default; their
                    // presence is checked only when the entity is built.
                    serviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceId", "serviceId", reader)
                }
                1 -> {
                    cardId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cardId", "cardId", reader)
                }
                2 -> {
                    pageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageId", "pageId", reader)
                    // 0xFFFFFFFB has only bit 2 clear, so pageId's default will not be used. Every
                    // later branch except clickTime clears the bit equal to its own index, for
                    // example 0xFFFFFFF7 for index 3 and 0xFFDFFFFF for index 21.
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    // A JSON null is accepted here and still clears the bit, so an explicit null
                    // is passed through as the value.
                    type = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    nativeServiceType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    size = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    serviceName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
                7 -> {
                    brief = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFF7F.toInt()
                }
                8 -> {
                    showImgUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFEFF.toInt()
                }
                9 -> {
                    showPackageName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFDFF.toInt()
                }
                10 -> {
                    showClassName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFBFF.toInt()
                }
                11 -> {
                    showUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFF7FF.toInt()
                }
                12 -> {
                    versionCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFEFFF.toInt()
                }
                13 -> {
                    rpkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFDFFF.toInt()
                }
                14 -> {
                    minPlatformVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFBFFF.toInt()
                }
                15 -> {
                    cardName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFF7FFF.toInt()
                }
                16 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFEFFFF.toInt()
                }
                17 -> {
                    recallType = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFDFFFF.toInt()
                }
                18 -> {
                    pState = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFBFFFF.toInt()
                }
                19 -> {
                    resource = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFF7FFFF.toInt()
                }
                20 -> {
                    // clickTime is non-null and has no default, so, like serviceId and cardId, it
                    // leaves its bit (20) set.
                    clickTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clickTime", "clickTime", reader)
                }
                21 -> {
                    classifyInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFDFFFFF.toInt()
                }
            }
        }
        reader.endObject()

        // All optional properties were present, so no defaults are needed
        if (mask == 0xFFD00003.toInt()) {
            // 0xFFD00003 is the mask with bits 2–19 and 21 cleared. Still set are bits 0, 1 and 20
            // for the three required parameters, plus the unused bits 22–31. Bit 2 being clear
            // means pageId was read as non-null, so the cast holds. If only brief were absent, bit
            // 7 would stay set, the mask would be 0xFFD00083, and control would fall through to
            // the reflective path.
            return RecentCardEntity(
                serviceId = serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
                cardId = cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
                pageId = pageId as String,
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
                clickTime = clickTime ?: throw Util.missingProperty("clickTime", "clickTime", reader),
                classifyInfo = classifyInfo
            )
        }

        // The lookup lists the 22 parameter types in declaration order, then the int mask and the
        // marker class. The nullable ints use boxed Integer and clickTime uses primitive long. If
        // this list disagrees with RecentCardEntity's constructor, getDeclaredConstructor fails.
        val localConstructorRef = constructorRef ?: RecentCardEntity::class.java.getDeclaredConstructor(
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // For each parameter whose mask bit is still set, the constructor ignores the value passed
        // here and applies the declared default. The trailing null fills the marker argument.
        return localConstructorRef.newInstance(
            serviceId ?: throw Util.missingProperty("serviceId", "serviceId", reader),
            cardId ?: throw Util.missingProperty("cardId", "cardId", reader),
            pageId,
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
            clickTime ?: throw Util.missingProperty("clickTime", "clickTime", reader),
            classifyInfo,
            mask,
            null
        )
    }

    /**
     * Writes all 22 names in the same order as options; whether null values appear in the output
     * depends on the writer's serializeNulls setting. A null entity is rejected, and wrapping the
     * adapter with nullSafe() is the way to allow one.
     */
    override fun toJson(writer: JsonWriter, value: RecentCardEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("serviceId")
        stringAdapter.toJson(writer, value.serviceId)
        writer.name("cardId")
        stringAdapter.toJson(writer, value.cardId)
        writer.name("pageId")
        stringAdapter.toJson(writer, value.pageId)
        writer.name("type")
        nullableIntAdapter.toJson(writer, value.type)
        writer.name("nativeServiceType")
        nullableStringAdapter.toJson(writer, value.nativeServiceType)
        writer.name("size")
        nullableStringAdapter.toJson(writer, value.size)
        writer.name("serviceName")
        nullableStringAdapter.toJson(writer, value.serviceName)
        writer.name("brief")
        nullableStringAdapter.toJson(writer, value.brief)
        writer.name("showImgUrl")
        nullableStringAdapter.toJson(writer, value.showImgUrl)
        writer.name("showPackageName")
        nullableStringAdapter.toJson(writer, value.showPackageName)
        writer.name("showClassName")
        nullableStringAdapter.toJson(writer, value.showClassName)
        writer.name("showUrl")
        nullableStringAdapter.toJson(writer, value.showUrl)
        writer.name("versionCode")
        nullableStringAdapter.toJson(writer, value.versionCode)
        writer.name("rpkDownloadUrl")
        nullableStringAdapter.toJson(writer, value.rpkDownloadUrl)
        writer.name("minPlatformVersion")
        nullableStringAdapter.toJson(writer, value.minPlatformVersion)
        writer.name("cardName")
        nullableStringAdapter.toJson(writer, value.cardName)
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("recallType")
        nullableIntAdapter.toJson(writer, value.recallType)
        writer.name("pState")
        nullableStringAdapter.toJson(writer, value.pState)
        writer.name("resource")
        nullableStringAdapter.toJson(writer, value.resource)
        writer.name("clickTime")
        longAdapter.toJson(writer, value.clickTime)
        writer.name("classifyInfo")
        nullableStringAdapter.toJson(writer, value.classifyInfo)
        writer.endObject()
    }

    /**
     * Fixed label naming the adapter and the type it handles, shown when the adapter is logged or
     * printed.
     */
    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("RecentCardEntity").append(')')
    }
}
