/*
 * Moshi adapter converting between JSON objects and AdvertiseAppInfoForUpdaterInfoJson, a
 * fifteen-field record. Three inner adapters share the work: one for every String field, a boxed
 * Long adapter for apkSize and a List<String> adapter for permissions. fromJson records in a bit
 * mask which keys arrived. When all fifteen did, it builds the object through the primary
 * constructor, and otherwise through the reflected Kotlin defaults constructor. toJson writes the
 * same fifteen keys in declaration order.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.algorithmAndTopic

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AdvertiseAppInfoForUpdaterInfoJsonJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvertiseAppInfoForUpdaterInfoJson>() {
    /**
     * A key's position in this list is the index selectName returns and the mask bit that key
     * clears. Reordering it without the when branches misroutes values.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("appName", "appPkgName", "appIcon", "apkSize", "apkVersion",
            "officialWebsiteUrl", "apkDownloadUrl", "apkSign", "sdkUser", "landingPageUrl",
            "privacyPageUrl", "permissions", "permissionsUrl", "developerName", "introUrl")

    /**
     * One String adapter serves all thirteen String fields, and the last argument only names the
     * property in lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "appName")

    /**
     * javaObjectType asks for java.lang.Long, so a missing or null apkSize can be held as null
     * rather than a primitive.
     */
    private val apkSizeAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "apkSize")

    /**
     * Built as the parameterized type List<String>, so each element goes through Moshi's String
     * handling.
     */
    private val permissionsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "permissions")

    /**
     * Cached reflective handle to the defaults constructor, filled the first time an object
     * arrives with keys missing.
     */
    @Volatile
    private var constructorRef: Constructor<AdvertiseAppInfoForUpdaterInfoJson>? = null

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("AdvertiseAppInfoForUpdaterInfoJson").append(')')
    }

    override fun fromJson(reader: JsonReader): AdvertiseAppInfoForUpdaterInfoJson {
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
        var privacyPageUrl: String? = null
        var permissions: List<String>? = null
        var permissionsUrl: String? = null
        var developerName: String? = null
        var introUrl: String? = null

        reader.beginObject()
        // All bits start set, and reading key n clears bit n even when its value is JSON null. A
        // set bit therefore means the key was absent and the field should use its default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the options list are skipped together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    appName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    appPkgName = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    appIcon = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // A value that cannot be read as a long makes this adapter throw, which aborts
                    // the whole parse.
                    apkSize = apkSizeAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    apkVersion = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    officialWebsiteUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    apkDownloadUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    apkSign = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    sdkUser = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    landingPageUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    privacyPageUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    permissions = permissionsAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    permissionsUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    developerName = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                14 -> {
                    introUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }
             }
         }
         reader.endObject()

        // The value 0xffff8000 has only the low 15 bits cleared, one per field, so this fast path
        // runs only when every key was present. Example: an object with just appName and apkSize
        // clears bits 0 and 3, which gives 0xfffffff6, so it falls through to the defaults
        // constructor.
        if (mask == 0xffff8000.toInt()) {
            return AdvertiseAppInfoForUpdaterInfoJson(appName, appPkgName, appIcon, apkSize,
                apkVersion, officialWebsiteUrl, apkDownloadUrl, apkSign, sdkUser, landingPageUrl,
                privacyPageUrl, permissions, permissionsUrl, developerName, introUrl)
        }

        // Parameter types follow the declared properties in order. apkSize is a boxed Long and
        // permissions a raw List because generics are erased. The int mask and the marker type
        // that the Kotlin defaults constructor requires come last.
        val constructorRef = this.constructorRef
        ?: AdvertiseAppInfoForUpdaterInfoJson::class.java.getDeclaredConstructor(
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
            String::class.java,
            List::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER, ).also { this.constructorRef = it }

        // The mask tells the constructor which arguments to ignore and replace with property
        // defaults, and the trailing null fills the marker slot.
        return constructorRef.newInstance(
            appName, appPkgName, appIcon, apkSize, apkVersion, officialWebsiteUrl, apkDownloadUrl,
            apkSign, sdkUser, landingPageUrl, privacyPageUrl, permissions, permissionsUrl,
            developerName, introUrl, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvertiseAppInfoForUpdaterInfoJson?) {
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written whether its value is null or not. With Moshi's default writer
        // settings, null values are dropped together with their names unless serializeNulls is on.
        writer.beginObject()
        writer.name("appName")
        stringAdapter.toJson(writer, value.appName)
        writer.name("appPkgName")
        stringAdapter.toJson(writer, value.appPkgName)
        writer.name("appIcon")
        stringAdapter.toJson(writer, value.appIcon)
        writer.name("apkSize")
        apkSizeAdapter.toJson(writer, value.apkSize)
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
        writer.name("privacyPageUrl")
        stringAdapter.toJson(writer, value.privacyPageUrl)
        writer.name("permissions")
        permissionsAdapter.toJson(writer, value.permissions)
        writer.name("permissionsUrl")
        stringAdapter.toJson(writer, value.permissionsUrl)
        writer.name("developerName")
        stringAdapter.toJson(writer, value.developerName)
        writer.name("introUrl")
        stringAdapter.toJson(writer, value.introUrl)
        writer.endObject()
    }
}
