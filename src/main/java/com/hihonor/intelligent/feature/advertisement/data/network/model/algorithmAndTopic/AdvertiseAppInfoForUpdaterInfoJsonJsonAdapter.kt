/*
 * Converts AdvertiseAppInfoForUpdaterInfoJson to and from JSON with Moshi. fromJson matches each
 * name against ten known keys and reads strings through one shared nullable adapter and apkSize
 * through a nullable Long adapter. It clears one bit per key seen. A complete object goes straight
 * to the data class constructor, while a partial one goes through a cached reflective constructor
 * that applies the declared defaults. toJson writes all ten properties in the same order as the
 * options.
 */
package com.hihonor.intelligent.feature.advertisement.data.network.model.algorithmAndTopic

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdvertiseAppInfoForUpdaterInfoJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdvertiseAppInfoForUpdaterInfoJson>() {
    /**
     * Position fixes the index that selectName returns, 0 for appName through 9 for
     * landingPageUrl; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("appName", "appPkgName",
        "appIcon", "apkSize", "apkVersion", "officialWebsiteUrl", "apkDownloadUrl",
        "apkSign", "sdkUser", "landingPageUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * Long::class.javaObjectType asks for the boxed Long, so a JSON null is read as null instead
     * of being rejected as a primitive.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "apkSize")

    /**
     * Filled lazily the first time a key is missing; concurrent first calls store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseAppInfoForUpdaterInfoJson>? = null

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("AdvertiseAppInfoForUpdaterInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseAppInfoForUpdaterInfoJson {
        var result: AdvertiseAppInfoForUpdaterInfoJson? = null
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
        // Every bit starts set, and reading the key at index i clears bit i, including when its
        // value is JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    appPkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    appIcon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }

                3 -> {
                    apkSize = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }

                4 -> {
                    apkVersion = nullableStringAdapter.fromJson(reader)
                    // From here the masks are written in hex: 0x10 is bit 4 for index 4, up to
                    // 0x200 for index 9.
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    officialWebsiteUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    apkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }

                7 -> {
                    apkSign = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    sdkUser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    landingPageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no default values are needed
        result = if (mask0 == -1024) {
            AdvertiseAppInfoForUpdaterInfoJson(
                appName = appName,
                appPkgName = appPkgName,
                appIcon = appIcon,
                apkSize = apkSize,
                apkVersion = apkVersion,
                officialWebsiteUrl = officialWebsiteUrl,
                apkDownloadUrl = apkDownloadUrl,
                apkSign = apkSign,
                sdkUser = sdkUser,
                landingPageUrl = landingPageUrl
            )
        } else {
            var constructorRef =
                this.constructorRef
            if (constructorRef == null) {
                // The Long parameter is looked up as java.lang.Long to match the nullable Long?
                // property; a primitive long would not match this constructor.
                constructorRef = AdvertiseAppInfoForUpdaterInfoJson::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java,
                        Long::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, Int::class.javaPrimitiveType,
                        kotlin.jvm.internal.DefaultConstructorMarker::class.java)
                this.constructorRef = constructorRef
            }
            // If only appName and apkSize were read, mask0 is -1 & ~1 & ~8 = -10, and its eight
            // set low bits make the other properties take their defaults.
            constructorRef.newInstance(appName, appPkgName, appIcon, apkSize, apkVersion,
                officialWebsiteUrl, apkDownloadUrl, apkSign, sdkUser, landingPageUrl,
                mask0, null)
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: AdvertiseAppInfoForUpdaterInfoJson?) {
        // Writing null needs the adapter wrapped with nullSafe; called directly, it throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property is written, null ones included, in the order the options list them.
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value_.appName)

        writer.name("appPkgName")
        nullableStringAdapter.toJson(writer, value_.appPkgName)

        writer.name("appIcon")
        nullableStringAdapter.toJson(writer, value_.appIcon)

        writer.name("apkSize")
        nullableLongAdapter.toJson(writer, value_.apkSize)

        writer.name("apkVersion")
        nullableStringAdapter.toJson(writer, value_.apkVersion)

        writer.name("officialWebsiteUrl")
        nullableStringAdapter.toJson(writer, value_.officialWebsiteUrl)

        writer.name("apkDownloadUrl")
        nullableStringAdapter.toJson(writer, value_.apkDownloadUrl)

        writer.name("apkSign")
        nullableStringAdapter.toJson(writer, value_.apkSign)

        writer.name("sdkUser")
        nullableStringAdapter.toJson(writer, value_.sdkUser)

        writer.name("landingPageUrl")
        nullableStringAdapter.toJson(writer, value_.landingPageUrl)

        writer.endObject()
    }
}
