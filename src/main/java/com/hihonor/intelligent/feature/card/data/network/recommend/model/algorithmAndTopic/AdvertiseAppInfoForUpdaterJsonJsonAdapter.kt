/*
 * Converts between JSON objects and AdvertiseAppInfoForUpdaterJson using Moshi's streaming reader
 * and writer and ten fixed keys. fromJson reads keys in any order into locals and records in a bit
 * mask which of them were present. It then builds the object through the normal constructor if
 * every key was seen, and otherwise through the class's defaults constructor, which is found by
 * reflection once and cached. toJson writes the ten keys back in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 *
 * 广告应用信息的json反序列化
 */
class AdvertiseAppInfoForUpdaterJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseAppInfoForUpdaterJson>() {
    /**
     * selectName returns a key's position in this list, so positions 0 to 9 pick the when branches
     * below and bits 0x1 to 0x200 of the mask. Reordering entries here requires the same change in
     * both constructor argument lists.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "appName",
            "appPkgName",
            "appIcon",
            "apkSize",
            "apkVersion",
            "officialWebsiteUrl",
            "apkDownloadUrl",
            "apkSign",
            "sdkUser",
            "landingPageUrl",
        )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * Asks for the boxed java.lang.Long type rather than primitive long, so a JSON null for
     * apkSize reads as null and a null property can be written.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "apkSize")

    @Volatile
    private var constructorRef: Constructor<AdvertiseAppInfoForUpdaterJson>? = null

    override fun fromJson(reader: JsonReader): AdvertiseAppInfoForUpdaterJson {
        reader.beginObject()
        var appName: String? = null
        var appPkgName: String? = null
        var appIcon: String? = null
        var apkSize: Long? = null
        var apkVersion: String? = null
        var officialWebsiteUrl: String? = null
        var apkDownloadUrl: String? = null
        var apkSign: String? = null
        var sdkUser: String? = null
        var landingPageUrl: String? = null
        // 每读到一个字段就清除对应位，剩余的位表示需要使用默认值的参数
        var mask = -1
        // A key that appears twice keeps its later value. A key present with a JSON null still
        // clears its bit, so that null counts as a supplied value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask = mask.and(0x1.inv())
                }
                1 -> {
                    appPkgName = stringAdapter.fromJson(reader)
                    mask = mask.and(0x2.inv())
                }
                2 -> {
                    appIcon = stringAdapter.fromJson(reader)
                    mask = mask.and(0x4.inv())
                }
                3 -> {
                    apkSize = longAdapter.fromJson(reader)
                    mask = mask.and(0x8.inv())
                }
                4 -> {
                    apkVersion = stringAdapter.fromJson(reader)
                    mask = mask.and(0x10.inv())
                }
                5 -> {
                    officialWebsiteUrl = stringAdapter.fromJson(reader)
                    mask = mask.and(0x20.inv())
                }
                6 -> {
                    apkDownloadUrl = stringAdapter.fromJson(reader)
                    mask = mask.and(0x40.inv())
                }
                7 -> {
                    apkSign = stringAdapter.fromJson(reader)
                    mask = mask.and(0x80.inv())
                }
                8 -> {
                    sdkUser = stringAdapter.fromJson(reader)
                    mask = mask.and(0x100.inv())
                }
                9 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    mask = mask.and(0x200.inv())
                }

                -1 -> {
                    // For keys not in options, selectName gives -1; the name and its whole value,
                    // nested objects or arrays included, are skipped and parsing continues.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with its low ten bits cleared, meaning all ten keys were seen. Example: JSON
        // holding only appName and apkSize clears 0x1 and 0x8, giving -10, so it takes the
        // defaults path with the other eight bits still set.
        return if (mask == -1024) {
            AdvertiseAppInfoForUpdaterJson(
                appName = appName,
                appPkgName = appPkgName,
                appIcon = appIcon,
                apkSize = apkSize,
                apkVersion = apkVersion,
                officialWebsiteUrl = officialWebsiteUrl,
                apkDownloadUrl = apkDownloadUrl,
                apkSign = apkSign,
                sdkUser = sdkUser,
                landingPageUrl = landingPageUrl,
            )
        } else {
            // The defaults constructor takes the ten properties in declaration order, then the int
            // mask and a marker. These types must match the properties exactly, with apkSize
            // boxed.
            val localConstructor: Constructor<AdvertiseAppInfoForUpdaterJson> =
                constructorRef
                    ?: AdvertiseAppInfoForUpdaterJson::class.java
                        .getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Long::class.javaObjectType,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
            // Each set bit makes the constructor use that parameter's declared default in place of
            // the local passed here. The trailing marker argument is null.
            localConstructor.newInstance(
                appName,
                appPkgName,
                appIcon,
                apkSize,
                apkVersion,
                officialWebsiteUrl,
                apkDownloadUrl,
                apkSign,
                sdkUser,
                landingPageUrl,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: AdvertiseAppInfoForUpdaterJson?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are emitted, including null properties; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appPkgName")
        stringAdapter.toJson(writer, value.appPkgName)
        writer.name("appIcon")
        stringAdapter.toJson(writer, value.appIcon)
        writer.name("apkSize")
        longAdapter.toJson(writer, value.apkSize)
        writer.name("apkVersion")
        stringAdapter.toJson(writer, value.apkVersion)
        writer.name("officialWebsiteUrl")
        stringAdapter.toJson(writer, value.officialWebsiteUrl)
        writer.name("apkDownloadUrl")
        stringAdapter.toJson(writer, value.apkDownloadUrl)
        writer.name("apkSign")
        stringAdapter.toJson(writer, value.apkSign)
        writer.name("sdkUser")
        stringAdapter.toJson(writer, value.sdkUser)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, value.landingPageUrl)
        writer.endObject()
    }

    /**
     * 52 is the exact length: a 21-character prefix, the 30-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(52) {
            append("GeneratedJsonAdapter(")
            append("AdvertiseAppInfoForUpdaterJson")
            append(')')
        }
}
