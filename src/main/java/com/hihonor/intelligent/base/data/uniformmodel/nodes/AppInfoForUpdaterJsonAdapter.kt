/*
 * Converts AppInfoForUpdater objects to and from JSON objects with thirteen fixed keys. Twelve of
 * the keys are read as strings and one, "permissions", as a list of strings. fromJson walks the
 * object key by key, matches each name against nameOptions and keeps the value in a local
 * variable. It builds the object only after the closing brace is consumed. toJson writes the same
 * keys in the same order. Both directions share the two delegate adapters fetched from Moshi at
 * construction, so no state is kept between calls.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AppInfoForUpdaterJsonAdapter(moshi: Moshi) : JsonAdapter<AppInfoForUpdater>() {
    /**
     * selectName returns the position of a name in this list, so this order must match the
     * numbered branches in fromJson. Moving "apkSign" up one place, for example, would make its
     * value land in apkVersion.
     */
    private val nameOptions: JsonReader.Options =
        JsonReader.Options.of("appName", "appPkgName", "appIcon",
            "apkSize", "apkVersion", "officialWebsiteUrl",
            "apkDownloadUrl", "apkSign", "sdkUser",
            "landingPageUrl", "privacyPageUrl", "permissions",
            "permissionsUrl")

    /**
     * One String adapter serves all twelve string keys. "appName" is only the field name passed to
     * this lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "appName")

    /**
     * Types.newParameterizedType makes Moshi resolve an adapter for List<String> rather than a raw
     * List.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        String::class.java), emptySet(), "permissions")

    /**
     * Every key is optional. A key absent from the input leaves its local null. A repeated key
     * overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): AppInfoForUpdater {
        var appName: String? = null
        var appPkgName: String? = null
        var appIcon: String? = null
        var apkSize: String? = null
        var apkVersion: String? = null
        var officialWebsiteUrl: String? = null
        var apkDownloadUrl: String? = null
        var apkSign: String? = null
        var sdkUser: String? = null
        var landingPageUrl: String? = null
        var privacyPageUrl: String? = null
        var permissions: List<String>? = null
        var permissionsUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(nameOptions)) {
                0 -> appName = stringAdapter.fromJson(reader)
                1 -> appPkgName = stringAdapter.fromJson(reader)
                2 -> appIcon = stringAdapter.fromJson(reader)
                3 -> apkSize = stringAdapter.fromJson(reader)
                4 -> apkVersion = stringAdapter.fromJson(reader)
                5 -> officialWebsiteUrl = stringAdapter.fromJson(reader)
                6 -> apkDownloadUrl = stringAdapter.fromJson(reader)
                7 -> apkSign = stringAdapter.fromJson(reader)
                8 -> sdkUser = stringAdapter.fromJson(reader)
                9 -> landingPageUrl = stringAdapter.fromJson(reader)
                10 -> privacyPageUrl = stringAdapter.fromJson(reader)
                11 -> permissions = stringListAdapter.fromJson(reader)
                12 -> permissionsUrl = stringAdapter.fromJson(reader)
                -1 -> {
                    // The unknown name is consumed together with its whole value, nested objects
                    // or arrays included, so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace. A truncated or malformed object fails here before any
        // AppInfoForUpdater is built.
        reader.endObject()
        return AppInfoForUpdater(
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
            privacyPageUrl = privacyPageUrl,
            permissions = permissions,
            permissionsUrl = permissionsUrl
        )
    }

    override fun toJson(writer: JsonWriter, updater: AppInfoForUpdater?) {
        // A null top-level value is rejected instead of being written as JSON null. Null fields
        // inside a non-null object are still handed to the delegate adapters.
        if (updater == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, updater.appName)
        writer.name("appPkgName")
        stringAdapter.toJson(writer, updater.appPkgName)
        writer.name("appIcon")
        stringAdapter.toJson(writer, updater.appIcon)
        writer.name("apkSize")
        stringAdapter.toJson(writer, updater.apkSize)
        writer.name("apkVersion")
        stringAdapter.toJson(writer, updater.apkVersion)
        writer.name("officialWebsiteUrl")
        stringAdapter.toJson(writer, updater.officialWebsiteUrl)
        writer.name("apkDownloadUrl")
        stringAdapter.toJson(writer, updater.apkDownloadUrl)
        writer.name("apkSign")
        stringAdapter.toJson(writer, updater.apkSign)
        writer.name("sdkUser")
        stringAdapter.toJson(writer, updater.sdkUser)
        writer.name("landingPageUrl")
        stringAdapter.toJson(writer, updater.landingPageUrl)
        writer.name("privacyPageUrl")
        stringAdapter.toJson(writer, updater.privacyPageUrl)
        writer.name("permissions")
        stringListAdapter.toJson(writer, updater.permissions)
        writer.name("permissionsUrl")
        stringAdapter.toJson(writer, updater.permissionsUrl)
        writer.endObject()
    }

    /**
     * Capacity 39 equals the output length: 21 characters of "GeneratedJsonAdapter(", 17 of
     * "AppInfoForUpdater" and one closing parenthesis.
     */
    override fun toString(): String = StringBuilder(39)
        .append("GeneratedJsonAdapter(").append("AppInfoForUpdater").append(')')
        .toString()
}
