/*
 * Converts AppInfoForAGSdk to and from JSON through Moshi's streaming reader and writer. The
 * options table maps each known key to an index that fromJson switches on. The two delegate
 * adapters, one for strings and one for the permissions list, are built once from the given Moshi
 * instance and reused on every call. Reading fills sixteen nullable locals and builds the object
 * at the end, and writing emits the same sixteen keys in the same order.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

/**
 * Json 解析类
 *
 */
class AppInfoForAGSdkJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForAGSdk>() {
    /**
     * The position of each key in this list is the index matched in fromJson, so adding, removing
     * or reordering a key means changing the matching branch there.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appName", "appPkgName", "appIcon", "apkSize",
            "apkVersion", "officialWebsiteUrl", "apkDownloadUrl", "apkSign", "landingPageUrl",
            "privacyPageUrl", "permissions", "permissionsUrl", "landingPageType",
            "developerId", "developerName", "introUrl")

    /**
     * One adapter instance serves all fifteen string fields; only permissions needs a different
     * type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "appName")

    /**
     * Built from the parameterized List<String> type so Moshi resolves both the list and its
     * element type.
     */
    private val permissionsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "permissions")

    /**
     * The capacity 37 is the exact length of the result: 21 prefix characters, 15 for the class
     * name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AppInfoForAGSdk").append(')')
    }

    override fun fromJson(reader: JsonReader): AppInfoForAGSdk {
        // The input must be a JSON object, and any key it lacks leaves its local at null, so that
        // field is null in the result.
        reader.beginObject()
        var appName: String? = null
        var appPkgName: String? = null
        var appIcon: String? = null
        var apkSize: String? = null
        var apkVersion: String? = null
        var officialWebsiteUrl: String? = null
        var apkDownloadUrl: String? = null
        var apkSign: String? = null
        var landingPageUrl: String? = null
        var privacyPageUrl: String? = null
        var permissions: List<String>? = null
        var permissionsUrl: String? = null
        var landingPageType: String? = null
        var developerId: String? = null
        var developerName: String? = null
        var introUrl: String? = null
        // Keys are handled in whatever order they arrive, and if a key repeats, the later value
        // overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped with its whole value, including nested objects or
                    // arrays, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> appName = stringAdapter.fromJson(reader)
                1 -> appPkgName = stringAdapter.fromJson(reader)
                2 -> appIcon = stringAdapter.fromJson(reader)
                3 -> apkSize = stringAdapter.fromJson(reader)
                4 -> apkVersion = stringAdapter.fromJson(reader)
                5 -> officialWebsiteUrl = stringAdapter.fromJson(reader)
                6 -> apkDownloadUrl = stringAdapter.fromJson(reader)
                7 -> apkSign = stringAdapter.fromJson(reader)
                8 -> landingPageUrl = stringAdapter.fromJson(reader)
                9 -> privacyPageUrl = stringAdapter.fromJson(reader)
                10 -> permissions = permissionsAdapter.fromJson(reader)
                11 -> permissionsUrl = stringAdapter.fromJson(reader)
                12 -> landingPageType = stringAdapter.fromJson(reader)
                13 -> developerId = stringAdapter.fromJson(reader)
                14 -> developerName = stringAdapter.fromJson(reader)
                15 -> introUrl = stringAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace so the reader is left just after this object for whatever
        // encloses it.
        reader.endObject()

        return AppInfoForAGSdk(
            appName = appName,
            appPkgName = appPkgName,
            appIcon = appIcon,
            apkSize = apkSize,
            apkVersion = apkVersion,
            officialWebsiteUrl = officialWebsiteUrl,
            apkDownloadUrl = apkDownloadUrl,
            apkSign = apkSign,
            landingPageUrl = landingPageUrl,
            privacyPageUrl = privacyPageUrl,
            permissions = permissions,
            permissionsUrl = permissionsUrl,
            landingPageType = landingPageType,
            developerId = developerId,
            developerName = developerName,
            introUrl = introUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: AppInfoForAGSdk?) {
        // A null value throws here instead of being written; callers that need null support wrap
        // this adapter with nullSafe(), as the message says.
        val localValue = Objects.requireNonNull<AppInfoForAGSdk>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Each key is written in options order whether or not its value is null; how a null value
        // appears is left to the delegate adapter and writer.
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, localValue.appName)

        writer.name("appPkgName")
        stringAdapter.toJson(writer, localValue.appPkgName)

        writer.name("appIcon")
        stringAdapter.toJson(writer, localValue.appIcon)

        writer.name("apkSize")
        stringAdapter.toJson(writer, localValue.apkSize)

        writer.name("apkVersion")
        stringAdapter.toJson(writer, localValue.apkVersion)

        writer.name("officialWebsiteUrl")
        stringAdapter.toJson(writer, localValue.officialWebsiteUrl)

        writer.name("apkDownloadUrl")
        stringAdapter.toJson(writer, localValue.apkDownloadUrl)

        writer.name("apkSign")
        stringAdapter.toJson(writer, localValue.apkSign)

        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, localValue.landingPageUrl)

        writer.name("privacyPageUrl")
        stringAdapter.toJson(writer, localValue.privacyPageUrl)

        writer.name("permissions")
        permissionsAdapter.toJson(writer, localValue.permissions)

        writer.name("permissionsUrl")
        stringAdapter.toJson(writer, localValue.permissionsUrl)

        writer.name("landingPageType")
        stringAdapter.toJson(writer, localValue.landingPageType)

        writer.name("developerId")
        stringAdapter.toJson(writer, localValue.developerId)

        writer.name("developerName")
        stringAdapter.toJson(writer, localValue.developerName)

        writer.name("introUrl")
        stringAdapter.toJson(writer, localValue.introUrl)

        writer.endObject()
    }
}
