/*
 * Reads and writes AppInfoForUpdater as a flat JSON object of ten named fields: nine strings and
 * one number. fromJson walks the object once and matches each name by index against the options
 * table. It stores each value in a local and clears that field's bit in a mask. The mask then
 * picks between the plain constructor and a reflected, default-filling one, which is cached in
 * constructorRef after its first lookup. toJson writes every property back under the same names in
 * a fixed order.
 */
package com.hihonor.intelligent.iconservicecard.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AppInfoForUpdaterJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForUpdater>() {
    /**
     * The position of a name in this list is the index selectName returns, and also its bit number
     * in the mask. It must stay in step with the when branches, because inserting a name shifts
     * every later branch.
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
        "landingPageUrl",
    )

    /**
     * A single adapter, fetched under the first string field's name, decodes and encodes all nine
     * string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(),
        "appName",
    )

    /**
     * Uses the boxed Long type, so apkSize can hold null like the other nullable locals.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "apkSize",
    )

    @Volatile
    private var constructorRef: Constructor<AppInfoForUpdater>? = null

    override fun fromJson(reader: JsonReader): AppInfoForUpdater {
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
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
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names yield -1 and are skipped together with their values, so extra fields
            // never fail the read. A repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    appPkgName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    appIcon = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    apkSize = longAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    apkVersion = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    officialWebsiteUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    apkDownloadUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    apkSign = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    sdkUser = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1024 is -1 with its low ten bits cleared, meaning all ten names were seen and no
        // defaults are needed. A name sent as explicit null still clears its bit and passes null
        // rather than the default.
        if (mask0 == -1024) {
            return AppInfoForUpdater(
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
            )
        }
        // Missing fields fall back to the class defaults through the synthetic constructor
        val localConstructor: Constructor<AppInfoForUpdater> = this.constructorRef
            ?: AppInfoForUpdater::class.java.getDeclaredConstructor(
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
        // Bits still set tell the synthetic constructor which parameters to replace with their
        // declared defaults, and the trailing null fills the marker slot. Example: if only appName
        // and apkSize are present, the mask is -1 & ~1 & ~8 = -10, so the other eight take
        // defaults.
        return localConstructor.newInstance(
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
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: AppInfoForUpdater?) {
        // A null object is rejected rather than written as JSON null, so callers needing that must
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        // Null properties are still passed to the adapter, so whether their names appear in the
        // output depends on the writer's serializeNulls setting.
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
     * The capacity of 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(")
        append("AppInfoForUpdater")
        append(')')
    }
}
