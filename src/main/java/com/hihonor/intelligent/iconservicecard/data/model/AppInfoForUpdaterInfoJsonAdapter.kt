/*
 * Reads and writes AppInfoForUpdaterInfo as a JSON object with ten keys, from appName to
 * landingPageUrl. fromJson stores each known value and clears the matching bit of a ten-bit mask
 * as it reads. After the object ends, it calls the plain constructor if every key was seen, or
 * else the Kotlin default-argument constructor with that mask, so absent keys take their declared
 * defaults. One shared string adapter serves the nine string fields and a boxed Long adapter
 * serves apkSize. toJson writes all ten keys in options order, and the reflective constructor is
 * cached in constructorRef after its first use.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * AppInfoForUpdaterInfo的JSON序列化/反序列化适配器，JSON中缺失的字段使用默认值。
 */

class AppInfoForUpdaterInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForUpdaterInfo>() {
    /**
     * Each key's position here is the index selectName returns and also the mask bit it clears:
     * appName is index 0 and bit 0, up to landingPageUrl at index 9 and bit 9. Adding or moving a
     * key means updating the when branches, the full-mask constant and the constructor parameter
     * list together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appName",
        "appPkgName",
        "appIcon",
        "apkSize",
        "apkVersion",
        "officialWebsiteUrl",
        "apkDownloadUrl",
        "apkSign",
        "sdkUser",
        "landingPageUrl"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * The boxed Long type is used so that a missing or JSON-null apkSize can be held as null,
     * matching the Long? property.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "apkSize")

    /**
     * Filled lazily by fromJson the first time a key is missing. Concurrent first calls may each
     * do the lookup, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<AppInfoForUpdaterInfo>? = null

    override fun fromJson(reader: JsonReader): AppInfoForUpdaterInfo {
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

        // Starts with all 32 bits set, and only the low ten bits are ever cleared. A key present
        // with JSON null still clears its bit, so it counts as supplied. A repeated key keeps its
        // last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    appName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    appPkgName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    appIcon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {

                    // apkSize clears bit 3, and 0xfffffff7 is -1 without that bit.
                    apkSize = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    apkVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    officialWebsiteUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    apkDownloadUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    apkSign = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    sdkUser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    landingPageUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                -1 -> {
                    // Names not in options are dropped along with their values, so unknown fields
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 is -1 with bits 0 to 9 cleared, meaning all ten keys appeared. Example: JSON
        // holding only appName and apkSize leaves 0xfffffff6, since bits 0 and 3 are cleared. The
        // other eight set bits tell the default-argument constructor to use defaults for those
        // eight parameters.
        if (mask0 == 0xfffffc00.toInt()) {
            return AppInfoForUpdaterInfo(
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
            // 有字段缺失时通过带默认参数掩码的合成构造函数创建，构造函数缓存复用
            val localConstructor: Constructor<AppInfoForUpdaterInfo> = this.constructorRef
                ?: AppInfoForUpdaterInfo::class.java.getDeclaredConstructor(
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
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments must follow the declared property order, then the mask, then null for the
            // marker parameter. A mismatch with the getDeclaredConstructor types makes newInstance
            // fail.
            return localConstructor
                .newInstance(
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
                    mask0,
                    null
                )
        }
    }

    override fun toJson(writer: JsonWriter, value: AppInfoForUpdaterInfo?) {
        // A null value throws instead of being written, so callers wanting null output must use
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten properties are written in options order, including those whose value is null.
        writer.beginObject()
        writer.name("appName")
        nullableStringAdapter.toJson(writer, value.appName)
        writer.name("appPkgName")
        nullableStringAdapter.toJson(writer, value.appPkgName)
        writer.name("appIcon")
        nullableStringAdapter.toJson(writer, value.appIcon)
        writer.name("apkSize")
        nullableLongAdapter.toJson(writer, value.apkSize)
        writer.name("apkVersion")
        nullableStringAdapter.toJson(writer, value.apkVersion)
        writer.name("officialWebsiteUrl")
        nullableStringAdapter.toJson(writer, value.officialWebsiteUrl)
        writer.name("apkDownloadUrl")
        nullableStringAdapter.toJson(writer, value.apkDownloadUrl)
        writer.name("apkSign")
        nullableStringAdapter.toJson(writer, value.apkSign)
        writer.name("sdkUser")
        nullableStringAdapter.toJson(writer, value.sdkUser)
        writer.name("landingPageUrl")
        nullableStringAdapter.toJson(writer, value.landingPageUrl)
        writer.endObject()
    }

    /**
     * Gives the adapter's display name, GeneratedJsonAdapter(AppInfoForUpdaterInfo).
     */
    override fun toString(): String {
        return StringBuilder(43).append("GeneratedJsonAdapter").append('(')
            .append("AppInfoForUpdaterInfo").append(')').toString()
    }
}
